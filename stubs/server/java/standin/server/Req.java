/*
 * Stand-in server (see StandInServer): one parsed request. Query, url-encoded and multipart bodies go into one
 * parameter map; for a repeated key (the app's interceptor appends userId again) the first non-empty value wins.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {

    final String method, path;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    /** Multipart parts that carry a file name. */
    final List<Part> files = new ArrayList<>();
    private final HttpExchange ex;

    static final class Part {
        final String name, type;
        final byte[] bytes;

        Part(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod().toUpperCase();
        path = decode(ex.getRequestURI().getRawPath());
        parseUrlEncoded(ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        String type = header("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("application/x-www-form-urlencoded")) parseUrlEncoded(new String(out.toByteArray(), StandardCharsets.UTF_8));
        else if (type.startsWith("multipart/") && m.find()) parseMultipart(new String(out.toByteArray(), StandardCharsets.ISO_8859_1), m.group(1));
    }

    /** First non-empty value of a parameter, "" when absent. */
    String p(String key) {
        for (String s : params.containsKey(key) ? params.get(key) : new ArrayList<String>()) if (!s.isEmpty()) return s;
        return "";
    }

    boolean has(String key) {
        return params.containsKey(key);
    }

    int i(String key, int def) {
        try {
            return Integer.parseInt(p(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    String cookie(String name) {
        for (String c : header("Cookie").split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return kv[1];
        }
        return "";
    }

    Part file(String name) {
        for (Part f : files) if (f.name.equals(name)) return f;
        return null;
    }

    private void add(String k, String v) {
        if (!params.containsKey(k)) params.put(k, new ArrayList<String>());
        params.get(k).add(v);
    }

    private void parseUrlEncoded(String s) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)content-disposition:[^\r\n]*?[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)");

    /** The body as ISO-8859-1 text keeps every byte as one char, so file parts come back byte for byte. */
    private void parseMultipart(String body, String boundary) {
        String delim = "--" + boundary;
        for (String part : body.split(Pattern.quote(delim))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.endsWith("\r\n")) continue;
            String headers = part.substring(0, head), data = part.substring(head + 4, part.length() - 2);
            Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers), t = TYPE.matcher(headers);
            if (!n.find()) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (f.find()) files.add(new Part(n.group(1), t.find() ? t.group(1).trim() : "application/octet-stream", bytes));
            else add(n.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
