/*
 * Static string helpers with no state of their own. Request signing sorts a parameter map by key
 * in descending order, serializes it with fastjson and hashes the result through DigestUtils.MD5;
 * the course variant also URL-decodes the values and wraps the JSON with a stored SERVER_TIME
 * value and the request's method value. The other helpers parse query strings, check phone and
 * email input, test for blank text, scale amounts by 100 and build JavaScript that removes page
 * elements listed in a resource array.
 */
package com.dallevia.www.basiclib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dallevia.www.R;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/***
 *
 * Title: StringUtils
 * @Description: 一些常用的字符串操作
 */
public class StringUtils {

    public static String buildCookieStr(Context context) {
        return PrefUtils.getString(context, "studycookies", "");
    }

    /**
     * Each id gets its own variable adDiv0, adDiv1 and so on, so the declarations never clash, and
     * the null check skips ids missing from the page; for ids ["x"] the result is "javascript:var
     * adDiv0= document.getElementById('x');if(adDiv0 !=
     * null)adDiv0.parentNode.removeChild(adDiv0);", and an empty array gives just "javascript:".
     */
    public static String generateClearAdDivJs(Context context) {
        String res = "javascript:";
        String[] adDivArray = context.getResources().getStringArray(R.array.cl_adDiv);
        for (int i = 0; i < adDivArray.length; i++) {
            res += "var adDiv" + i + "= document.getElementById('" + adDivArray[i] + "');"
                    + "if(adDiv" + i + " != null)adDiv" + i + ".parentNode.removeChild(adDiv" + i + ");";
        }
        return res;
    }

    public static String getPackName(Context context) {
        return context.getPackageName();
    }

    /**
     * 签名算法
     *
     * @param params <公共参数+加密参数集>
     */
    public static String checkSign(Context context, Map<String, String> params) {
        String sign = "";
        // sortMapByKey returns null for an empty map, so the empty case uses the literal "{}"
        // instead of serializing its result.
        if (params.size() > 0) {
            sign = JSON.toJSONString(sortMapByKey(params));
        } else {
            sign = "{}";
        }

        sign = DigestUtils.MD5(sign);
        return sign;
    }

    /**
     * 公共课签名算法
     *
     * @param params <公共参数+加密参数集>
     */
    public static String checkSignBFCourse(Context context, Map<String, String> params) {
        // The hashed string is the SERVER_TIME preference, then the JSON of the remaining decoded,
        // descending-sorted params, then the method value, in that order.
        String signGriftCode = PrefUtils.getString(context, "SERVER_TIME", "");
        String methodValue = params.get("method");
        // This removes "method" from the caller's own map, so it is left out of the JSON, and the
        // caller no longer sees it after the call.
        params.remove("method");
        String sign = "";
        if (params.size() > 0) {
            sign = JSON.toJSONString(sortMapByKeyBFCourse(params));
        } else {
            sign = "{}";
        }
        sign = DigestUtils.MD5(signGriftCode + sign + methodValue);
        return sign;
    }

    /**
     * MAP按KEY降序排列
     */
    public static Map<String, String> sortMapByKey(Map<String, String> oriMap) {
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        // Negating compareTo reverses natural order, so keys "a", "c", "b" come out as "c", "b",
        // "a"; duplicate keys cannot occur because the source is already a map.
        Map<String, String> sortedMap = new TreeMap<>(new Comparator<String>() {
            public int compare(String key1, String key2) {
                int intVal = key1.compareTo(key2);
                return -intVal;
            }
        });
        sortedMap.putAll(oriMap);
        return sortedMap;
    }

