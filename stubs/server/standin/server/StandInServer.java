/*
 * Stand-in for the app's backend HTTP server (the real one cannot be had here). Frame: HTTP on
 * 127.0.0.1 (JDK com.sun.net.httpserver), request parameters, the {success, errorMessage, data}
 * envelope, the access_token rule, the DES3 wire encoding shared with the app's DES3Util, paging,
 * file upload/download and static files. The paths themselves live in the *Handlers classes; the
 * in-memory state in State.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class StandInServer {

    /** The app's string token_error_info: the answer to a missing or unknown token. */
    public static final String TOKEN_ERROR = "登录已过期，请重新登录";
    static final String AUTH = "/zgyz/security/authorize/";
    static final String RES = "/zgyz/security/resources/";
    static final String API = RES + "api/";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A path's work: returns the envelope's data (or a Raw answer), throws Fail for success=false. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A logical refusal: success=false with this message. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /** An answer sent as it is, without the envelope (HTML pages, files, upload result). */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw html(String title, String body) {
            return new Raw(200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>"
                    + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: merged query and body parameters, uploaded files, the token's user. */
    static class Req {
        final String path;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        byte[] body = new byte[0];
        JsonObject user;

        Req(String path) {
            this.path = path;
        }

        /** The first non-empty value among the given names (aliases), or "". */
        String get(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return "";
        }

        String need(String... names) {
            String v = get(names);
            if (v.isEmpty()) throw new Fail("缺少参数 " + names[0]);
            return v;
        }

        String userId() {
            return State.s(user, "id");
        }
    }

    final State state;
    final String des3Key;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final java.util.Set<String> htmlRoutes = new java.util.HashSet<>();
    private final java.util.Set<String> openRoutes = new java.util.HashSet<>();

    private StandInServer(File props, int port) throws IOException {
        Properties pr = new Properties();
        try (InputStream in = new FileInputStream(props)) {
            pr.load(in);
        }
        des3Key = pr.getProperty("DES3_KEY", "");
        if (port < 0) port = Integer.parseInt(pr.getProperty("PORT", "18080").trim());
        File seed = new File("stubs/server/seed.json");
        File dir = props.getAbsoluteFile();
        for (int n = 0; n < 5 && dir != null && !seed.exists(); n++) {
            dir = dir.getParentFile();
            if (dir != null) seed = new File(dir, "stubs/server/seed.json");
        }
        state = new State(this, seed);
        AuthHandlers.register(this);
        GroupHandlers.register(this);
        DiscussHandlers.register(this);
        LabourHandlers.register(this);
        MiscHandlers.register(this);
        MedalHandlers.register(this, new File(seed.getParentFile(), "medals.json"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        log("listening on 127.0.0.1:" + getPort());
    }

    /** Starts the server in-process on the given port (0: any free port), settings from src/main/res/raw/server.properties. */
    public static StandInServer start(int port) throws IOException {
        return start(new File("src/main/res/raw/server.properties"), port);
    }

    /** Starts the server with the given settings file; a negative port takes the file's PORT. */
    public static StandInServer start(File props, int port) throws IOException {
        return new StandInServer(props, port);
    }

    /** Runs it alone: args [settings file] [port]. */
    public static void main(String[] args) throws IOException {
        File props = new File(args.length > 0 ? args[0] : "src/main/res/raw/server.properties");
        start(props, args.length > 1 ? Integer.parseInt(args[1]) : -1);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Test hook: the last SMS code the server made for this phone (plain number), or null. */
    public synchronized String getSmsCode(String phone) {
        return state.smsCodes.get(phone);
    }

    /** Test hook: a new token for the account with this phone, as authorize/simple would give. */
    public synchronized String tokenFor(String phone) {
        JsonObject u = state.userByPhone(phone);
        return u == null ? null : state.newToken(u);
    }

    /** Test hook: the stored activity with this id (changing it changes the server's state), or null. */
    public synchronized JsonObject activity(String id) {
        return state.activities.get(id);
    }

    /** Test hook: the in-memory state (read or change it between calls). */
    public State getState() {
        return state;
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    void html(String path, Handler h) {
        routes.put(path, h);
        htmlRoutes.add(path);
    }

    void open(String path, Handler h) {
        html(path, h);
        openRoutes.add(path);
    }

    /** Makes the given fields that hold a path ("/...") absolute URLs of this server. */
    JsonObject absolute(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = State.s(o, k);
            if (v.startsWith("/")) o.addProperty(k, "http://127.0.0.1:" + getPort() + v);
        }
        return o;
    }

    static void log(String s) {
        System.out.println("[stand-in server] " + s);
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- DES3 (same transform as the app's DES3Util) ----

    String encode(String plain) {
        if (plain == null || plain.isEmpty()) return "";
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(des3Key.getBytes(StandardCharsets.UTF_8), "DESede"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    String decode(String enc) {
        if (enc == null || enc.isEmpty()) return "";
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(des3Key.getBytes(StandardCharsets.UTF_8), "DESede"));
            return new String(c.doFinal(Base64.getDecoder().decode(enc.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** Lenient input decoding: the raw value where it does not decode. */
    String decodeIn(String v) {
        String d = decode(v);
        return d.isEmpty() ? v : d;
    }

    // ---- request handling ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        // a request that came as to a proxy names its site: such paths are routed as //host/path
        if (ex.getRequestURI().getHost() != null) path = "//" + ex.getRequestURI().getHost() + path;
        Req r = new Req(path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
        Object out;
        try {
            parse(ex, r);
            synchronized (this) {
                out = dispatch(r);
            }
        } catch (Fail f) {
            out = envelope(false, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope(false, String.valueOf(e), null);
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw(200, "application/json; charset=UTF-8", GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.body);
        }
    }

    private Object dispatch(Req r) throws Exception {
        String path = r.path;
        if (path.equals("/zgyz/file/upload")) return upload(r);
        if (path.startsWith("/zgyz/file/download/")) return file(path.substring("/zgyz/file/download/".length()));
        Handler h = routes.get(path);
        if (h == null) {
            if (path.startsWith("/zgyz/") && !path.startsWith("/zgyz/security/")) return file(path.substring(6));
            return new Raw(404, "text/plain; charset=UTF-8", ("页面不存在：" + path).getBytes(StandardCharsets.UTF_8));
        }
        if (path.startsWith(RES) && !openRoutes.contains(path)) {
            r.user = state.userByToken(r.get("access_token"));
            if (r.user == null) {
                if (htmlRoutes.contains(path)) return Raw.html(TOKEN_ERROR, "");
                return envelope(false, TOKEN_ERROR, null);
            }
        }
        Object data = h.handle(r);
        if (data instanceof Raw) return data;
        JsonElement d = data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
        if (d.isJsonArray() && !r.get("pageSize").isEmpty()) d = page((JsonArray) d, r);
        return envelope(true, "", d);
    }

    static JsonObject envelope(boolean ok, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        o.addProperty("errorMessage", message == null ? "" : message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    /** pageSize/currentPage (1-based) slicing of a list answer. */
    static JsonArray page(JsonArray all, Req r) {
        int size = (int) Math.min(Integer.MAX_VALUE, Long.parseLong(r.get("pageSize")));
        int pageNo = r.get("currentPage").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.get("currentPage")));
        JsonArray out = new JsonArray();
        long from = (long) (pageNo - 1) * size;
        for (long i = from; i < all.size() && i < from + size; i++) out.add(all.get((int) i));
        return out;
    }

    private void parse(HttpExchange ex, Req r) throws IOException {
        form(ex.getRequestURI().getRawQuery(), r.p);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
            r.body = bo.toByteArray();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || r.body.length == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(r.body, StandardCharsets.ISO_8859_1), r.p);
        } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            String b = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            if (b.contains(";")) b = b.substring(0, b.indexOf(';'));
            multipart(r, ("--" + b).getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    private static void form(String q, Map<String, String> into) throws IOException {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8");
            if (!k.isEmpty()) into.put(k, v);
        }
    }

    private static void multipart(Req r, byte[] boundary) {
        byte[] b = r.body;
        int pos = indexOf(b, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(b, boundary, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2;
            byte[] data = java.util.Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = attr(head, "name");
            if (head.contains("filename=")) r.files.put(name == null ? "file" : name, data);
            else if (name != null) r.p.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] sub, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - sub.length; i++) {
            for (int j = 0; j < sub.length; j++) if (a[i + j] != sub[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- files ----

    /** /zgyz/file/upload: a multipart file part (any name) or the raw body; answers {"url": stored name}. */
    private Object upload(Req r) {
        byte[] data = r.files.isEmpty() ? r.body : r.files.values().iterator().next();
        if (data.length == 0) return new Raw(400, "application/json; charset=UTF-8", "{\"error\":\"empty upload\"}".getBytes(StandardCharsets.UTF_8));
        String id = r.get("id").replaceAll("[^A-Za-z0-9_-]", "");
        String name = (id.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : id + "_" + state.files.size()) + ".jpg";
        state.files.put(name, data);
        JsonObject o = new JsonObject();
        o.addProperty("url", name);
        log("stored upload " + name + " (" + data.length + " bytes)");
        return new Raw(200, "application/json; charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Serves only the files that the state holds: those uploaded, and those that the seed names, made
     * once at start (its images, its PDFs each with the page count that the seed gives it, the seeded
     * groups' pictures and the medal table's flags). Any other name answers 404.
     */
    private Object file(String rawName) throws IOException {
        String name = URLDecoder.decode(rawName, "UTF-8");
        byte[] data = state.files.get(name);
        if (data != null) return new Raw(200, name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream", data);
        return new Raw(404, "text/plain; charset=UTF-8", ("文件不存在：" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** A plain 64x64 PNG picture, its colour taken from the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    /** A PDF of the given number of pages (a reader can turn them) showing the file's name and the page number. */
    static byte[] pdf(String title, int pages) {
        String text = title.replaceAll("[^A-Za-z0-9 ._/-]", "");
        String[] objs = new String[3 + 2 * pages];
        StringBuilder kids = new StringBuilder();
        for (int n = 0; n < pages; n++) kids.append(4 + 2 * n).append(" 0 R ");
        objs[0] = "<< /Type /Catalog /Pages 2 0 R >>";
        objs[1] = "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>";
        objs[2] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>";
        for (int n = 0; n < pages; n++) {
            String content = "BT /F1 14 Tf 40 780 Td (" + text + " - " + (n + 1) + ") Tj ET";
            objs[3 + 2 * n] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents " + (5 + 2 * n)
                    + " 0 R /Resources << /Font << /F1 3 0 R >> >> >>";
            objs[4 + 2 * n] = "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream";
        }
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offs = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offs[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offs) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
