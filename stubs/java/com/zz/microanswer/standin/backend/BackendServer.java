// Stand-in for the app's backend HTTP API (its real server is not available here): a loopback
// server on the JDK's com.sun.net.httpserver doing the real work on an in-memory store.
package com.zz.microanswer.standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves every "module/action" path the app sends after NetworkConfig.COMMAN_NET_API, answering
 * {@code _({"code":..,"message":..,"data":{..}})}, and serves kept files under /files/.
 */
public final class BackendServer {

    /** Answers one call: the return value becomes "data" (null: none). */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    public final Store store;
    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> modules = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    private BackendServer(int port) throws IOException {
        store = new Store();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        // The modules of each area, one line each.
        add(new MicroApi(this));
        add(new HomeApi(this));
        add(new ShareApi(this));
        add(new UserApi(this));
        add(new ProfileApi(this));
        add(new ChatMediaApi(this));
        add(new EmojiApi(this));
    }

    private void add(Object module) {
        modules.put(module.getClass(), module);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String ac, Handler h) {
        routes.put(ac, h);
    }

    public <T> T module(Class<T> type) {
        return type.cast(modules.get(type));
    }

    /**
     * Paths under files/ answer the kept file's bytes or a bodiless 404. Every other path answers
     * status 200 with _(json) and carries errors in code and message; only a handler's byte[]
     * result is sent raw.
     */
    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/")) {
                File f = store.kept(path.substring(6));
                if (f == null) {
                    send(ex, 404, new byte[0]);
                } else {
                    send(ex, 200, Files.readAllBytes(f.toPath()));
                }
                return;
            }
            JsonObject reply = new JsonObject();
            try {
                Handler h = routes.get(path);
                if (h == null) throw new ApiException(404, "unknown call " + path);
                Request r = read(ex);
                Object data = h.handle(r);
                if (data instanceof byte[]) { send(ex, 200, (byte[]) data); return; } // an image, as is
                reply.addProperty("code", 0);
                reply.addProperty("message", r.message);
                if (data != null) reply.add("data", gson.toJsonTree(data));
            } catch (ApiException e) {
                reply.addProperty("code", e.code);
                reply.addProperty("message", e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                reply.addProperty("code", 500);
                reply.addProperty("message", String.valueOf(e));
            }
            send(ex, 200, ("_(" + reply + ")").getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        // A length of -1 tells the JDK server that no body follows, so an empty reply sends no
        // content.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private Request read(HttpExchange ex) throws IOException {
        Request r = new Request(this, ex.getRequestURI().getRawQuery());
        parseForm(r.rawQuery, r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return r;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), r);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private void parseMultipart(byte[] body, String boundary, Request r) throws IOException {
        // ISO-8859-1 maps bytes 1:1, so offsets in the string are offsets in the body.
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (s.startsWith("--", start)) break;
            int next = s.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            int headEnd = s.indexOf("\r\n\r\n", start);
            if (headEnd < 0 || headEnd > next) break;
            String head = s.substring(start, headEnd);
            // Content runs from just after the blank line to the CRLF that precedes the next
            // delimiter.
            byte[] content = new byte[next - headEnd - 4];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            // NAME needs a ';' or a space before name=, so the space is inserted for headers
            // written without one.
            Matcher name = NAME.matcher(head.replace("form-data;name", "form-data; name"));
            if (name.find()) {
                Matcher file = FILENAME.matcher(head);
                if (file.find()) {
                    r.files.put(name.group(1), store.keep(file.group(1), content));
                } else {
                    r.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            // next points at the CRLF, so skipping two characters lands on the next delimiter.
            pos = next + 2;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
