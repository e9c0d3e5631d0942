/*
 * Writes WebVTT text to a temporary file, parses it with WebVTTParserFile, and checks each cue's
 * start and end in milliseconds, its text and the order of the cues. The first test covers cue
 * ids, multi-line text, timings without an hour part and cue settings after the end time. The
 * second test sends a parsed track through fastjson, as the app does before handing tracks to the
 * player, and checks that the type, order, readiness and cues come back unchanged.
 */
package com.dallevia.www.webvtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.List;

/** a downloaded subtitle file becomes timed cues that reach the player intact. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebVTTParserFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The file is written as UTF-8 explicitly, so the Chinese cue text does not depend on the
     * platform's default charset. The name is always track.vtt, so each test can call this only
     * once: TemporaryFolder.newFile refuses a name that already exists.
     */
    private File vtt(String content) throws Exception {
        File file = folder.newFile("track.vtt");
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        writer.write(content);
        writer.close();
        return file;
    }

    @Test
    public void cuesAreTimedInMillisecondsInFileOrder() throws Exception {
        // Cues 1, 2 and 4 start with a numeric id line and cue 3 has none. Cue 2's end time has an
        // hour part, while cue 3's timings have none.
        File file = vtt("WEBVTT\n\n"
                + "1\n00:00:00.320 --> 00:00:01.920\n第一句\n\n"
                + "2\n00:01:02.320 --> 01:00:00.000\n两行字幕\nsecond line\n\n"
                + "3\n01:03.000 --> 01:04.500\n没有小时\n\n"
                + "4\n01:00:05.000 --> 01:00:06.250 align:start position:10%\n带设置\n\n");
        WebVTTParserFile parser = new WebVTTParserFile(file);

        WebVTTModule module = parser.parserLocalVtt();

        assertTrue(parser.isReady());
        List<WebVTTData> cues = module.getSubtitles();
        assertEquals(4, cues.size());
        assertEquals(320L, (long) cues.get(0).getStartTimeMs());
        assertEquals(1920L, (long) cues.get(0).getEndTimeMs());
        assertEquals("第一句", cues.get(0).getText());
        // 00:01:02.320 is 1×60000 + 2×1000 + 320 = 62320 ms, and 01:00:00.000 is 3600000 ms.
        assertEquals(62320L, (long) cues.get(1).getStartTimeMs());
        assertEquals(3600000L, (long) cues.get(1).getEndTimeMs());
        // The two text lines of a cue are joined with a single newline.
        assertEquals("两行字幕\nsecond line", cues.get(1).getText());
        // timings without hours, and cue settings after the end time
        assertEquals(63000L, (long) cues.get(2).getStartTimeMs());
        assertEquals(64500L, (long) cues.get(2).getEndTimeMs());
        assertEquals("没有小时", cues.get(2).getText());
        // The settings after the end time are dropped from both time and text: 01:00:05.000 is
        // 3600000 + 5000 = 3605000 ms.
        assertEquals(3605000L, (long) cues.get(3).getStartTimeMs());
        assertEquals(3606250L, (long) cues.get(3).getEndTimeMs());
        assertEquals("带设置", cues.get(3).getText());
        // a parser reads its file once
        assertNull(parser.parserLocalVtt());
    }

    @Test
    public void tracksSurviveTheJsonHopToThePlayer() throws Exception {
        // This file has a single cue with no id line before its timing.
        WebVTTModule module = new WebVTTParserFile(vtt("WEBVTT\n\n00:00:05.000 --> 00:00:07.500\n你好\n\n")).parserLocalVtt();
        VTTInfoAndDataWarper track = new VTTInfoAndDataWarper();
        track.setType("中文");
        track.setOrder(2);
        track.setWebVTTModule(module);

        // as QuestionPresenterImpl passes the tracks on after the server JSON
        String json = JSONObject.toJSONString(Collections.singletonList(track));
        // The track is written to a JSON string and read back into a new object, so only what
        // fastjson writes and reads again survives. That includes the nested module and its cue
        // list.
        VTTInfoAndDataWarper back = JSON.parseArray(json, VTTInfoAndDataWarper.class).get(0);

        assertEquals("中文", back.getType());
        assertEquals(2, back.getOrder());
        // The ready flag survives the round trip as well as the cues.
        assertTrue(back.getWebVTTModule().isReady());
        WebVTTData cue = back.getWebVTTModule().getSubtitles().get(0);
        assertEquals(5000L, (long) cue.getStartTimeMs());
        // 00:00:07.500 gives 7000 + 500 = 7500 ms.
        assertEquals(7500L, (long) cue.getEndTimeMs());
        assertEquals("你好", cue.getText());
    }
}
