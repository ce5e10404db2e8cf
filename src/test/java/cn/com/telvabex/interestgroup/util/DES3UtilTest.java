package cn.com.telvabex.interestgroup.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;

/**
 * DES3Util is the wire encoding of phone numbers and names: the stand-in server encodes with
 * DESede/ECB/PKCS5Padding, the key DES3_KEY of res/raw/server.properties and plain Base64, so
 * both ends must give the same text. Runs with the manifest's IgApplication (the key is read
 * through it).
 */
@RunWith(RobolectricTestRunner.class)
public class DES3UtilTest {

    @Test
    public void encodingIsDeterministicAndMatchesTheServer() throws Exception {
        String phone = "13800138000";
        assertEquals(DES3Util.encode(phone), DES3Util.encode(phone));
        assertEquals(phone, DES3Util.decode(DES3Util.encode(phone)));
        assertEquals("张三", DES3Util.decode(DES3Util.encode("张三")));

        Properties prop = new Properties();
        FileInputStream in = new FileInputStream("src/main/res/raw/server.properties");
        prop.load(in);
        in.close();
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(prop.getProperty("DES3_KEY").trim().getBytes("UTF-8"), "DESede"));
        assertEquals(Base64.getEncoder().encodeToString(cipher.doFinal(phone.getBytes("UTF-8"))), DES3Util.encode(phone));
    }

    @Test
    public void badInputGivesEmptyText() {
        assertEquals("", DES3Util.encode(null));
        assertEquals("", DES3Util.encode(""));
        assertEquals("", DES3Util.decode(null));
        assertEquals("", DES3Util.decode("张三"));
        assertEquals("", DES3Util.decode("not base64 !"));
        assertEquals("", DES3Util.decode("AAAAAAAAAA=="));
    }
}
