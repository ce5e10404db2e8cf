/*
 * Tests BasicBll's list, object and string requests, and UserBll's sign-in, against a JDK
 * HttpServer on a loopback port. setUp points AbAppConfig at that server, sets the token, the
 * expiry message and the login screen, and creates the Screen activity the requests run from. Each
 * test calls answer to choose the status and body that the single handler returns, then starts a
 * request with a Listener. await keeps idling the main looper until onFinish has come. The handler
 * stores the raw query of the latest request in query, so tests can check which parameters were
 * sent.
 */
package cn.com.telvabex.enersunlibrary.bll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import cn.com.telvabex.enersunlibrary.R;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.interestgroup.bll.UserBll;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The rules of BasicBll, through AbHttpUtil's real HTTP path against a local endpoint. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BasicBllTest {

    /**
     * Parsing target for each element of data; its fields match the JSON keys name and n.
     */
    public static class Item {
        String name;
        int n;
    }

    /**
     * Minimal ElBaseActivity host. setTheme comes before super.onCreate so the AppCompat theme is
     * in place for whatever the base class inflates.
     */
    public static class Screen extends ElBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getContentViewLayoutID() {
            return android.R.layout.simple_list_item_1;
        }
    }

    /**
     * A distinct subclass registered as AbAppConfig.LOGIN_ACTIVITY, so the token-error test can
     * recognise by class name that the login screen was started.
     */
    public static class Login extends Screen {
    }

    /**
     * Each method requests its own path under BASEURL; the handler is registered on "/" and
     * answers all of them alike. object sends one parameter, id=7, as parallel name and value
     * arrays.
     */
    static class ItemBll extends BasicBll<Item> {
        void list(Context c, PageParams p, Listener l) {
            getList(c, p, null, null, "/list", new TypeToken<List<Item>>() {
            }.getType(), l, false, RequestType.GET);
        }

        void object(Context c, Listener l) {
            getBasicObject(c, new String[]{"id"}, new String[]{"7"}, "/object", l, false, RequestType.GET);
        }

        void string(Context c, Listener l) {
            getString(c, null, null, "/string", l, false, RequestType.GET);
        }
    }

    /** Records every callback in order; done once onFinish has come. */
    static class Listener implements ElListHttpResponseListener<Item>, ElObjectHttpResponseListener<Item>,
            ElStringHttpResponseListener {
        /**
         * One entry per callback, in arrival order: "start", "success", "failure <code> <whether a
         * throwable came>", "error <message>" and "finish". Tests compare its toString, e.g.
         * "[start, success, finish]". result keeps the payload of the last success.
         */
        final List<String> events = new ArrayList<String>();
        Object result;
        boolean done;

        public void onStart() { events.add("start"); }
        public void onSuccess(int code, List<Item> r) { events.add("success"); result = r; }
        public void onSuccess(int code, Item r) { events.add("success"); result = r; }
        public void onSuccess(int code, String r) { events.add("success"); result = r; }
        public void onFailure(int code, String msg, Throwable t) { events.add("failure " + code + " " + (t != null)); }
        public void onErrorData(String msg) { events.add("error " + msg); }
        public void onFinish() { events.add("finish"); done = true; }
    }

    private HttpServer server;
    /**
     * status and body are what the handler sends next. query stays null until a request arrives,
     * and is null again for a request without a query string.
     */
    private int status;
    private String body;
    private String query;
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into BASEURL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // getRawQuery is null when the URL carries no query, which the sign-in test relies on.
            query = ex.getRequestURI().getRawQuery();
            // The length sent is the UTF-8 byte count, not the character count, so the declared
            // length matches what is written.
            byte[] b = body.getBytes("UTF-8");
            ex.sendResponseHeaders(status, b.length);
            OutputStream out = ex.getResponseBody();
            out.write(b);
            out.close();
        });
        server.start();
        // These are static globals, and every setUp sets all four, so no test depends on what an
        // earlier one left behind.
        AbAppConfig.BASEURL = "http://127.0.0.1:" + server.getAddress().getPort();
        AbAppConfig.ACCESS_TOKEN = "tok";
        AbAppConfig.ACCESS_ERROR_INFO = "Your sign-in has expired, please sign in again";
        AbAppConfig.LOGIN_ACTIVITY = Login.class;
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void answer(int status, String body) {
        this.status = status;
        this.body = body;
    }

    /**
     * Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 seconds in all. The
     * response is served from the server's own threads, and idling lets any callbacks posted to
     * the main thread run. The test fails with "onFinish came" if it never finishes.
     */
    private static void await(Listener l) throws InterruptedException {
        for (int i = 0; i < 500 && !l.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!l.done) Thread.sleep(10);
        }
        assertTrue("onFinish came", l.done);
    }

    @Test
    public void listAnswerIsParsedAndPagingIsSent() throws Exception {
        // Two items come back, and the test reads the second one's name "b". Page 2 with size 10
        // must reach the server as currentPage=2 and pageSize=10, together with access_token=tok
        // and sort=createDate.
        answer(200, "{\"success\":true,\"errorMessage\":\"\",\"data\":[{\"name\":\"a\",\"n\":1},{\"name\":\"b\",\"n\":2}]}");
        PageParams p = new PageParams();
        p.setPage(2);
        p.setSize(10);
        Listener l = new Listener();
        new ItemBll().list(screen, p, l);
        await(l);
        List<?> items = (List<?>) l.result;
        assertEquals("[start, success, finish]", l.events.toString());
        assertEquals("b", ((Item) items.get(1)).name);
        // query is the failure message, so a failing run shows what was actually sent.
        assertTrue(query, query.contains("pageSize=10") && query.contains("currentPage=2")
                && query.contains("access_token=tok") && query.contains("sort=createDate"));
    }

    @Test
    public void objectAnswerIsParsed() throws Exception {
        answer(200, "{\"success\":true,\"errorMessage\":\"\",\"data\":{\"name\":\"x\",\"n\":5}}");
        Listener l = new Listener();
        new ItemBll().object(screen, l);
        await(l);
        assertEquals("[start, success, finish]", l.events.toString());
        assertEquals(5, ((Item) l.result).n);
        assertTrue(query, query.contains("id=7"));
    }

    @Test
    public void stringAnswerIsPassedOn() throws Exception {
        answer(200, "{\"success\":true,\"errorMessage\":\"\",\"data\":\"hello\"}");
        Listener l = new Listener();
        new ItemBll().string(screen, l);
        await(l);
        assertEquals("[start, success, finish]", l.events.toString());
        assertEquals("hello", l.result);
    }

    @Test
    public void signInKeepsThePasswordOutOfTheUrl() throws Exception {
        answer(200, "{\"success\":true,\"errorMessage\":\"\",\"data\":\"tok2\"}");
        Listener l = new Listener();
        // A null query means neither the phone number nor the password went into the URL.
        new UserBll().getToken(screen, "13800000001", "123456", l);
        await(l);
        assertEquals("[start, success, finish]", l.events.toString());
        assertNull(query);
    }

    @Test
    public void successFalseGivesErrorDataWithServerMessage() throws Exception {
        // HTTP 200 with success false gives onErrorData carrying the server's errorMessage, and
        // neither onSuccess nor onFailure.
        answer(200, "{\"success\":false,\"errorMessage\":\"Group is full\",\"data\":null}");
        Listener l = new Listener();
        new ItemBll().string(screen, l);
        await(l);
        assertEquals("[start, error Group is full, finish]", l.events.toString());
    }

    @Test
    public void tokenErrorOpensLogin() throws Exception {
        // An errorMessage equal to ACCESS_ERROR_INFO gives no callback between start and finish.
        // Instead Login is started, the screen finishes and the token_error toast shows.
        answer(200, "{\"success\":false,\"errorMessage\":\"" + AbAppConfig.ACCESS_ERROR_INFO + "\",\"data\":null}");
        Listener l = new Listener();
        new ItemBll().list(screen, null, l);
        await(l);
        assertEquals("[start, finish]", l.events.toString());
        assertEquals(Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.token_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrMissingDataGivesEmptyList() throws Exception {
        // Both an empty array and a missing data key must give onSuccess with an empty list, not
        // null.
        for (String json : new String[]{"{\"success\":true,\"errorMessage\":\"\",\"data\":[]}",
                "{\"success\":true,\"errorMessage\":\"\"}"}) {
            answer(200, json);
            Listener l = new Listener();
            new ItemBll().list(screen, null, l);
            await(l);
            assertEquals("[start, success, finish]", l.events.toString());
            assertTrue(((List<?>) l.result).isEmpty());
        }
    }

    @Test
    public void httpErrorGivesFailureWithThrowable() throws Exception {
        // A 500 status gives onFailure with code 500 and a non-null throwable.
        answer(500, "boom");
        Listener l = new Listener();
        new ItemBll().list(screen, null, l);
        await(l);
        assertEquals("[start, failure 500 true, finish]", l.events.toString());
    }
}
