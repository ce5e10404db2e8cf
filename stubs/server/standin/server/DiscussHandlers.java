/*
 * Stand-in backend server: discussions of hobby and labour groups, replies, likes, the "style"
 * wall, top posters and the rationalisation-proposal posts.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static standin.server.GroupHandlers.sorted;
import static standin.server.GroupHandlers.uid;
import static standin.server.State.l;
import static standin.server.State.now;
import static standin.server.State.obj;
import static standin.server.State.s;
import static standin.server.StandInServer.API;

/**
 * Registers discussion handlers on the StandInServer: posts and replies (linked by parentId) live
 * in State.discusses, and likes live in State.likes. Every list goes through posts and
 * discussJson, which add author, group, like and reply fields as seen by the viewing user. Posts
 * whose labourGroupId is the SUGGESTION marker are kept apart as proposals.
 */
class DiscussHandlers {

    static final String SUGGESTION = "suggestion";

    static void register(StandInServer sv) {
        State st = sv.state;

        sv.on(API + "discuss/list", r -> {
            String g = r.get("groupId"), lg = r.get("labourGroupId");
            if (g.isEmpty() && lg.isEmpty()) throw new StandInServer.Fail("缺少参数 groupId");
            return posts(sv, uid(r), d -> s(d, "parentId").isEmpty()
                    && (g.isEmpty() ? s(d, "labourGroupId").equals(lg) : s(d, "groupId").equals(g)));
        });

        sv.on(API + "discuss/myList", r -> {
            String u = uid(r);
            return posts(sv, r.userId(), d -> s(d, "parentId").isEmpty() && s(d, "fromUserId").equals(u)
                    && !SUGGESTION.equals(s(d, "labourGroupId")));
        });

        sv.on(API + "discuss/mySuggestion", r -> {
            String u = uid(r);
            return posts(sv, u, d -> s(d, "parentId").isEmpty() && s(d, "fromUserId").equals(u) && SUGGESTION.equals(s(d, "labourGroupId")));
        });

        sv.on(API + "discuss/post", r -> {
            String from = r.get("fromUserId").isEmpty() ? r.userId() : r.get("fromUserId");
            st.user(from);
            String content = r.need("content");
            JsonObject d = obj("fromUserId", from, "content", content, "title", r.get("title"));
            String parent = r.get("parentId");
            if (!parent.isEmpty()) {
                JsonObject p = st.discusses.get(parent);
                if (p == null) throw new StandInServer.Fail("帖子不存在：" + parent);
                d.addProperty("parentId", parent);
                d.addProperty("toUserId", r.get("toUserId"));
                d.addProperty("groupId", s(p, "groupId"));
                d.addProperty("labourGroupId", s(p, "labourGroupId"));
                if (!s(p, "fromUserId").equals(from))
                    st.message(s(p, "fromUserId"), st.name(from) + "回复了你的帖子", obj("type", "discuss", "data", parent).toString(), now());
            } else if (!r.get("groupId").isEmpty()) {
                d.addProperty("groupId", st.group(r.get("groupId")).get("id").getAsString());
            } else if (!r.get("labourGroupId").isEmpty()) {
                d.addProperty("labourGroupId", r.get("labourGroupId"));
            } else throw new StandInServer.Fail("缺少参数 groupId");
            JsonArray imgs = new JsonArray();
            for (String img : r.get("imgUrls").split(",")) if (!img.trim().isEmpty()) imgs.add(img.trim());
            d.add("imgs", imgs);
            st.newDiscuss(d, now());
            return s(d, "id");
        });

        sv.on(API + "discuss/article", r -> {
            JsonObject d = st.discusses.get(r.need("discussId", "id"));
            return d == null ? null : discussJson(sv, d, uid(r));
        });

        sv.on(API + "discuss/articleChildren", r -> {
            String id = r.need("discussId", "id");
            return posts(sv, r.userId(), d -> s(d, "parentId").equals(id));
        });

        sv.on(API + "discuss/dianZan", r -> {
            JsonObject d = st.discusses.get(r.need("discussId", "id"));
            if (d == null) throw new StandInServer.Fail("帖子不存在");
            String u = uid(r);
            if (!liked(st, s(d, "id"), u)) {
                st.likes.add(obj("discussId", s(d, "id"), "userId", u, "createDate", now()));
                st.record(u, "赞了" + st.name(s(d, "fromUserId")) + "的帖子");
            }
            return String.valueOf(zans(st, s(d, "id")).size());
        });

        sv.on(API + "discuss/fengcai", r -> {
            String corp = r.get("orgId").isEmpty() ? st.corpOf(uid(r)) : r.get("orgId");
            JsonArray all = posts(sv, uid(r), d -> s(d, "parentId").isEmpty()
                    && s(st.groups.get(s(d, "groupId")), "corpId").equals(corp));
            JsonArray a = new JsonArray();
            for (int n = 0; n < all.size() && n < 50; n++) a.add(all.get(n));
            return a;
        });

        sv.on(API + "discuss/excellent", r -> {
            String corp = r.get("orgId").isEmpty() ? st.corpOf(r.userId()) : r.get("orgId");
            JsonArray a = new JsonArray();
            for (JsonObject g : st.groups.values()) {
                if (!s(g, "corpId").equals(corp)) continue;
                Map<String, Integer> count = new LinkedHashMap<>();
                for (JsonObject d : st.discusses.values())
                    if (s(d, "groupId").equals(s(g, "id"))) count.merge(s(d, "fromUserId"), 1, Integer::sum);
                List<Map.Entry<String, Integer>> l = new ArrayList<>(count.entrySet());
                l.sort((x, y) -> y.getValue() - x.getValue());
                for (int n = 0; n < l.size() && n < 3; n++) {
                    JsonObject u = st.users.get(l.get(n).getKey());
                    a.add(obj("userId", s(u, "id"), "userName", sv.encode(s(u, "description")), "avatar", s(u, "avatar"),
                            "groupId", s(g, "id"), "groupName", s(g, "groupName"), "postCount", l.get(n).getValue()));
                }
            }
            return a;
        });
    }

