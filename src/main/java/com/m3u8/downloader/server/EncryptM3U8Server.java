/*
 * Serves one playlist folder's files to a local player through a minimal HTTP/1.1 server, and
 * encrypts or decrypts that folder's segments on a single worker thread. The playlist field is
 * shared: createLocalHttpUrl sets it, resolve() serves only files under its parent folder, and
 * transformSegments() reads segment names from it. An accept thread hands each connection to a
 * cached pool, and each connection answers one request and then closes. Call execute() before
 * createLocalHttpUrl(); finish() closes the socket and the pool, and a later execute() starts
 * again with a new worker.
 */
package com.m3u8.downloader.server;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地播放已下载的M3U8：在 127.0.0.1 上提供播放列表所在目录的文件，并在离开播放时加密TS文件。
 * <p>
 * execute() starts the server on a free port; createLocalHttpUrl(playlist) gives the player an
 * http URL for the playlist, whose relative segment names resolve to the same folder. encrypt()
 * turns each segment the playlist lists into "name.enc" (AES/CTR, random IV stored in front) and
 * decrypt() turns it back; both run in order on one background thread. The key ships with the
 * app, so this keeps casual copies of the files from playing, not a determined user.
 */
public class EncryptM3U8Server {

    private static final String TAG = "EncryptM3U8Server";
    private static final String ENCRYPTED_SUFFIX = ".enc";
    /**
     * Hash of a fixed string; cipher() uses its first 16 bytes as an AES-128 key.
     */
    private static final byte[] KEY = sha256("com.m3u8.downloader.server.EncryptM3U8Server");

    /**
     * Volatile because execute() may replace the worker after finish() while other threads call
     * encrypt() or decrypt().
     */
    private volatile ExecutorService fileWorker = Executors.newSingleThreadExecutor();
    private ExecutorService connections;
    private ServerSocket serverSocket;
    /**
     * Written by createLocalHttpUrl and read by connection and worker threads, hence volatile.
     */
    private volatile File playlist;

