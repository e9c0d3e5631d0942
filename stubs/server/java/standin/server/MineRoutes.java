/* Stand-in server (see StandInServer): the app's MineApi routes on open.course-host.example/icourse/api/app/. */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Api.REL;
import static standin.server.Api.failRes;
import static standin.server.Api.obj;
import static standin.server.Api.ok;
import static standin.server.Api.okList;
import static standin.server.Api.okMsg;
import static standin.server.Api.on;

final class MineRoutes {

    private MineRoutes() {
    }

    static void register() {
        // password
        on("POST", REL + "v30/modify/pwd", (s, r, u) -> {
            if (!r.p("oldpwd").equals(u.getString("password"))) return failRes("原密码错误");
            if (!validPassword(r.p("newpwd"))) return failRes("新密码长度应为6-20位");
            u.put("password", r.p("newpwd"));
            return okMsg("密码修改成功");
        });

        on("GET", REL + "notlogin/v30/findpwd/randomCode", (s, r, u) -> {
            String name = r.p("loginName").trim();
            JSONObject user = s.userByLogin(name);
            // Only a bound mobile number or e-mail can receive the code.
            if (user == null || !(name.equals(user.getString("mobile")) || name.equalsIgnoreCase(user.getString("email")))) {
                return failRes("该手机号或邮箱未绑定账号");
            }
            String code = s.randomCaptcha();
            s.resetPicCodes.put(name, code);
            return ok(code);
        });

        on("GET", REL + "notlogin/v30/findpwd/sendCheckCode", (s, r, u) -> {
            String name = r.p("loginName").trim(), pic = s.resetPicCodes.get(name);
            if (s.userByLogin(name) == null) return failRes("账号不存在");
            if (pic == null || !pic.equalsIgnoreCase(r.p("randomCode").trim())) return failRes("图片验证码错误");
            String code = s.randomDigits(6);
            s.resetCodes.put(name, code);
            // The code is only stored in outbox, where tests read it back through
            // StandInServer.sentCode; unlike a real reset service, nothing is delivered to the
            // phone or mailbox, even though the reply says it was sent.
            s.outbox.put(name, code);
            return okMsg(name.contains("@") ? "验证码已发送到您的邮箱" : "验证码已发送到您的手机");
        });

        on("GET", REL + "notlogin/v30/findpwd/randomAndCheckCode", (s, r, u) -> {
            // No login name is sent here: the picture code and the sent code identify it.
            String pic = r.p("randomCode").trim(), code = r.p("checkCode").trim();
            for (Map.Entry<String, String> e : s.resetCodes.entrySet()) {
                String name = e.getKey(), p = s.resetPicCodes.get(name);
                if (e.getValue().equals(code) && p != null && p.equalsIgnoreCase(pic)) {
                    s.resetCodes.remove(name);
                    s.resetPicCodes.remove(name);
                    if (!s.resetVerified.contains(name)) s.resetVerified.add(name);
                    return okMsg("");
                }
            }
            return failRes("验证码错误");
        });

        on("POST", REL + "notlogin/v30/findpwd/newpwd", (s, r, u) -> {
            String name = r.p("loginName").trim();
            JSONObject user = s.userByLogin(name);
            if (user == null || !s.resetVerified.contains(name)) return failRes("验证已失效，请重新获取验证码");
            if (!validPassword(r.p("newpwd"))) return failRes("新密码长度应为6-20位");
            user.put("password", r.p("newpwd"));
            s.resetVerified.remove(name);
            return okMsg("");
        });

        // profile
        on("GET", REL + "v30/user/center/getPicValidNum", (s, r, u) -> {
            String code = s.randomCaptcha();
            s.picCodes.put(u.getString("id"), code);
            return Api.okWith("result", code);
        });
        on("GET", REL + "v30/user/center/getEmailMsg", (s, r, u) -> sendBindCode(s, r, u, "email", r.p("email")));
        on("GET", REL + "v30/user/center/getMobileMsg", (s, r, u) -> sendBindCode(s, r, u, "mobile", r.p("mobile")));
        on("GET", REL + "v30/user/center/bindEmail", (s, r, u) -> bind(s, r, u, "email", r.p("email"), r.p("emailCode")));
        on("GET", REL + "v30/user/center/bindMobile", (s, r, u) -> bind(s, r, u, "mobile", r.p("mobile"), r.p("mobileCode")));

        on("POST", REL + "v30/file/upload/photo", (s, r, u) -> {
            Req.Part f = r.file("file");
            if (f == null || f.bytes.length == 0) return failRes("请选择图片");
            String path = "/upload/avatar/" + u.getString("id") + "_" + s.nextId("") + ".png";
            s.uploads.put(path, new Store.Blob(f.type.startsWith("image/") ? f.type : "image/png", f.bytes));
            u.put("photo", s.web() + path);
            JSONObject o = Api.envelope(1, "头像上传成功");
            o.put("item", s.web() + path);
            return Res.json(o);
        });

        on("GET", REL + "v30/login/logout", (s, r, u) -> {
            s.sessions.values().removeIf(id -> id.equals(u.getString("id")));
            return okMsg("");
        });

        on("GET", REL + "v30/user/center/myTotalProgress", (s, r, u) -> {
            int courses = 0, units = 0;
            for (JSONObject e : s.enrolmentsOf(u.getString("id"))) {
                if (s.courseFinished(e)) courses++;
                units += s.finishedLeaves(e);
            }
            return ok(obj("finishedCourseCount", String.valueOf(courses), "finishedCourseUnitCount", String.valueOf(units),
                    "totleLearnTime", Store.hours(s.userSeconds(u.getString("id"), null))));
        });

        on("POST", REL + "v30/suggestion/submit", (s, r, u) -> {
            String content = r.p("content").trim();
            if (content.isEmpty()) return failRes("请填写反馈内容");
            String id = s.nextId("FB");
            JSONArray images = new JSONArray();
            for (Req.Part f : r.files) {
                if (!"files".equals(f.name) || f.bytes.length == 0) continue;
                String path = "/upload/feedback/" + id + "_" + images.size() + ".png";
                s.uploads.put(path, new Store.Blob(f.type, f.bytes));
                images.add(s.web() + path);
            }
            s.list("suggestions").add(obj("id", id, "userId", u.getString("id"), "platformType", r.p("platformType"),
                    "suggestionType", r.p("suggestionType"), "content", content, "images", images, "createTime", Store.now(Store.DT)));
            return okMsg("提交成功，感谢您的反馈");
        });

        // timetable
        on("GET", REL + "v30/course/schedule/list", (s, r, u) -> {
            Map<String, JSONObject> days = new LinkedHashMap<>();
            for (JSONObject k : schedule(s, u, r.p("courseIds"))) {
                String date = k.getString("date");
                if (!date.replace("-", "").startsWith(r.p("month"))) continue;
                if (!days.containsKey(date)) {
                    days.put(date, obj("year", Integer.parseInt(date.substring(0, 4)), "month", Integer.parseInt(date.substring(5, 7)),
                            "day", Integer.parseInt(date.substring(8, 10)), "courseList", new JSONArray()));
                }
                days.get(date).getJSONArray("courseList").add(obj("id", k.getString("courseId")));
            }
            return okList(null, new ArrayList<>(days.values()));
        });

        on("GET", REL + "v30/course/schedule/queryCoursesByMonth", (s, r, u) -> {
            Map<String, JSONObject> courses = new LinkedHashMap<>();
            for (JSONObject k : schedule(s, u, null)) {
                if (k.getString("date").replace("-", "").startsWith(r.p("month"))) {
                    courses.put(k.getString("courseId"), Api.pick(s.course(k.getString("courseId")), "id", "name"));
                }
            }
            return okList(null, new ArrayList<>(courses.values()));
        });

        on("GET", REL + "v30/course/schedule/detailWithDay", (s, r, u) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject k : schedule(s, u, r.p("courseIds"))) {
                if (!k.getString("date").replace("-", "").equals(r.p("day"))) continue;
                JSONObject o = Api.pick(k, "unitName", "courseType", "staffMember", "staffMoblie", "studyAddress", "remark");
                o.putAll(obj("name", s.course(k.getString("courseId")).getString("name"), "studyDate", k.getString("date"),
                        "studyStartTime", k.getString("start"), "studyEndTime", k.getString("end"), "attendanceStatus", attendance(s, k, u.getString("id"))));
                rows.add(o);
            }
            return okList(null, rows);
        });

        // archives and test records
        on("POST", REL + "v30/archives/course/progress", (s, r, u) -> {
            JSONObject e = s.enrolment(u.getString("id"), r.p("courseId"));
            return e == null ? failRes("未找到该课程的学习记录") : ok(progressDetail(s, e));
        });
        on("POST", REL + "v30/archives/course/finish/list", (s, r, u) -> archives(s, u, true));
        on("POST", REL + "v30/archives/course/studing/list", (s, r, u) -> archives(s, u, false));
        on("POST", REL + "v30/archives/test/quiz/unfinish", (s, r, u) -> quizArchive(s, u, false));
        on("POST", REL + "v30/archives/course/quiz/finish/list", (s, r, u) -> quizArchive(s, u, true));

        // Called by MineApi on open.course-host.example and by CLApi on open.courseapp.example alike.
        on("POST", REL + "v30/course/download/check", (s, r, u) -> {
            return ok(downloadState(s, u, r.p("courseCode")));
        });

        // class transfers
        on("GET", REL + "v30/clazz/simpleList", (s, r, u) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : s.classesOf(u.getString("id"))) if (s.classFinished(c) == "finish".equals(r.p("status"))) rows.add(Api.pick(c, "id", "name"));
            return okList(null, rows);
        });

        on("GET", REL + "v30/clazz/changeApply/list", (s, r, u) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : s.where("transfers", "userId", u.getString("id"))) rows.add(transfer(s, t));
            rows.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
            return okList(null, rows);
        });

        on("GET", REL + "v30/clazz/changeApply/detail", (s, r, u) -> {
            JSONObject t = s.find("transfers", "id", r.p("id"));
            return t == null || !u.getString("id").equals(t.getString("userId")) ? failRes("申请不存在") : ok(transfer(s, t));
        });

        on("POST", REL + "v30/clazz/changeApply", (s, r, u) -> {
            JSONObject c = s.clazz(r.p("fromClazzId"));
            String uid = u.getString("id");
            if (c == null || !c.getJSONArray("members").contains(uid) || s.classFinished(c)) return failRes("请选择当前所在班级");
            if (r.p("reason").trim().isEmpty()) return failRes("请填写转班原因");
            for (JSONObject t : s.where("transfers", "userId", uid)) {
                if ("待处理".equals(t.getString("status")) && c.getString("id").equals(t.getString("fromClazzId"))) return failRes("该班级已有待处理的转班申请");
            }
            s.list("transfers").add(obj("id", s.nextId("TR"), "userId", uid, "fromClazzId", c.getString("id"), "reason", r.p("reason").trim(),
                    "intention", r.p("intention").trim(), "createTime", Store.now(Store.DT), "status", "待处理"));
            return okMsg("提交成功，请等待审核");
        });
    }

    // helpers

    private static boolean validPassword(String p) {
        return p.length() >= 6 && p.length() <= 20;
    }

    private static Res sendBindCode(Store s, Req r, JSONObject u, String field, String target) {
        String err = checkBinding(s, r, u, field, target);
        if (err != null) return failRes(err);
        String code = s.randomDigits(6);
        s.bindCodes.put(field + ":" + target.trim(), code);
        // The code is only stored in outbox for StandInServer.sentCode to return to tests; unlike
        // a real binding service, no SMS or e-mail goes out, although the reply reports one as
        // sent.
        s.outbox.put(target.trim(), code);
        return okMsg("email".equals(field) ? "验证码已发送到您的邮箱" : "验证码已发送到您的手机");
    }

    private static Res bind(Store s, Req r, JSONObject u, String field, String target, String code) {
        String err = checkBinding(s, r, u, field, target);
        if (err != null) return failRes(err);
        if (!code.trim().equals(s.bindCodes.get(field + ":" + target.trim()))) return failRes("验证码错误");
        s.bindCodes.remove(field + ":" + target.trim());
        u.put(field, target.trim());
        return okMsg("绑定成功");
    }

    /** The picture code must match, the target be well formed and not bound to another account. */
    private static String checkBinding(Store s, Req r, JSONObject u, String field, String target) {
        String pic = s.picCodes.get(u.getString("id")), t = target.trim();
        boolean mobile = "mobile".equals(field);
        if (pic == null || !pic.equalsIgnoreCase(r.p("validateNum").trim())) return "图片验证码错误";
        if (mobile ? !t.matches("1\\d{10}") : !t.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return mobile ? "手机号格式不正确" : "邮箱格式不正确";
        for (JSONObject other : s.all("users")) {
            if (!other.getString("id").equals(u.getString("id")) && t.equalsIgnoreCase(other.getString(field))) {
                return mobile ? "该手机号已被其他账号绑定" : "该邮箱已被其他账号绑定";
            }
        }
        return null;
    }

    /** Timetable entries of the user's enrolled courses (of some courses only when given), by time. */
    private static List<JSONObject> schedule(Store s, JSONObject u, String courseIds) {
        List<String> only = Api.csv(courseIds);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject k : s.all("schedule")) {
            if (s.enrolment(u.getString("id"), k.getString("courseId")) != null && (only.isEmpty() || only.contains(k.getString("courseId")))) out.add(k);
        }
        out.sort((a, b) -> (a.getString("date") + a.getString("start")).compareTo(b.getString("date") + b.getString("start")));
        return out;
    }

    /** "nostart" until the lesson ends, then "attend" or "absence" as recorded. */
    private static String attendance(Store s, JSONObject k, String userId) {
        if (Store.time(k.getString("date") + " " + k.getString("end")) > System.currentTimeMillis()) return "nostart";
        for (JSONObject a : s.where("attendance", "scheduleId", k.getString("id"))) if (userId.equals(a.getString("userId"))) return a.getString("status");
        return "absence";
    }

    /** CourseArchives of finished courses (or of classes that ended), or of the others. */
    private static Res archives(Store s, JSONObject u, boolean finished) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : s.enrolmentsOf(u.getString("id"))) {
            if ((s.courseFinished(e) || s.classFinished(s.clazz(e.getString("clazzId")))) != finished) continue;
            JSONObject c = s.course(e.getString("courseId"));
            String score = "--";
            for (JSONObject q : s.where("quizzes", "courseId", c.getString("id"))) {
                for (JSONObject res : s.where("quizResults", "quizId", q.getString("id"))) if (e.getString("userId").equals(res.getString("userId"))) score = res.getString("score");
            }
            rows.add(obj("id", c.getString("id"), "name", c.getString("name"), "code", c.getString("code"), "clazzId", e.getString("clazzId"),
                    "learnerCourseId", e.getString("id"), "progress", s.pace(e), "courseDuration", c.getString("duration"), "courseScore", score,
                    "remark", s.courseFinished(e) ? "已完成" : "未完成"));
        }
        return okList(null, rows);
    }

    /** Progress of one course, as CourseNotStudyDetail reads it. */
    private static JSONObject progressDetail(Store s, JSONObject e) {
        JSONObject c = s.course(e.getString("courseId"));
        JSONArray items = new JSONArray();
        items.add(obj("title", "课时", "finish", String.valueOf(s.finishedLeaves(e)), "total", String.valueOf(s.leaves(c).size())));
        return obj("courseName", c.getString("name"), "courseCode", c.getString("code"), "progress", s.pace(e),
                "learnerCourseId", e.getString("id"), "progressList", items,
                "remark", s.courseFinished(e) ? "恭喜您已完成本课程的学习。" : "请继续完成剩余课时的学习。");
    }

    /** Test records grouped by course: quizzes with a final result (finished) or, once started, without one or awaiting approval. */
    private static Res quizArchive(Store s, JSONObject u, boolean finished) {
        String uid = u.getString("id");
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject q : Api.quizzesOf(s, uid)) {
            JSONObject result = null;
            for (JSONObject res : s.where("quizResults", "quizId", q.getString("id"))) if (uid.equals(res.getString("userId"))) result = res;
            JSONObject c = s.course(q.getString("courseId"));
            boolean exam = "140010104".equals(q.getString("quizType"));
            String state = Api.examState(s, uid, q.getString("paper"), s.enrolment(uid, c.getString("id")), exam);
            // an exam awaiting approval ("140010107") is still listed as unfinished
            if ((result != null && !"140010107".equals(state)) != finished || (!finished && !Api.started(q))) continue;
            if (!groups.containsKey(c.getString("id"))) {
                groups.put(c.getString("id"), obj("orgId", s.org().getString("code"),
                        "course", obj("id", c.getString("id"), "name", c.getString("name"), "code", c.getString("code"), "courseScore", "--"),
                        "learnerQuizByCourseList", new JSONArray()));
            }
            JSONObject g = groups.get(c.getString("id"));
            JSONObject row = obj("id", q.getString("id"), "quizName", q.getString("quizName"), "title", q.getString("quizName"),
                    "quizType", q.getString("quizType"), "courseCode", c.getString("code"), "loginName", u.getString("loginName"),
                    "scoreTotal", result == null ? "" : result.getString("score"), "scoreTotalShow", result == null ? "--" : result.getString("score"),
                    "submitTime", result == null ? "" : result.getString("at"),
                    "isFinishExam", state);
            Api.putQuizUrls(s, row, q);
            if (result != null && exam) g.getJSONObject("course").put("courseScore", result.getString("score"));
            g.getJSONArray("learnerQuizByCourseList").add(row);
        }
        return okList(null, new ArrayList<>(groups.values()));
    }

    /** "normal", "overdue" (the class or course has ended) or "cancle" (not enrolled any more). */
    static String downloadState(Store s, JSONObject u, String courseCode) {
        JSONObject c = s.courseByCode(courseCode);
        JSONObject e = c == null ? null : s.enrolment(u.getString("id"), c.getString("id"));
        if (e == null) return "cancle";
        boolean over = s.classFinished(s.clazz(e.getString("clazzId"))) || Store.time(c.getString("endTime")) < System.currentTimeMillis();
        return over ? "overdue" : "normal";
    }

    private static JSONObject transfer(Store s, JSONObject t) {
        JSONObject o = Api.pick(t, "id", "reason", "intention", "status", "createTime", "remark", "disposeTime");
        JSONObject c = s.clazz(t.getString("fromClazzId"));
        o.putAll(obj("createTimeShort", Store.day(t.getString("createTime")), "fromClazz", c == null ? "" : c.getString("name"),
                "disposeResult", t.getString("status")));
        return o;
    }
}
