/* Stand-in server (see StandInServer): the app's CourseApi and HomeApi routes on open.course-host.example/icourse/api/app/. */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Api.REL;
import static standin.server.Api.contains;
import static standin.server.Api.csv;
import static standin.server.Api.failRes;
import static standin.server.Api.obj;
import static standin.server.Api.ok;
import static standin.server.Api.okList;
import static standin.server.Api.okMsg;
import static standin.server.Api.on;

final class CourseHomeRoutes {

    private CourseHomeRoutes() {
    }

    static void register() {
        on("POST", REL + "notlogin/v30/login/loginSso", (s, r, u) -> {
            String name = r.p("loginName"), password = r.p("password");
            if (name.trim().isEmpty() || password.isEmpty()) return failRes("请输入用户名和密码");
            JSONObject user = s.userByLogin(name);
            if (user == null || !password.equals(user.getString("password"))) return failRes("用户名或密码错误");
            String token = s.newToken(user.getString("id"));
            return ok(loginItem(s, user, token)).header("Set-Cookie", s.org().getString("cookieName") + "=" + token + "; Path=/");
        });

        on("GET", REL + "v30/appVersion/getNewVersion", (s, r, u) -> {
            JSONObject newest = null;
            for (JSONObject v : s.where("appVersions", "appType", r.p("appType").isEmpty() ? "android" : r.p("appType"))) {
                if (newest == null || compareVersions(v.getString("versionNum"), newest.getString("versionNum")) > 0) newest = v;
            }
            // No item (no update dialog) unless a newer version than the app's exists.
            return ok(newest != null && compareVersions(newest.getString("versionNum"), r.p("versionNum")) > 0 ? newest : null);
        });

        // courses and classes
        on("GET", REL + "v30/course/list", (s, r, u) -> {
            String status = r.p("status"), clazzId = r.p("clazzId"), uid = u.getString("id");
            // Any status but the two list states (the app sends "0") is the course-centre search.
            if (!"studying_nostart".equals(status) && !"finish".equals(status)) return courseCentre(s, r, u);
            boolean finish = "finish".equals(status);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject e : s.enrolmentsOf(uid)) {
                if (!clazzId.isEmpty() && !clazzId.equals(e.getString("clazzId"))) continue;
                if ((s.courseFinished(e) || s.classFinished(s.clazz(e.getString("clazzId")))) == finish) rows.add(Api.courseRow(s, e));
            }
            for (JSONObject q : Api.quizzesOf(s, uid)) {
                if (!clazzId.isEmpty() && !clazzId.equals(q.getString("clazzId"))) continue;
                boolean done = Api.attemptsUsed(s, q, uid) >= q.getIntValue("attempts") || s.classFinished(s.clazz(q.getString("clazzId")));
                if (done == finish) rows.add(Api.quizRow(s, q, uid));
            }
            return okList(null, rows);
        });

