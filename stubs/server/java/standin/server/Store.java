/* Stand-in server (see StandInServer): the in-memory store (seed.json as a mutable JSON tree, sessions, codes, uploads) and derived numbers. */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    static final String YES = "100000001";
    static final String NO = "100000002";
    static final String DT = "yyyy-MM-dd HH:mm:ss";

    /** The whole seed, changed in place by the writing routes. */
    final JSONObject db;
    final long loadedAt = System.currentTimeMillis();

    /** token -> user id */
    final Map<String, String> sessions = new HashMap<>();
    /** url path -> bytes uploaded by the app */
    final Map<String, Blob> uploads = new HashMap<>();
    /** user id -> picture code of getPicValidNum */
    final Map<String, String> picCodes = new HashMap<>();
    /** "mobile:<no>" / "email:<addr>" -> code sent for binding */
    final Map<String, String> bindCodes = new HashMap<>();
    /** login name -> picture code of findpwd/randomCode, and -> code of findpwd/sendCheckCode */
    final Map<String, String> resetPicCodes = new HashMap<>(), resetCodes = new HashMap<>();
    /** login names that passed findpwd/randomAndCheckCode */
    final List<String> resetVerified = new ArrayList<>();
    /** recipient -> last code "sent" by SMS or e-mail (StandInServer.sentCode) */
    final Map<String, String> outbox = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int serial = 100;

    static final class Blob {
        final String type;
        final byte[] bytes;

        Blob(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    Store(File seedFile) throws IOException {
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        db = (JSONObject) resolveDates(JSON.parseObject(text, Feature.OrderedField));
    }

    // dates

    private static final Pattern REL = Pattern.compile("^@(day|min)([+-]\\d+)(.*)$");

    /** Replaces "@day+N[ HH:mm:ss]" and "@min+N" by dates relative to the load time. */
    private Object resolveDates(Object o) {
        if (o instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) e.setValue(resolveDates(e.getValue()));
        } else if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i)));
        } else if (o instanceof String) {
            Matcher m = REL.matcher((String) o);
            if (m.matches()) {
                int n = Integer.parseInt(m.group(2));
                if ("min".equals(m.group(1))) return fmt(loadedAt + n * 60000L, DT);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(loadedAt);
                c.add(Calendar.DAY_OF_MONTH, n);
                return fmt(c.getTimeInMillis(), "yyyy-MM-dd") + m.group(3);
            }
        }
        return o;
    }

    static String fmt(long t, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(t));
    }

    static String now(String pattern) {
        return fmt(System.currentTimeMillis(), pattern);
    }

    /** Parses "yyyy-MM-dd[ HH:mm[:ss]]"; 0 when empty or malformed. */
    static long time(String s) {
        if (s == null || s.isEmpty()) return 0;
        try {
            return new SimpleDateFormat(s.length() > 16 ? DT : s.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(s).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static String day(String dateTime) {
        return dateTime == null || dateTime.length() < 10 ? "" : dateTime.substring(0, 10);
    }

    // lookups

    JSONArray list(String key) {
        if (db.getJSONArray(key) == null) db.put(key, new JSONArray());
        return db.getJSONArray(key);
    }

    List<JSONObject> all(String key) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : list(key)) out.add((JSONObject) o);
        return out;
    }

    List<JSONObject> where(String key, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all(key)) if (String.valueOf(value).equals(o.getString(field))) out.add(o);
        return out;
    }

    JSONObject find(String key, String field, Object value) {
        List<JSONObject> l = value == null ? Collections.<JSONObject>emptyList() : where(key, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    String nextId(String prefix) {
        return prefix + (++serial);
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String randomCaptcha() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    String newToken(String userId) {
        String token = "tk" + randomDigits(12) + Long.toHexString(random.nextLong());
        sessions.put(token, userId);
        return token;
    }

    String web() {
        return db.getString("web");
    }

    JSONObject org() {
        return db.getJSONObject("org");
    }

    JSONObject user(String id) {
        return find("users", "id", id);
    }

    /** The study services send the learnerId; the app's account id is accepted as well. */
    JSONObject userByLearner(String learnerId) {
        JSONObject u = find("users", "learnerId", learnerId);
        return u != null ? u : user(learnerId);
    }

    /** A login name may be the account name, the bound mobile or the bound e-mail. */
    JSONObject userByLogin(String name) {
        String n = name == null ? "" : name.trim();
        for (JSONObject u : all("users")) {
            if (!n.isEmpty() && (n.equalsIgnoreCase(u.getString("loginName")) || n.equals(u.getString("mobile")) || n.equalsIgnoreCase(u.getString("email")))) return u;
        }
        return null;
    }

    JSONObject clazz(String id) {
        return find("classes", "id", id);
    }

    JSONObject course(String id) {
        return find("courses", "id", id);
    }

    JSONObject courseByCode(String code) {
        return find("courses", "code", code);
    }

    List<JSONObject> classesOf(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : all("classes")) if (c.getJSONArray("members").contains(userId)) out.add(c);
        return out;
    }

    boolean classStarted(JSONObject c) {
        return time(c.getString("startTime")) <= System.currentTimeMillis();
    }

    boolean classFinished(JSONObject c) {
        return time(c.getString("endTime")) < System.currentTimeMillis();
    }

    boolean isRequired(JSONObject course) {
        return course.getIntValue("property") == 180070001;
    }

    List<JSONObject> enrolmentsOf(String userId) {
        return where("enrolments", "userId", userId);
    }

    JSONObject enrolment(String userId, String courseId) {
        for (JSONObject e : enrolmentsOf(userId)) if (courseId.equals(e.getString("courseId"))) return e;
        return null;
    }

    JSONObject enrolmentById(String learnerCourseId) {
        return find("enrolments", "id", learnerCourseId);
    }

    JSONObject live(String elementId) {
        return find("lives", "elementId", elementId);
    }

    /** "nostart", "ing" or "complete". */
    static String liveStatus(JSONObject live) {
        long now = System.currentTimeMillis();
        return now < time(live.getString("start")) ? "nostart" : now < time(live.getString("end")) ? "ing" : "complete";
    }

    JSONObject paper(String id) {
        return db.getJSONObject("papers") == null ? null : db.getJSONObject("papers").getJSONObject(id);
    }

    // outline and progress

    /** Every node of a course's outline, depth first, folders included. */
    List<JSONObject> nodes(JSONObject course) {
        List<JSONObject> out = new ArrayList<>();
        collect(course.getJSONArray("outline"), out);
        return out;
    }

    private static void collect(JSONArray arr, List<JSONObject> out) {
        if (arr == null) return;
        for (Object o : arr) {
            out.add((JSONObject) o);
            collect(((JSONObject) o).getJSONArray("coursElementDTOs"), out);
        }
    }

    static boolean isLeaf(JSONObject n) {
        JSONArray c = n.getJSONArray("coursElementDTOs");
        return c == null || c.isEmpty();
    }

    List<JSONObject> leaves(JSONObject course) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : nodes(course)) if (isLeaf(n)) out.add(n);
        return out;
    }

    /** The outline node with this id and the course holding it, or null. */
    JSONObject[] element(String id) {
        for (JSONObject c : all("courses")) for (JSONObject n : nodes(c)) if (n.getString("id").equals(id)) return new JSONObject[]{n, c};
        return null;
    }

    boolean hasResult(String userId, String paper) {
        for (JSONObject r : where("quizResults", "userId", userId)) if (paper.equals(r.getString("paper"))) return true;
        return false;
    }

    /** "" not opened, "100%" finished (standard time reached, or test handed in), else e.g. "50%". */
    String elementState(JSONObject enrolment, JSONObject leaf) {
        if (enrolment == null) return "";
        String paper = leaf.getString("paper");
        if (paper != null && hasResult(enrolment.getString("userId"), paper)) return "100%";
        long seconds = 0;
        boolean opened = false;
        for (JSONObject r : where("studyRecords", "learnerCourseId", enrolment.getString("id"))) {
            if (!leaf.getString("id").equals(r.getString("elementId"))) continue;
            opened = true;
            seconds += r.getLongValue("seconds");
        }
        double std = leaf.getDoubleValue("standaredTime");
        return !opened ? "" : std <= 0 || seconds >= std ? "100%" : Math.max(1, (int) (seconds * 100 / std)) + "%";
    }

    int finishedLeaves(JSONObject enrolment) {
        int n = 0;
        for (JSONObject l : leaves(course(enrolment.getString("courseId")))) if ("100%".equals(elementState(enrolment, l))) n++;
        return n;
    }

    /** Course progress in percent as the app reads it: a plain number string, e.g. "37.5". */
    String pace(JSONObject enrolment) {
        int total = leaves(course(enrolment.getString("courseId"))).size();
        double p = total == 0 ? 0 : finishedLeaves(enrolment) * 100.0 / total;
        return p == Math.floor(p) ? String.valueOf((int) p) : String.format("%.1f", p);
    }

    boolean courseFinished(JSONObject enrolment) {
        return "100".equals(pace(enrolment));
    }

    /** Id of the element studied last in this enrolment, 0 when none. */
    int lastElement(JSONObject enrolment) {
        JSONObject last = null;
        for (JSONObject r : where("studyRecords", "learnerCourseId", enrolment.getString("id"))) {
            if (last == null || time(r.getString("at")) >= time(last.getString("at"))) last = r;
        }
        return last == null ? 0 : last.getIntValue("elementId");
    }

    /** Study seconds of a user, in some enrolments only (null = all). */
    long userSeconds(String userId, List<String> learnerCourseIds) {
        long s = 0;
        for (JSONObject r : where("studyRecords", "learnerId", user(userId).getString("learnerId"))) {
            if (learnerCourseIds == null || learnerCourseIds.contains(r.getString("learnerCourseId"))) {
                s += r.getLongValue("seconds");
            }
        }
        return s;
    }

    static String hours(long seconds) {
        return String.format("%.1f", seconds / 3600.0);
    }

    /** [userId, seconds] pairs, most seconds first; filter: user -> enrolments to count (null = all). */
    List<Object[]> rank(List<String> userIds, Map<String, List<String>> filter) {
        List<Object[]> out = new ArrayList<>();
        for (String id : userIds) {
            List<String> f = filter == null ? null : filter.containsKey(id) ? filter.get(id) : Collections.<String>emptyList();
            out.add(new Object[]{id, userSeconds(id, f)});
        }
        out.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
        return out;
    }
}
