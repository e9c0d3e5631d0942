/*
 * Gets the speech evaluation engine's bundled asset files onto disk: extractResourceOnce copies an
 * asset, or unpacks it if it is a zip, into the app's files directory on first use. Later calls
 * find the target path and return it without reading the asset again. Any I/O failure deletes the
 * partial output and yields null, so the next call tries again.
 */
package com.dallevia.www.basiclib.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 口语测评引擎的资源准备
 */
public class AIEngineHelper {

    private static final String TAG = "AIEngineHelper";

    /**
     * 把assets中的资源复制到应用files目录（已复制过则直接使用），返回其路径；资源不存在时返回null
     *
     * @param name  assets中的文件名
     * @param unzip true时资源是zip包，解压到同名目录并返回该目录路径
     */
    public static String extractResourceOnce(Context context, String name, boolean unzip) {
        // The target has the asset's own name, so an unzipped archive becomes a directory with the
        // same name as the zip.
        File target = new File(context.getFilesDir(), name);
        // Existence is the only check; contents are not compared, so a changed asset is not copied
        // again while the old copy exists.
        if (target.exists()) {
            return target.getAbsolutePath();
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            if (unzip) {
                // An archive with no entries creates no directory, so the returned path does not
                // exist and the next call extracts again.
                unzipTo(in, target);
            } else {
                copyTo(in, target);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "extract " + name + " failed: " + e.getMessage());
            // A half-written copy would be taken as extracted next time, so it is removed.
            FileUtils.deleteDir(target);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void copyTo(InputStream in, File target) throws IOException {
        // Overwrites any file already at the target.
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            out.close();
        }
    }

    private static void unzipTo(InputStream in, File dir) throws IOException {
        // Not closed here; the caller's finally closes the underlying asset stream.
        ZipInputStream zis = new ZipInputStream(in);
        ZipEntry entry;
        // getNextEntry moves to the next entry, and reads on zis return only that entry's bytes
        // until it hits -1.
        while ((entry = zis.getNextEntry()) != null) {
            // Entry names are taken as relative paths under dir, so nested folders in the archive
            // are recreated.
            File out = new File(dir, entry.getName());
            if (entry.isDirectory()) {
                out.mkdirs();
            } else {
                File parent = out.getParentFile();
                // Parents are created here because a file entry may come before, or without, its
                // directory entry.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = zis.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                } finally {
                    os.close();
                }
            }
        }
    }
}
