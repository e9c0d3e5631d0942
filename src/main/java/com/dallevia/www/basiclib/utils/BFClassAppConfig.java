/*
 * Reads the logged-in user's ids and codes from the prefs file shared through PrefUtils, and keeps
 * a separate prefs file that maps a download key to the saved file name. OpenFileUtil drops a key
 * here when its file has gone missing.
 */
package com.dallevia.www.basiclib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bilibili.socialize.share.core.BiliShare;
import com.dallevia.www.basiclib.constant.Config;

/**
 * 课程学习模块读取登录用户信息（应用登录时写入PrefUtils）和已下载文件记录
 */
public class BFClassAppConfig {

    /**
     * 已下载资料的记录，和应用中的下载记录是同一个文件
     */
    private static final String DOWNLOADED_PREF = "beiwaigov.pref.downloaded";

    /**
     * 用户id（登录返回的userId）
     */
    public static String getUserId(Context context) {
        // Like the getters below, returns an empty string when nothing has been stored for the
        // key.
        return PrefUtils.getString(context, "userid", "");
    }

    /**
     * 学员id（登录返回的learnerId）
     */
    public static String getUid(Context context) {
        return PrefUtils.getString(context, "uid", "");
    }

    public static String getOrgCode(Context context) {
        return PrefUtils.getString(context, "orgCode", "");
    }

    /**
     * 项目机构编码，登录时写入
     */
    public static String getProOrgCode(Context context) {
        return PrefUtils.getString(context, "pro_orgcode", "");
    }

    public static BiliShare getShareClient() {
        return BiliShare.global();
    }

    /**
     * 记录下载完成的文件名；记录满999条时先清空
     */
    public static void putDownloadedFileList(String key, String fileName, Context context) {
        SharedPreferences pref = getDownloadedPrefs(context);
        SharedPreferences.Editor editor = pref.edit();
        // The size check counts every key in the file, so the record holds at most 999 entries.
        if (pref.getAll().size() >= 999) {
            // SharedPreferences applies clear before the puts in the same commit, whatever the
            // call order. At 999 entries the file therefore ends with only the new one.
            editor.clear();
        }
        editor.putString(key, fileName);
        editor.apply();
    }

    /**
     * 已下载文件的完整路径，没有下载记录时返回空串
     */
    public static String getDownloadedFilePath(String key, Context context) {
        // A missing key and an empty stored name both give an empty path.
        String fileName = getDownloadedPrefs(context).getString(key, "");
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // The name is appended directly to Config.DownloadDir, with no separator added here.
        return Config.DownloadDir + fileName;
    }

    /**
     * Package-private so only utilities in this package, such as OpenFileUtil, drop stale records.
     */
    static void removeDownloadedFilePath(String key, Context context) {
        getDownloadedPrefs(context).edit().remove(key).apply();
    }

    private static SharedPreferences getDownloadedPrefs(Context context) {
        return context.getSharedPreferences(DOWNLOADED_PREF, Context.MODE_PRIVATE);
    }
}
