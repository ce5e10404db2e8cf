/*
 * Sends a form-encoded POST over HttpURLConnection and returns the whole response body as a UTF-8
 * string. It returns null on any I/O failure or a status other than 200, and the call blocks until
 * done.
 */
package com.zalvania.sdk.net;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 信标SDK的HTTP请求（同步，须在工作线程调用）
 */
public class BRTHttpRequest {

    private final Context context;

    public BRTHttpRequest(Context context) {
        this.context = context;
    }

    /**
     * 以表单方式 POST
     *
     * @return 响应内容，请求失败时为 null
     */
    public String requestHttpPost(String url, List<NameValuePair> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // An empty list sends an empty body; params must not be null.
            for (NameValuePair param : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Names and values are URL-encoded as UTF-8, and a null value is sent empty, so
                // [(k, null), (a b, c)] becomes "k=&a+b=c".
                body.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each to connect and to wait for data; a stalled server gives a timeout,
            // which ends as null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("User-Agent", context.getPackageName());
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // Any other status, including other 2xx codes, returns null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    data.write(buf, 0, n);
                }
                return data.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Timeouts and unreachable hosts also end here; callers see only null, never the
            // cause.
            return null;
        } finally {
            // Runs on every path, early returns included, to release the connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
