/*
 * Stand-in server (see StandInServer): the study, quiz, knowledge and resource-package services of the app's CLApi
 * (and two CourseApi methods). They know the user by the learnerId the app sends, not by a session.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.server.Api.failRes;
import static standin.server.Api.obj;
import static standin.server.Api.ok;
import static standin.server.Api.on;

final class StudyRoutes {

    private static final String SVC = "/study/api/openservice/";
    private static final String QUIZ = "/quiz/open/quizzservice/";

    private StudyRoutes() {
    }

    static void register() {
        // Called on open.coursehost.example (CourseApi) and open.courseapp.example (CLApi) alike.
        on("GET", SVC + "getCourseV1", (s, r, u) -> {
            JSONObject c = s.courseByCode(r.p("courseCode"));
            return c == null ? failRes("课程不存在") : ok(obj("courseCode", c.getString("code"), "courseName", c.getString("name"),
                    "courseLogo", c.getString("logo"), "description", c.getString("description")));
        });

        // Also on both hosts; the T side reads code 200 as an int, the D side as the string "200".
        on("POST", QUIZ + "saveSpeakAnswer", (s, r, u) -> {
            Matcher m = Pattern.compile("^userId(.*)_quizPaperId(.*)_speak$").matcher(r.p("cacheKey"));
            JSONObject user = m.matches() ? s.userByLearner(m.group(1)) : null;
            Req.Part f = r.file("file");
            String qid = r.p("subQuestionId");
            if (user == null) return failRes("答题人信息有误");
            if (f == null || f.bytes.length == 0 || qid.isEmpty()) return failRes("录音文件为空");
            String paper = m.group(2), uid = user.getString("id");
            String url = s.web() + "/upload/speak/" + uid + "/" + paper + "_" + qid + "_" + s.nextId("") + ".mp3";
            s.uploads.put(url.substring(s.web().length()), new Store.Blob("audio/mpeg", f.bytes));
            s.list("speakAnswers").removeIf(a -> uid.equals(((JSONObject) a).getString("userId"))
                    && paper.equals(((JSONObject) a).getString("paper")) && qid.equals(((JSONObject) a).getString("questionId")));
            s.list("speakAnswers").add(obj("userId", uid, "paper", paper, "questionId", qid, "url", url,
                    "evaluation", r.p("speakAnswerJson"), "at", Store.now(Store.DT)));
            JSONObject o = Api.envelope(200, "");
            o.put("item", url);
            return Res.json(o);
        });

        on("POST", SVC + "findAppCourseInfoV1", (s, r, u) -> {
            JSONObject c = s.courseByCode(r.p("courseCode"));
            // With resource packages (knowledge study) the course shows the package catalogue;
            // the app sends no course code then, the packages name the course.
            boolean packages = !r.p("outlines").trim().isEmpty();
            if (c == null && packages) {
                try {
                    JSONArray list = JSON.parseArray(r.p("outlines"));
                    if (!list.isEmpty()) c = s.courseByCode(list.getJSONObject(0).getString("courseCode"));
                } catch (JSONException | ClassCastException e) {
                    return failRes("资源包格式有误");
                }
            }
            if (c == null) return failRes("课程不存在");
            String page = s.web() + "/course/%s.html?courseCode=" + c.getString("code");
            return ok(obj("list", packages ? new JSONArray(Arrays.<Object>asList("目录", "简介")) : c.getJSONArray("tabs"),
                    "courseLogo", c.getString("logo"), "desUrl", String.format(page, "intro"),
                    "essenceUrl", String.format(page, "essence"), "objectiveUrl", String.format(page, "objective")));
        });

        // Knowledge lookups answer plain beans: {items:[...]}.
        on("GET", "/api/v1/getResPackageByKnowledgeCode", (s, r, u) -> knowledge(s, r, "packages"));
        on("GET", "/api/v1/getKnowledgeByCode", (s, r, u) -> knowledge(s, r, "items"));
        on("GET", "/api/v1/getKnowledgeRelationByCode", (s, r, u) -> knowledge(s, r, "relations"));

        on("POST", "/beiwaiclass/android/v131/indexAction.do?method=checkMyCourseDowned", (s, r, u) -> {
            JSONObject user = s.userByLearner(r.p("userId"));
            if (user == null) return failRes("用户不存在");
            return Api.okWith("result", obj("outDate", "normal".equals(MineRoutes.downloadState(s, user, r.p("courseCode"))) ? "0" : "1"));
        });

        on("GET", QUIZ + "saveQuestionAnswer", (s, r, u) -> {
            JSONObject user = s.userByLearner(r.p("userId")), q = videoQuestion(s, r.p("questionId"));
            if (user == null || q == null) return Res.json(code200(false, "题目不存在"));
            List<Integer> chosen = new ArrayList<>();
            for (String id : Api.csv(r.p("checkOpionId"))) {
                int idx = id.startsWith(q.getString("questionId") + "-") ? parse(id.substring(id.lastIndexOf('-') + 1)) : -1;
                if (idx < 0 || idx >= q.getJSONArray("options").size()) return Res.json(code200(false, "选项不存在"));
                if (!chosen.contains(idx)) chosen.add(idx);
            }
            if (chosen.isEmpty()) return Res.json(code200(false, "请选择答案"));
            // The first answer counts; the app does not let a question be answered twice.
            if (answerOf(s, user, q) == null) {
                s.list("questionAnswers").add(obj("learnerId", user.getString("learnerId"), "questionId", q.getString("questionId"),
                        "options", chosen, "at", Store.now(Store.DT)));
            }
            JSONObject o = code200(true, "");
            o.put("item", questionJson(s, user, q));
            return Res.json(o);
        });

        on("POST", SVC + "findAppCourseOutlinevV2", (s, r, u) -> {
            JSONObject user = s.userByLearner(r.p("userId"));
            JSONArray items = new JSONArray();
            String courseCode = "", outlines = r.p("outlines").trim();
            if (!outlines.isEmpty()) {
                // outlines: the resource packages of getResPackageByKnowledgeCode.
                JSONArray packages;
                try {
                    packages = JSON.parseArray(outlines);
                } catch (JSONException e) {
                    return failRes("资源包格式有误");
                }
                for (Object p : packages) {
                    JSONObject pkg = (JSONObject) p, c = s.courseByCode(pkg.getString("courseCode"));
                    if (c == null) continue;
                    if (courseCode.isEmpty()) courseCode = c.getString("code");
                    List<String> ids = new ArrayList<>();
                    if (pkg.getJSONArray("elementIds") != null) for (Object id : pkg.getJSONArray("elementIds")) ids.add(String.valueOf(id));
                    items.addAll(Api.outline(s, c, user == null ? null : s.enrolment(user.getString("id"), c.getString("id")), ids));
                }
            } else {
                JSONObject e = s.enrolmentById(r.p("learnerCourseId"));
                if (e != null && user != null && e.getString("userId").equals(user.getString("id"))) {
                    JSONObject c = s.course(e.getString("courseId"));
                    courseCode = c.getString("code");
                    items.addAll(Api.outline(s, c, e, null));
                }
            }
            return Api.okWith("item", obj("courseCode", courseCode), "items", items);
        });

        on("POST", SVC + "findAppCourseOutlinevV1", (s, r, u) -> {
            JSONObject c = s.courseByCode(r.p("courseCode")), user = s.userByLearner(r.p("userId"));
            if (c == null) return failRes("课程不存在");
            JSONObject e = user == null ? null : s.enrolment(user.getString("id"), c.getString("id"));
            return Api.okWith("item", obj("courseCode", c.getString("code"), "unitCodeStudying", e == null ? 0 : s.lastElement(e)),
                    "items", Api.outline(s, c, e, null));
        });

        on("GET", SVC + "findResourceByCourseCodeV1", (s, r, u) -> {
            JSONObject c = s.courseByCode(r.p("courseCode"));
            if (c == null) return failRes("课程不存在");
            return Api.okWith("items", c.getJSONArray("resources"));
        });

        on("POST", SVC + "saveStudyDetailV2", (s, r, u) -> saveStudy(s, r));

        on("GET", SVC + "getCourseWareRecourse", (s, r, u) -> {
            JSONObject user = s.userByLearner(r.p("userId"));
            JSONObject[] found = s.element(r.p("elementId"));
            if (user == null || found == null) return Res.json(code200(false, "课件不存在"));
            JSONObject el = found[0], e = s.enrolment(user.getString("id"), found[1].getString("id"));
            boolean coerce = false;
            JSONArray beans = new JSONArray();
            if (el.getJSONArray("questions") != null) {
                for (Object g : el.getJSONArray("questions")) {
                    JSONObject group = (JSONObject) g;
                    JSONArray list = new JSONArray();
                    for (Object q : group.getJSONArray("items")) list.add(questionJson(s, user, (JSONObject) q));
                    JSONObject b = Api.pick(group, "title", "resourceType", "fileUrl");
                    b.putAll(obj("datePoint", group.getIntValue("datePoint"), "fileId", group.getIntValue("fileId"),
                            "isCoerceAnswer", group.getIntValue("isCoerceAnswer"), "standaredTime", el.getIntValue("standaredTime"),
                            "courseQuestionList", list));
                    coerce |= group.getIntValue("isCoerceAnswer") == 100000001;
                    beans.add(b);
                }
            }
            // lastLearnTimes: the play position of the latest report on this element.
            int last = 0;
            long at = -1;
            if (e != null) {
                for (JSONObject rec : s.where("studyRecords", "learnerCourseId", e.getString("id"))) {
                    if (el.getString("id").equals(rec.getString("elementId")) && Store.time(rec.getString("at")) >= at) {
                        at = Store.time(rec.getString("at"));
                        last = rec.getIntValue("position");
                    }
                }
            }
            JSONObject o = code200(true, "");
            o.putAll(obj("item", obj("lastLearnTimes", last, "isCoerceAnswer", coerce ? Store.YES : Store.NO), "items", beans,
                    "tracks", el.getJSONArray("tracks") == null ? new JSONArray() : el.getJSONArray("tracks")));
            return Res.json(o);
        });

        on("POST", SVC + "findVobSignAndUrlForAppV1", (s, r, u) -> {
            JSONObject user = s.userByLearner(r.p("learnerId")), live = s.live(r.p("couseElementId"));
            // The app reads item without checking the code: failures carry an empty item.
            String err = user == null || live == null ? "直播不存在"
                    : s.enrolment(user.getString("id"), live.getString("courseId")) == null ? "您未选修该课程"
                    : "complete".equals(Store.liveStatus(live)) ? "直播已结束" : null;
            JSONObject o = err == null ? Api.envelope(1, "") : Api.fail(err);
            if (err != null) {
                o.put("item", new JSONObject());
                return Res.json(o);
            }
            String room = live.getString("classroomNumber"), learnerId = user.getString("learnerId");
            o.put("item", obj("vobId", live.getString("id"), "classroomNumber", room, "userId", learnerId,
                    "vobNickName", r.p("userName").isEmpty() ? user.getString("userName") : r.p("userName"),
                    "bjySign", Api.liveSign(live, learnerId),
                    "clientLearnerUrl", "https://www.baijiayun.com/web/room/enter?room_id=" + room + "&user_number=" + learnerId));
            return Res.json(o);
        });
    }

    // helpers

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The study and quiz services answer with code "200" as a string. */
    private static JSONObject code200(boolean ok, String message) {
        return obj("code", ok ? "200" : "500", "message", message, "msg", message);
    }

    private static Res knowledge(Store s, Req r, String field) {
        JSONObject k = s.find("knowledge", "code", r.p("knowledgeCode"));
        if (k == null) return Res.json(obj("code", 0, "msg", "知识点不存在", "items", new JSONArray()));
        return Res.json(obj("code", 1, "msg", "", "title", k.getString("title"), "items", k.getJSONArray(field)));
    }

    /** The in-video question with this id. */
    private static JSONObject videoQuestion(Store s, String questionId) {
        for (JSONObject c : s.all("courses")) {
            for (JSONObject n : s.nodes(c)) {
                if (n.getJSONArray("questions") == null) continue;
                for (Object g : n.getJSONArray("questions")) {
                    for (Object q : ((JSONObject) g).getJSONArray("items")) if (questionId.equals(((JSONObject) q).getString("questionId"))) return (JSONObject) q;
                }
            }
        }
        return null;
    }

    private static JSONObject answerOf(Store s, JSONObject user, JSONObject question) {
        for (JSONObject a : s.where("questionAnswers", "questionId", question.getString("questionId"))) {
            if (user.getString("learnerId").equals(a.getString("learnerId"))) return a;
        }
        return null;
    }

    /** CourseQuestionList as the app reads it, with this user's answer if any. */
    private static JSONObject questionJson(Store s, JSONObject user, JSONObject q) {
        JSONObject answer = answerOf(s, user, q);
        List<Integer> chosen = answer == null ? new ArrayList<Integer>() : answer.getJSONArray("options").toJavaList(Integer.class);
        List<Integer> right = q.getJSONArray("answer").toJavaList(Integer.class);
        JSONArray options = new JSONArray(), checked = new JSONArray(), texts = q.getJSONArray("options");
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < texts.size(); i++) {
            options.add(obj("id", q.getString("questionId") + "-" + i, "content", texts.getString(i), "orderSn", String.valueOf(i),
                    "ifSelect", chosen.contains(i) ? "1" : "0"));
            checked.add(obj("isChecked", chosen.contains(i) ? Store.YES : Store.NO));
            if (right.contains(i)) letters.append((char) ('A' + i));
        }
        JSONObject o = Api.pick(q, "questionId", "baseType", "questionStem", "questionExplain");
        o.putAll(obj("isAnswered", answer != null,
                "isRight", answer == null ? "" : chosen.size() == right.size() && chosen.containsAll(right) ? "yes" : "no",
                "questionAnswer", letters.toString(), "questionOptions", options, "cWAnswerOption", checked));
        return o;
    }

    /**
     * Study time reports. A batch resend sends comma lists of equal length (the detail traces
     * joined with "-"); a single report one value each. lastLearnTimes carries the play position.
     */
    private static Res saveStudy(Store s, Req r) {
        JSONObject user = s.userByLearner(r.p("userId"));
        List<String> elements = Api.csv(r.p("courseElementIds")), lcs = Api.csv(r.p("learnerCourseIds")), times = Api.csv(r.p("remainTimes"));
        List<String> positions = Arrays.asList(r.p("lastLearnTimes").split(",", -1));
        if (user == null || elements.isEmpty() || lcs.isEmpty()) return Res.json(obj("success", "false", "message", "学习记录参数不完整"));
        List<JSONObject> records = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            JSONObject e = s.enrolmentById(lcs.get(Math.min(i, lcs.size() - 1)));
            JSONObject[] el = s.element(elements.get(i));
            if (e == null || el == null || !e.getString("userId").equals(user.getString("id")) || !e.getString("courseId").equals(el[1].getString("id"))) {
                return Res.json(obj("success", "false", "message", "学习记录与选课不符"));
            }
            records.add(obj("learnerId", user.getString("learnerId"), "learnerCourseId", e.getString("id"), "elementId", el[0].getIntValue("id"),
                    "seconds", Math.max(0, parse(i < times.size() ? times.get(i) : "0")),
                    "position", Math.max(0, parse(i < positions.size() ? positions.get(i) : "0")), "at", Store.now(Store.DT)));
        }
        s.list("studyRecords").addAll(records);
        return Res.json(obj("success", "true"));
    }
}
