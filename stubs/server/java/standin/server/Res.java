/* Stand-in server (see StandInServer): one response, always sent with Content-Length and Cache-Control: no-store. */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Res {

    final int status;
    final String type;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    Res(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    static Res json(int status, Object o) {
        String s = o instanceof String ? (String) o
                : JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
        return new Res(status, "application/json;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Res json(Object o) {
        return json(200, o);
    }

    static Res html(String s) {
        return new Res(200, "text/html;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Res text(int status, String type, String s) {
        return new Res(status, type, s.getBytes(StandardCharsets.UTF_8));
    }

    static Res redirect(String location) {
        Res r = new Res(302, "text/plain;charset=UTF-8", new byte[0]);
        r.headers.put("Location", location);
        return r;
    }

    static Res notFound() {
        return text(404, "text/plain;charset=UTF-8", "not found");
    }

    Res header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
