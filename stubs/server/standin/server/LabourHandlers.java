/*
 * Stand-in backend server: the labour union's group tree, members, applications (join, transfer,
 * depart) and their checks, birthdays (month lists, a member's birthday page), a user looked up by phone, and push messages with their
 * history.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.server.GroupHandlers.date;
import static standin.server.GroupHandlers.sorted;
import static standin.server.GroupHandlers.uid;
import static standin.server.State.active;
import static standin.server.State.i;
import static standin.server.State.l;
import static standin.server.State.now;
import static standin.server.State.obj;
import static standin.server.State.s;
import static standin.server.StandInServer.API;

class LabourHandlers {

    static final String[] FIELDS = {"avatar", "gender", "minZu", "xueLi", "zhenZhi", "workDuty", "labourDuty", "labourDelegate", "memberDelegate"};

    static void register(StandInServer sv) {
        State st = sv.state;

        sv.on(API + "labourGroup/list", r -> {
            String org = r.get("orgId").isEmpty() ? st.corpOf(r.userId()) : r.get("orgId");
            JsonArray a = new JsonArray();
            for (JsonObject g : st.labourGroups.values())
                if (st.labourGroupJson(g).get("isLeaf").getAsBoolean() && s(g, "orgId").equals(org)) a.add(st.labourGroupJson(g));
            return a;
        });

        sv.on(API + "labourGroup/getChildren", r -> {
            String parent = r.get("parentId");
            JsonArray a = new JsonArray();
            for (JsonObject g : st.labourGroups.values()) if (s(g, "parentId").equals(parent)) a.add(st.labourGroupJson(g));
            return a;
        });

        sv.on(API + "labourGroup/members", r -> {
            String g = r.need("groupId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : st.labourMembers.values()) if (active(m) && s(m, "originalGroupId").equals(g)) l.add(st.labourMemberJson(m));
            return sorted(l, "createDate", false);
        });

        sv.on(API + "labourGroup/memberDetail", r -> {
            JsonObject m = st.labourMembers.get(r.need("id", "memberId"));
            return m == null ? null : st.labourMemberJson(m);
        });

        sv.on(API + "labourGroup/getByUserId", r -> {
            JsonObject m = st.labourMemberOf(uid(r));
            return m == null ? null : st.labourMemberJson(m);
        });

        sv.on(API + "labourGroup/userInfo", r -> {
            JsonObject u = st.userByPhone(sv.decodeIn(r.need("telNo", "username", "tel", "mobile", "phone")));
            if (u == null) return null;
            JsonObject o = st.userJson(u);
            JsonObject m = st.labourMemberOf(s(u, "id"));
            o.add("labourGroupMember", m == null ? null : st.labourMemberJson(m));
            return o;
        });

        sv.on(API + "labourGroup/attend", r -> {
            String userId = r.get("userId");
            JsonObject u = userId.isEmpty() ? st.userByPhone(sv.decodeIn(r.need("telNo"))) : st.users.get(userId);
            if (u == null) throw new StandInServer.Fail("用户不存在");
            JsonObject g = st.labourGroups.get(r.need("originalGroupId"));
            if (g == null) throw new StandInServer.Fail("工会小组不存在");
            JsonObject old = st.labourMemberOf(s(u, "id"));
            if (old != null && (active(old) || i(old, "memberStatus") == -1))
                throw new StandInServer.Fail("该用户已是工会会员或已提交申请");
            if (old != null) st.labourMembers.remove(s(old, "id"));
            JsonObject m = obj("id", st.nextId("lm"), "userId", s(u, "id"), "cropId", r.get("cropId").isEmpty() ? s(u, "corpId") : r.get("cropId"),
                    "lname", r.get("lname").isEmpty() ? s(u, "description") : sv.decodeIn(r.get("lname")),
                    "lnum", "L" + st.nextId(""), "memberStatus", -1, "originalGroupId", s(g, "id"), "newGroupId", "", "suggestion", "",
                    "checker", r.get("checker").isEmpty() ? s(g, "leaderUserId") : r.get("checker"), "_checkGroupId", s(g, "id"), "_by", r.userId());
            update(m, r);
            st.labourMembers.put(s(m, "id"), State.stamp(m, now()));
            st.message(s(m, "checker"), s(m, "lname") + "申请加入" + s(g, "groupName"), obj("type", "labourGroup", "data", s(m, "id")).toString(), now());
            return s(m, "id");
        });

        sv.on(API + "labourGroup/update", r -> {
            JsonObject m = st.labourMemberOf(uid(r));
            if (m == null) throw new StandInServer.Fail("您不是工会会员");
            update(m, r);
            State.touch(m);
            return "修改成功";
        });

        sv.on(API + "labourGroup/depart", r -> {
            JsonObject m = member(st, r.need("memberId", "id"));
            m.addProperty("memberStatus", 6);
            m.addProperty("remark", r.get("remark"));
            State.touch(m);
            return "操作成功";
        });

        sv.on(API + "labourGroup/transfer", r -> {
            JsonObject m = member(st, r.need("memberId", "id"));
            JsonObject g = st.labourGroups.get(r.need("newGroupId"));
            if (g == null) throw new StandInServer.Fail("工会小组不存在");
            if (!active(m) || i(m, "memberStatus") == -3) throw new StandInServer.Fail("该会员目前不能转会");
            if (s(g, "id").equals(s(m, "originalGroupId"))) throw new StandInServer.Fail("该会员已在这个小组中");
            m.addProperty("memberStatus", -3);
            m.addProperty("newGroupId", s(g, "id"));
            m.addProperty("_checkGroupId", s(g, "id"));
            m.addProperty("_by", r.userId());
            m.addProperty("checker", s(g, "leaderUserId"));
            State.touch(m);
            st.message(s(g, "leaderUserId"), s(m, "lname") + "申请转入" + s(g, "groupName"), obj("type", "labourGroup", "data", s(m, "id")).toString(), now());
            return "申请已提交";
        });

        sv.on(API + "labourGroup/check", r -> {
            JsonObject m = member(st, r.need("id", "memberId"));
            int to = Integer.parseInt(r.need("memberStatus"));
            int now = i(m, "memberStatus");
            if (((to == 1 || to == 2) && now != -1) || ((to == 3 || to == 4) && now != -3) || to < 1 || to > 4)
                throw new StandInServer.Fail("该申请已处理");
            m.addProperty("memberStatus", to);
            m.addProperty("suggestion", r.get("suggestion"));
            if (to == 3) {
                m.addProperty("originalGroupId", s(m, "newGroupId"));
                m.addProperty("newGroupId", "");
            }
            State.touch(m);
            String[] text = {"", "入会申请已通过", "入会申请未通过", "转会申请已通过", "转会申请未通过"};
            st.message(s(m, "userId"), text[to], obj("type", "labourGroup", "data", s(m, "id")).toString(), State.now());
            return "审批成功";
        });

        sv.on(API + "labourGroup/getMyAttend", r -> {
            String u = uid(r);
            boolean leader = "true".equals(r.get("isTeamLeader"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : st.labourMembers.values()) {
                boolean own = s(m, "userId").equals(u) && i(m, "memberStatus") != 6;
                boolean initiated = leader && s(m, "_by").equals(u) && !s(m, "userId").equals(u);
                if (own || initiated) l.add(st.labourMemberJson(m));
            }
            return sorted(l, "updateDate", true);
        });

        sv.on(API + "labourGroup/getMyCheck", r -> {
            String g = r.need("labourGroupId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : st.labourMembers.values())
                if (i(m, "memberStatus") != 6 && (s(m, "_checkGroupId").equals(g) || (s(m, "_checkGroupId").isEmpty() && s(m, "originalGroupId").equals(g))))
                    l.add(st.labourMemberJson(m));
            return sorted(l, "updateDate", true);
        });

        sv.on(API + "labourGroup/getByBirthDay", r -> birthdays(st, r.need("month", "birthDay"), ""));

        sv.html(API + "labourGroup/birthDayList", r -> {
            StringBuilder sb = new StringBuilder("<ul>");
            for (com.google.gson.JsonElement e : birthdays(st, r.need("birthDay", "month"), r.get("cropId"))) {
                JsonObject m = e.getAsJsonObject();
                sb.append("<li>").append(StandInServer.esc(sv.decode(s(m, "lname")))).append(" ")
                        .append(State.fmt(l(m, "birthDay"), "MM-dd")).append(" ").append(StandInServer.esc(s(m, "originalGroupName"))).append("</li>");
            }
            return StandInServer.Raw.html(r.get("birthDay", "month") + "月生日职工", sb + "</ul>");
        });

        sv.html(API + "labourGroup/birthdayLucky", r -> {
            JsonObject m = member(st, r.need("memberId", "id"));
            return StandInServer.Raw.html("生日快乐", "<p>" + StandInServer.esc(s(m, "lname")) + "，" + State.fmt(l(m, "birthDay"), "MM月dd日")
                    + "生日快乐！</p><p>" + StandInServer.esc(s(st.labourGroups.get(s(m, "originalGroupId")), "groupName")) + "送上生日慰问</p>");
        });

        // ---- push messages ----

        sv.on(API + "jpush/sendUserList", r -> {
            JsonArray a = new JsonArray();
            for (String id : audience(st, r.need("audience", "messageType", "type"))) a.add(st.userJson(st.users.get(id)));
            return a;
        });

        sv.on(API + "jpush/history", r -> {
            String u = uid(r);
            String end = r.get("endPoint");
            long after = end.isEmpty() || "null".equals(end) ? Long.MIN_VALUE : Long.parseLong(end.trim());
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : st.messages)
                if ((s(m, "userId").isEmpty() || s(m, "userId").equals(u)) && l(m, "createDate") > after) {
                    JsonObject o = State.out(m);
                    o.addProperty("userId", u);
                    l.add(o);
                }
            return sorted(l, "createDate", false);
        });

        sv.on(API + "jpush/send", r -> {
            String aud = r.need("audience", "messageType", "type");
            String content = r.need("content");
            if ("all".equals(aud)) {
                st.message("", content, "", now());
                return "发送成功";
            }
            List<String> to = new ArrayList<>();
            for (String id : r.get("uids", "userIds", "ids").split(",")) if (st.users.containsKey(id.trim())) to.add(id.trim());
            if (to.isEmpty() && !"user".equals(aud)) to = audience(st, aud);
            if (to.isEmpty()) throw new StandInServer.Fail("没有接收人");
            for (String id : to) st.message(id, content, "", now());
            return "发送成功";
        });
    }

    static JsonObject member(State st, String id) {
        JsonObject m = st.labourMembers.get(id);
        if (m == null) throw new StandInServer.Fail("会员不存在：" + id);
        return m;
    }

    /** The member fields of the apply/modify screens. */
    static void update(JsonObject m, StandInServer.Req r) {
        for (String k : FIELDS) if (r.p.containsKey(k) || !m.has(k)) m.addProperty(k, r.get(k));
        if (!r.get("birthDay").isEmpty()) m.addProperty("birthDay", date(r.get("birthDay")));
        if (!r.get("attendTime").isEmpty()) m.addProperty("attendTime", date(r.get("attendTime")));
        if (!r.get("isZhuanZhi").isEmpty()) m.addProperty("isZhuanZhi", "1".equals(r.get("isZhuanZhi")) || "true".equals(r.get("isZhuanZhi")));
    }

    static JsonArray birthdays(State st, String month, String corp) {
        int mm = Integer.parseInt(month.trim());
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : st.labourMembers.values()) {
            if (!active(m) || l(m, "birthDay") == 0 || (!corp.isEmpty() && !s(m, "cropId").equals(corp))) continue;
            if (Integer.parseInt(State.fmt(l(m, "birthDay"), "MM")) == mm) l.add(st.labourMemberJson(m));
        }
        return sorted(l, "birthDay", false);
    }

    /** User ids of a push audience: labourGroupLeader, committeeMember, hobbyGroupLeader. */
    static List<String> audience(State st, String aud) {
        List<String> ids = new ArrayList<>();
        if ("hobbyGroupLeader".equals(aud)) {
            for (JsonObject g : st.groups.values()) if (!ids.contains(s(g, "leaderId")) && st.users.containsKey(s(g, "leaderId"))) ids.add(s(g, "leaderId"));
        } else if ("labourGroupLeader".equals(aud) || "committeeMember".equals(aud)) {
            for (JsonObject m : st.labourMembers.values()) {
                String duty = s(m, "labourDuty");
                boolean in = "labourGroupLeader".equals(aud) ? st.labourMemberJson(m).get("isTeamLeader").getAsBoolean()
                        : duty.contains("委员") || duty.contains("主席");
                if (active(m) && in && !ids.contains(s(m, "userId"))) ids.add(s(m, "userId"));
            }
        } else if ("all".equals(aud)) {
            ids.addAll(st.users.keySet());
        }
        return ids;
    }
}
