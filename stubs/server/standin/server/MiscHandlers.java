/*
 * Stand-in backend server: votes and opinion solicitations (deliberations, their results and
 * feedbacks), news, the library, scores and ticket exchange, database backups and the HTML pages.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static standin.server.GroupHandlers.num;
import static standin.server.GroupHandlers.sorted;
import static standin.server.GroupHandlers.uid;
import static standin.server.State.arr;
import static standin.server.State.l;
import static standin.server.State.now;
import static standin.server.State.obj;
import static standin.server.State.s;
import static standin.server.StandInServer.API;
import static standin.server.StandInServer.esc;

/**
 * Answers vote, opinion, news, library, score, ticket-exchange and backup calls from the server's
 * in-memory state, so votes, feedbacks, loans, exchanges and backups last only while the process
 * runs. At start each deliberation gets a results object, and any seeded result given as a bare
 * string is turned into a {result, time} object.
 */
class MiscHandlers {

    static void register(StandInServer sv) {
        State st = sv.state;
        for (JsonObject d : st.deliberations.values()) {
            JsonObject res = d.has("_results") ? d.getAsJsonObject("_results") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : res.entrySet())
                if (e.getValue().isJsonPrimitive()) e.setValue(obj("result", e.getValue().getAsString(), "time", now() - 3600000L));
            d.add("_results", res);
            arr(d, "_recipients");
            arr(d, "_sentTo");
        }

        // ---- votes ----

        sv.on(API + "deliberation/myTodo", r -> {
            boolean voted = "true".equals(r.get("voted"));
            return deliberations(sv, r.userId(), d -> isType(d, "vote") && addressed(d, r.userId())
                    && d.getAsJsonObject("_results").has(r.userId()) == voted);
        });

        sv.on(API + "deliberation/myDeliberation", r ->
                deliberations(sv, r.userId(), d -> isType(d, "vote") && s(d, "creatorId").equals(r.userId())));

        sv.on(API + "deliberation/sendToMeList", r ->
                deliberations(sv, r.userId(), d -> isType(d, "vote") && strings(d, "_sentTo").contains(r.userId())));

        sv.on(API + "deliberation/view", r -> {
            JsonObject d = st.deliberations.get(r.need("id", "deliberationId"));
            return d == null ? null : votingJson(sv, d, r.userId());
        });

        sv.on(API + "deliberation/vote", r -> {
            JsonObject d = deliberation(st, r.need("deliberationId", "id"));
            String result = r.need("result");
            if (!addressed(d, r.userId())) throw new StandInServer.Fail("该事项没有发给您");
            if (now() > l(d, "endTime")) throw new StandInServer.Fail("已过投票截止时间");
            if (d.getAsJsonObject("_results").has(r.userId())) throw new StandInServer.Fail("您已经投过票了");
            // A second vote by the same user is refused, never changed.
            d.getAsJsonObject("_results").add(r.userId(), obj("result", result, "time", now()));
            st.record(r.userId(), "参与了" + s(d, "title"));
            return "提交成功";
        });

        sv.on(API + "deliberation/suggestion", r -> {
            JsonObject d = deliberation(st, r.need("deliberationId", "id"));
            if (!addressed(d, r.userId()) && !s(d, "creatorId").equals(r.userId())) throw new StandInServer.Fail("该事项没有发给您");
            JsonObject f = obj("id", st.nextId("f"), "deliberationId", s(d, "id"), "userId", r.userId(),
                    "content", r.need("suggestion", "content"), "createDate", now());
            st.feedbacks.add(f);
            return s(f, "id");
        });

        sv.on(API + "deliberation/send", r -> {
            JsonObject d = deliberation(st, r.need("deliberationId", "id"));
            int n = 0;
            for (String id : r.need("userIds").split(",")) {
                id = id.trim();
                if (!st.users.containsKey(id)) continue;
                if (!strings(d, "_sentTo").contains(id)) arr(d, "_sentTo").add(id);
                if (!strings(d, "_recipients").contains(id)) arr(d, "_recipients").add(id);
                st.message(id, st.name(r.userId()) + "发送给你：" + s(d, "title"), obj("type", "deliberation", "data", s(d, "id")).toString(), now());
                n++;
            }
            if (n == 0) throw new StandInServer.Fail("没有接收人");
            return "已发送给" + n + "人";
        });

