/*
 * Groups string and app helpers used across the app. Most calls forward to the library class with
 * identical arguments and results; the remaining four handle null, read a stored preference, load
 * a local file or look up package information directly.
 */
package tellarex.beiwai.com.linecourseorg.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import com.dallevia.www.basiclib.utils.PrefUtils;

/**
 * 常用字符串操作。与 com.dallevia.www.basiclib.utils.StringUtils 相同的方法直接交给它处理，
 * 以保证两边的签名、校验规则一致；这里只补充本应用自己用到的方法。
 */
public class StringUtils {

    private static final String TAG = "StringUtils";

    /**
     * 验证手机格式是否正确
     */
    public static boolean checkPhoneInput(String mobiles) {
        return com.dallevia.www.basiclib.utils.StringUtils.checkPhoneInput(mobiles);
    }

    /**
     * 验证手机号是否为11位纯数字
     */
    public static boolean checkPhoneOnlyNumber(String mobiles) {
        return com.dallevia.www.basiclib.utils.StringUtils.checkPhoneOnlyNumber(mobiles);
    }

    /**
     * 验证邮箱输入是否合法
     */
    public static boolean CheckEmailInput(String strEmail) {
        return com.dallevia.www.basiclib.utils.StringUtils.CheckEmailInput(strEmail);
    }

    /**
     * 接口签名：参数按 key 降序排列后转成 JSON 再做 MD5
     */
    public static String checkSign(Context context, Map<String, String> params) {
        return com.dallevia.www.basiclib.utils.StringUtils.checkSign(context, params);
    }

    /**
     * 清除网页中广告 div 的 js
     */
    public static String generateClearAdDivJs(Context context) {
        return com.dallevia.www.basiclib.utils.StringUtils.generateClearAdDivJs(context);
    }

    /**
     * 从下载地址中取出 apk 文件名（含开头的 /）
     */
    public static String getApkName(String url) {
        return com.dallevia.www.basiclib.utils.StringUtils.getApkName(url);
    }

    /**
     * Forwards to the library's getDeviceId with the same context; no device identifier is
     * computed here.
     */
    public static String getDeviceId(Context context) {
        return com.dallevia.www.basiclib.utils.StringUtils.getDeviceId(context);
    }

    /**
     * null 转成空串，其余原样返回
     */
    public static String getBlankStrIfNULL(String str) {
        return str == null ? "" : str;
    }

    /**
     * 登录时保存的学习站 cookie（"name=value;domain=...;path=..."），同步给 WebView 用
     */
    public static String getCookieStr() {
        // Reads the preference key "studycookies" through PrefUtils, using the application
        // instance as context and an empty-string default. Nothing in this class writes that key.
        return PrefUtils.getString(BFClassApp.getInstance(), "studycookies", "");
    }

    /**
     * 读取本地图片；文件不存在或无法解码时返回 null
     */
    public static Bitmap getLoacalBitmap(String url) {
        if (url == null) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            // decodeStream returns null for data it cannot decode, which is how the undecodable
            // case reaches the caller without an exception.
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            Log.w(TAG, "image not found: " + url);
            return null;
        } finally {
            // The stream is closed on every path, including after a successful decode. A failure
            // while closing is ignored, so an already decoded bitmap is still returned.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 当前应用的版本名；取不到时返回空串
     */
    public static String getVersionName(Activity activity) {
        try {
            String versionName = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
            // versionName can be absent, so null is turned into an empty string, just as a missing
            // package is.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
