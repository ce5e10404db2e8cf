/*
 * Turns strings into Base64 3DES ciphertext and back with a key read once from a raw properties
 * resource and cached in a static field. A new Cipher is built per call from that cached key, and
 * every failure, including a missing key, ends in an empty string rather than an exception.
 */
package cn.com.telvabex.interestgroup.util;

import android.util.Base64;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.application.IgApplication;

/**
 * 3DES加解密（与服务器约定的传输编码：手机号、姓名等）
 * DESede/ECB/PKCS5Padding, key = DES3_KEY of res/raw/server.properties (24 bytes, UTF-8),
 * ciphertext in Base64 without line breaks. Same input, same output (the encoded phone number is
 * the login name).
 */
public class DES3Util {

    private static final String ALGORITHM = "DESede/ECB/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Null until the first successful getKey; if loading fails it stays null and the next call
     * tries again.
     */
    private static byte[] key = null;

    /**
     * 加密
     *
     * @param plainText 明文
     * @return 密文，null或空串返回""
     */
    public static String encode(String plainText) {
        if (plainText == null || plainText.isEmpty()) {
            return "";
        }
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(UTF8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解密
     *
     * @param encryptText 密文
     * @return 明文，无法解密时返回""
     */
    public static String decode(String encryptText) {
        if (encryptText == null || encryptText.isEmpty()) {
            return "";
        }
        try {
            // Text that is not valid Base64 makes decode throw and so returns "".
            byte[] data = Base64.decode(encryptText, Base64.NO_WRAP);
            // 解密结果不是合法的UTF-8文本时也视为无法解密
            return UTF8.newDecoder().decode(ByteBuffer.wrap(cipher(Cipher.DECRYPT_MODE).doFinal(data))).toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        // A fresh Cipher per call means no Cipher object is shared between threads; only the key
        // bytes are.
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, new SecretKeySpec(getKey(), "DESede"));
        return cipher;
    }

    /**
     * 读取密钥（只读一次）
     */
    private static synchronized byte[] getKey() throws Exception {
        if (key == null) {
            Properties prop = new Properties();
            InputStream in = IgApplication.getApplication().getResources().openRawResource(R.raw.server);
            try {
                prop.load(in);
            } finally {
                in.close();
            }
            // A missing DES3_KEY entry makes trim throw, which the callers catch; key is assigned
            // only after the bytes are read, so a failed load leaves it null.
            key = prop.getProperty("DES3_KEY").trim().getBytes(UTF8);
        }
        return key;
    }
}
