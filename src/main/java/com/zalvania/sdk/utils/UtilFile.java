/*
 * Reads firmware bytes from a local path, or downloads them over HTTP and caches them in the file
 * that StorageUtils.getDataPath gives for the URL. exitesFile tells a caller whether that cached
 * file is already there. file2Byte and url2Byte both drain their stream through readAll. On
 * failure both log and return null rather than throw.
 */
package com.zalvania.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 固件文件的读取和下载
 */
public class UtilFile {

    /**
     * Returns false for a null url without touching storage. Otherwise it is true only when the
     * mapped path is an existing regular file, so a directory at that path counts as absent.
     */
    public static boolean exitesFile(Context context, String url) {
        return url != null && StorageUtils.getDataPath(context, url).isFile();
    }

    /**
     * @return 文件内容，读取失败时为 null
     */
    public static byte[] file2Byte(String path) {
        // The inner finally closes the stream whether readAll succeeds or throws. An IOException
        // from opening, reading or closing becomes null, so a missing file gives null rather than
        // an exception.
        try {
            InputStream in = new FileInputStream(path);
            try {
                return readAll(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            L.e("read " + path + " failed: " + e);
            return null;
        }
    }

    /**
     * 下载固件并保存到 {@link StorageUtils#getDataPath}，须在工作线程调用
     *
     * @return 固件内容，下载失败时为 null
     */
    public static byte[] url2Byte(Context context, String url) {
        if (url == null) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are in milliseconds, and a timeout arrives as an IOException, so a
            // stalled server ends in null instead of holding the worker thread.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200, such as 204 or 404, returns null without writing
            // anything; the finally still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            byte[] data;
            try {
                data = readAll(in);
            } finally {
                in.close();
            }
            // The whole body is read before the cache file is opened, so a failed read leaves no
            // partial file. A failed write still returns null although the download itself
            // succeeded. The result of mkdirs is ignored, so a directory that can't be made shows
            // up as the FileOutputStream exception.
            File file = StorageUtils.getDataPath(context, url);
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return data;
        } catch (IOException e) {
            L.e("download " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Copies only the n bytes each read filled until read returns -1. For example, a 10000-byte
     * stream takes reads of up to 4096, 4096 and 1808 bytes. An empty stream gives an empty array,
     * not null. The caller owns the stream and closes it.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
