/*
 * Builds the account-related server calls on BasicBll. Each method pairs parameter names with
 * values in two parallel arrays, picks a UrlUtil endpoint and an HTTP method, and passes the
 * caller's listener through. String replies come through getString, a single User through
 * getBasicObject, and a User list through getList with a Gson TypeToken.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.interestgroup.entity.User;
import cn.com.telvabex.interestgroup.util.UrlUtil;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Wraps account requests: sign-in, SMS codes, passwords and user look-ups. Phone numbers arrive
 * already DES3-encoded from the callers.
 */
public class UserBll extends BasicBll<User> {

    //登录，返回access token
    public void getToken(Context ctx, String username, String password, ElStringHttpResponseListener responseListener) {
        // Credentials go as POST parameters, and the reply arrives as a plain string through the
        // string listener.
        this.getString(ctx, new String[]{"username", "password"}, new String[]{username, password}, UrlUtil.GetToken, responseListener, false, RequestType.POST);
    }

    //单点登录，用code换取access token
    public void getTokenBy4a(Context ctx, String code, ElStringHttpResponseListener responseListener) {
        // The single sign-on code goes as a GET parameter and is exchanged for a token.
        this.getString(ctx, new String[]{"code"}, new String[]{code}, UrlUtil.GetTokenBy4a, responseListener, false, RequestType.GET);
    }

    //当前登录用户信息
    public void getUserInfo(Context ctx, String phoneType, ElObjectHttpResponseListener<User> responseListener) {
        // phoneType is sent as given, and the reply is parsed into a User.
        this.getBasicObject(ctx, new String[]{"phoneType"}, new String[]{phoneType}, UrlUtil.GetUserInfo, responseListener, false, RequestType.GET);
    }

    public void getUserInfoByUserId(Context ctx, String userId, ElObjectHttpResponseListener<User> responseListener) {
        // Same reply shape as getUserInfo, but for the user named by userId rather than the
        // signed-in one.
        this.getBasicObject(ctx, new String[]{"userId"}, new String[]{userId}, UrlUtil.GetUserInfoByUserId, responseListener, false, RequestType.GET);
    }

    /**
     * Looks a user up by phone number, with the user's labour member record; null when no user has
     * that number.
     */
    public void getUserInfoByTel(Context ctx, String telNo, ElObjectHttpResponseListener<User> responseListener) {
        this.getBasicObject(ctx, new String[]{"telNo"}, new String[]{telNo}, UrlUtil.GET_USER_BY_TEL, responseListener, false, RequestType.GET);
    }

    /**
     * The users a push message of one audience goes to (labourGroupLeader, committeeMember or
     * hobbyGroupLeader), sent under the key audience as in MessageBll.
     */
    public void getPushUserList(Context ctx, String audience, ElListHttpResponseListener<User> responseListener) {
        // No PageParams is passed here, unlike VotingBll's list calls. The TypeToken tells the
        // parser to build a List<User>.
        this.getList(ctx, null, new String[]{"audience"}, new String[]{audience}, UrlUtil.GET_PUSH_LABOUR_LIST, new TypeToken<List<User>>() {
        }.getType(), responseListener, false, RequestType.GET);
    }

    //发送验证码，type：1注册 2找回密码
    public void getVerifyCode(Context ctx, String telNo, String type, ElStringHttpResponseListener responseListener) {
        // type is a string code, 1 for registration and 2 for password recovery; checkVerifyCode
        // takes the same telNo and type keys plus the code.
        this.getString(ctx, new String[]{"telNo", "type"}, new String[]{telNo, type}, UrlUtil.GetVerifyCode, responseListener, false, RequestType.GET);
    }

    public void checkVerifyCode(Context ctx, String telNo, String verifyCode, String type, ElStringHttpResponseListener responseListener) {
        this.getString(ctx, new String[]{"telNo", "verifyCode", "type"}, new String[]{telNo, verifyCode, type}, UrlUtil.CheckVerifyCode, responseListener, false, RequestType.GET);
    }

    //激活账号并设置密码
    public void activeAccount(Context ctx, String telNo, String verifyCode, String password, ElStringHttpResponseListener responseListener) {
        // activeAccount and resetPassword send the same three keys by POST and differ only in
        // endpoint.
        this.getString(ctx, new String[]{"telNo", "verifyCode", "password"}, new String[]{telNo, verifyCode, password}, UrlUtil.ActiveAccount, responseListener, false, RequestType.POST);
    }

    public void resetPassword(Context ctx, String telNo, String verifyCode, String password, ElStringHttpResponseListener responseListener) {
        this.getString(ctx, new String[]{"telNo", "verifyCode", "password"}, new String[]{telNo, verifyCode, password}, UrlUtil.ResetPassword, responseListener, false, RequestType.POST);
    }

    public void changePassword(Context ctx, String userId, String oldPassword, String newPassword, ElStringHttpResponseListener responseListener) {
        // Identified by userId rather than phone number, and the old password travels with the new
        // one.
        this.getString(ctx, new String[]{"userId", "oldPassword", "newPassword"}, new String[]{userId, oldPassword, newPassword}, UrlUtil.ChangePassword, responseListener, false, RequestType.POST);
    }

    /**
     * Sets the user's avatar to a file already stored on the image server.
     */
    public void uploadHead(Context ctx, String userId, String avatar, ElStringHttpResponseListener responseListener) {
        // Only the stored file's reference is sent, by GET, alongside userId.
        this.getString(ctx, new String[]{"userId", "avatar"}, new String[]{userId, avatar}, UrlUtil.UploadHead, responseListener, false, RequestType.GET);
    }
}