    /**
     * MAP按KEY降序排列，并对非空的值做URL解码
     */
    public static Map<String, String> sortMapByKeyBFCourse(Map<String, String> oriMap) {
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        Map<String, String> sortedMap = new TreeMap<>(new Comparator<String>() {
            public int compare(String key1, String key2) {
                int intVal = key1.compareTo(key2);
                return -intVal;
            }
        });
        sortedMap.putAll(oriMap);

        // Setting values through the entry set changes the TreeMap in place without changing its
        // key order.
        for (Map.Entry<String, String> entry : sortedMap.entrySet()
             ) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                try {
                    // For example, "a%20b" becomes "a b", and "+" also decodes to a space; if the
                    // exception is thrown, the value stays undecoded.
                    String value = URLDecoder.decode(entry.getValue(), "UTF-8");
                    entry.setValue(value);
                } catch (UnsupportedEncodingException e) {

                }
            }
        }

        return sortedMap;
    }

    /***
     * @param url URL参数字符串
     * @return HashMap
     * @Description: 将url参数转换成map
     */
    public static Map<String, String> url2Map(String url) {
        Map<String, String> map = null;
        // Returns null, not an empty map, when the input is null or has no "=" anywhere.
        if (url != null && url.indexOf("=") > -1) {
            map = new HashMap<String, String>();
            String[] arrTemp = url.split("&");
            for (String str : arrTemp) {
                // The limit of 2 keeps later "=" signs in the value, so "a=b=c" maps a to "b=c"; a
                // part with no "=" maps to "", and a repeated key keeps its last value.
                String[] qs = str.split("=", 2);
                map.put(qs[0], qs.length > 1 ? qs[1] : "");
            }
        }
        return map;
    }

    /***
     * @return String List转成用分隔符连接的字符串
     */
    public static String listToString(List list, char separator) {
        StringBuilder sb = new StringBuilder();
        // The separator goes only between elements, so [1, 2, 3] with ',' gives "1,2,3", and an
        // empty list gives "".
        for (int i = 0; i < list.size(); i++) {
            if (i == (list.size() - 1)) {
                sb.append(list.get(i));
            } else {
                sb.append(list.get(i));
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /***
     * 验证手机格式是否正确
     *
     * @param mobiles
     *            手机号码
     * @return true：为手机号 false：不是手机号
     */
    public static boolean checkPhoneInput(String mobiles)
            throws PatternSyntaxException {
        // 手机号码，按号段开头，后跟八个 \d 数字字符
        String telRegex = "^((13[0-9])|(15[^4])|(16[0-9])|(17[0-9])|(18[0-9])|(19[8-9])|(147)|(145))\\d{8}$";
        // For example, "13812345678" matches: "138" fills the prefix group and the eight remaining
        // digits fill \d{8}.
        return Pattern.compile(telRegex).matcher(mobiles).matches();
    }

    /***
     * 验证手机是否都是数字
     *
     * @param mobiles
     *            手机号码
     * @return true：为11位纯数字 false：不是
     */
    public static boolean checkPhoneOnlyNumber(String mobiles) throws PatternSyntaxException {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        String telRegex = "^[0-9]*$";
        // && binds tighter than ?:, so this is true only for exactly 11 digits; for example,
        // "12345678901" passes and "1234567890" fails.
        return Pattern.compile(telRegex).matcher(mobiles).matches()
                && mobiles.length() == 11 ? true : false;
    }

    /***
     * 验证邮箱输入是否合法
     *
     * @return true：邮箱输入合法 false：不合法
     */
    public static boolean CheckEmailInput(String strEmail) {
        String strPattern = "[\\w-.]+@[\\w-]+(.[\\w_-]+)+";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches() ? true : false;
    }

    public static String getApkName(String url) {
        if (url != null && !isEmpty(url)) {
            return url.substring(url.lastIndexOf("/"));
        }
        return "";
    }

    // 为null、空串或只含空格、制表符、回车、换行时视为空
    public static boolean isEmpty(String str) {
        if (str != null && !"".equals(str)) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                // Returns false at the first character outside these four, so other whitespace
                // such as a non-breaking space counts as content.
                if (c != 0x20 && c != 0x09 && c != 0x0D && c != 0x0A) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String changeY2F(Double amount) {
        // BigDecimal.valueOf goes through the double's string form, so 0.1 scales to exactly 10;
        // intValue truncates toward zero, so 12.345 gives 1234.
        return String.valueOf(BigDecimal.valueOf(amount).multiply(new BigDecimal(100)).intValue());
    }

    public static String getDeviceId(Context context) {
        return "";
    }
}
