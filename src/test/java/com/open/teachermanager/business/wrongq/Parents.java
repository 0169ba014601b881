package com.open.teachermanager.business.wrongq;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.BackendServer;

/**
 * What the app finds when the teacher's class has been joined by enough parents (their own app
 * joins them): the seeded teacher's class, created and joined through the backend stand-in.
 */
final class Parents {

    private Parents() {
    }

    /** The teacher (10001) creates a class and {@code count} parents register and join it. */
    static long classWith(BackendServer server, int count) {
        JsonObject clazz = call(server, "business/clazz_group/createV2.json", 10001, "{\"name\":\"三年级二班\",\"gradeId\":203,\"school\":\"实验小学\"}");
        String code = clazz.get("code").getAsString();
        for (int i = 0; i < count; i++) {
            String phone = "1390000" + String.format("%04d", i);
            String sms = call(server, "business/getSmsCode.json", 0, "{\"phone\":\"" + phone + "\"}").get("smsCode").getAsString();
            long uid = call(server, "business/register.json", 0, "{\"phone\":\"" + phone + "\",\"code\":\"" + sms + "\",\"password\":\"1\"}")
                    .getAsJsonObject("user").get("identification").getAsLong();
            call(server, "business/clazz_group/join.json", uid, "{\"code\":\"" + code + "\",\"userType\":\"PARENT\"}");
        }
        return clazz.get("identification").getAsLong();
    }

    static JsonObject call(BackendServer server, String path, long uid, String params) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection(java.net.Proxy.NO_PROXY);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("{\"userId\":" + uid + ",\"params\":" + params + "}").getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(body);
            }
            JsonObject env = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
            if (env.get("code").getAsInt() != 200) {
                throw new IllegalStateException(path + ": " + env.get("message"));
            }
            return env.get("data").isJsonObject() ? env.getAsJsonObject("data") : new JsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
