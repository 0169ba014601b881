// Stand-in for the app's REST backend: one request as a handler reads it, either a BaseRequest
// JSON body ({userId, token, time, sign, params}) or a multipart form with files.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class Req {

    static class Part {
        String name, filename, type;
        byte[] bytes;
    }

    final Store store;
    final JsonObject body;
    /** BaseRequest.params, or the text fields of a multipart form. */
    final JsonObject p;
    final List<Part> files = new ArrayList<>();

    Req(Store store, byte[] raw, String contentType) {
        this.store = store;
        if (contentType != null && contentType.startsWith("multipart/")) {
            body = new JsonObject();
            p = new JsonObject();
            multipart(raw, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            body = BackendServer.parse(new String(raw, StandardCharsets.UTF_8));
            p = body.has("params") && body.get("params").isJsonObject() ? body.getAsJsonObject("params") : new JsonObject();
        }
    }

    private void multipart(byte[] raw, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            int next = indexOf(raw, sep, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                part.name = headerParam(head, "name");
                part.filename = headerParam(head, "filename");
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        part.type = line.substring(13).trim();
                    }
                }
                int end = next - 2;
                part.bytes = new byte[Math.max(0, end - headEnd - 4)];
                System.arraycopy(raw, headEnd + 4, part.bytes, 0, part.bytes.length);
                if (part.filename == null) {
                    String value = new String(part.bytes, StandardCharsets.UTF_8);
                    if (p.has(part.name)) {
                        JsonArray all = p.get(part.name).isJsonArray() ? p.getAsJsonArray(part.name) : new JsonArray();
                        if (!p.get(part.name).isJsonArray()) {
                            all.add(p.get(part.name));
                        }
                        all.add(value);
                        p.add(part.name, all);
                    } else {
                        p.addProperty(part.name, value);
                    }
                } else {
                    files.add(part);
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        String k = "; " + key + "=\"";
        int i = head.indexOf(k);
        if (i < 0) {
            return null;
        }
        int j = head.indexOf('"', i + k.length());
        return head.substring(i + k.length(), j);
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The first of the named values found in params, params.param or the body itself. */
    JsonElement e(String... keys) {
        JsonObject[] in = {p, p.has("param") && p.get("param").isJsonObject() ? p.getAsJsonObject("param") : null, body};
        for (String k : keys) {
            for (JsonObject o : in) {
                if (o != null && o.has(k) && !o.get(k).isJsonNull()) {
                    return o.get(k);
                }
            }
        }
        return null;
    }

    String s(String... keys) {
        JsonElement e = e(keys);
        if (e == null) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    long l(String... keys) {
        String s = s(keys);
        try {
            return s == null || s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    int i(String... keys) {
        return (int) l(keys);
    }

    /** Values of a field sent as a list, a comma-separated string, or repeated form parts. */
    List<String> list(String... keys) {
        List<String> out = new ArrayList<>();
        JsonElement e = e(keys);
        if (e == null) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
            }
        } else {
            for (String x : e.getAsString().split(",")) {
                if (!x.trim().isEmpty()) {
                    out.add(x.trim());
                }
            }
        }
        return out;
    }

    /** The signed-in user: by the token sent, else by the request's userId. */
    long uid() {
        String token = s("token");
        Long byToken = token == null ? null : store.tokens.get(token);
        if (byToken != null) {
            return byToken;
        }
        long id = body.has("userId") ? body.get("userId").getAsLong() : l("userId");
        return store.user(id) != null ? id : 0;
    }

    JsonObject me() {
        JsonObject u = store.user(uid());
        if (u == null) {
            throw new BackendServer.Fail(401, "请先登录");
        }
        return u;
    }

    /** Stores the uploaded files of the named parts and gives their URLs. */
    List<String> upload(String... names) {
        List<String> urls = new ArrayList<>();
        for (Part f : files) {
            for (String n : names) {
                if (n.equals(f.name)) {
                    urls.add(store.save(f.bytes, f.filename, f.type));
                }
            }
        }
        return urls;
    }

    /** Stores a file out of an uploaded zip (the named part) and gives its URL, or none. */
    List<String> uploadFromZip(String part, String entry) {
        List<String> urls = new ArrayList<>();
        for (Part f : files) {
            if (part.equals(f.name)) {
                try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(f.bytes))) {
                    for (ZipEntry e = in.getNextEntry(); e != null && urls.isEmpty(); e = in.getNextEntry()) {
                        if (e.getName().replaceAll(".*/", "").equals(entry)) {
                            urls.add(store.save(in.readAllBytes(), entry, "image/jpeg"));
                        }
                    }
                } catch (IOException notAZip) {
                    // no file to take out of it
                }
            }
        }
        return urls;
    }

    int pageNumber() {
        return Math.max(1, (int) num(p, "pageNumber", 1));
    }

    int pageSize() {
        int n = (int) num(p, "pageSize", 20);
        return n <= 0 ? 20 : n;
    }

    static double num(JsonObject o, String k, double def) {
        try {
            return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : def;
        } catch (RuntimeException e) {
            return def;
        }
    }
}
