package cn.com.telvabex.enersunlibrary.global;

import android.os.Bundle;

/**
 * Settings of the library. Every field is public and mutable: the app sets the server address,
 * the token, the login screen and the download folder at start-up.
 */
public class AbAppConfig {
    /** Prefix of every request; the app sets it from res/raw/server. */
    public static String BASEURL = "http://127.0.0.1:18080";
    /** Prefix of image and file URLs. */
    public static String IMAGEBASEURL = BASEURL + "/zgyz/file/download";
    /** Sent as access_token with every request. */
    public static String ACCESS_TOKEN = null;
    /** A server errorMessage equal to this text sends the user to the login screen. */
    public static String ACCESS_ERROR_INFO = null;
    /** The login screen opened when the token is refused. */
    public static Class<?> LOGIN_ACTIVITY = null;
    /** Extras handed to the login screen, when set. */
    public static Bundle LOGIN_BUNDLE = null;
    /** Folder under external storage that holds the app's downloads. */
    public static String DOWNLOAD_ROOT_DIR = "download";
    public static String CLIENT_ID = "client";
    public static String CLIENT_SECRET = "secret";
    /** Token endpoint of the password grant. */
    public static String REFRESH_TOKEN_URL = BASEURL + "/oauth/token";
    /** Shown when an answer cannot be read. */
    public static String ERRORDATA = "数据解析错误";
}
