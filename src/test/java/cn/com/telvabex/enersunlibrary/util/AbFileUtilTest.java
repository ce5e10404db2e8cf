/*
 * Tests AbFileUtil.downloadFile against a loopback HttpServer. The server returns the five ASCII
 * bytes "%PDF-" under a Content-Disposition header chosen by each test. serve starts it on a free
 * port and returns the file URL, and stop shuts it down after each test. Downloads land in a
 * TemporaryFolder that JUnit removes afterwards.
 */
package cn.com.telvabex.enersunlibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * downloadFile names the saved file from the server's Content-Disposition.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AbFileUtilTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private HttpServer server;

    /** Serves five bytes under the given Content-Disposition and returns their URL. */
    private String serve(final String disposition) throws IOException {
        // Binding and URL both use the loopback address, so the client reaches the exact socket;
        // port 0 picks a free one.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().add("Content-Disposition", disposition);
                // The declared length of 5 matches the five bytes written.
                exchange.sendResponseHeaders(200, 5);
                OutputStream out = exchange.getResponseBody();
                out.write("%PDF-".getBytes("US-ASCII"));
                out.close();
            }
        });
        server.start();
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/file";
    }

    @After
    public void stop() {
        // Every test calls serve first, so server is set by the time this runs.
        server.stop(0);
    }

    @Test
    public void parametersAfterTheFileNameStayOutOfIt() throws IOException {
        // The size parameter after the quoted name must stay out of it. The saved path is the
        // folder joined with minutes.pdf, and the file holds all 5 bytes.
        String saved = AbFileUtil.downloadFile(serve("attachment; filename=\"minutes.pdf\"; size=5"), dir.getRoot().getPath());
        assertEquals(new File(dir.getRoot(), "minutes.pdf").getAbsolutePath(), saved);
        assertEquals(5, new File(saved).length());
    }

    @Test
    public void aNameThatDoesNotDecodeFailsTheDownload() throws IOException {
        // A "%" not followed by two hex digits can't be percent-decoded, so the download must
        // return null instead of saving a file.
        assertNull(AbFileUtil.downloadFile(serve("attachment; filename=\"100%.pdf\""), dir.getRoot().getPath()));
    }
}
