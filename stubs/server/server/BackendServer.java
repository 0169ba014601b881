// Stand-in for the app's REST backend (ServerAPI and CommonServerAPI): an HTTP server on
// 127.0.0.1 that answers each endpoint from data kept in memory, in the OpenResponse envelope.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

    /** One endpoint: computes the payload from the request, or throws Fail. */
    public interface Handler {
        Object handle(Req r);
    }

    /** A failure answer: the envelope carries the status and message, no data. */
    public static class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }

        public Fail(String message) {
            this(400, message);
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store();
        UserApi.register(this);
        ClazzApi.register(this);
        CircleApi.register(this);
        StudyApi.register(this);
        http.createContext("/", this::serve);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last sent to this phone and not used yet: what the phone's owner reads. */
    public String smsCode(String phone) {
        return store.smsCodes.get(phone);
    }

    void on(String path, Handler h) {
        routes.put(norm(path), h);
    }

    static String norm(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = norm(uri.getPath() == null ? "" : uri.getPath());
            if (path.startsWith("files/") || store.files.containsKey(path)) {
                Store.Upload f = store.files.get(path.startsWith("files/") ? path.substring(6) : path);
                if (f == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, f.type, f.bytes);
                }
                return;
            }
            if (path.equals("system/kaptcha.json")) {
                send(ex, 200, "image/png", store.kaptcha());
                return;
            }
            Handler h = routes.get(path);
            JsonObject env = new JsonObject();
            if (h == null) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object data;
            synchronized (store) {
                try {
                    Req r = new Req(store, readAll(ex.getRequestBody()),
                            ex.getRequestHeaders().getFirst("Content-Type"));
                    data = h.handle(r);
                    env.addProperty("code", 200);
                    env.addProperty("message", "成功");
                } catch (Fail f) {
                    data = null;
                    env.addProperty("code", f.status);
                    env.addProperty("message", f.getMessage());
                }
            }
            env.addProperty("time", System.currentTimeMillis());
            env.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static JsonObject parse(String s) {
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.port());
    }
}
