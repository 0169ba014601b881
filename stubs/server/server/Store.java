// Stand-in for the app's REST backend: the data it keeps in memory (tables of JSON records in
// the app's bean field names), uploaded files, paging, and the seed a clean start needs.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class Store {

    static class Upload {
        final byte[] bytes;
        final String type;

        Upload(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type == null ? "application/octet-stream" : type;
        }
    }

    String base = "http://api.example/";
    private long nextId = 1000;
    final Random random = new Random();
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>();
    /** phone -> password as set; token -> user id; phone -> last SMS code sent. */
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    JsonObject constants;
    JsonObject version;

    Store() {
        Seed.fill(this);
    }

    long id() {
        return ++nextId;
    }

    List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JsonObject add(String table, JsonObject row) {
        if (!row.has("identification")) {
            row.addProperty("identification", id());
        }
        if (!row.has("createTime")) {
            row.addProperty("createTime", System.currentTimeMillis());
        }
        t(table).add(0, row);
        return row;
    }

    JsonObject get(String table, long id) {
        for (JsonObject o : t(table)) {
            if (o.get("identification").getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    JsonObject need(String table, long id, String what) {
        JsonObject o = get(table, id);
        if (o == null) {
            throw new BackendServer.Fail(what + "不存在");
        }
        return o;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t(table)) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    JsonObject user(long id) {
        return get("user", id);
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : t("user")) {
            if (phone != null && phone.equals(str(u, "phone"))) {
                return u;
            }
        }
        return null;
    }

    String token(long uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    String save(byte[] bytes, String name, String type) {
        String safe = name == null ? "file" : name.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String key = id() + "/" + (safe.isEmpty() ? "file" : safe);
        files.put(key, new Upload(bytes, type));
        return base + "files/" + key;
    }

    /** One page of the rows as the app's OpenListBean: pageNumber counts from 1. */
    JsonObject page(Req r, List<? extends JsonElement> rows) {
        int size = r.pageSize();
        int from = (r.pageNumber() - 1) * size;
        return pageOf(rows, from, size);
    }

    /** TwoFrontPagerAble: rows after (DOWN) or before (UP) the anchor row, or the first page. */
    JsonObject pageAround(Req r, List<? extends JsonElement> rows) {
        int size = r.pageSize();
        String anchor = r.p.has("anchor") && !r.p.get("anchor").isJsonNull() ? r.p.get("anchor").getAsString() : null;
        int at = -1;
        for (int i = 0; anchor != null && i < rows.size(); i++) {
            if (anchor.equals(str(rows.get(i).getAsJsonObject(), "identification"))) {
                at = i;
            }
        }
        if (at < 0) {
            return pageOf(rows, 0, size);
        }
        boolean up = "UP".equals(r.s("direction"));
        int from = up ? Math.max(0, at - size) : at + 1;
        int to = up ? at : Math.min(rows.size(), at + 1 + size);
        return pageOf(rows, from, to - from);
    }

    private JsonObject pageOf(List<? extends JsonElement> rows, int from, int count) {
        JsonArray pager = new JsonArray();
        for (int i = Math.max(0, from); i < rows.size() && i < from + count; i++) {
            pager.add(rows.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("pager", pager);
        return o;
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static long num(JsonObject o, String k) {
        try {
            return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) {
                o.add(k, null);
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) {
            if (x instanceof JsonElement) {
                a.add((JsonElement) x);
            } else if (x instanceof Number) {
                a.add((Number) x);
            } else {
                a.add(String.valueOf(x));
            }
        }
        return a;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The picture code: a small PNG whose grey level varies with each call. */
    byte[] kaptcha() {
        return png(60, 24, 0x80 + random.nextInt(0x60));
    }

    static byte[] png(int w, int h, int grey) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w * 3; x++) {
                    raw.write(grey);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            byte[] buf = new byte[65536];
            int n = d.deflate(buf);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            byte[] idat = new byte[n];
            System.arraycopy(buf, 0, idat, 0, n);
            chunk(out, "IDAT", idat);
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
