/*
 * Converts between query strings and maps. getUrlParams parses whatever follows the first "?" into
 * a key-to-value map. getUrlParamsByMap joins a map back into key=value pairs separated by "&",
 * sorting the keys if asked, and appends the values as they are, without encoding.
 */
package com.dallevia.www.basiclib.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlEncode {
    public static Map<String, Object> getUrlParams(String callUrl) {
        // 参数map
        Map<String, Object> m = new HashMap<String, Object>();
        if ("".equals(callUrl) || callUrl == null) {
            return m;
        }
        // A "?" at index 0 also returns an empty map, so "?a=1" parses to nothing.
        if (callUrl.indexOf("?") <= 0)
            return m;

        try {
            // 得到参数集
            String params = callUrl.substring(callUrl.indexOf("?") + 1);
            String[] paramsStr = params.split("&");
            // 存入map中
            for (int i = 0; i < paramsStr.length; i++) {
                // Limit 2 keeps any later "=" in the value; a pair without "=" maps to "".
                String[] ps = paramsStr[i].split("=", 2);
                if (ps.length == 2) {
                    m.put(ps[0], ps[1]);
                } else {
                    m.put(ps[0], "");
                }
            }

        } catch (Exception e) {
        }

        return m;
    }

    /**
     * 创建key=value链 可以进行排序
     */
    public static String getUrlParamsByMap(Map<String, Object> defaultParam, boolean isSort) {
        if (defaultParam == null)return "";
        StringBuffer url = new StringBuffer();
        List<String> keys = new ArrayList<String>(defaultParam.keySet());
        if (isSort) {
            // 排序
            Collections.sort(keys);
        }
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = defaultParam.get(key).toString();

            url.append(key+"=");
            url.append(value);
            url.append("&");
        }
        String urlStr = url.toString();
        // Drops the trailing "&" left by the loop; an empty map gives "".
        if (urlStr.endsWith("&")) {
            urlStr = urlStr.substring(0, urlStr.lastIndexOf("&"));
        }
        return urlStr;
    }
}
