// Stand-in for the app's backend server, which is not part of this project. It answers the API
// paths the app posts to (under /api/), serves the web pages the tool screens open (also under /api/)
// and plays the image portal (under /portal/), computing every reply from an in-memory store seeded
// from seed.json. Not the real backend: a small working replacement for running and testing the app
// on this machine.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    /** A failed request: answered as respCode 0 with this message as respMsg. */
    public static class Fail extends Exception {
        public Fail(String respMsg) {
            super(respMsg);
        }
    }

    /** Computes the respData of one path. */
    public interface Handler {
        Object handle(Req r) throws Fail;
    }

    private static class Route {
        final boolean needsToken;
        final Handler handler;

        Route(boolean needsToken, Handler handler) {
            this.needsToken = needsToken;
            this.handler = handler;
        }
    }

    static final Gson GSON = new Gson();

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Handler> pages = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void main(String[] args) throws Exception {
        String port = System.getProperty("server.port");
        if (port == null) port = System.getenv("XDZ_SERVER_PORT");
        StandInServer s = start(port == null ? 8089 : Integer.parseInt(port));
        System.out.println("[server] stand-in backend on http://127.0.0.1:" + s.port() + "/api/ and /portal/");
        Thread.currentThread().join();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) and returns once it listens. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    private StandInServer(int port) throws IOException {
        store = new Store();
        UserPaths.register(this);
        BasePaths.register(this);
        OrderPaths.register(this);
        ProductPaths.register(this);
        DetailPaths.register(this);
        DocPaths.register(this);
        WitnessPaths.register(this);
        AgentPaths.register(this);
        ApplyPaths.register(this);
        ToolPaths.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        // One thread: requests run one at a time, so the store needs no locking.
        http.setExecutor(executor);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last validation code the server generated for the phone, or null. */
    public String lastCode(String phone) {
        return store.lastCodes.get(phone);
    }

    /** Adds an API path (without a leading slash); needsToken paths require a known token. */
    public void api(String path, boolean needsToken, Handler handler) {
        routes.put(path, new Route(needsToken, handler));
    }

    /** Adds a web page under /api/ (without a leading slash); the handler answers its HTML text. */
    public void html(String path, Handler handler) {
        pages.put(path, handler);
    }

    /** The signed-in account of a token, or null. */
    public JsonObject userOfToken(String token) {
        String tid = token == null ? null : store.sessions.get(token);
        return tid == null ? null : store.find("users", "tid", tid);
    }

    /** A paged reply {"content":[...]} of rows for the request's 0-based nextPage and pageSize. */
    public static JsonObject page(List<?> rows, Req r) {
        int page = parseInt(r.get("nextPage"), 0);
        int size = parseInt(r.get("pageSize"), 10);
        JsonArray content = new JsonArray();
        for (int i = page * size; i < rows.size() && i < (page + 1) * size; i++) {
            content.add(GSON.toJsonTree(rows.get(i)));
        }
        JsonObject o = new JsonObject();
        o.add("content", content);
        return o;
    }

    static int parseInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            // The tax page's URL ends in a space, which arrives as %20.
            String page = path.startsWith("/api/") ? path.substring("/api/".length()).replaceAll("(%20)+$", "") : "";
            if (pages.containsKey(page)) {
                answerPage(ex, page);
            } else if (path.startsWith("/api/") && store.files.containsKey(path.substring("/api/".length()))) {
                // Document pictures are also loaded from the API base (IdBookAdapter).
                answerPortal(ex, path.substring("/api/".length()));
            } else if (path.startsWith("/api/")) {
                answerApi(ex, path.substring("/api/".length()));
            } else if (path.startsWith("/portal/")) {
                answerPortal(ex, path.substring("/portal/".length()));
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void answerApi(HttpExchange ex, String path) throws IOException {
        String reply;
        try {
            Req r = new Req(path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
            Route route = routes.get(path);
            if (route == null) throw new Fail("未知接口: " + path);
            if (route.needsToken) {
                r.token = r.get("token");
                r.user = userOfToken(r.token);
                if (r.user == null) throw new Fail("token失效,请重新登录");
            }
            Object data = route.handler.handle(r);
            reply = "{\"respCode\":1,\"respMsg\":\"成功\",\"respData\":" + GSON.toJson(data) + "}";
        } catch (Fail f) {
            reply = "{\"respCode\":0,\"respMsg\":" + GSON.toJson(f.getMessage()) + ",\"respData\":null}";
        }
        send(ex, 200, "application/json; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private void answerPage(HttpExchange ex, String path) throws IOException {
        Req r = new Req(path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
        try {
            send(ex, 200, "text/html; charset=UTF-8", String.valueOf(pages.get(path).handle(r)).getBytes(StandardCharsets.UTF_8));
        } catch (Fail f) {
            send(ex, 404, "text/plain; charset=UTF-8", f.getMessage().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** POST t stores the multipart "file" and answers HTML with MD5:id; admin?t=1&md5=id deletes it; GET path serves a stored file. */
    private void answerPortal(HttpExchange ex, String path) throws IOException {
        if ("POST".equals(ex.getRequestMethod()) && path.equals("t")) {
            Req r = new Req(path, null, ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
            Req.Part file = r.files.get("file");
            String html = file == null
                    ? "<html><body><h1>上传失败: 没有文件</h1></body></html>"
                    : "<html><body><h1>上传成功</h1><h1>MD5:" + store.putFile(file) + "</h1></body></html>";
            send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("admin")) {
            Req r = new Req(path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
            boolean gone = "1".equals(r.get("t")) && store.files.remove(r.get("md5")) != null;
            String html = "<html><body><h1>" + (gone ? "删除成功" : "删除失败: 没有文件") + "</h1></body></html>";
            send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        // ?w= and ?p= ask for a thumbnail or the full image: the same stored file is served. The
        // seed's pictures (home banners) are files in resources/portal.
        Req.Part file = store.files.get(path);
        if (file == null && !path.isEmpty() && StandInServer.class.getResource("/portal/" + path) != null) {
            try (InputStream in = StandInServer.class.getResourceAsStream("/portal/" + path)) {
                file = new Req.Part(path, URLConnection.guessContentTypeFromName(path), Req.readAll(in));
            }
        }
        if (file == null) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, file.contentType, file.data);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