    /**
     * 启动本地服务器
     */
    public synchronized void execute() {
        // A second execute() while the server is running does nothing.
        if (serverSocket != null) {
            return;
        }
        if (fileWorker.isShutdown()) {
            fileWorker = Executors.newSingleThreadExecutor();
        }
        try {
            serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            Log.e(TAG, "cannot start the local server", e);
            return;
        }
        connections = Executors.newCachedThreadPool();
        // Locals keep the accept loop on this socket and pool even after finish() nulls or
        // replaces the fields.
        final ServerSocket socket = serverSocket;
        final ExecutorService pool = connections;
        new Thread(TAG) {
            @Override
            public void run() {
                // Ends once finish() closes the socket: accept() then throws, and the loop
                // condition fails.
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        pool.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        });
                    } catch (IOException e) {
                        // closed by finish()
                    }
                }
            }
        }.start();
    }

    /**
     * 本地播放列表的http地址；服务器没有启动时返回文件路径本身
     */
    public String createLocalHttpUrl(String filePath) {
        File file = new File(filePath);
        // Set even when the server is down, so encrypt() and decrypt() still find the playlist.
        playlist = file;
        ServerSocket socket = serverSocket;
        if (socket == null) {
            Log.e(TAG, "local server not running, giving the player the file path");
            return filePath;
        }
        try {
            // Only the file name goes into the URL, with spaces as %20 instead of +, so relative
            // segment names resolve to the same folder; e.g. "my list.m3u8" becomes
            // /my%20list.m3u8.
            return "http://127.0.0.1:" + socket.getLocalPort() + "/" + URLEncoder.encode(file.getName(), "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            // UTF-8 is always supported, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 解密播放列表里的TS文件（后台进行）
     */
    public void decrypt() {
        transformSegments(false);
    }

    /**
     * 加密播放列表里的TS文件（后台进行）
     */
    public void encrypt() {
        transformSegments(true);
    }

    /**
     * 关闭服务器；已排队的加解密会做完
     */
    public synchronized void finish() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                Log.w(TAG, "close", e);
            }
            serverSocket = null;
        }
        if (connections != null) {
            // Stops the pool from taking new connection work and interrupts the tasks in progress.
            connections.shutdownNow();
            connections = null;
        }
        // shutdown() lets queued encrypt and decrypt jobs finish but refuses new ones until
        // execute() creates a new worker.
        fileWorker.shutdown();
    }

    private void transformSegments(final boolean encrypt) {
        // Takes the playlist now, so a queued job works on the folder it was asked for even if
        // createLocalHttpUrl changes playlist later.
        final File current = playlist;
        // Nothing happens without a playlist or after finish().
        if (current == null || fileWorker.isShutdown()) {
            return;
        }
        fileWorker.execute(new Runnable() {
            @Override
            public void run() {
                File dir = current.getParentFile();
                for (String name : segmentNames(current)) {
                    File plain = new File(dir, name);
                    File encrypted = new File(dir, name + ENCRYPTED_SUFFIX);
                    try {
                        // Skips names such as ../x that would point outside the playlist folder.
                        if (!isInside(dir, plain)) {
                            continue;
                        }
                        // Encrypting turns a plain file into .enc, and decrypting turns .enc back
                        // into a plain file; if the source form is missing, the name is skipped.
                        if (encrypt && plain.exists()) {
                            transform(plain, encrypted, true);
                        } else if (!encrypt && encrypted.exists()) {
                            transform(encrypted, plain, false);
                        }
                    } catch (IOException | GeneralSecurityException e) {
                        // A failure is logged and the loop moves on, so one bad file does not stop
                        // the rest.
                        Log.e(TAG, (encrypt ? "encrypt " : "decrypt ") + name, e);
                    }
                }
            }
        });
    }

    /**
     * 读出播放列表里的TS文件名（非注释行）
     */
    private static List<String> segmentNames(File m3u8) {
        List<String> names = new ArrayList<String>();
        // A missing playlist yields no names, so nothing is transformed.
        if (!m3u8.exists()) {
            return names;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(m3u8), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    // Same rule as M3U8InfoManger.parse: every non-blank line that does not start
                    // with # is a segment name.
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        names.add(line);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "read " + m3u8, e);
        }
        return names;
    }

    /**
     * from 写到临时文件，再改名为 to，最后删除 from；中途失败时 from 保持不变
     */
    private static void transform(File from, File to, boolean encrypt) throws IOException, GeneralSecurityException {
        // The temporary file sits next to the target, so renameTo stays within one folder.
        File temp = new File(to.getPath() + ".tmp");
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(temp);
            try {
                // With one fixed key, CTR needs a fresh 16-byte IV for every file; the IV is
                // stored unencrypted as the first 16 bytes so that decryption can read it back.
                byte[] iv = new byte[16];
                if (encrypt) {
                    new SecureRandom().nextBytes(iv);
                    out.write(iv);
                    // The stream is wrapped after the IV is written, so only the content is
                    // encrypted; CTR keeps the length, so a 1000-byte segment becomes 1016 bytes.
                    out = new CipherOutputStream(out, cipher(Cipher.ENCRYPT_MODE, iv));
                } else {
                    // Consumes the 16-byte IV before the stream is wrapped, so only the remaining
                    // bytes are decrypted.
                    readFully(in, iv);
                    in = new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE, iv));
                }
                byte[] buffer = new byte[64 * 1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // Closing the cipher stream writes its final bytes before the rename below.
                out.close();
            }
        } finally {
            in.close();
        }
        // The temporary file replaces the target only after a complete write; a failed rename
        // deletes it and leaves the source in place.
        if (!temp.renameTo(to)) {
            temp.delete();
            throw new IOException("cannot rename " + temp + " to " + to);
        }
        // The source is deleted last, so a full copy exists at every step.
        from.delete();
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        // Uses 16 of the 32 hash bytes, which gives AES-128.
        cipher.init(mode, new SecretKeySpec(KEY, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * Loops because read() may return fewer bytes than asked for; a file shorter than the IV is an
     * error.
     */
    private static void readFully(InputStream in, byte[] bytes) throws IOException {
        int read = 0;
        while (read < bytes.length) {
            int len = in.read(bytes, read, bytes.length - read);
            if (len == -1) {
                throw new IOException("encrypted file too short");
            }
            read += len;
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isInside(File dir, File file) throws IOException {
        // Compares canonical paths with a separator appended, so .. and links are resolved and a
        // sibling folder that merely shares a prefix does not match, e.g. dir /v/a and file
        // /v/ab/x.
        return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
    }

    /**
     * 处理一个HTTP请求：GET/HEAD，支持 Range: bytes=a-b，只提供播放列表目录里的文件
     */
    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            // Reads the request line first, then the headers up to the blank line, keeping only
            // Range.
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            String range = null;
            String header;
            // A later Range header replaces an earlier one.
            while ((header = readLine(in)) != null && !header.isEmpty()) {
                int colon = header.indexOf(':');
                if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Range")) {
                    range = header.substring(colon + 1).trim();
                }
            }
            // parts[0] is the method and parts[1] the target; the HTTP version is ignored.
            String[] parts = requestLine.split(" ");
            if (parts.length < 2) {
                respond(out, "400 Bad Request", null, 0, -1, -1, 0, false);
                return;
            }
            boolean head = "HEAD".equals(parts[0]);
            if (!head && !"GET".equals(parts[0])) {
                respond(out, "405 Method Not Allowed", null, 0, -1, -1, 0, false);
                return;
            }
            File file = resolve(parts[1]);
            if (file == null) {
                respond(out, "404 Not Found", null, 0, -1, -1, 0, false);
                return;
            }
            long length = file.length();
            long start = 0;
            // The default is the whole file; for an empty file end is -1, so Content-Length comes
            // out as 0.
            long end = length - 1;
            boolean partial = false;
            // Only a single range is handled; a request for several ranges gets the whole file
            // with 200.
            if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
                String[] bounds = range.substring(6).split("-", -1);
                try {
                    if (bounds[0].isEmpty()) {
                        // The suffix form bytes=-n asks for the last n bytes, e.g. -500 of a
                        // 2000-byte file gives start 1500 and end 1999.
                        start = Math.max(0, length - Long.parseLong(bounds[1]));
                    } else {
                        start = Long.parseLong(bounds[0]);
                        if (bounds.length > 1 && !bounds[1].isEmpty()) {
                            // An end past the file is clipped to the last byte, e.g. bytes=0-99999
                            // of a 2000-byte file gives 0-1999.
                            end = Math.min(end, Long.parseLong(bounds[1]));
                        }
                    }
                    partial = true;
                } catch (NumberFormatException e) {
                    // A range that cannot be parsed is ignored, and the whole file is sent.
                    partial = false;
                }
                // A start at or past the file size, or after the end bound, is answered with 416
                // and the file size.
                if (partial && (start >= length || start > end)) {
                    respond(out, "416 Range Not Satisfiable", null, 0, -1, -1, length, false);
                    return;
                }
            }
            // Content-Length is end - start + 1, e.g. 1500 to 1999 gives 500 bytes; a HEAD request
            // gets the same headers without the body.
            respond(out, partial ? "206 Partial Content" : "200 OK", file, end - start + 1, start, end, length, head);
        } catch (IOException e) {
            // the player closed the connection
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    private File resolve(String target) throws IOException {
        File current = playlist;
        if (current == null) {
            return null;
        }
        int query = target.indexOf('?');
        // The query is dropped and %XX escapes are decoded before the name is used, undoing the
        // encoding that createLocalHttpUrl applied.
        String path = URLDecoder.decode(query >= 0 ? target.substring(0, query) : target, "UTF-8");
        // Leading slashes are removed, so the path is taken relative to the playlist folder and
        // not the file-system root.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        File dir = current.getParentFile();
        File file = new File(dir, path);
        // Rejects an empty path, anything outside the folder and anything that is not a regular
        // file; serve() answers these with 404.
        if (path.isEmpty() || !isInside(dir, file) || !file.isFile()) {
            return null;
        }
        return file;
    }

    private static void respond(OutputStream out, String status, File file, long contentLength,
                                long start, long end, long total, boolean headOnly) throws IOException {
        StringBuilder headers = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n");
        // Error replies have no file, so they go out as text/plain with no body.
        headers.append("Content-Type: ").append(file == null ? "text/plain" : contentType(file.getName())).append("\r\n");
        headers.append("Content-Length: ").append(contentLength).append("\r\n");
        headers.append("Accept-Ranges: bytes\r\n");
        if (status.startsWith("206")) {
            headers.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(total).append("\r\n");
        } else if (status.startsWith("416")) {
            headers.append("Content-Range: bytes */").append(total).append("\r\n");
        }
        headers.append("Connection: close\r\n\r\n");
        // Headers are sent as ISO-8859-1, one byte per character.
        out.write(headers.toString().getBytes("ISO-8859-1"));
        if (file != null && !headOnly) {
            RandomAccessFile source = new RandomAccessFile(file, "r");
            try {
                // The body starts at the range start and stops after contentLength bytes or at end
                // of file, whichever comes first.
                source.seek(start);
                byte[] buffer = new byte[64 * 1024];
                long remaining = contentLength;
                while (remaining > 0) {
                    int len = source.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                    if (len == -1) {
                        break;
                    }
                    out.write(buffer, 0, len);
                    remaining -= len;
                }
            } finally {
                source.close();
            }
        }
        out.flush();
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.US);
        if (lower.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        }
        if (lower.endsWith(".ts")) {
            return "video/mp2t";
        }
        return "application/octet-stream";
    }

    /**
     * Reads byte by byte so nothing past the headers is buffered away; each byte becomes one char,
     * so non-ASCII bytes are not decoded as UTF-8.
     */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                int last = line.length() - 1;
                if (last >= 0 && line.charAt(last) == '\r') {
                    // Drops the \r of a CRLF ending; a bare \n also ends a line.
                    line.setLength(last);
                }
                return line.toString();
            }
            line.append((char) c);
        }
        // At end of stream a partial last line is returned, and an empty one becomes null, which
        // serve() treats as no request or the end of the headers.
        return line.length() > 0 ? line.toString() : null;
    }
}
