/*
 * Checks that VttInfoDAO keeps subtitle track rows, finds one again by URL alone or by element id
 * and URL, lists an element's tracks, and changes a stored path. setUp calls
 * DbTestSupport.initDatabaseLikeBFClassApp before every test, so the database is set up ahead of
 * any DAO call.
 */
package com.dallevia.www.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dallevia.www.db.model.VttInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** downloaded subtitle files are cached per video element and found again by URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VttInfoDAOTest {

    private static final String ZH = "https://host.example/vtt/E1_zh.vtt";
    private static final String EN = "https://host.example/vtt/E1_en.vtt";

    @Before
    public void setUp() {
        DbTestSupport.initDatabaseLikeBFClassApp();
    }

    @Test
    public void subtitlesAreCachedAndReadBack() throws Exception {
        // as QuestionPresenterImpl stores each downloaded track
        VttInfoDAO.add("", "E1", "中文", ZH, "/files/E1_zh.vtt", 2);
        // EN is added after ZH, yet the listing asserted below returns it first.
        VttInfoDAO.add("", "E1", "English", EN, "/files/E1_en.vtt", 1);

        VttInfo zh = VttInfoDAO.querySingleExistsByElementIdAndUrl(ZH);
        assertEquals("E1", zh.elementId);
        assertEquals("中文", zh.type);
        // vttContent holds the local file path that was passed to add. The URL is kept in
        // fileName, as the listing checks further down.
        assertEquals("/files/E1_zh.vtt", zh.vttContent);
        assertEquals(2, zh.order);
        // A URL with no stored row gives null rather than throwing.
        assertNull(VttInfoDAO.querySingleExistsByElementIdAndUrl("https://host.example/other.vtt"));
        assertTrue(VttInfoDAO.queryExistsByElementIdAndUrl("E1", EN));
        // Both the element id and the URL must match: EN is stored only under E1, so E2 gives
        // false.
        assertFalse(VttInfoDAO.queryExistsByElementIdAndUrl("E2", EN));

        List<VttInfo> tracks = VttInfoDAO.queryVttsByElementId("E1");
        assertEquals(2, tracks.size());
        assertEquals(EN, tracks.get(0).fileName);
        assertEquals(ZH, tracks.get(1).fileName);

        // a track whose file was lost is downloaded again and its path updated (in the background)
        VttInfoDAO.update("E1", "中文", ZH, "/files/again/E1_zh.vtt", 2);
        // update finishes in the background, so the test polls until the new path can be read back
        // instead of asserting right away.
        DbTestSupport.await("VttInfoDAO.update", () ->
                "/files/again/E1_zh.vtt".equals(VttInfoDAO.querySingleExistsByElementIdAndUrl(ZH).vttContent));
        // Still two tracks: update changed the existing ZH row in place rather than adding a third
        // one.
        assertEquals(2, VttInfoDAO.queryVttsByElementId("E1").size());
    }
}
