/*
 * File and path helpers for offline video, subtitle files, app update packages and recursive
 * deletion. Directory getters create their directory on demand before returning it. install and
 * OpenFileUtil use the same FileProvider authority pattern for sharing files with other apps.
 */
package com.dallevia.www.basiclib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.dallevia.www.basiclib.BaseApp;
import com.m3u8.downloader.util.MUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 当前用户的离线视频目录：下载根目录/用户编号，每个视频存放在 其下/课程编号/视频标题
     * （M3U8DownloadTask 按 根目录/用户编号/课程编号/视频标题 保存）
     */
    public static String getDownloadVideodir(Context context) {
        // The user id is the one BFClassAppConfig reads from the shared prefs, so each logged-in
        // user gets a separate folder.
        File dir = new File(MUtils.getSaveM3U8FileDir(context), BFClassAppConfig.getUserId(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * 在应用目录的vtt文件夹下创建（或覆盖）字幕文件
     */
    public static File createVttFile(Context context, String fileName) throws IOException {
        File dir = new File(context.getFilesDir(), "vtt");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        // An existing file is returned as is; its contents are not cleared here.
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        // Children are deleted first because File.delete fails on a non-empty directory.
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        // Only the outcome for the top path is returned; failures on children show up as this
        // delete returning false.
        return dir.delete();
    }

    /**
     * 路径（文件或目录）是否存在
     */
    public static boolean pathExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        // Unlike pathExists, a directory gives false here.
        return path != null && new File(path).isFile();
    }

    /**
     * 升级安装包的下载目录，以分隔符结尾
     */
    public static String getDownloadApkPath() {
        Context context = BaseApp.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Falls back to internal storage when external storage is unavailable.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "apk");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getPath() + File.separator;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string rather than null when the package cannot be found.
            return "";
        }
    }

    /**
     * 调起系统安装界面安装apk
     */
    public static void install(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the FileProvider declared in the manifest, or getUriForFile
            // throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
