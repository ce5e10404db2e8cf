/*
 * Stand-in backend server: sign-in, accounts and users, and the mobile
 * settings paths (server time, version, custom button, key/value properties).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static standin.server.State.b;
import static standin.server.State.obj;
import static standin.server.State.s;
import static standin.server.StandInServer.API;
import static standin.server.StandInServer.AUTH;
import static standin.server.StandInServer.RES;

/**
 * Registers request handlers on the StandInServer; each one reads request parameters, reads or
 * changes the shared State (users, tokens, SMS codes, properties), and returns a value or throws
 * StandInServer.Fail.
 */
class AuthHandlers {

    static void register(StandInServer sv) {
        State st = sv.state;

        sv.on(AUTH + "simple", r -> {
            String phone = sv.decodeIn(r.need("username", "telNo"));
            JsonObject u = st.userByPhone(phone);
            if (u == null || !b(u, "active") || !s(u, "password").equals(r.get("password")))
                throw new StandInServer.Fail(u != null && !b(u, "active") ? "该账号尚未激活" : "手机号或密码错误");
            return st.newToken(u);
        });

        sv.on(AUTH + "codeLogin", r -> {
            String code = r.need("code");
            JsonObject u = st.users.get(code);
            if (u == null) u = st.userByPhone(code);
            if (u == null) throw new StandInServer.Fail("用户不存在：" + code);
            return st.newToken(u);
        });

        sv.on(AUTH + "sendSMS", r -> {
            String phone = sv.decodeIn(r.need("telNo", "username"));
            String type = r.get("type");
            JsonObject u = st.userByPhone(phone);
            if (u == null) throw new StandInServer.Fail("该手机号没有注册账号");
            if ("1".equals(type) && b(u, "active")) throw new StandInServer.Fail("该账号已激活");
            if ("2".equals(type) && !b(u, "active")) throw new StandInServer.Fail("该账号尚未激活");
            String code = st.code(6);
            st.smsCodes.put(phone, code);
            st.smsTypes.put(phone, type);
            // Unlike a real SMS service, this sends no SMS: the six-digit code is only written to
            // the server log, which is the only place to read it for validateSMS, activeAccount or
            // resetPassword.
            StandInServer.log("SMS code for " + phone + " (type " + type + "): " + code);
            return "验证码已发送";
        });

        sv.on(AUTH + "validateSMS", r -> {
            checkCode(sv, r);
            return "验证码正确";
        });

        sv.on(AUTH + "activeAccount", r -> {
            JsonObject u = checkCode(sv, r);
            u.addProperty("password", r.need("password", "newPassword"));
            u.addProperty("active", true);
            st.smsCodes.remove(s(u, "username"));
            return "账号已激活";
        });

        sv.on(AUTH + "resetPassword", r -> {
            JsonObject u = checkCode(sv, r);
            u.addProperty("password", r.need("password", "newPassword"));
            st.smsCodes.remove(s(u, "username"));
            st.tokens.values().removeIf(id -> id.equals(s(u, "id")));
            return "密码已重置";
        });

        sv.on(RES + "userinfo", r -> {
            if (!r.get("phoneType").isEmpty()) r.user.addProperty("_phoneType", r.get("phoneType"));
            return st.userJson(r.user);
        });

        sv.on(RES + "getUser", r -> {
            JsonObject u = st.users.get(r.get("userId", "id"));
            return u == null ? null : st.userJson(u);
        });

        sv.on(RES + "userList", r -> {
            String name = r.get("name");
            String org = r.get("orgId", "corpId");
            JsonArray a = new JsonArray();
            for (JsonObject u : st.users.values())
                if ((org.isEmpty() || s(u, "corpId").equals(org)) && s(u, "description").contains(name)) a.add(st.memberJson(u));
            return a;
        });

        sv.on(RES + "changePassword", r -> {
            JsonObject u = st.user(r.get("userId").isEmpty() ? r.userId() : r.get("userId"));
            if (!s(u, "password").equals(r.get("oldPassword", "oldPwd", "password")))
                throw new StandInServer.Fail("原密码错误");
            u.addProperty("password", r.need("newPassword", "newPwd"));
            st.tokens.values().removeIf(id -> id.equals(s(u, "id")));
            return "密码已修改";
        });

        sv.on(RES + "useravatar", r -> {
            JsonObject u = st.user(r.get("userId").isEmpty() ? r.userId() : r.get("userId"));
            String avatar = r.need("avatar");
            u.addProperty("avatar", avatar);
            for (JsonObject m : st.labourMembers.values()) if (s(m, "userId").equals(s(u, "id"))) m.addProperty("avatar", avatar);
            return avatar;
        });

        sv.on(API + "mobile/androidVersion", r -> sv.absolute(State.out(st.version), "downloadUrl", "installUrl"));

        sv.on(API + "activity/serverTime", r -> String.valueOf(State.now()));

        sv.on(API + "mobile/customButton", r -> sv.absolute(State.out(st.customButton), "url"));

        sv.on(API + "mobile/getApatch", r -> {
            String key = r.need("propertyName");
            String v = st.properties.get(key);
            return v == null ? null : obj("propertyName", key, "propertyValue", v);
        });
    }

    /** The account of the encoded phone, when the SMS code sent to it matches. */
    private static JsonObject checkCode(StandInServer sv, StandInServer.Req r) {
        String phone = sv.decodeIn(r.need("telNo", "username"));
        String code = r.need("verifyCode", "code", "smsCode");
        String type = r.get("type");
        JsonObject u = sv.state.userByPhone(phone);
        if (u == null) throw new StandInServer.Fail("该手机号没有注册账号");
        if (!code.equals(sv.state.smsCodes.get(phone)) || (!type.isEmpty() && !type.equals(sv.state.smsTypes.get(phone))))
            throw new StandInServer.Fail("验证码错误");
        return u;
    }
}
