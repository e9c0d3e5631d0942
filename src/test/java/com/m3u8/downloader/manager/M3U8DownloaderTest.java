/*
 * Runs a local HttpServer on a free loopback port that serves a two-segment playlist, its segments
 * and an HTML page. Against it, the tests drive M3U8InfoManger, which parses a playlist URL, and
 * M3U8Downloader, which saves a whole task. Both report through listeners from background work, so
 * each test polls with await and idles Robolectric's main looper, letting callbacks posted there
 * run. The first test checks parsing and the rejection of a non-playlist. The second checks the
 * saved segment bytes and the rewritten local playlist.
 */
package com.m3u8.downloader.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.dallevia.www.basiclib.utils.FileUtils;
import com.m3u8.downloader.bean.M3U8;
import com.m3u8.downloader.bean.M3U8Task;
import com.m3u8.downloader.util.MUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** Jobs 27/28: a course video's playlist is read and its segments saved for offline play. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class M3U8DownloaderTest {

    /**
     * The segment entries are relative names, so every segment is fetched from the folder of the
     * playlist URL. Their durations, 4.0 and 2.5, are checked both after parsing and after
     * rewriting.
     */
    private static final String PLAYLIST = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n"
            + "#EXTINF:4.0,\nseg0.ts\n#EXTINF:2.5,\nseg1.ts\n#EXT-X-ENDLIST\n";
    /**
     * The two bodies differ in content and length, so a segment saved under the wrong name fails
     * assertArrayEquals.
     */
    private static final byte[] SEG0 = "segment zero bytes".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SEG1 = "segment one".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private String base;

    @Before
    public void startVideoHost() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back when base is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/v/abc_360p.m3u8", PLAYLIST.getBytes(StandardCharsets.UTF_8));
        serve("/v/seg0.ts", SEG0);
        serve("/v/seg1.ts", SEG1);
        serve("/v/page.html", "<html></html>".getBytes(StandardCharsets.UTF_8));
        server.start();
        // base keeps the trailing /v/ because the parsed base path is expected to equal the
        // playlist URL minus its file name.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/v/";
    }

    private void serve(String path, byte[] body) {
        // Each path answers any request with a fixed 200 body and a Content-Length equal to its
        // size. Closing the stream in the try block ends the exchange.
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @After
    public void stopVideoHost() {
        server.stop(0);
    }

    /**
     * Polls up to 15 s, in 20 ms steps. Each pass idles the main looper so listener calls posted
     * there run before the condition is checked again.
     */
    private static void await(String what, Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            // Idling comes before the deadline check, so a callback already queued still lands
            // before the test gives up.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void playlistIsParsedAndNonPlaylistRejected() throws Exception {
        // AtomicReference, because the listener may set these from a thread other than the test's.
        AtomicReference<M3U8> parsed = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        M3U8InfoManger.getInstance().getM3U8Info(base + "abc_360p.m3u8", listener(parsed, error));
        // The wait stops on either outcome, so a parse failure ends early and the error shows in
        // the next assertion's message.
        await("playlist", () -> parsed.get() != null || error.get() != null);

        M3U8 m3U8 = parsed.get();
        // With no error, the message is just "null"; with one, it is the error's text.
        assertNotNull(String.valueOf(error.get()), m3U8);
        assertEquals(base, m3U8.getBasePath());
        assertEquals(2, m3U8.getTsList().size());
        assertEquals("seg0.ts", m3U8.getTsList().get(0).getFile());
        assertEquals(4.0f, m3U8.getTsList().get(0).getSeconds(), 0f);
        assertEquals(2.5f, m3U8.getTsList().get(1).getSeconds(), 0f);

        // parsed is cleared so the second request's outcome is judged on its own.
        parsed.set(null);
        M3U8InfoManger.getInstance().getM3U8Info(base + "page.html", listener(parsed, error));
        // An HTML page is not a playlist: it must end in onError and must never set parsed.
        await("error", () -> error.get() != null);
        assertEquals(null, parsed.get());
    }

    private static OnParseM3U8InfoListener listener(AtomicReference<M3U8> parsed, AtomicReference<Throwable> error) {
        return new OnParseM3U8InfoListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(M3U8 m3U8) {
                parsed.set(m3U8);
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
            }
        };
    }

    @Test
    public void downloadSavesSegmentsAndALocalPlaylist() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks external storage as mounted before the download begins. The files are then looked
        // for under MUtils.getSaveM3U8FileDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        M3U8Task task = new M3U8Task();
        task.setUrl(base + "abc_360p.m3u8");
        task.setTitle("abc-42");
        task.setCourseCode("C1");
        task.setUserId("u1");
        // The task starts in state 1; after success it is expected to be in state 3.
        task.setState(1);
        // Records each callback in the order it arrives. The wait ends on "success" or on any
        // entry carrying an error message.
        List<String> events = new ArrayList<>();
        M3U8Downloader downloader = M3U8Downloader.getInstance(app);

        downloader.download(task, new OnM3U8DownloadListener() {
            @Override
            public void onDownloadPrepare(M3U8Task t) {
                events.add("prepare");
            }

            @Override
            public void onDownloadProgress(M3U8Task t) {
                events.add("progress " + t.getProgress());
            }

            @Override
            public void onDownloadSuccess(M3U8Task t) {
                events.add("success");
            }

            @Override
            public void onDownloadPause(M3U8Task t) {
                events.add("pause");
            }

            @Override
            public void onDownloadError(M3U8Task t, String errMsg) {
                events.add("error " + errMsg);
            }
        });
        // download returns before the work is done: the status already reads 200 here, while
        // success arrives later through await.
        assertEquals(200, downloader.getStatus());
        // Error entries start with "error " followed by the message, so searching the joined list
        // catches any of them.
        await("download", () -> events.contains("success") || events.toString().contains("error"));

        assertTrue(events.toString(), events.contains("success"));
        assertEquals(3, task.getState());
        assertEquals("100", task.getProgress());
        assertEquals(100, downloader.getStatus());
        // The save folder joins user id, course code and title: u1/C1/abc-42 under the save
        // directory.
        File dir = new File(MUtils.getSaveM3U8FileDir(app), "u1/C1/abc-42");
        // The save directory has to lie inside FileUtils' download video folder.
        assertTrue(dir.getPath().startsWith(FileUtils.getDownloadVideodir(app)));
        assertArrayEquals(SEG0, Files.readAllBytes(new File(dir, "seg0.ts").toPath()));
        assertArrayEquals(SEG1, Files.readAllBytes(new File(dir, "seg1.ts").toPath()));
        String local = new String(Files.readAllBytes(new File(dir, MUtils.LOCAL_M3U8_NAME).toPath()), StandardCharsets.UTF_8);
        assertTrue(local, local.startsWith("#EXTM3U\n"));
        // Durations are rewritten with three decimals (4.0 becomes 4.000, 2.5 becomes 2.500), and
        // segment names stay relative.
        assertTrue(local, local.contains("#EXTINF:4.000,\nseg0.ts\n#EXTINF:2.500,\nseg1.ts\n"));
        assertTrue(local, local.endsWith("#EXT-X-ENDLIST\n"));
        // No http anywhere, so the local playlist points only at files in its own folder and plays
        // without the host.
        assertFalse(local, local.contains("http"));
    }
}