        on("GET", REL + "v30/myCourse/list", (s, r, u) -> {
            List<String> clazzIds = csv(r.p("clazzIds"));
            String name = r.p("courseName"), uid = u.getString("id");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject e : s.enrolmentsOf(uid)) {
                JSONObject c = s.clazz(e.getString("clazzId")), row = Api.courseRow(s, e);
                if (!s.classFinished(c) && (clazzIds.isEmpty() || clazzIds.contains(c.getString("id"))) && contains(row.getString("courseName"), name)) rows.add(row);
            }
            for (JSONObject q : Api.quizzesOf(s, uid)) {
                JSONObject c = s.clazz(q.getString("clazzId"));
                if (!s.classFinished(c) && (clazzIds.isEmpty() || clazzIds.contains(c.getString("id"))) && contains(q.getString("quizName"), name)) {
                    rows.add(Api.quizRow(s, q, uid));
                }
            }
            return okList(null, Api.page(r, rows));
        });

        on("GET", REL + "v30/myCourse/clazzlist", (s, r, u) -> classes(s, u, false, false));
        on("GET", REL + "v30/clazz/list", (s, r, u) -> classes(s, u, "finish".equals(r.p("status")), true));

        on("GET", REL + "v30/findAppCourseOutlinevThree", (s, r, u) -> {
            JSONObject c = s.courseByCode(r.p("courseCode"));
            if (c == null) return failRes("课程不存在");
            JSONObject e = s.enrolment(u.getString("id"), c.getString("id"));
            return okList(obj("courseCode", c.getString("code"), "unitCodeStudying", e == null ? 0 : s.lastElement(e)), Api.outline(s, c, e, null));
        });

        on("GET", REL + "v30/myCourseList", (s, r, u) -> {
            JSONObject clazz = s.clazz(r.p("clazzId"));
            if (clazz == null) return failRes("班级不存在");
            String uid = u.getString("id"), cid = clazz.getString("id");
            JSONArray rows = new JSONArray();
            for (JSONObject e : s.enrolmentsOf(uid)) if (cid.equals(e.getString("clazzId"))) rows.add(Api.courseRow(s, e));
            for (JSONObject q : Api.quizzesOf(s, uid)) if (cid.equals(q.getString("clazzId"))) rows.add(Api.quizRow(s, q, uid));
            return ok(obj("courseSytemDto", courseSystem(s, clazz, uid), "myCourseDto", rows));
        });

        // electives
        on("GET", REL + "v30/courseCenter/list", (s, r, u) -> courseCentre(s, r, u));

        on("GET", REL + "v30/courseCenter/chooseCourse", (s, r, u) -> {
            JSONObject c = s.clazz(r.p("clazzId")), course = s.course(r.p("courseId"));
            String uid = u.getString("id");
            if (c == null || course == null || !c.getString("id").equals(course.getString("clazzId"))
                    || !c.getJSONArray("members").contains(uid)) return failRes("课程不存在");
            if (!Store.YES.equals(c.getString("electiveSign")) || s.isRequired(course)) return failRes("该课程不可选");
            if (!s.classStarted(c) || s.classFinished(c)) return failRes("不在选课时间内");
            if (s.enrolment(uid, course.getString("id")) != null) return failRes("您已选过该课程");
            int max = c.getIntValue("electiveMax");
            if (max > 0 && Api.electivesChosen(s, uid, c.getString("id")) >= max) return failRes("最多可选" + max + "门课程");
            s.list("enrolments").add(obj("id", s.nextId("LC"), "userId", uid, "clazzId", c.getString("id"), "courseId", course.getString("id")));
            return okMsg("选课成功");
        });

        on("GET", REL + "v30/courseCenter/cancleChoose", (s, r, u) -> {
            JSONObject course = s.course(r.p("courseId"));
            JSONObject e = course == null ? null : s.enrolment(u.getString("id"), course.getString("id"));
            JSONObject o;
            if (e == null || !e.getString("clazzId").equals(r.p("clazzId")) || s.isRequired(course)) {
                o = Api.fail("您未选择该课程");
                o.putAll(obj("result", "fail", "type", "warn"));
            } else if (!s.where("studyRecords", "learnerCourseId", e.getString("id")).isEmpty()) {
                // A course already studied cannot be dropped: the app shows its "cannot cancel" dialog.
                o = Api.fail("该课程已开始学习，不能取消");
                o.putAll(obj("result", "fail", "type", "error"));
            } else {
                s.list("enrolments").remove(e);
                o = Api.envelope(1, "已取消选课");
                o.putAll(obj("result", "success", "type", "success"));
            }
            return Res.json(o);
        });

        // notices
        on("GET", REL + "v30/bulletin/list", (s, r, u) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : Api.bulletins(s, u.getString("id"), r.p("bulletinType"))) rows.add(Api.notice(s, b, u.getString("id")));
            return okList(null, Api.page(r, rows));
        });

        on("GET", REL + "v30/bulletin/detail", (s, r, u) -> {
            JSONObject b = bulletin(s, r, u);
            if (b == null) return failRes("公告不存在或已删除");
            if (!Api.marked(s, "bulletinReads", b.getString("id"), u.getString("id"))) {
                s.list("bulletinReads").add(obj("bulletinId", b.getString("id"), "userId", u.getString("id")));
            }
            return ok(Api.notice(s, b, u.getString("id")));
        });

        on("GET", REL + "v30/bulletin/delete", (s, r, u) -> {
            JSONObject b = bulletin(s, r, u);
            if (b == null) return failRes("消息不存在或已删除");
            s.list("bulletinDeletes").add(obj("bulletinId", b.getString("id"), "userId", u.getString("id")));
            return okMsg("");
        });

        on("GET", REL + "v30/bulletin/current/list", (s, r, u) -> {
            long since = System.currentTimeMillis() - Math.max(1, r.i("day", 3)) * 86400000L;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : Api.bulletins(s, u.getString("id"), r.p("bulletinType"))) {
                if (Store.time(b.getString("createTime")) >= since) rows.add(Api.notice(s, b, u.getString("id")));
            }
            return okList(null, rows);
        });

        // ranks
        on("GET", REL + "v30/rank/byClass", (s, r, u) -> {
            JSONObject c = s.clazz(r.p("clazzId"));
            return c == null ? failRes("班级不存在") : Api.rankReply(s, r, Api.classRank(s, c), u.getString("id"));
        });

        on("GET", REL + "v30/course/learner/rank", (s, r, u) -> {
            List<String> users = new ArrayList<>();
            Map<String, List<String>> filter = new HashMap<>();
            for (JSONObject e : s.where("enrolments", "courseId", r.p("courseId"))) {
                if (!r.p("clazzId").isEmpty() && !r.p("clazzId").equals(e.getString("clazzId"))) continue;
                users.add(e.getString("userId"));
                filter.put(e.getString("userId"), csv(e.getString("id")));
            }
            return Api.rankReply(s, r, s.rank(users, filter), u.getString("id"));
        });

        on("POST", REL + "v30/user/center/replaceOrg", (s, r, u) -> ok(obj("orgCode", s.org().getString("code"), "orgName", s.org().getString("name"))));

        // shared resources, tools, lives
        on("GET", REL + "v30/datum/list", (s, r, u) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject d : s.all("datums")) rows.add(datum(d));
            rows.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
            return okList(null, Api.page(r, rows));
        });

        on("GET", REL + "v30/datum/detail", (s, r, u) -> {
            JSONObject d = s.find("datums", "id", r.p("datumId"));
            if (d == null) return failRes("资料不存在");
            JSONArray files = new JSONArray();
            for (Object o : d.getJSONArray("files")) {
                JSONObject f = Api.pick((JSONObject) o, "id", "fileTitle", "filePath");
                f.put("fileSize", Web.size(s, f.getString("filePath")));
                files.add(f);
            }
            return okList(datum(d), files);
        });

        on("GET", REL + "v30/test/application/loop", (s, r, u) -> tools(s, "isShowHome"));
        on("GET", REL + "v30/test/application/list", (s, r, u) -> tools(s, "status"));

        on("GET", REL + "v30/vob/today", (s, r, u) -> {
            // "Today" is the 24 hours around now, so the seed's times relative to load time fall in it.
            List<String> clazzIds = csv(r.p("clazzIds"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject live : s.all("lives")) {
                if (Math.abs(Store.time(live.getString("start")) - System.currentTimeMillis()) > 12 * 3600000L) continue;
                JSONObject e = s.enrolment(u.getString("id"), live.getString("courseId")), c = s.course(live.getString("courseId"));
                if (e == null || (!clazzIds.isEmpty() && !clazzIds.contains(e.getString("clazzId")))) continue;
                if (contains(c.getString("name"), r.p("courseName")) || contains(live.getString("name"), r.p("courseName"))) rows.add(todayLive(live, c, e));
            }
            rows.sort((a, b) -> a.getString("vobStartTime").compareTo(b.getString("vobStartTime")));
            return okList(null, rows);
        });
    }

    // helpers

    private static Res classes(Store s, JSONObject u, boolean finished, boolean full) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : s.classesOf(u.getString("id"))) {
            if (s.classFinished(c) == finished) rows.add(full ? Api.classRow(s, c, u.getString("id")) : Api.pick(c, "id", "name"));
        }
        return okList(null, rows);
    }

    private static JSONObject bulletin(Store s, Req r, JSONObject u) {
        JSONObject b = s.find("bulletins", "id", r.p("bulletinId"));
        boolean gone = b == null || !Api.visible(b, u.getString("id")) || Api.marked(s, "bulletinDeletes", b.getString("id"), u.getString("id"));
        return gone ? null : b;
    }

    /** Compares dotted version numbers: "1.10.0" > "1.9.2". */
    static int compareVersions(String a, String b) {
        String[] x = Api.nz(a).split("\\."), y = Api.nz(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() || d.length() > 9 ? 0 : Integer.parseInt(d);
    }

    static JSONObject loginItem(Store s, JSONObject u, String token) {
        JSONObject org = s.org(), o = Api.pick(u, "learnerId", "userName", "loginName", "departmentName", "gender", "mobile", "email", "photo");
        StringBuilder tags = new StringBuilder(org.getString("code"));
        for (JSONObject c : s.classesOf(u.getString("id"))) tags.append(",clazz_").append(c.getString("id"));
        o.putAll(obj("userId", u.getString("id"), "userType", "learner",
                "onlineSeconds", String.valueOf(u.getLongValue("onlineSeconds") + s.userSeconds(u.getString("id"), null)),
                "orgCode", org.getString("code"), "orgName", org.getString("name"), "showOfflineCourse", u.getBooleanValue("showOfflineCourse"),
                "showQuizArchives", u.getBooleanValue("showQuizArchives"), "showTransferClazz", u.getBooleanValue("showTransferClazz"),
                "allJpushTags", tags.toString(), "jpushAlias", "user_" + u.getString("id"), "jwtToken", token,
                "cookieDomain", org.getString("cookieDomain"), "cookieName", org.getString("cookieName"), "cookieValue", token, "cookiePath", "/",
                "orgLogo", org.getString("logo"), "appOrgBgm", org.getString("bgm")));
        return o;
    }

    /** courseSytemDto: the class's stages (at most 7); locatestage = first stage not finished, 1-based. */
    static JSONObject courseSystem(Store s, JSONObject clazz, String userId) {
        JSONObject sys = clazz.getJSONObject("system");
        if (sys == null) return null;
        JSONArray stages = sys.getJSONArray("stageList");
        int locate = 1;
        for (int i = 0; i < stages.size(); i++) {
            boolean done = true;
            for (String courseId : csv(stages.getJSONObject(i).getString("courseSystem"))) {
                JSONObject e = s.enrolment(userId, courseId);
                if (e != null && !s.courseFinished(e)) done = false;
            }
            if (!done) break;
            locate = Math.min(stages.size(), i + 2);
        }
        return obj("systemName", sys.getString("systemName"), "introduceDesc", sys.getString("introduceDesc"), "locatestage", locate,
                "stageList", stages.size() > 7 ? new JSONArray(stages.subList(0, 7)) : stages);
    }

    /** SelectCourseCenterResult: item = the class row, items = its electives with selected and learnerCnt. */
    static Res courseCentre(Store s, Req r, JSONObject u) {
        JSONObject c = s.clazz(r.p("clazzId"));
        String uid = u.getString("id");
        if (c == null || !c.getJSONArray("members").contains(uid)) return failRes("班级不存在");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject course : s.where("courses", "clazzId", c.getString("id"))) {
            if (s.isRequired(course) || !contains(course.getString("name"), r.p("courseName"))) continue;
            JSONObject e = s.enrolment(uid, course.getString("id"));
            rows.add(obj("id", course.getString("id"), "clazzId", c.getString("id"), "userId", uid, "courseCode", course.getString("code"),
                    "courseName", course.getString("name"), "courseLogo", course.getString("logo"), "imgUrl", course.getString("logo"),
                    "coursePoint", course.getString("point"), "courseDuration", course.getString("duration"),
                    "courseProperty", course.getString("property"), "essence", Api.essenceFlag(course),
                    "startTime", course.getString("startTime"), "endTime", course.getString("endTime"),
                    "remainDays", Api.remainDays(course.getString("endTime")), "courseOrQuiz", "course",
                    "learnerCnt", String.valueOf(s.where("enrolments", "courseId", course.getString("id")).size()),
                    "selected", e != null, "learnerCourseId", e == null ? "" : e.getString("id"), "amountPace", e == null ? "" : s.pace(e),
                    "open", Api.started(course), "over", Store.time(course.getString("endTime")) < System.currentTimeMillis(), "required", false));
        }
        return okList(Api.classRow(s, c, uid), rows);
    }

    static JSONObject datum(JSONObject d) {
        JSONObject o = Api.pick(d, "id", "title", "createTime", "departmentType", "createUserName", "detail", "content");
        o.put("attachCount", String.valueOf(d.getJSONArray("files").size()));
        return o;
    }

    private static Res tools(Store s, String flag) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : s.all("testTools")) {
            if (!Store.YES.equals(t.getString(flag))) continue;
            JSONObject o = Api.pick(t, "id", "name", "applicationDesc", "imgLogo", "testType", "isFree", "status", "isShowHome", "needAppHead");
            o.put("urlApp", Api.paperUrl(s, t.getString("paper"), null) + "&tool=" + t.getString("id"));
            o.put("testCount", String.valueOf(s.where("quizResults", "toolId", t.getString("id")).size()));
            rows.add(o);
        }
        return okList(null, rows);
    }

    static JSONObject todayLive(JSONObject live, JSONObject course, JSONObject e) {
        String status = Store.liveStatus(live);
        boolean replay = "complete".equals(status) && live.getString("replayUrl") != null;
        return obj("name", live.getString("name"), "status", status,
                "statusCh", "ing".equals(status) ? "直播中" : "nostart".equals(status) ? "未开始" : "已结束",
                "courseName", course.getString("name"), "courseLogo", course.getString("logo"), "courseId", course.getString("id"),
                "courseCode", course.getString("code"), "clazzId", e.getString("clazzId"), "learnerCourseId", e.getString("id"),
                "unitId", live.getString("elementId"), "typeDesc", "直播课", "vobStartTime", live.getString("start"),
                "vobEndTime", live.getString("end"), "playbackAble", replay, "vobUrl", replay ? live.getString("replayUrl") : "");
    }
}
