/*
 * Stand-in server (see StandInServer): all that is no JSON route. WebView pages (privacy, help, course pages,
 * courseware, replays, the quiz page for the app's "Android" JS bridge, results) and generated media (PNG, PDF,
 * MP3, HLS playlists and TS segments, WebVTT, the update APK) plus the files the app uploaded.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.server.Api.obj;

final class Web {

    private Web() {
    }

    private static final Pattern HLS = Pattern.compile("^/(.+)_(270p|360p|720p)(?:_(\\d+))?\\.(m3u8|ts)$");
    private static final int SEGMENTS = 3;

    /** The answer for a path that is no API route, or null. */
    static Res handle(Store s, Req r) throws IOException {
        String p = r.path;
        if ("POST".equals(r.method) && "/quiz/submit.html".equals(p)) return submit(s, r);
        if (!"GET".equals(r.method) && !"HEAD".equals(r.method)) return null;
        Store.Blob up = s.uploads.get(p);
        if (up != null) return new Res(200, up.type, up.bytes);
        Matcher m = HLS.matcher(p);
        if (m.matches()) return hls(s, m);
        byte[] file = file(s, p);
        if (file != null) return new Res(200, type(p), file);
        switch (p) {
            case "/privacy.html":
                return Res.html(page("隐私政策", "<h3>隐私政策</h3><p>" + esc(s.org().getString("name")) + "重视您的个人信息保护。</p>"
                        + "<p>1. 我们收集账号、手机号、邮箱和学习记录，仅用于提供学习服务。</p><p>2. 存储权限用于缓存课程视频与资料，录音权限用于口语测评。</p>"
                        + "<p>3. 未经您同意，我们不会向第三方提供您的个人信息。</p>"));
            case "/help/app.html":
                return Res.html(page("帮助中心", "<h3>帮助中心</h3><dl><dt>如何开始学习？</dt><dd>在“学习中心”点击课程进入课程学习。</dd>"
                        + "<dt>如何选修课程？</dt><dd>在“培训任务”中进入选课中心选择课程。</dd>"
                        + "<dt>忘记密码怎么办？</dt><dd>在登录页点击“忘记密码”，通过绑定的手机号或邮箱重置。</dd>"
                        + "<dt>视频可以离线观看吗？</dt><dd>在课程下载中加入下载列表，下载完成后在“我的下载”中观看。</dd></dl>"));
            case "/passport/learner/login":
                return Res.html(page("登录", "<h3>登录已失效</h3><p>请返回 App 重新登录。</p>"));
            case "/course/intro.html":
            case "/course/essence.html":
            case "/course/objective.html":
                return coursePage(s, r, p);
            case "/course/trial.html":
            case "/h5/vcourse.html":
            case "/h5/web.html":
                return elementPage(s, r, p);
            case "/live/replay.html":
                JSONObject live = s.find("lives", "id", r.p("id"));
                if (live == null || !"complete".equals(Store.liveStatus(live))) return Res.notFound();
                return Res.html(page(live.getString("name"), "<h3>" + esc(live.getString("name")) + "</h3><p class=\"muted\">主讲："
                        + esc(live.getString("teacher")) + "　" + esc(live.getString("start")) + "</p>" + video("replay_" + live.getString("id"))));
            case "/quiz/paper.html":
                return paperPage(s, r);
            case "/quiz/result.html":
                return resultPage(s, r);
            default:
                return null;
        }
    }

    static String type(String p) {
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".vtt")) return "text/vtt;charset=UTF-8";
        return p.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    /** Size of a downloadable file, as the datum detail reports it. */
    static long size(Store s, String path) {
        byte[] b = file(s, path);
        return b == null ? 0 : b.length;
    }

    // files

    /** Bytes of a file the store names (or of any /img/*.png placeholder), else null. */
    static byte[] file(Store s, String p) {
        JSONObject texts = s.db.getJSONObject("files");
        if (texts != null && texts.getString(p) != null) return texts.getString(p).getBytes(StandardCharsets.UTF_8);
        if (p.startsWith("/img/") && p.endsWith(".png")) return png(p);
        String json = s.db.toJSONString();
        if (!json.contains("\"" + p + "\"") && !json.contains("\"" + s.web() + p + "\"")) return null;
        // A PDF path gets a generated page showing only its sanitised file name, and an MP3 path
        // gets half a second of silent frames, whatever the stored document or recording was; a
        // real course server returns the uploaded file's own content.
        if (p.endsWith(".pdf")) return pdf(p.substring(p.lastIndexOf('/') + 1));
        if (p.endsWith(".mp3")) return mp3();
        return p.endsWith(".apk") ? apk() : null;
    }

    /** A solid square whose colour comes from the path, so different pictures look different. */
    static byte[] png(String key) {
        int h = key.hashCode(), w = 96;
        byte[] px = {(byte) (70 + (h & 0x9f)), (byte) (70 + ((h >>> 8) & 0x9f)), (byte) (70 + ((h >>> 16) & 0x9f))};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) raw.write(px, 0, 3);
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }

    /** A valid one-page PDF naming the file. */
    static byte[] pdf(String name) {
        String text = "BT /F1 20 Tf 72 760 Td (" + name.replaceAll("[^A-Za-z0-9._ -]", "_") + ") Tj 0 -30 Td /F1 12 Tf (Course document) Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Half a second of MPEG-1 layer III frames (128 kbit/s, 44.1 kHz) with empty payload. */
    static byte[] mp3() {
        byte[] b = new byte[417 * 20];
        for (int i = 0; i < b.length; i += 417) System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64}, 0, b, i, 4);
        return b;
    }

    /** A zip laid out like an APK; it is not installable. */
    static byte[] apk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest package=\"tellarex.beiwai.com.linecourseorg\"/>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{'d', 'e', 'x', '\n', '0', '3', '5', 0});
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Video ids the store knows: video elements, extraVideos and live replays ("replay_<liveId>"). */
    static boolean knownVideo(Store s, String id) {
        JSONArray extra = s.db.getJSONArray("extraVideos");
        if ((extra != null && extra.contains(id)) || (id.startsWith("replay_") && s.find("lives", "id", id.substring(7)) != null)) return true;
        return videoElement(s, id) != null;
    }

    /** The video element playing this id: its courseElementUrl is the id, or (VR) a full playlist URL of it. */
    private static JSONObject videoElement(Store s, String id) {
        for (JSONObject c : s.all("courses")) {
            for (JSONObject n : s.nodes(c)) {
                String url = Api.nz(n.getString("courseElementUrl"));
                if (n.getIntValue("courseElementType") == 110080101
                        && (id.equals(url) || url.matches("https?://[^/]+/" + Pattern.quote(id) + "_(270p|360p|720p)\\.m3u8"))) return n;
            }
        }
        return null;
    }

    /** A plain VOD playlist with relative segment names, or one of its null-packet TS segments. */
    private static Res hls(Store s, Matcher m) {
        String id = m.group(1), def = m.group(2);
        if (!knownVideo(s, id)) return Res.notFound();
        if ("m3u8".equals(m.group(4))) {
            if (m.group(3) != null) return Res.notFound();
            // A course video lasts its element's standard time; other videos 30 s.
            JSONObject el = videoElement(s, id);
            int seg = el == null || el.getIntValue("standaredTime") <= 0 ? 10 : (el.getIntValue("standaredTime") + SEGMENTS - 1) / SEGMENTS;
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + seg + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0; i < SEGMENTS; i++) sb.append("#EXTINF:").append(seg).append(".0,\n").append(id.substring(id.lastIndexOf('/') + 1)).append('_').append(def).append('_').append(i).append(".ts\n");
            return Res.text(200, "application/vnd.apple.mpegurl", sb.append("#EXT-X-ENDLIST\n").toString());
        }
        if (m.group(3) == null || Integer.parseInt(m.group(3)) >= SEGMENTS) return Res.notFound();
        // The segments are filler. They hold 8, 16 or 24 null transport packets (1504, 3008 or
        // 4512 bytes) and carry no audio or video, so a player shows no picture. A real HLS server
        // would serve encoded media of the duration the playlist states.
        int packets = "720p".equals(def) ? 24 : "360p".equals(def) ? 16 : 8;
        byte[] b = new byte[188 * packets];
        java.util.Arrays.fill(b, (byte) 0xFF);
        for (int i = 0; i < b.length; i += 188) System.arraycopy(new byte[]{0x47, 0x1F, (byte) 0xFF, 0x10}, 0, b, i, 4);
        return new Res(200, "video/mp2t", b);
    }

    // pages

    static String esc(String s) {
        return Api.nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px;line-height:1.6}h3{color:#1e6fd9}"
                + ".hide{display:none}.muted{color:#999}.ok{color:#2a9d4b}.bad{color:#d33}button{margin:6px 6px 0 0}</style></head><body>"
                + body + "</body></html>";
    }

    private static String video(String id) {
        return "<video controls width=\"100%\" src=\"https://bwol-video-ufile.dallevia.com/" + esc(id) + "_360p.m3u8\"></video>";
    }

    private static Res coursePage(Store s, Req r, String p) {
        JSONObject c = s.courseByCode(r.p("courseCode"));
        if (c == null) return Res.notFound();
        if (p.endsWith("intro.html")) {
            return Res.html(page(c.getString("name"), "<h3>" + esc(c.getString("name")) + "</h3><p class=\"muted\">学时："
                    + esc(c.getString("duration")) + "　学分：" + esc(c.getString("point")) + "</p>" + c.getString("description")));
        }
        if (p.endsWith("essence.html")) return Res.html(page("精华", "<h3>课程精华</h3><p>" + esc(c.getString("essence")) + "</p>"));
        StringBuilder sb = new StringBuilder("<h3>考核要求</h3>" + c.getString("objective") + "<ul>");
        for (JSONObject q : s.where("quizzes", "courseId", c.getString("id"))) sb.append("<li>").append(esc(q.getString("quizName"))).append("</li>");
        return Res.html(page("考核", sb.append("<li>完成全部课时的学习</li></ul>").toString()));
    }

    /** Trial video of a try-to-learn leaf, or an H5 / web courseware leaf. */
    private static Res elementPage(Store s, Req r, String p) {
        boolean trial = p.endsWith("trial.html");
        JSONObject[] el = s.element(r.p(trial ? "elementId" : "id"));
        if (el == null || (trial && el[0].getIntValue("isTryTolearn") != 100000001)) return Res.notFound();
        String name = esc(el[0].getString("nameZh"));
        if (trial) return Res.html(page("试学", "<h3>试学：" + name + "</h3>" + video(el[0].getString("courseElementUrl"))));
        return Res.html(page(name, "<h3>" + name + "</h3><p>本课件属于课程《" + esc(el[1].getString("name")) + "》，学习时长将自动记录。</p>"
                + "<button onclick=\"window.Android&&Android.closePage()\">学完了</button>"));
    }

    /** The quiz pages need the session cookie the app syncs to the WebView; without it they go to the login page. */
    private static Res toLogin(Store s, Req r) throws IOException {
        return Res.redirect(s.web() + "/passport/learner/login?service=" + URLEncoder.encode(s.web() + r.path + "?" + query(r), "UTF-8"));
    }

    private static String query(Req r) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String k : new String[]{"paper", "quiz", "tool"}) {
            if (r.has(k)) sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(URLEncoder.encode(r.p(k), "UTF-8"));
        }
        return sb.toString();
    }

    private static String speakUrl(Store s, JSONObject user, String paper, String questionId) {
        for (JSONObject a : s.where("speakAnswers", "userId", user.getString("id"))) {
            if (paper.equals(a.getString("paper")) && questionId.equals(a.getString("questionId"))) return a.getString("url");
        }
        return null;
    }

    /**
     * The quiz page, one question at a time. Its hidden fields are the ones the app's injected
     * script reads (quizPaperId, speakId, type, projectUserId, stem&lt;id&gt;, subflag, pagination,
     * and an audio element with the question id once a spoken answer exists). It defines
     * stopAudio, hideButton, callBackRecordPlay, timeStart and timeStop for the app, and calls
     * Android.getJsId on every question change and Android.showProgress on submit.
     */
    private static Res paperPage(Store s, Req r) throws IOException {
        JSONObject user = Api.sessionUser(s, r), paper = s.paper(r.p("paper")), quiz = s.find("quizzes", "id", r.p("quiz"));
        if (user == null) return toLogin(s, r);
        if (paper == null) return Res.notFound();
        String paperId = r.p("paper"), title = esc(paper.getString("title"));
        if (quiz != null && Api.attemptsUsed(s, quiz, user.getString("id")) >= quiz.getIntValue("attempts")) {
            return Res.html(page(title, "<h3>" + title + "</h3><p>已达到最大测试次数。</p><a href=\"" + Api.resultUrl(s, paperId) + "\">查看结果</a>"));
        }
        JSONArray qs = paper.getJSONArray("questions");
        StringBuilder sb = new StringBuilder("<h3>" + title + "</h3><p class=\"muted\">用时 <span id=\"sec\">0</span> 秒</p>");
        sb.append("<form id=\"f\" method=\"post\" action=\"/quiz/submit.html?").append(esc(query(r))).append("\">")
                .append(hidden("name", "quizPaperId", paperId)).append(hidden("id", "speakId", qs.getJSONObject(0).getString("id")))
                .append(hidden("id", "type", qs.getJSONObject(0).getString("type"))).append(hidden("id", "projectUserId", user.getString("id")))
                .append(hidden("id", "subflag", qs.size() == 1 ? "1" : "0")).append(hidden("id", "pagination", "1"));
        for (int i = 0; i < qs.size(); i++) {
            JSONObject q = qs.getJSONObject(i);
            String id = q.getString("id"), type = q.getString("type");
            sb.append("<div id=\"page").append(i + 1).append(i == 0 ? "\"" : "\" class=\"hide\"").append(" data-id=\"").append(esc(id))
                    .append("\" data-type=\"").append(type).append("\">").append(hidden("id", "stem" + id, q.getString("stem")))
                    .append("<p>").append(i + 1).append(". ").append(esc(q.getString("stem"))).append("（").append(q.getIntValue("score")).append("分）</p>");
            JSONArray options = q.getJSONArray("options");
            for (int j = 0; options != null && j < options.size(); j++) {
                char letter = (char) ('A' + j);
                sb.append("<label><input type=\"").append("110050102".equals(type) ? "checkbox" : "radio").append("\" name=\"ans_").append(esc(id))
                        .append("\" value=\"").append(letter).append("\"> ").append(letter).append(". ").append(esc(options.getString(j))).append("</label><br>");
            }
            String src = options == null ? speakUrl(s, user, paperId, id) : null;
            if (options == null) sb.append("<p class=\"muted\">请使用下方录音按钮作答。</p>");
            if (src != null) sb.append("<audio id=\"").append(esc(id)).append("\" controls src=\"").append(esc(src)).append("\"></audio>");
            JSONObject k = s.find("knowledge", "code", q.getString("knowledge"));
            if (k != null) {
                sb.append("<p><a href=\"javascript:void(0)\" onclick=\"window.Android&&Android.goToKnowledgePage('").append(esc(k.getString("title")))
                        .append("','").append(knowledgeEnrolment(s, user, k)).append("','").append(esc(k.getString("code"))).append("')\">知识点：")
                        .append(esc(k.getString("title"))).append("</a></p>");
            }
            sb.append("</div>");
        }
        sb.append("</form><button onclick=\"go(-1)\">上一题</button><button onclick=\"go(1)\">下一题</button><button id=\"submit\" onclick=\"submitPaper()\">提交</button>")
                .append("<script>var cur=1,total=").append(qs.size()).append(",sec=0,timer=null;function el(i){return document.getElementById(i);}")
                .append("function report(){if(!window.Android)return;var tid=el('speakId').value,a=el(tid);Android.getJsId(document.getElementsByName('quizPaperId')[0].value,")
                .append("tid,el('type').value,a?a.src:'',el('subflag').value,el('pagination').value,el('stem'+tid).value,el('projectUserId').value);}")
                .append("function go(d){var n=cur+d;if(n<1||n>total)return;el('page'+cur).className='hide';cur=n;var p=el('page'+cur);p.className='';")
                .append("el('speakId').value=p.getAttribute('data-id');el('type').value=p.getAttribute('data-type');el('pagination').value=cur;")
                .append("el('subflag').value=cur==total?'1':'0';report();}")
                .append("function submitPaper(){if(window.Android)Android.showProgress();el('f').submit();}")
                .append("function stopAudio(id){var a=el(id);if(a&&a.pause)a.pause();}function hideButton(pageId){el('submit').style.display='none';}")
                .append("function callBackRecordPlay(qid,url,pageId){var a=el(qid);if(!a){a=document.createElement('audio');a.id=qid;a.controls=true;")
                .append("var p=document.querySelector('[data-id=\"'+qid+'\"]');if(p)p.appendChild(a);}a.src=url;}")
                .append("function timeStart(){if(!timer)timer=setInterval(function(){sec++;el('sec').innerHTML=sec;},1000);}")
                .append("function timeStop(){if(timer){clearInterval(timer);timer=null;}}timeStart();</script>");
        return Res.html(page(paper.getString("title"), sb.toString()));
    }

    private static String hidden(String attr, String name, String value) {
        return "<input type=\"hidden\" " + attr + "=\"" + esc(name) + "\" value=\"" + esc(value) + "\">";
    }

    /** learnerCourseId for goToKnowledgePage: the user's enrolment in a course of the knowledge point's packages. */
    private static String knowledgeEnrolment(Store s, JSONObject user, JSONObject k) {
        for (Object p : k.getJSONArray("packages")) {
            JSONObject c = s.courseByCode(((JSONObject) p).getString("courseCode"));
            JSONObject e = c == null ? null : s.enrolment(user.getString("id"), c.getString("id"));
            if (e != null) return e.getString("id");
        }
        return "";
    }

    /** Scores a submitted paper, records the result and goes to the result page. */
    private static Res submit(Store s, Req r) throws IOException {
        JSONObject user = Api.sessionUser(s, r), paper = s.paper(r.p("paper")), quiz = s.find("quizzes", "id", r.p("quiz"));
        if (user == null) return toLogin(s, r);
        if (paper == null) return Res.notFound();
        String paperId = r.p("paper");
        if (quiz != null && Api.attemptsUsed(s, quiz, user.getString("id")) >= quiz.getIntValue("attempts")) return Res.redirect(Api.resultUrl(s, paperId));
        int score = 0;
        JSONObject answers = new JSONObject(true);
        for (Object o : paper.getJSONArray("questions")) {
            JSONObject q = (JSONObject) o;
            String id = q.getString("id"), given;
            if (q.getJSONArray("options") != null) {
                List<String> chosen = r.params.containsKey("ans_" + id) ? r.params.get("ans_" + id) : new ArrayList<String>();
                StringBuilder letters = new StringBuilder();
                for (char c = 'A'; c <= 'Z'; c++) if (chosen.contains(String.valueOf(c))) letters.append(c);
                given = letters.toString();
                String right = q.getString("answer");
                if (!given.isEmpty() && (right.isEmpty() || right.equals(given))) score += q.getIntValue("score");
            } else {
                given = Api.nz(speakUrl(s, user, paperId, id));
                // Read-aloud answers were scored by the speech engine on the device; recorded ones wait for a teacher.
                if (!given.isEmpty() && "110050111".equals(q.getString("type"))) score += q.getIntValue("score");
            }
            answers.put(id, given);
        }
        s.list("quizResults").add(obj("paper", paperId, "quizId", quiz == null ? "" : quiz.getString("id"), "toolId", r.p("tool"),
                "userId", user.getString("id"), "score", score, "marked", !Api.needsMarking(s, paperId), "answers", answers, "at", Store.now(Store.DT)));
        return Res.redirect(Api.resultUrl(s, paperId) + "&done=1");
    }

    /** The user's latest result of a paper; right after a submission it tells the app (commitExamSuccess). */
    private static Res resultPage(Store s, Req r) throws IOException {
        JSONObject user = Api.sessionUser(s, r), paper = s.paper(r.p("paper")), last = null;
        if (user == null) return toLogin(s, r);
        if (paper == null) return Res.notFound();
        for (JSONObject x : s.where("quizResults", "userId", user.getString("id"))) if (r.p("paper").equals(x.getString("paper"))) last = x;
        StringBuilder sb = new StringBuilder("<h3>" + esc(paper.getString("title")) + "</h3>");
        if (last == null) sb.append("<p>尚未作答。</p>");
        else {
            sb.append("<p>得分：<b>").append(last.getIntValue("score")).append("</b>").append(last.getBooleanValue("marked") ? "" : "（主观题待批改）")
                    .append("</p><p class=\"muted\">提交时间：").append(esc(last.getString("at"))).append("</p>");
            for (Object o : paper.getJSONArray("questions")) {
                JSONObject q = (JSONObject) o;
                if (q.getJSONArray("options") == null) continue;
                String mine = last.getJSONObject("answers") == null ? "" : Api.nz(last.getJSONObject("answers").getString(q.getString("id")));
                String right = q.getString("answer");
                sb.append("<p class=\"").append(right.isEmpty() ? "" : right.equals(mine) ? "ok" : "bad").append("\">").append(esc(q.getString("stem")))
                        .append(" 你的答案：").append(mine.isEmpty() ? "未作答" : esc(mine)).append(right.isEmpty() ? "" : " 正确答案：" + esc(right)).append("</p>");
            }
        }
        sb.append("<button onclick=\"window.Android&&Android.showReport('").append(esc(Api.resultUrl(s, r.p("paper")))).append("')\">查看测评报告</button>")
                .append("<button onclick=\"window.Android&&Android.closePage()\">返回</button>");
        if ("1".equals(r.p("done"))) sb.append("<script>if(window.Android)Android.commitExamSuccess();</script>");
        return Res.html(page("测评结果", sb.toString()));
    }
}
