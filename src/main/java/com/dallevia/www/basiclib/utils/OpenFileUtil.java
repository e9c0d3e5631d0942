/*
 * Builds a view intent for a downloaded file so another app can open it, with the MIME type
 * derived from the file extension. When the file has disappeared, it also drops the download
 * record.
 */
package com.dallevia.www.basiclib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 用其他应用打开已下载的文件
 */
public class OpenFileUtil {

    /**
     * 按文件后缀生成查看文件的Intent。文件已不存在时删除key对应的下载记录并返回null
     *
     * @param key      下载记录的key
     * @param filePath 文件路径
     */
    public static Intent openFile(Context context, String key, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        // A missing file removes its record so it no longer shows as downloaded. The null result
        // means callers must check before starting the intent.
        if (!file.exists()) {
            BFClassAppConfig.removeDownloadedFilePath(key, context);
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, getMimeType(file.getName()));
        return intent;
    }

    private static String getMimeType(String fileName) {
        // A name without a dot gets the wildcard type, so the system offers every app.
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return "*/*";
        }
        // The text after the last dot is lowercased, so "Report.PDF" looks up "pdf".
        String ext = fileName.substring(dot + 1).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime == null ? "*/*" : mime;
    }
}
