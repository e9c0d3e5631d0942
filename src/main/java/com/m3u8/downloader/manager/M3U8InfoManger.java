/*
 * Fetches a playlist over HTTP on a new thread, parses it into an M3U8 and reports the result
 * through the listener on the main thread. read() downloads the text line by line. parse() checks
 * the header and pairs each #EXTINF duration with the URI after it, and basePath() gives the
 * prefix for relative segment names. Every call starts its own thread, so calls can overlap and
 * their results may arrive in any order.
 */
package com.m3u8.downloader.manager;

import android.os.Handler;
import android.os.Looper;

import com.m3u8.downloader.bean.M3U8;
import com.m3u8.downloader.bean.M3U8Ts;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取并解析M3U8
 * Reads a media playlist (VOD): #EXTINF durations and the segment URIs that follow them. A master
 * playlist (#EXT-X-STREAM-INF) or an encrypted one (#EXT-X-KEY) is reported as an error, since
 * the downloaded copy could not be played from them.
 */
public class M3U8InfoManger {

    /**
     * Connect and read timeouts in milliseconds: 10 s and 30 s.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    private static M3U8InfoManger instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private M3U8InfoManger() {
    }

    public static synchronized M3U8InfoManger getInstance() {
        if (instance == null) {
            instance = new M3U8InfoManger();
        }
        return instance;
    }

    /**
     * 在子线程读取url的M3U8，结果回调到主线程
     */
    public void getM3U8Info(final String url, final OnParseM3U8InfoListener listener) {
        // Runs synchronously before the thread starts, so it always comes before onSuccess or
        // onError.
        listener.onStart();
        new Thread("M3U8Info") {
            @Override
            public void run() {
                try {
                    final M3U8 m3U8 = parse(url, read(url));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(m3U8);
                        }
                    });
                } catch (final IOException e) {
                    // parse() reports every format problem as an IOException, so bad playlists and
                    // network failures both reach onError.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }.start();
    }

    private static String read(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // Any status other than 200 fails, including 206 and the other 2xx codes.
            int status = conn.getResponseCode();
            if (status != 200) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            StringBuilder content = new StringBuilder();
            // Decoded as UTF-8 whatever the response headers say, and rejoined with \n line
            // endings.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    content.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            return content.toString();
        } finally {
            // disconnect() runs even when the status check throws.
            conn.disconnect();
        }
    }

    /**
     * 解析M3U8文本
     * The first line must be #EXTM3U. Every non-comment line is a segment URI, with the duration
     * of the #EXTINF before it (0 if none).
     */
    private static M3U8 parse(String url, String content) throws IOException {
        // Accepts both \r\n and \n line endings.
        String[] lines = content.split("\r?\n");
        int first = 0;
        // Leading blank lines are skipped before the header check.
        while (first < lines.length && lines[first].trim().isEmpty()) {
            first++;
        }
        // A byte order mark is stripped before comparing, so a playlist saved as UTF-8 with a BOM
        // still matches #EXTM3U.
        if (first == lines.length || !lines[first].trim().replace("\uFEFF", "").equals("#EXTM3U")) {
            throw new IOException("not an M3U8 playlist: " + url);
        }
        M3U8 m3U8 = new M3U8();
        m3U8.setBasePath(basePath(url));
        // Holds the duration for the next URI; it is reset to 0 after each URI, so a URI without
        // its own #EXTINF gets 0.
        float seconds = 0;
        for (int i = first + 1; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                try {
                    // Only the number before the comma is parsed, e.g. "#EXTINF:9.009,title" gives
                    // 9.009.
                    seconds = Float.parseFloat((comma >= 0 ? value.substring(0, comma) : value).trim());
                } catch (NumberFormatException e) {
                    throw new IOException("bad #EXTINF in " + url + ": " + line);
                }
            } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                throw new IOException("master playlist not supported: " + url);
            } else if (line.startsWith("#EXT-X-KEY") && !line.contains("METHOD=NONE")) {
                throw new IOException("encrypted playlist not supported: " + url);
            } else if (!line.startsWith("#")) {
                m3U8.addTs(new M3U8Ts(line, seconds));
                seconds = 0;
            }
        }
        // A playlist with a valid header but no URIs is rejected.
        if (m3U8.getTsList().isEmpty()) {
            throw new IOException("no segments in " + url);
        }
        return m3U8;
    }

    private static String basePath(String url) {
        // The query is cut off first, so a '/' inside it is not taken for the folder, e.g.
        // a/b/list.m3u8?t=1/2 gives a/b/.
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        return path.substring(0, path.lastIndexOf('/') + 1);
    }
}