    static boolean liked(State st, String discussId, String userId) {
        for (JsonObject z : st.likes) if (s(z, "discussId").equals(discussId) && s(z, "userId").equals(userId)) return true;
        return false;
    }

    static List<JsonObject> zans(State st, String discussId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject z : st.likes) if (s(z, "discussId").equals(discussId)) l.add(z);
        return l;
    }

    /** Matching discussions, newest first, as the viewer sees them. */
    static JsonArray posts(StandInServer sv, String viewer, Predicate<JsonObject> which) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : sv.state.discusses.values()) if (which.test(d)) l.add(discussJson(sv, d, viewer));
        return sorted(l, "createDate", true);
    }

    static JsonObject discussJson(StandInServer sv, JsonObject d, String viewer) {
        State st = sv.state;
        JsonObject o = State.out(d);
        JsonObject from = st.users.get(s(d, "fromUserId"));
        o.addProperty("fromUserName", sv.encode(s(from, "description")));
        o.addProperty("fromUserAvatar", s(from, "avatar"));
        o.addProperty("toUserName", sv.encode(st.name(s(d, "toUserId"))));
        JsonObject g = st.groups.get(s(d, "groupId"));
        JsonObject lg = st.labourGroups.get(s(d, "labourGroupId"));
        o.addProperty("groupName", g != null ? s(g, "groupName") : lg != null ? s(lg, "groupName") : SUGGESTION.equals(s(d, "labourGroupId")) ? "合理化建议" : "");
        o.addProperty("fcImgUrl", g != null ? s(g, "fcImgUrl") : s(lg, "activityImgUrl"));
        JsonArray zan = new JsonArray();
        for (JsonObject z : zans(st, s(d, "id"))) {
            JsonObject u = st.users.get(s(z, "userId"));
            zan.add(obj("userId", s(u, "id"), "userName", sv.encode(s(u, "description")), "userAvatar", s(u, "avatar")));
        }
        o.add("dianZan", zan);
        o.addProperty("zanCount", zan.size());
        o.addProperty("hasZan", liked(st, s(d, "id"), viewer));
        JsonArray children = new JsonArray();
        if (s(d, "parentId").isEmpty()) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : st.discusses.values()) if (s(c, "parentId").equals(s(d, "id"))) l.add(discussJson(sv, c, viewer));
            children = sorted(l, "createDate", false);
        }
        o.add("children", children);
        o.addProperty("childrenNumber", children.size());
        o.addProperty("createDate", l(d, "createDate"));
        return o;
    }
}
