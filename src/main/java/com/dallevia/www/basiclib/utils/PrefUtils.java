/*
 * Thin wrappers over a single private SharedPreferences file. Reads return the given default when
 * a key is missing, and writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package com.dallevia.www.basiclib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类；应用和课程学习模块共用同一个配置文件
 */
public class PrefUtils {

    /**
     * The same file holds the login values that BFClassAppConfig reads, so key names must stay in
     * step with it.
     */
    private static final String PREF_NAME = "config";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        // As with all typed getters, a key stored under a different type throws
        // ClassCastException.
        return getPrefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply does not report a failed disk write; later reads see the new value anyway.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }
}
