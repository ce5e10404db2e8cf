package cn.com.telvabex.enersunlibrary.http.entity;

/**
 * Answer of the OAuth password grant, filled by Gson.
 */
public class AccessToken {
    private String access_token;
    private String token_type;
    private String refresh_token;
    private long expires_in;
    private String scope;
}