        sv.html(API + "deliberation/resultPage", r -> {
            JsonObject d = deliberation(st, r.need("id", "deliberationId"));
            Map<String, Integer> tally = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("_results").entrySet())
                tally.merge(s(e.getValue().getAsJsonObject(), "result"), 1, Integer::sum);
            StringBuilder sb = new StringBuilder("<p>" + tally.values().stream().mapToInt(Integer::intValue).sum() + "/"
                    + arr(d, "_recipients").size() + "</p><table border=\"1\">");
            tally.forEach((k, v) -> sb.append("<tr><td>").append(esc(k)).append("</td><td>").append(v).append("</td></tr>"));
            return StandInServer.Raw.html(s(d, "title"), sb + "</table>");
        });

        sv.html(API + "deliberation/resultUserListMin", r -> {
            JsonObject d = deliberation(st, r.need("id", "deliberationId"));
            String tag = r.get("tag");
            StringBuilder sb = new StringBuilder("<ul>");
            for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("_results").entrySet())
                if (tag.isEmpty() || tag.equals(s(e.getValue().getAsJsonObject(), "result")))
                    sb.append("<li>").append(esc(st.name(e.getKey()))).append(" ").append(esc(s(e.getValue().getAsJsonObject(), "result"))).append("</li>");
            return StandInServer.Raw.html(s(d, "title") + " " + tag, sb + "</ul>");
        });

        // ---- opinions ----

        sv.on(API + "opinions/todoList", r ->
                deliberations(sv, r.userId(), d -> isType(d, "opinion") && addressed(d, r.userId())));

        sv.on(API + "opinions/opinionPage", r -> {
            String corp = st.corpOf(r.userId());
            return deliberations(sv, r.userId(), d -> isType(d, "opinion") && st.corpOf(s(d, "creatorId")).equals(corp));
        });

        sv.on(API + "opinions/view", r -> {
            JsonObject d = st.deliberations.get(r.need("id", "deliberationId"));
            return d == null ? null : votingJson(sv, d, r.userId());
        });

        sv.on(API + "opinions/suggestionPage", r -> feedbacks(sv, r.need("id", "deliberationId"), null));

        sv.on(API + "opinions/count", r -> String.valueOf(feedbacks(sv, r.need("deliberationId", "id"), null).size()));

        // ---- news ----

        sv.on(API + "news/page", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : st.news) l.add(State.out(n));
            return sorted(l, "releaseTime", true);
        });

        sv.html(API + "news/view", r -> {
            for (JsonObject n : st.news)
                if (s(n, "id").equals(r.get("id")))
                    return StandInServer.Raw.html(s(n, "title"), "<p>" + State.fmt(l(n, "releaseTime"), "yyyy-MM-dd") + "</p><img src=\""
                            + esc(s(n, "coverImage")) + "\" width=\"100%\"/><p>" + esc(s(n, "text")) + "</p>");
            return new StandInServer.Raw(404, "text/html; charset=UTF-8", "<html><body>新闻不存在</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });

        // ---- library ----

        sv.on(API + "libaray/viewBook", r -> {
            JsonObject b = st.books.get(r.need("bookNo", "bookId"));
            return b == null ? null : bookJson(sv, b, null);
        });

        sv.on(API + "libaray/borrow", r -> {
            JsonObject b = st.books.get(r.need("bookNo", "bookId"));
            if (b == null) throw new StandInServer.Fail("没有这本书");
            if (loan(st, s(b, "bookNoStr")) != null) throw new StandInServer.Fail("这本书已被借出");
            st.loans.add(obj("bookNo", s(b, "bookNoStr"), "userId", uid(r), "borrowDate", now()));
            st.record(uid(r), "借阅了《" + s(b.getAsJsonObject("bookLib"), "title") + "》");
            return "借书成功：《" + s(b.getAsJsonObject("bookLib"), "title") + "》";
        });

        sv.on(API + "libaray/return", r -> {
            JsonObject b = st.books.get(r.need("bookNo", "bookId"));
            JsonObject loan = b == null ? null : loan(st, s(b, "bookNoStr"));
            if (loan == null || !s(loan, "userId").equals(uid(r))) throw new StandInServer.Fail("您没有借阅这本书");
            loan.addProperty("returnDate", now());
            st.record(uid(r), "归还了《" + s(b.getAsJsonObject("bookLib"), "title") + "》");
            return "还书成功：《" + s(b.getAsJsonObject("bookLib"), "title") + "》";
        });

        sv.on(API + "libaray/myBooks", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject loan : st.loans)
                if (s(loan, "userId").equals(uid(r)) && !loan.has("returnDate")) l.add(bookJson(sv, st.books.get(s(loan, "bookNo")), loan));
            return sorted(l, "borrowDate", true);
        });

        sv.open(API + "libaray/indexView", r -> {
            StringBuilder sb = new StringBuilder("<ul>");
            for (JsonObject b : st.books.values())
                sb.append("<li>").append(esc(s(b.getAsJsonObject("bookLib"), "title"))).append(" - ").append(esc(s(b.getAsJsonObject("bookLib"), "author")))
                        .append(loan(st, s(b, "bookNoStr")) == null ? " (可借)" : " (已借出)").append("</li>");
            return StandInServer.Raw.html("图书馆", sb + "</ul>");
        });

        // ---- scores and tickets ----

        sv.on(API + "score/myScoreRecord", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : st.scores)
                if (s(o, "userId").equals(uid(r))) a.add(obj("createDate", l(o, "createDate"), "scoreDec", s(o, "scoreDec"), "scoreValue", State.i(o, "scoreValue")));
            return a;
        });

        sv.on(API + "shoping/cash", r -> {
            String u = uid(r);
            int n = num(r.get("num"));
            String expire = r.get("expire");
            // Result codes as this handler sends them: 2 for an unknown user, a non-positive
            // amount or a past expiry; 1 for too few bonus points; 0 when the points are taken and
            // the exchange is stored first in the list.
            if (!st.users.containsKey(u) || n <= 0) return "2";
            if (expire.matches("\\d{10,}") && Long.parseLong(expire) < now()) return "2";
            if (!expire.matches("\\d*") && !"null".equals(expire) && GroupHandlers.date(expire) < now()) return "2";
            if (State.i(st.users.get(u), "bonusPoints") < n) return "1";
            st.score(u, -n, "兑换奖券 " + r.get("shopId"));
            st.exchanges.add(0, obj("userId", u, "shopId", r.get("shopId"), "num", n, "createDate", now()));
            return "0";
        });

        sv.html(API + "shoping/shopingLog", r -> {
            StringBuilder sb = new StringBuilder("<table border=\"1\"><tr><th>时间</th><th>商家</th><th>积分</th></tr>");
            for (JsonObject e : st.exchanges)
                if (s(e, "userId").equals(r.userId()))
                    sb.append("<tr><td>").append(State.fmt(l(e, "createDate"), "yyyy-MM-dd HH:mm")).append("</td><td>").append(esc(s(e, "shopId")))
                            .append("</td><td>").append(s(e, "num")).append("</td></tr>");
            return StandInServer.Raw.html("兑换记录", sb + "</table>");
        });

        // ---- backups and help ----

        sv.on(API + "mobile/uploadDbBackUp", r -> {
            String path = r.need("filePath", "url");
            if (!st.files.containsKey(path)) throw new StandInServer.Fail("上传的文件不存在：" + path);
            // Only the latest backup path per user is kept; an earlier one is replaced.
            st.dbBackups.put(uid(r), path);
            return "备份成功";
        });

        sv.on(API + "mobile/getDbBackUp", r -> {
            String path = st.dbBackups.get(uid(r));
            if (path == null) throw new StandInServer.Fail("没有备份");
            return path;
        });

        // The help page is fixed text.
        sv.on("/zgyz/sys/help/android", r -> StandInServer.Raw.html("帮助",
                "<p>兴趣小组：加入小组、预约活动、蓝牙或扫码签到。</p><p>工会：会员、审批、表决、征求意见、新闻。</p>"));
    }

    static boolean isType(JsonObject d, String type) {
        return s(d, "dType").equals(type);
    }

    static List<String> strings(JsonObject d, String k) {
        return State.strings(arr(d, k));
    }

    static boolean addressed(JsonObject d, String u) {
        return strings(d, "_recipients").contains(u) || strings(d, "_sentTo").contains(u);
    }

    static JsonObject deliberation(State st, String id) {
        JsonObject d = st.deliberations.get(id);
        if (d == null) throw new StandInServer.Fail("记录不存在：" + id);
        return d;
    }

    static JsonArray deliberations(StandInServer sv, String viewer, Predicate<JsonObject> which) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : sv.state.deliberations.values()) if (which.test(d)) l.add(votingJson(sv, d, viewer));
        return sorted(l, "createDate", true);
    }

    /** Agree (1), disagree (-1) or neither (0, e.g. abstain) for a result text as the app sends it. */
    static int side(String result) {
        String t = result.toLowerCase();
        if (t.contains("不") || t.contains("反对") || t.contains("dis") || t.contains("against")) return -1;
        // Agreement is guessed from keywords in the free result text. The disagree check runs
        // first, so 不同意 gives -1, and a text matching neither list counts toward neither side.
        return t.contains("同意") || t.contains("赞成") || t.contains("agree") || t.contains("approv") ? 1 : 0;
    }

    /** A deliberation (vote or opinion) as Voting/Suggestion read it, for the viewer. */
    static JsonObject votingJson(StandInServer sv, JsonObject d, String viewer) {
        State st = sv.state;
        JsonObject o = State.out(d);
        JsonObject creator = st.users.get(s(d, "creatorId"));
        JsonObject results = d.getAsJsonObject("_results");
        JsonObject mine = results.has(viewer) ? results.getAsJsonObject(viewer) : null;
        int agree = 0, disagree = 0;
        for (Map.Entry<String, JsonElement> e : results.entrySet()) {
            int sd = side(s(e.getValue().getAsJsonObject(), "result"));
            if (sd > 0) agree++;
            if (sd < 0) disagree++;
        }
        o.addProperty("creatorName", s(creator, "description"));
        o.addProperty("creatorAvatar", s(creator, "avatar"));
        o.addProperty("startTimeStr", State.fmt(l(d, "startTime"), "yyyy-MM-dd HH:mm"));
        o.addProperty("endTimeStr", State.fmt(l(d, "endTime"), "yyyy-MM-dd HH:mm"));
        o.addProperty("voted", mine != null);
        o.addProperty("myVoteResult", mine == null ? "" : s(mine, "result"));
        o.addProperty("voteTime", mine == null ? 0 : l(mine, "time"));
        o.addProperty("isOverdue", now() > l(d, "endTime"));
        o.addProperty("agreeCount", agree);
        o.addProperty("disagreeCount", disagree);
        o.addProperty("currentVoteCount", String.valueOf(results.size()));
        o.addProperty("totalVoteCount", String.valueOf(arr(d, "_recipients").size()));
        // No likes are kept here: zanCount is always 0.
        o.addProperty("zanCount", 0);
        for (String k : new String[]{"parentId", "dScope", "representDelegate", "representOrg", "representType", "tempAttaDeId"}) if (!o.has(k)) o.addProperty(k, "");
        arr(o, "attrchments");
        JsonArray my = feedbacks(sv, s(d, "id"), viewer);
        o.add("mySuggestions", my);
        o.add("myFeedbacks", my.deepCopy());
        return o;
    }

    static JsonArray feedbacks(StandInServer sv, String deliberationId, String userId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : sv.state.feedbacks)
            if (s(f, "deliberationId").equals(deliberationId) && (userId == null || s(f, "userId").equals(userId))) {
                JsonObject u = sv.state.users.get(s(f, "userId"));
                l.add(obj("id", s(f, "id"), "content", s(f, "content"), "userName", sv.encode(s(u, "description")),
                        "avatar", s(u, "avatar"), "createDate", l(f, "createDate"), "userId", s(f, "userId")));
            }
        return sorted(l, "createDate", true);
    }

    static JsonObject loan(State st, String bookNo) {
        for (JsonObject loan : st.loans) if (s(loan, "bookNo").equals(bookNo) && !loan.has("returnDate")) return loan;
        return null;
    }

    static JsonObject bookJson(StandInServer sv, JsonObject b, JsonObject loan) {
        JsonObject o = State.out(b);
        sv.absolute(o.getAsJsonObject("bookLib"), "image");
        if (loan != null) o.addProperty("borrowDate", l(loan, "borrowDate"));
        return o;
    }
}
