/*
 * Reads a local WebVTT file line by line and collects each cue into the WebVTTModule held by this
 * instance. A line that matches the cue timing pattern is split on "-->", and getASSTime turns
 * both times into milliseconds. The next one or two lines become that cue's text. parserLocalVtt
 * returns null without reading when no file was given or the module is not empty. isReady reports
 * the module's state, which is marked ready only after a full read.
 */
package com.dallevia.www.webvtt;

import android.text.TextUtils;

import com.dallevia.www.basiclib.bean.Entity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class WebVTTParserFile extends Entity {
    /**
     * 00:00:00.320 --> 00:00:01.920
     */
    // 匹配00:00:00.320 --> 00:00:01.920的正则表达式
    private final static String TIME_MATCHER = "(?:(\\d+):)?(\\d+):(\\d+).(\\d+)\\s+[-][-][>]\\s+(?:(\\d+):)?(\\d+):(\\d+).(\\d+)(\\s.*)?";

    // 获取的时间分割初始字符串
    private final static String SPLIT_TIME_MATCHER = "-->";

    /**
     * Content Elements 数据
     */
    private WebVTTModule webVTTModule = new WebVTTModule();
    private File file = null;

    public WebVTTParserFile(File file) {
        this.file = file;
    }


    /**
     * 读取本地vtt格式文件
     */
    public WebVTTModule parserLocalVtt() {
        if (file == null || !webVTTModule.isEmpty()) {
            return null;
        }

        try {
            // 读取
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file)));
            WebVTTData webVTTData;
            String line;
            Long startTime = null, endTime = null;
            while ((line = reader.readLine()) != null) {
                // 判断是否匹配00:00:00.320 --> 00:00:01.920
                boolean b = line.matches(TIME_MATCHER);
                if (b) {
                    // For example, "00:00:00.320 --> 00:00:01.920 align:start" splits into two
                    // parts; the end part is cut at its first whitespace so trailing cue settings
                    // are dropped.
                    String[] time = line.split(SPLIT_TIME_MATCHER);
                    if (time.length == 2) {
                        startTime = getASSTime(time[0].trim());
                        endTime = getASSTime(time[1].trim().split("\\s+")[0]);
                    }
                    // At most two text lines are kept per cue; any further lines are read by the
                    // loop and skipped, since they do not match the timing pattern.
                    line = reader.readLine();
                    // 针对不规范的vtt达到高度兼容性，可能出现长度两行的情况
                    String nextLine = reader.readLine();
                    if (!TextUtils.isEmpty(nextLine) && nextLine != "\n") {
                        line += "\n" + nextLine;
                    }
                    webVTTData = new WebVTTData(startTime, endTime, line);
                    webVTTModule.addWebVTTData(webVTTData);
                }
            }
            reader.close();
            // An IOException skips this step, but the cues added so far are still returned.
            webVTTModule.setReady();

        } catch (IOException e) {
        }

        return webVTTModule;
    }

    /**
     * 判断文件解析是否完成 ready
     */
    public boolean isReady() {
        return webVTTModule.isReady();
    }

    /**
     * 把ASS时间格式转换为毫秒  12:44:33.41  to：毫秒
     */
    private static long getASSTime(String timeStr) {
        // Expects "h:m:s.f" or "m:s.f". For example, 00:01:02.320 gives 60000 + 2000 + 320 = 62320 ms. The
        // fraction is added as a plain number, so ".32" adds 32 ms, not 320.
        String tempStr[] = timeStr.split(":");
        // Pads a two-part time with a zero hour, so "01:02.320" becomes {"0", "01", "02.320"}.
        if (tempStr.length == 2) {
            tempStr = new String[]{"0", tempStr[0], tempStr[1]};
        }
        // 时
        long hour = Integer.parseInt(tempStr[0]) * 60 * 60 * 1000;
        // 分
        long minute = Integer.parseInt(tempStr[1]) * 60 * 1000;
        // 秒
        String lastSS = tempStr[2];
        // Separates the seconds from the fraction at the dot, so "02.320" gives 2 and 320.
        tempStr = lastSS.split("\\.");
        long second = Integer.parseInt(tempStr[0]) * 1000;
        // 毫秒
        long msecond = Integer.parseInt(tempStr[1].replaceAll("[^0-9.]", ""));
        long resultTime = hour + minute + second + msecond;
        return resultTime;
    }
}
