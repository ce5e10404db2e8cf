/*
 * Stand-in backend server: hobby groups, activities and plans, booking, check-in and sign codes,
 * activity logs, e-books, devices and steps.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.State.arr;
import static standin.server.State.i;
import static standin.server.State.l;
import static standin.server.State.now;
import static standin.server.State.obj;
import static standin.server.State.s;
import static standin.server.StandInServer.API;
import static standin.server.StandInServer.RES;

class GroupHandlers {

    static final long HOUR = 3600000L;

    /** The subject user: the userId parameter, else the token's user. */
    static String uid(StandInServer.Req r) {
        String u = r.get("userId");
        return u.isEmpty() ? r.userId() : u;
    }

    static String org(StandInServer.Req r, State st) {
        String o = r.get("orgId", "corpId", "cropId");
        return o.isEmpty() ? st.corpOf(uid(r)) : o;
    }

    static long date(String text) {
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(p);
                f.setLenient(false);
                return f.parse(text.trim()).getTime();
            } catch (Exception ignored) {
            }
        }
        throw new StandInServer.Fail("日期格式不正确：" + text);
    }

    static int num(String v) {
        try {
            return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray sorted(List<JsonObject> list, String key, boolean desc) {
        list.sort(Comparator.comparingLong(o -> desc ? -l(o, key) : l(o, key)));
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    static void register(StandInServer sv) {
        State st = sv.state;

        // ---- hobby groups ----

        sv.on(API + "hobbyGroup/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : st.groups.values()) if (s(g, "corpId").equals(org(r, st))) a.add(st.groupJson(g, uid(r)));
            return a;
        });

        sv.on(API + "hobbyGroup/group", r -> {
            JsonObject g = st.groups.get(r.need("groupId", "id"));
            return g == null ? null : st.groupJson(g, uid(r));
        });

        sv.on(API + "hobbyGroup/myList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : st.groups.values()) if (st.membership(s(g, "id"), uid(r)) != null) a.add(st.groupJson(g, uid(r)));
            return a;
        });

        sv.on(API + "hobbyGroup/getLeaderGroup", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : st.groups.values()) if (s(g, "leaderId").equals(uid(r))) a.add(st.groupJson(g, uid(r)));
            return a;
        });

        sv.on(API + "hobbyGroup/members", r -> {
            String gid = r.need("groupId");
            JsonArray a = new JsonArray();
            for (JsonObject m : st.groupMembers) if (s(m, "groupId").equals(gid)) a.add(st.peopleJson(m));
            return a;
        });

        sv.on(API + "hobbyGroup/memberDetail", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : st.groupMembers) if (s(m, "userId").equals(uid(r))) a.add(st.peopleJson(m));
            return a;
        });

        sv.on(API + "hobbyGroup/attend", r -> {
            JsonObject g = st.group(r.need("groupId"));
            String u = st.user(uid(r)).get("id").getAsString();
            if (st.membership(s(g, "id"), u) == null) {
                String type = r.get("memberType");
                st.groupMembers.add(obj("groupId", s(g, "id"), "userId", u, "memberType", type.isEmpty() ? null : type, "createDate", now()));
                st.record(u, "加入了" + s(g, "groupName"));
            }
            return "加入成功";
        });

        sv.on(API + "hobbyGroup/quit", r -> {
            JsonObject g = st.group(r.need("groupId"));
            String u = uid(r);
            if (s(g, "leaderId").equals(u)) throw new StandInServer.Fail("组长不能退出小组");
            JsonObject m = st.membership(s(g, "id"), u);
            if (m == null) throw new StandInServer.Fail("您不是该小组成员");
            st.groupMembers.remove(m);
            for (JsonObject a : st.activities.values())
                if (s(a, "groupId").equals(s(g, "id")) && l(a, "endDate") > now()) unbook(st, a, u);
            st.record(u, "退出了" + s(g, "groupName"));
            return "退出成功";
        });

        // ---- activities ----

        sv.on(API + "activity/weekActivity", r -> {
            String u = uid(r);
            String gid = r.get("groupId");
            boolean booked = "true".equals(r.get("booked"));
            String corp = st.corpOf(u);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : st.activities.values()) {
                if (s(a, "groupId").isEmpty() || l(a, "endDate") <= now() || l(a, "startDate") > now() + 7 * 24 * HOUR) continue;
                if (!s(a, "orgId").equals(corp) || (!gid.isEmpty() && !gid.equals(s(a, "groupId")))) continue;
                if (booked && State.bookingState(a, u) == null) continue;
                l.add(st.activityJson(a, u));
            }
            return sorted(l, "startDate", false);
        });

        sv.on(API + "activity/myActivity", r -> {
            String u = uid(r);
            boolean finished = "true".equals(r.get("finished"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : st.activities.values()) {
                JsonObject g = st.groups.get(s(a, "groupId"));
                boolean mine = s(a, "createUserId").equals(u) || (g != null && s(g, "leaderId").equals(u));
                if (mine && !s(a, "groupId").isEmpty() && (l(a, "endDate") <= now()) == finished) l.add(st.activityJson(a, u));
            }
            return sorted(l, "startDate", true);
        });

        sv.on(API + "activity/saveActivity", r -> {
            String id = r.get("activityId", "id");
            JsonObject a = id.isEmpty() ? new JsonObject() : st.activity(id);
            String u = uid(r);
            if (!r.get("labourGroupId").isEmpty()) {
                a.addProperty("labourGroupId", r.get("labourGroupId"));
                a.addProperty("labourGroupName", r.get("labourGroupName").isEmpty()
                        ? s(st.labourGroups.get(r.get("labourGroupId")), "groupName") : r.get("labourGroupName"));
            } else {
                a.addProperty("groupId", st.group(r.need("groupId")).get("id").getAsString());
            }
            fill(a, r);
            if (!r.get("orgId").isEmpty()) a.addProperty("orgId", r.get("orgId"));
            long start = date(r.need("startDateStr")), end = date(r.need("endDateStr"));
            if (end <= start) throw new StandInServer.Fail("结束时间必须晚于开始时间");
            st.saveActivity(a, start, end, u);
            return s(a, "id");
        });

        sv.on(API + "activity/myActivityPlan", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : st.plans.values()) if (s(p, "createUserId").equals(uid(r))) l.add(State.out(p));
            return sorted(l, "createDate", true);
        });

        sv.on(API + "activity/saveActivityPlan", r -> savePlan(st, r));

        sv.on(API + "activity/booking", r -> {
            JsonObject a = st.activities.get(r.need("activityId"));
            String u = uid(r);
            if (a == null || !st.users.containsKey(u)) return "3";
            String state = State.bookingState(a, u);
            if (state != null) return "预约".equals(state) ? "0" : "1";
            boolean force = "true".equals(r.get("forceBooking"));
            if (!s(a, "groupId").isEmpty() && st.membership(s(a, "groupId"), u) == null && !force) return "4";
            if (!force && (now() > l(a, "startDate") - i(a, "bookingLimitHours") * HOUR || now() >= l(a, "endDate"))) return "2";
            boolean full = !force && i(a, "bookingLimit") > 0 && State.booked(a) >= i(a, "bookingLimit");
            arr(a, "_bookings").add(obj("userId", u, "state", full ? "排队" : "预约", "time", now()));
            st.record(u, (full ? "排队预约了" : "预约了") + s(a, "activityName"));
            return full ? "1" : "0";
        });

        sv.on(API + "activity/cancelBooking", r -> {
            JsonObject a = st.activities.get(r.need("activityId"));
            String u = uid(r);
            if (a == null || State.bookingState(a, u) == null) return "2";
            if (now() > l(a, "startDate") - i(a, "bookingLimitHours") * HOUR) return "1";
            unbook(st, a, u);
            st.record(u, "取消预约了" + s(a, "activityName"));
            return "0";
        });

        sv.on(API + "activity/invite", r -> {
            JsonObject a = st.activities.get(r.need("activityId"));
            if (a == null) return "3";
            if (now() >= l(a, "endDate")) return "2";
            for (String u : r.need("userIds").split(","))
                if (st.users.containsKey(u.trim()))
                    st.message(u.trim(), st.name(r.userId()) + "邀请你参加" + s(a, "activityName"),
                            obj("type", "activity", "data", s(a, "id")).toString(), now());
            return "0";
        });

        sv.on(API + "activity/checkIn", r -> checkIn(st, r));

        sv.on(API + "activity/signCode", r -> {
            String key = uid(r) + "|" + r.need("activityId");
            return st.signCodes.computeIfAbsent(key, k -> st.code(4));
        });

        // "true" only from the phone the user signed in on: the "<maker> <model>" that opens the phoneType of their last userinfo call
        sv.on(RES + "canQrSignin", r -> {
            String signedIn = s(st.user(r.need("uid")), "_phoneType");
            return String.valueOf(signedIn.contains(": ") && signedIn.substring(signedIn.indexOf(": ") + 2).split(",")[0].equals(r.get("phoneType")));
        });

        sv.on(API + "activity/labourActivity", r -> {
            String lg = r.need("labourGroupId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : st.activities.values())
                if (s(a, "labourGroupId").equals(lg) && l(a, "endDate") > now() && l(a, "startDate") <= now() + 7 * 24 * HOUR)
                    l.add(st.activityJson(a, r.userId()));
            return sorted(l, "startDate", false);
        });

        sv.on(API + "activity/myLabourActivity", r -> {
            boolean all = s(r.user, "roleGroupName").contains("超级管理员角色组");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : st.activities.values())
                if (!s(a, "labourGroupId").isEmpty() && (all || s(a, "createUserId").equals(r.userId())))
                    l.add(st.activityJson(a, r.userId()));
            return sorted(l, "startDate", true);
        });

        sv.on(API + "log/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : st.records) if (s(o, "userId").equals(uid(r))) a.add(obj("content", s(o, "content"), "createDate", l(o, "createDate")));
            return a;
        });

        sv.on(API + "activity/docs", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject e : st.ebooks)
                if (r.get("groupId").isEmpty() || s(e, "groupId").equals(r.get("groupId"))) {
                    JsonObject o = State.out(e);
                    o.addProperty("createUserName", sv.encode(st.name(s(e, "createUserId"))));
                    a.add(o);
                }
            return a;
        });

        sv.html(API + "activity/memberList", r -> {
            JsonObject a = st.activity(r.need("activityId"));
            boolean signed = "true".equals(r.get("signed"));
            StringBuilder sb = new StringBuilder("<table border=\"1\"><tr><th>姓名</th><th>" + (signed ? "签到时间" : "状态") + "</th></tr>");
            Map<String, String> rows = new LinkedHashMap<>();
            for (JsonElement e : arr(a, signed ? "_checkins" : "_bookings")) {
                JsonObject o = e.getAsJsonObject();
                rows.putIfAbsent(s(o, "userId"), signed ? State.fmt(l(o, "time"), "yyyy-MM-dd HH:mm") : s(o, "state"));
            }
            rows.forEach((u, v) -> sb.append("<tr><td>").append(StandInServer.esc(st.name(u))).append("</td><td>").append(v).append("</td></tr>"));
            return StandInServer.Raw.html(s(a, "activityName") + (signed ? " 签到名单" : " 预约名单") + " (" + rows.size() + ")", sb + "</table>");
        });

        // ---- devices ----

        sv.on(API + "device/bluetoothAll", r -> {
            String type = r.get("activityType");
            JsonArray a = new JsonArray();
            for (JsonObject d : st.devices)
                if (s(d, "orgId").equals(org(r, st)) && (type.isEmpty() || type.equals(s(d, "activityType")))) a.add(State.out(d));
            return a;
        });

        sv.on(API + "device/isHoliday", r -> {
            int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            return String.valueOf(day == Calendar.SATURDAY || day == Calendar.SUNDAY);
        });

        // ---- steps ----

        sv.on(API + "step/upload", r -> {
            String u = uid(r), act = r.get("activityId"), day = r.need("movementDate");
            int n = num(r.need("stepNumber"));
            JsonObject row = null;
            for (JsonObject o : st.steps)
                if (s(o, "userId").equals(u) && s(o, "activityId").equals(act) && s(o, "movementDate").equals(day)) row = o;
            if (row == null) st.steps.add(row = obj("userId", u, "activityId", act, "movementDate", day));
            row.addProperty("stepNumber", n);
            return String.valueOf(n);
        });

        sv.on(API + "step/totalStep", r -> String.valueOf(totals(st, r.get("activityId")).getOrDefault(uid(r), 0L)));

        sv.html(API + "step/ranking", r -> {
            Map<String, Long> t = totals(st, r.get("activityId"));
            List<Map.Entry<String, Long>> l = new ArrayList<>(t.entrySet());
            l.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
            int max = r.get("pageSize").isEmpty() ? l.size() : Math.min(l.size(), num(r.get("pageSize")));
            StringBuilder sb = new StringBuilder("<table border=\"1\"><tr><th>名次</th><th>姓名</th><th>步数</th></tr>");
            for (int n = 0; n < max; n++) {
                Map.Entry<String, Long> e = l.get(n);
                boolean me = e.getKey().equals(uid(r));
                sb.append("<tr").append(me ? " style=\"font-weight:bold\"" : "").append("><td>").append(n + 1).append("</td><td>")
                        .append(StandInServer.esc(st.name(e.getKey()))).append("</td><td>").append(e.getValue()).append("</td></tr>");
            }
            return StandInServer.Raw.html("步数排行", sb + "</table>");
        });
    }

    static Map<String, Long> totals(State st, String activityId) {
        Map<String, Long> t = new LinkedHashMap<>();
        for (JsonObject o : st.steps)
            if (activityId.isEmpty() || s(o, "activityId").equals(activityId)) t.merge(s(o, "userId"), l(o, "stepNumber"), Long::sum);
        return t;
    }

    /** Copies the activity/plan fields the publish screens send. */
    static void fill(JsonObject a, StandInServer.Req r) {
        for (String k : new String[]{"activityName", "address", "deviceList", "score"})
            if (r.p.containsKey(k) || !a.has(k)) a.addProperty(k, r.get(k));
        a.addProperty("deviceList", s(a, "deviceList").toLowerCase());
        a.addProperty("needBook", "true".equals(r.get("needBook")) ? "true" : "false");
        for (String k : new String[]{"bookingLimit", "bookingLimitHours", "checkLimit"}) a.addProperty(k, num(r.get(k)));
    }

    /** Removes a user's booking; a booked place goes to the first queued user. */
    static void unbook(State st, JsonObject a, String u) {
        JsonArray b = arr(a, "_bookings");
        for (int n = 0; n < b.size(); n++) {
            JsonObject o = b.get(n).getAsJsonObject();
            if (!s(o, "userId").equals(u)) continue;
            b.remove(n);
            if ("预约".equals(s(o, "state")))
                for (JsonElement e : b)
                    if ("排队".equals(s(e.getAsJsonObject(), "state"))) {
                        e.getAsJsonObject().addProperty("state", "预约");
                        String q = s(e.getAsJsonObject(), "userId");
                        st.message(q, "你已预约成功：" + s(a, "activityName"), "", now());
                        st.record(q, "排队转为预约了" + s(a, "activityName"));
                        break;
                    }
            return;
        }
    }

    static Object checkIn(State st, StandInServer.Req r) {
        JsonObject a = st.activities.get(r.need("activityId"));
        String u = uid(r);
        if (a == null || !st.users.containsKey(u)) return "5";
        String dev = r.need("deviceId", "mac").toLowerCase();
        List<String> uuids = new ArrayList<>(), functions = new ArrayList<>();
        for (String entry : s(a, "deviceList").split("\\|")) {
            if (entry.trim().isEmpty()) continue;
            String[] p = entry.split(";", 2);
            uuids.add(p[0].trim().toLowerCase());
            functions.add(p.length > 1 ? p[1] : "");
        }
        int idx = uuids.indexOf(dev);
        if (idx < 0) return "2";
        if (now() < l(a, "startDate")) return "7";
        if (now() >= l(a, "endDate")) return "5";
        if ("true".equals(s(a, "needBook")) && !"预约".equals(State.bookingState(a, u))) return "8";
        List<String> mine = new ArrayList<>();
        for (JsonElement e : arr(a, "_checkins"))
            if (s(e.getAsJsonObject(), "userId").equals(u)) mine.add(s(e.getAsJsonObject(), "deviceId"));
        if (mine.contains(dev)) return "3";
        String code;
        if ("爬楼梯".equals(s(a, "activityType"))) {
            if (idx != mine.size()) return "4";
            code = idx == uuids.size() - 1 ? "1" : "0";
        } else {
            boolean out = false;
            for (String w : st.signOutWords) out |= functions.get(idx).toLowerCase().contains(w);
            if (out && mine.isEmpty()) return "5";
            code = out ? "9" : "1";
        }
        arr(a, "_checkins").add(obj("userId", u, "deviceId", dev, "time", now()));
        st.record(u, ("9".equals(code) ? "签退了" : "签到了") + s(a, "activityName"));
        if (mine.isEmpty()) st.score(u, num(s(a, "score")), "参加活动：" + s(a, "activityName"));
        return code;
    }

    static Object savePlan(State st, StandInServer.Req r) {
        String id = r.get("planId");
        JsonObject p = id.isEmpty() ? new JsonObject() : st.plans.get(id);
        if (p == null) throw new StandInServer.Fail("计划不存在：" + id);
        JsonObject g = st.group(r.need("groupId"));
        String u = uid(r);
        fill(p, r);
        long start = date(r.need("startDateStr")), end = date(r.need("endDateStr"));
        long from = date(r.need("planStartDateStr")), to = date(r.need("planEndDateStr"));
        if (end <= start || to < from) throw new StandInServer.Fail("结束时间必须晚于开始时间");
        String rate = r.need("planRate");
        if (id.isEmpty()) {
            p.addProperty("id", st.nextId("p"));
            State.stamp(p, now());
            p.addProperty("createUserId", u);
        } else State.touch(p);
        p.addProperty("groupId", s(g, "id"));
        p.addProperty("planRate", rate);
        p.addProperty("planStartDate", from);
        p.addProperty("planEndDate", to);
        p.addProperty("startDate", start);
        p.addProperty("endDate", end);
        p.addProperty("groupActivityPic", s(g, "activityImgUrl"));
        p.addProperty("dateStartStr", State.fmt(from, "yyyy-MM-dd"));
        p.addProperty("dateEndStr", State.fmt(to, "yyyy-MM-dd"));
        p.addProperty("timeStartStr", State.fmt(start, "HH:mm"));
        p.addProperty("timeEndStr", State.fmt(end, "HH:mm"));
        st.plans.put(s(p, "id"), p);
        // one activity per planned weekday (1 = Monday .. 7 = Sunday); not-started ones of an old version go
        st.activities.values().removeIf(a -> s(a, "_planId").equals(s(p, "id")) && l(a, "startDate") > now() && arr(a, "_bookings").size() == 0);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(from);
        Calendar t0 = Calendar.getInstance(), t1 = Calendar.getInstance();
        t0.setTimeInMillis(start);
        t1.setTimeInMillis(end);
        for (int n = 0; n < 92 && !day.getTime().after(new java.util.Date(to + 86399999L)); n++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            int wd = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            if (!("," + rate.replace(" ", "") + ",").contains("," + wd + ",")) continue;
            Calendar s0 = (Calendar) day.clone(), s1 = (Calendar) day.clone();
            s0.set(Calendar.HOUR_OF_DAY, t0.get(Calendar.HOUR_OF_DAY));
            s0.set(Calendar.MINUTE, t0.get(Calendar.MINUTE));
            s1.set(Calendar.HOUR_OF_DAY, t1.get(Calendar.HOUR_OF_DAY));
            s1.set(Calendar.MINUTE, t1.get(Calendar.MINUTE));
            if (s0.getTimeInMillis() <= now()) continue;
            JsonObject a = new JsonObject();
            a.addProperty("groupId", s(g, "id"));
            a.addProperty("_planId", s(p, "id"));
            for (String k : new String[]{"activityName", "address", "deviceList", "score", "needBook", "bookingLimit", "bookingLimitHours", "checkLimit"})
                a.add(k, p.get(k).deepCopy());
            a.addProperty("orgId", r.get("orgId").isEmpty() ? s(g, "corpId") : r.get("orgId"));
            st.saveActivity(a, s0.getTimeInMillis(), Math.max(s1.getTimeInMillis(), s0.getTimeInMillis() + HOUR), u);
        }
        return s(p, "id");
    }
}
