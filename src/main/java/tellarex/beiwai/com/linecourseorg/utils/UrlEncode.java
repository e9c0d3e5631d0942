/*
 * Splits the query part of a URL into a key-value map without decoding anything.
 */
package tellarex.beiwai.com.linecourseorg.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * URL 参数工具
 */
public class UrlEncode {

    /**
     * 取出 url 中 ? 后面的参数，值保持原样（不做 URL 解码）；没有参数时返回空 map。
     * 例：a?x=1&y= 得到 {x=1, y=}
     */
    public static Map<String, String> getUrlParams(String callUrl) {
        Map<String, String> m = new HashMap<>();
        // A "?" at index 0 also counts as no parameters, so "?x=1" gives an empty map.
        if (callUrl == null || callUrl.indexOf("?") <= 0) {
            return m;
        }
        String params = callUrl.substring(callUrl.indexOf("?") + 1);
        for (String param : params.split("&")) {
            if (param.isEmpty()) {
                continue;
            }
            // The limit of 2 keeps any later "=" in the value, so "t=a=b" maps t to "a=b". A
            // repeated key keeps its last value.
            String[] ps = param.split("=", 2);
            if (ps.length == 2) {
                m.put(ps[0], ps[1]);
            } else {
                m.put(ps[0], "");
            }
        }
        return m;
    }
}
