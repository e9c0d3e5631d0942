/*
 * Builds the on-disk side of an M3U8 download: it picks the video root directory, checks free
 * space, and writes a playlist that points at the downloaded segments by file name.
 * createLocalM3U8 reads the segment list of an M3U8 object and skips entries whose file is still a
 * remote URL. It publishes the result through a temporary file and a rename. The methods are
 * static, share no state and need no particular call order.
 */
package com.m3u8.downloader.util;

import android.content.Context;
import android.os.Environment;

import com.m3u8.downloader.bean.M3U8;
import com.m3u8.downloader.bean.M3U8Ts;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Locale;

/**
 * M3U8下载的工具方法
 */
public class MUtils {

    /**
     * 下载目录里本地播放列表的文件名
     */
    public static final String LOCAL_M3U8_NAME = "local.m3u8";

    /**
     * Private, so the class is only used through its static methods.
     */
    private MUtils() {
    }

    /**
     * 视频下载根目录；各用户的视频在其下的用户编号目录里（FileUtils.getDownloadVideodir）
     */
    public static String getSaveM3U8FileDir(Context context) {
        // When app-specific external storage is unavailable, getExternalFilesDir returns null and
        // the code falls back to a "video" folder in internal files, so the path is never null.
        File dir = context.getExternalFilesDir("video");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "video");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * 存储空间是否至少还有 size 字节（外部存储已挂载时看外部存储，否则看内部存储）
     */
    public static boolean isStorageEnough(long size) {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        // getUsableSpace counts the bytes this app may write, so a size of 0 passes whenever the
        // directory exists.
        return dir != null && dir.getUsableSpace() >= size;
    }

    /**
     * 生成本地播放列表：每个已下载的TS按文件名引用，本地服务器从同一目录提供。
     * The playlist's own entry (a URL starting with "http") is skipped. The file is written
     * beside the target and then renamed over it, so a reader never sees half a playlist.
     */
    public static void createLocalM3U8(File m3u8Dir, String fileName, M3U8 m3U8) throws IOException {
        float targetDuration = 0;
        StringBuilder segments = new StringBuilder();
        for (M3U8Ts ts : m3U8.getTsList()) {
            if (ts == null || ts.getFile() == null || ts.getFile().startsWith("http")) {
                continue;
            }
            targetDuration = Math.max(targetDuration, ts.getSeconds());
            // Locale.US keeps the decimal separator a dot on every device, so 4.5 seconds is
            // written as "#EXTINF:4.500,".
            segments.append(String.format(Locale.US, "#EXTINF:%.3f,\n", ts.getSeconds()))
                    .append(ts.getFile()).append('\n');
        }
        File target = new File(m3u8Dir, fileName);
        File temp = new File(m3u8Dir, fileName + ".tmp");
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(temp), "UTF-8"));
        try {
            writer.write("#EXTM3U\n");
            writer.write("#EXT-X-VERSION:3\n");
            writer.write("#EXT-X-TARGETDURATION:" + (int) Math.ceil(targetDuration) + "\n");
            writer.write("#EXT-X-MEDIA-SEQUENCE:0\n");
            writer.write(segments.toString());
            writer.write("#EXT-X-ENDLIST\n");
        } finally {
            writer.close();
        }
        // If the rename fails, the temp file is deleted and an IOException names the target path.
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot write " + target);
        }
    }
}
