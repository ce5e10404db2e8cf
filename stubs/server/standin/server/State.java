/*
 * Stand-in backend server: its in-memory state (the real backend's database), loaded from
 * stubs/server/seed.json, and the JSON shapes of the entities the app parses (field names of the
 * app's entity classes). Records are Gson JsonObjects; keys starting with "_" stay internal.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class State {

    final StandInServer server;
    final Map<String, String> corps = new LinkedHashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> smsTypes = new HashMap<>();
    final Map<String, JsonObject> groups = new LinkedHashMap<>();
    final List<JsonObject> groupMembers = new ArrayList<>();
    final Map<String, JsonObject> activities = new LinkedHashMap<>();
    final Map<String, JsonObject> plans = new LinkedHashMap<>();
    final List<JsonObject> devices = new ArrayList<>();
    final List<JsonObject> records = new ArrayList<>();
    final List<JsonObject> scores = new ArrayList<>();
    final List<JsonObject> steps = new ArrayList<>();
    final Map<String, String> signCodes = new HashMap<>();
    final List<JsonObject> ebooks = new ArrayList<>();
    final Map<String, JsonObject> discusses = new LinkedHashMap<>();
    final List<JsonObject> likes = new ArrayList<>();
    final Map<String, JsonObject> labourGroups = new LinkedHashMap<>();
    final Map<String, JsonObject> labourMembers = new LinkedHashMap<>();
    final Map<String, JsonObject> deliberations = new LinkedHashMap<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    final List<JsonObject> news = new ArrayList<>();
    final Map<String, JsonObject> books = new LinkedHashMap<>();
    final List<JsonObject> loans = new ArrayList<>();
    final List<JsonObject> exchanges = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final Map<String, String> properties = new LinkedHashMap<>();
    final Map<String, String> dbBackups = new HashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final List<String> signOutWords = new ArrayList<>();
    JsonObject customButton = new JsonObject();
    JsonObject version = new JsonObject();
    private int seq = 100;
    private final Random random = new Random();

    State(StandInServer server, File seedFile) throws IOException {
        this.server = server;
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        load(seed);
    }

    // ---- small JSON helpers ----

    static String s(JsonObject o, String k) {
        if (o == null) return "";
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        String v = s(o, k);
        try {
            return v.isEmpty() ? 0 : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(v);
        }
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static boolean b(JsonObject o, String k) {
        return "true".equals(s(o, k));
    }

    /** A JsonObject from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) put(o, (String) kv[n], kv[n + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, com.google.gson.JsonNull.INSTANCE);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v.toString());
    }

    /** A deep copy without the internal ("_") keys. */
    static JsonObject out(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue().deepCopy());
        return c;
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonArray()) {
            o.add(k, new JsonArray());
            e = o.get(k);
        }
        return e.getAsJsonArray();
    }

    static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsString());
        return l;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static long parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text.trim()).getTime();
        } catch (Exception e) {
            throw new StandInServer.Fail("日期格式不正确：" + text);
        }
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < digits; n++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** Stamps createDate/createDateStr (and update*) on a new record. */
    static JsonObject stamp(JsonObject o, long t) {
        o.addProperty("createDate", t);
        o.addProperty("createDateStr", fmt(t, "yyyy-MM-dd HH:mm"));
        o.addProperty("updateDate", t);
        o.addProperty("updateDateStr", fmt(t, "yyyy-MM-dd HH:mm"));
        return o;
    }

    static void touch(JsonObject o) {
        o.addProperty("updateDate", now());
        o.addProperty("updateDateStr", fmt(now(), "yyyy-MM-dd HH:mm"));
    }

    // ---- seed ----

    private void load(JsonObject seed) throws IOException {
        long t0 = now();
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        long h0 = hour.getTimeInMillis();
        for (JsonElement e : seed.getAsJsonArray("corps")) corps.put(s(e.getAsJsonObject(), "id"), s(e.getAsJsonObject(), "name"));
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!u.has("bonusPoints")) u.addProperty("bonusPoints", 0);
            users.put(s(u, "id"), stamp(u, t0 - 86400000L * 30));
        }
        for (JsonElement e : seed.getAsJsonArray("hobbyGroups")) {
            JsonObject g = e.getAsJsonObject();
            String id = s(g, "id");
            for (String k : new String[]{"imgUrl", "imgJoinedUrl", "fcImgUrl", "activityImgUrl"}) {
                if (!g.has(k)) g.addProperty(k, "images/group/" + id + "_" + k + ".png");
                files.put(s(g, k), StandInServer.png(s(g, k)));
            }
            for (String k : new String[]{"description", "notes", "notes2"}) if (!g.has(k)) g.addProperty(k, "");
            if (!g.has("isRepeat")) g.addProperty("isRepeat", "false");
            if (!g.has("isChooseType")) g.addProperty("isChooseType", false);
            for (JsonElement m : arr(g, "_members")) {
                JsonArray pair = m.getAsJsonArray();
                groupMembers.add(obj("groupId", id, "userId", pair.get(0).getAsString(),
                        "memberType", pair.size() > 1 ? pair.get(1).getAsString() : null, "createDate", t0 - 86400000L * 20));
            }
            g.remove("_members");
            groups.put(id, stamp(g, t0 - 86400000L * 60));
        }
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            long start = h0 + (long) (a.remove("startInHours").getAsDouble() * 3600000L);
            long end = start + (long) (a.remove("hours").getAsDouble() * 3600000L);
            String user = s(a, "createUserId");
            JsonArray booked = a.has("_booked") ? a.remove("_booked").getAsJsonArray() : new JsonArray();
            saveActivity(a, start, end, user);
            for (JsonElement bu : booked) arr(a, "_bookings").add(obj("userId", bu.getAsString(), "state", "预约", "time", t0));
        }
        for (JsonElement e : seed.getAsJsonArray("devices")) devices.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("images")) files.put(e.getAsString(), StandInServer.png(e.getAsString()));
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pdfs").entrySet())
            files.put(e.getKey(), StandInServer.pdf(e.getKey(), e.getValue().getAsInt()));
        for (JsonElement e : seed.getAsJsonArray("ebooks")) ebooks.add(stamp(e.getAsJsonObject(), t0 - 86400000L * 7));
        for (JsonElement e : seed.getAsJsonArray("signOutWords")) signOutWords.add(e.getAsString());
        for (JsonElement e : seed.getAsJsonArray("discusses")) {
            JsonObject d = e.getAsJsonObject();
            long t = t0 - (long) (d.remove("hoursAgo").getAsDouble() * 3600000L);
            newDiscuss(d, t);
        }
        for (JsonElement e : seed.getAsJsonArray("labourGroups")) {
            JsonObject g = e.getAsJsonObject();
            for (String k : new String[]{"parentId", "imGroupId", "leaderUserId", "description"}) if (!g.has(k)) g.addProperty(k, "");
            if (!g.has("activityImgUrl")) g.addProperty("activityImgUrl", "images/labour/" + s(g, "id") + ".png");
            files.put(s(g, "activityImgUrl"), StandInServer.png(s(g, "activityImgUrl")));
            labourGroups.put(s(g, "id"), g);
        }
        for (JsonElement e : seed.getAsJsonArray("labourMembers")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject u = users.get(s(m, "userId"));
            for (String k : new String[]{"newGroupId", "suggestion", "checker", "labourDelegate", "memberDelegate", "minZu", "xueLi", "zhenZhi", "workDuty", "labourDuty"})
                if (!m.has(k)) m.addProperty(k, "");
            if (!m.has("memberStatus")) m.addProperty("memberStatus", 1);
            m.addProperty("cropId", s(u, "corpId"));
            m.addProperty("lname", s(u, "description"));
            m.addProperty("avatar", s(u, "avatar"));
            m.addProperty("gender", s(u, "gender"));
            m.addProperty("lnum", "L" + s(m, "id"));
            if (!m.has("attendTime")) m.addProperty("attendTime", t0 - 86400000L * 800);
            m.addProperty("birthDay", GroupHandlers.date(s(m, "birthDay")));
            labourMembers.put(s(m, "id"), stamp(m, t0 - 86400000L * 100));
        }
        for (JsonElement e : seed.getAsJsonArray("deliberations")) {
            JsonObject d = e.getAsJsonObject();
            d.addProperty("startTime", t0 - 86400000L * 2);
            d.addProperty("endTime", t0 + (long) (d.remove("endInDays").getAsDouble() * 86400000L));
            stamp(d, t0 - 86400000L * 2);
            deliberations.put(s(d, "id"), d);
        }
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            n.addProperty("releaseTime", t0 - (long) (n.remove("daysAgo").getAsDouble() * 86400000L));
            news.add(n);
        }
        for (JsonElement e : seed.getAsJsonArray("books")) books.put(s(e.getAsJsonObject(), "bookNoStr"), e.getAsJsonObject());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("properties").entrySet()) properties.put(e.getKey(), e.getValue().getAsString());
        customButton = seed.getAsJsonObject("customButton");
        version = stamp(seed.getAsJsonObject("version"), t0 - 86400000L * 10);
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            message(s(m, "userId"), s(m, "alertText"), s(m, "data"), t0 - (long) (m.get("hoursAgo").getAsDouble() * 3600000L));
        }
    }

    // ---- users and tokens ----

    JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) if (s(u, "username").equals(phone)) return u;
        return null;
    }

    JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    JsonObject user(String id) {
        JsonObject u = users.get(id);
        if (u == null) throw new StandInServer.Fail("用户不存在：" + id);
        return u;
    }

    String newToken(JsonObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, s(u, "id"));
        return t;
    }

    String name(String userId) {
        return s(users.get(userId), "description");
    }

    String corpOf(String userId) {
        return s(users.get(userId), "corpId");
    }

    boolean leads(String userId) {
        for (JsonObject g : groups.values()) if (s(g, "leaderId").equals(userId)) return true;
        return false;
    }

    static String sortLetter(String name) {
        char c = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /** User as the app's entity User reads it. */
    JsonObject userJson(JsonObject u) {
        String id = s(u, "id");
        StringBuilder auth = new StringBuilder();
        if (u.has("activityAuth")) auth.append(s(u, "activityAuth"));
        else {
            for (JsonObject g : groups.values())
                if (s(g, "corpId").equals(s(u, "corpId")))
                    auth.append(s(g, "id")).append("FT,").append(s(g, "id")).append("QL,").append(s(g, "id")).append("HD,");
            if (b(u, "labour")) auth.append("labour");
        }
        boolean leader = leads(id);
        return obj("id", id, "username", s(u, "username"), "description", server.encode(s(u, "description")),
                "avatar", s(u, "avatar"), "gender", u.has("gender") ? s(u, "gender") : null, "corpId", s(u, "corpId"),
                "corpName", corps.getOrDefault(s(u, "corpId"), ""), "bizOrgName", s(u, "bizOrgName"),
                "activityAuth", auth.toString(), "roleGroupName", s(u, "roleGroupName"), "leader", leader,
                "bonusPoints", i(u, "bonusPoints"), "sortLetters", u.has("sortLetters") ? s(u, "sortLetters") : sortLetter(s(u, "description")),
                "createDate", l(u, "createDate"));
    }

    /** Member (user picker rows): id, description (encoded), avatar, sortLetters. */
    JsonObject memberJson(JsonObject u) {
        JsonObject j = userJson(u);
        return obj("id", s(j, "id"), "description", s(j, "description"), "avatar", s(j, "avatar"),
                "sortLetters", s(j, "sortLetters"), "username", s(j, "username"), "corpId", s(j, "corpId"));
    }

    // ---- groups ----

    JsonObject group(String id) {
        JsonObject g = groups.get(id);
        if (g == null) throw new StandInServer.Fail("小组不存在：" + id);
        return g;
    }

    JsonObject membership(String groupId, String userId) {
        for (JsonObject m : groupMembers) if (s(m, "groupId").equals(groupId) && s(m, "userId").equals(userId)) return m;
        return null;
    }

    int memberCount(String groupId) {
        int n = 0;
        for (JsonObject m : groupMembers) if (s(m, "groupId").equals(groupId)) n++;
        return n;
    }

    JsonObject groupJson(JsonObject g, String viewerId) {
        JsonObject o = out(g);
        JsonObject leader = users.get(s(g, "leaderId"));
        o.addProperty("isJoin", membership(s(g, "id"), viewerId) != null);
        o.addProperty("memberCount", memberCount(s(g, "id")));
        o.addProperty("leaderName", s(leader, "description"));
        o.addProperty("leaderImgUrl", s(leader, "avatar"));
        o.addProperty("leaderOrg", corps.getOrDefault(s(leader, "corpId"), ""));
        o.addProperty("leaderDept", s(leader, "bizOrgName"));
        put(o, "leaderSex", leader != null && leader.has("gender") ? s(leader, "gender") : null);
        return o;
    }

    /** People: a group membership joined with its user. */
    JsonObject peopleJson(JsonObject m) {
        JsonObject u = users.get(s(m, "userId"));
        JsonObject g = groups.get(s(m, "groupId"));
        return obj("userId", s(m, "userId"), "userName", server.encode(s(u, "description")), "userAvatar", s(u, "avatar"),
                "gender", u != null && u.has("gender") ? s(u, "gender") : null, "userOrgName", corps.getOrDefault(s(u, "corpId"), ""),
                "userDept", s(u, "bizOrgName"), "groupId", s(g, "id"), "groupName", s(g, "groupName"), "groupImg", s(g, "imgUrl"),
                "memberType", m.get("memberType"));
    }

    // ---- activities ----

    JsonObject activity(String id) {
        JsonObject a = activities.get(id);
        if (a == null) throw new StandInServer.Fail("活动不存在：" + id);
        return a;
    }

    /** Fills the derived fields of an activity (new or changed) and stores it. */
    void saveActivity(JsonObject a, long start, long end, String userId) {
        if (!a.has("id")) a.addProperty("id", nextId("a"));
        a.addProperty("startDate", start);
        a.addProperty("endDate", end);
        a.addProperty("datStartStr", fmt(start, "yyyy-MM-dd"));
        a.addProperty("timeStartStr", fmt(start, "HH:mm"));
        a.addProperty("timeEndStr", fmt(end, "HH:mm"));
        a.addProperty("endDateStr", fmt(end, "yyyy-MM-dd HH:mm"));
        for (String k : new String[]{"deviceList", "address", "score", "labourGroupId", "labourGroupName", "groupId"}) if (!a.has(k)) a.addProperty(k, "");
        if (!a.has("needBook")) a.addProperty("needBook", "false");
        JsonObject g = groups.get(s(a, "groupId"));
        if (g != null) {
            a.addProperty("activityType", s(g, "groupType"));
            a.addProperty("groupName", s(g, "groupName"));
            a.addProperty("groupActivityPic", s(g, "activityImgUrl"));
            a.addProperty("groupPic", s(g, "imgUrl"));
        } else {
            JsonObject lg = labourGroups.get(s(a, "labourGroupId"));
            a.addProperty("activityType", "labour");
            a.addProperty("groupName", s(a, "labourGroupName"));
            a.addProperty("groupActivityPic", lg == null ? "images/labour/activity.png" : s(lg, "activityImgUrl"));
            a.addProperty("groupPic", a.get("groupActivityPic").getAsString());
        }
        if (!a.has("createDate")) {
            stamp(a, now());
            a.addProperty("createUserId", userId);
            a.addProperty("createUserName", name(userId));
            a.addProperty("orgId", a.has("orgId") ? s(a, "orgId") : corpOf(userId));
        } else touch(a);
        arr(a, "_bookings");
        arr(a, "_checkins");
        activities.put(s(a, "id"), a);
    }

    static String bookingState(JsonObject a, String userId) {
        for (JsonElement e : arr(a, "_bookings"))
            if (s(e.getAsJsonObject(), "userId").equals(userId)) return s(e.getAsJsonObject(), "state");
        return null;
    }

    static int booked(JsonObject a) {
        int n = 0;
        for (JsonElement e : arr(a, "_bookings")) if ("预约".equals(s(e.getAsJsonObject(), "state"))) n++;
        return n;
    }

    static int checkedUsers(JsonObject a) {
        java.util.Set<String> u = new java.util.HashSet<>();
        for (JsonElement e : arr(a, "_checkins")) u.add(s(e.getAsJsonObject(), "userId"));
        return u.size();
    }

    JsonObject activityJson(JsonObject a, String viewerId) {
        JsonObject o = out(a);
        o.addProperty("participantsCount", booked(a));
        o.addProperty("checkInCount", String.valueOf(checkedUsers(a)));
        put(o, "userBookingState", bookingState(a, viewerId));
        o.addProperty("canBook", false);
        for (String k : new String[]{"bookingLimit", "bookingLimitHours", "checkLimit"}) o.addProperty(k, i(a, k));
        return o;
    }

    // ---- logs, scores, messages ----

    void record(String userId, String content) {
        records.add(0, obj("userId", userId, "content", content, "createDate", now()));
    }

    void score(String userId, int value, String text) {
        JsonObject u = users.get(userId);
        if (u == null || value == 0) return;
        u.addProperty("bonusPoints", i(u, "bonusPoints") + value);
        scores.add(0, obj("userId", userId, "scoreDec", text, "scoreValue", value, "createDate", now()));
    }

    void message(String userId, String alertText, String data, long t) {
        messages.add(obj("id", nextId("m"), "userId", userId, "alertText", alertText, "createDate", t,
                "createDateStr", fmt(t, "yyyy-MM-dd HH:mm"), "data", data == null || data.isEmpty() ? null : data, "state", false));
    }

    // ---- discussions ----

    JsonObject newDiscuss(JsonObject d, long t) {
        if (!d.has("id")) d.addProperty("id", nextId("d"));
        for (String k : new String[]{"title", "toUserId", "parentId", "groupId", "labourGroupId"}) if (!d.has(k)) d.addProperty(k, "");
        arr(d, "imgs");
        d.addProperty("createDate", t);
        discusses.put(s(d, "id"), d);
        return d;
    }

    // ---- labour ----

    /** Statuses of an active union member. */
    static boolean active(JsonObject m) {
        int st = i(m, "memberStatus");
        return st == 1 || st == 3 || st == 4 || st == -3;
    }

    JsonObject labourMemberOf(String userId) {
        JsonObject last = null;
        for (JsonObject m : labourMembers.values()) if (s(m, "userId").equals(userId)) last = m;
        return last;
    }

    int labourCount(String groupId) {
        int n = 0;
        for (JsonObject m : labourMembers.values()) if (active(m) && s(m, "originalGroupId").equals(groupId)) n++;
        for (JsonObject g : labourGroups.values()) if (s(g, "parentId").equals(groupId)) n += labourCount(s(g, "id"));
        return n;
    }

    JsonObject labourGroupJson(JsonObject g) {
        JsonObject o = out(g);
        boolean leaf = true;
        for (JsonObject c : labourGroups.values()) if (s(c, "parentId").equals(s(g, "id"))) leaf = false;
        o.addProperty("isLeaf", leaf);
        o.addProperty("memberCount", labourCount(s(g, "id")));
        return o;
    }

    JsonObject labourMemberJson(JsonObject m) {
        JsonObject o = out(m);
        o.addProperty("lname", server.encode(s(m, "lname")));
        o.addProperty("originalGroupName", s(labourGroups.get(s(m, "originalGroupId")), "groupName"));
        o.addProperty("newGroupName", s(labourGroups.get(s(m, "newGroupId")), "groupName"));
        o.addProperty("isTeamLeader", s(labourGroups.get(s(m, "originalGroupId")), "leaderUserId").equals(s(m, "userId")));
        o.addProperty("isZhuanZhi", b(m, "isZhuanZhi"));
        o.addProperty("memberStatus", i(m, "memberStatus"));
        return o;
    }
}
