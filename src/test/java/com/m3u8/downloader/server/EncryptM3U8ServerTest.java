/*
 * Lays out a playlist folder in a TemporaryFolder and starts EncryptM3U8Server. It then fetches
 * the playlist and a segment over HTTP from the URL the server returns, including a byte range and
 * a path that leaves the folder. Next it calls encrypt and decrypt, which work in the background,
 * and polls the file system until each has swapped seg0.ts with seg0.ts.enc. finish sits in a
 * finally block, so the server is stopped even when an assertion fails.
 */
package com.m3u8.downloader.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.m3u8.downloader.util.MUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** a downloaded video is served to the player on 127.0.0.1 and kept encrypted between plays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EncryptM3U8ServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Checks the status before reading anything. For statuses of 400 and up it returns null
     * without touching the body, because HttpURLConnection.getInputStream throws on error
     * statuses.
     */
    private static byte[] get(String url, String range, int expectedStatus) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            conn.setRequestProperty("Range", range);
        }
        assertEquals(expectedStatus, conn.getResponseCode());
        if (expectedStatus >= 400) {
            return null;
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads until -1, so a body that arrives in several chunks, such as the 3000-byte
            // segment, is returned whole.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }

    /**
     * Polls only the file system, up to 5 s in 10 ms steps. No looper is idled here, unlike the
     * downloader test.
     */
    private static void await(String what, Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void servesThePlaylistFolderAndEncryptsBetweenPlays() throws Exception {
        File dir = folder.newFolder("C1", "abc-42");
        byte[] playlist = "#EXTM3U\n#EXTINF:4.000,\nseg0.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8);
        // Each byte is its index cast to byte, so values repeat 0 to 255. Any slice, such as the
        // range 100 to 199, therefore has known contents.
        byte[] segment = new byte[3000];
        for (int i = 0; i < segment.length; i++) {
            segment[i] = (byte) i;
        }
        File m3u8 = new File(dir, MUtils.LOCAL_M3U8_NAME);
        Files.write(m3u8.toPath(), playlist);
        File seg0 = new File(dir, "seg0.ts");
        Files.write(seg0.toPath(), segment);
        // secret.txt sits in the temporary root, outside the folder that holds the playlist.
        Files.write(new File(folder.getRoot(), "secret.txt").toPath(), new byte[]{1});

        EncryptM3U8Server server = new EncryptM3U8Server();
        server.execute();
        // The URL ends in the playlist's file name. Other files in the same folder are reached by
        // swapping that name, as the segment URL does below.
        String url = server.createLocalHttpUrl(m3u8.getPath());
        try {
            assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/local.m3u8"));
            assertArrayEquals(playlist, get(url, null, 200));
            String segUrl = url.replace("local.m3u8", "seg0.ts");
            assertArrayEquals(segment, get(segUrl, null, 200));
            // bytes=100-199 is inclusive, so 100 bytes come back with status 206. copyOfRange's
            // end index of 200 is exclusive, so it matches.
            assertArrayEquals(Arrays.copyOfRange(segment, 100, 200), get(segUrl, "bytes=100-199", 206));
            get(url.replace("local.m3u8", "..%2Fsecret.txt"), null, 404);

            // leaving the player encrypts the segments; coming back restores them
            File encrypted = new File(dir, "seg0.ts.enc");
            // encrypt returns before the files change, hence the await that follows.
            server.encrypt();
            await("encrypt", () -> encrypted.exists() && !seg0.exists());
            // Skips the first 16 bytes of the .enc file and checks that the next 3000 are not the
            // plain segment.
            assertFalse(Arrays.equals(segment, Arrays.copyOfRange(Files.readAllBytes(encrypted.toPath()), 16, 3016)));
            get(segUrl, null, 404);
            // decrypt turns seg0.ts.enc back into seg0.ts, with the same bytes as before.
            server.decrypt();
            await("decrypt", () -> seg0.exists() && !encrypted.exists());
            assertArrayEquals(segment, Files.readAllBytes(seg0.toPath()));
        } finally {
            server.finish();
        }
    }
}
