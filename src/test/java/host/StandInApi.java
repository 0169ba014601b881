package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * What other people do on the backend stand-in while a test drives the app: they register, log
 * in and call endpoints in the app's request form ({userId, token, params}).
 */
public class StandInApi {

    private final int port;

    public StandInApi(AppHost host) {
        port = host.server.port();
    }

    /** A signed-in user: id and token. */
    public static class User {
        public final long id;
        public final String token;

        User(long id, String token) {
            this.id = id;
            this.token = token;
        }
    }

    public User logIn(String phone, String password) {
        JsonObject info = call(null, "business/login.json", "username", phone, "password", password).getAsJsonObject();
        return new User(info.getAsJsonObject("user").get("identification").getAsLong(), info.get("token").getAsString());
    }

    /** Registers a phone with the SMS code the stand-in sends and names the user. */
    public User register(String phone, String nickname) {
        String code = call(null, "business/getSmsCode.json", "phone", phone).getAsJsonObject().get("smsCode").getAsString();
        // Every registered user gets the password 123456, the same one logIn uses for the seeded
        // teacher.
        JsonObject info = call(null, "business/register.json", "phone", phone, "code", code, "password", "123456").getAsJsonObject();
        User user = new User(info.getAsJsonObject("user").get("identification").getAsLong(), info.get("token").getAsString());
        // The nickname is set with the new user's own token.
        call(user, "business/user/updateInfo.json", "nickname", nickname);
        return user;
    }

    /** Calls an endpoint with params given as name, value pairs; gives the envelope's data or fails. */
    public JsonElement call(User user, String path, Object... params) {
        JsonObject p = new JsonObject();
        // Params must come in pairs with String names. An odd count fails on params[i + 1]. Values
        // are sent as strings: 201 goes as "201".
        for (int i = 0; i < params.length; i += 2) {
            p.addProperty((String) params[i], String.valueOf(params[i + 1]));
        }
        JsonObject body = new JsonObject();
        if (user != null) {
            body.addProperty("userId", user.id);
            body.addProperty("token", user.token);
            // The token goes both in the envelope and among the params.
            p.addProperty("token", user.token);
        }
        body.add("params", p);
        try {
            // setDoOutput with a written body makes HttpURLConnection send a POST.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP error status makes getInputStream throw, which ends as
            // IllegalStateException.
            try (InputStream in = c.getInputStream()) {
                JsonObject env = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                // A reply with HTTP success still fails the call unless the envelope's own code is
                // 200.
                if (env.get("code").getAsInt() != 200) {
                    throw new AssertionError(path + ": " + env.get("message").getAsString());
                }
                return env.get("data");
            }
        } catch (IOException e) {
            throw new IllegalStateException(path, e);
        }
    }

    /** Parents of a class: phones 1390000000N, 1390000001N …, named 家长N. */
    public User[] parents(int count) {
        User[] parents = new User[count];
        for (int i = 0; i < count; i++) {
            // For example, i = 12 gives "139" + "00000012" = 13900000012.
            parents[i] = register("139" + String.format("%08d", i), "家长" + i);
        }
        return parents;
    }

    private final java.util.List<User> joined = new java.util.ArrayList<>();

    /** The parents' app: as many new parents as asked join the class with that code; gives their names. */
    public String join(String code, int count) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Numbering starts at 500 and goes on across calls: a first join of 2 gives 家长500 and
            // 家长501, the next gives 家长502. This stays clear of parents() while it is asked for
            // fewer than 500.
            int n = 500 + joined.size();
            User parent = register("139" + String.format("%08d", n), "家长" + n);
            call(parent, "business/clazz_group/join.json", "code", code, "userType", "PARENT");
            joined.add(parent);
            // Names are separated by single spaces, with none before the first.
            names.append(names.length() == 0 ? "" : " ").append("家长").append(n);
        }
        return names.toString();
    }

    /**
     * The parents' app: the first parent who joined opens the newest notice sent to them (the
     * stand-in lists the newest first), confirms it and answers with the text; each parent
     * confirms the newest homework.
     */
    public void answer(String text) {
        for (User parent : joined) {
            com.google.gson.JsonArray notices = call(parent, "business/clazzNotice/inbox.json").getAsJsonObject().getAsJsonArray("pager");
            // Only the first parent in joined (also counting those added by classWithParents)
            // handles the notice.
            if (parent == joined.get(0) && notices.size() > 0) {
                long notice = notices.get(0).getAsJsonObject().get("noticeId").getAsLong();
                call(parent, "business/clazzNotice/get.json", "noticeId", notice);
                call(parent, "business/clazzNotice/sign.json", "noticeId", notice);
                call(parent, "business/clazzNotice/reply.json", "noticeId", notice, "content", text);
            }
            // Every joined parent confirms the newest homework; an empty list is skipped.
            com.google.gson.JsonArray homework = call(parent, "business/homeworkpublish/clazzHomework.json").getAsJsonObject().getAsJsonArray("pager");
            if (homework.size() > 0) {
                long id = homework.get(0).getAsJsonObject().get("identification").getAsLong();
                call(parent, "business/homeworkpublish/getHomeworkPublishDetailById.json", "identification", id);
                call(parent, "business/homeworkpublish/signHomeworkPublish.json", "identification", id);
            }
        }
    }

    /**
     * A class that the seeded teacher created, joined by as many parents as the app asks for
     * before it lets a class send (the stand-in's limit): gives the parents, the class id first.
     */
    public long classWithParents(String name, User... parents) {
        User teacher = logIn("13800000001", "123456");
        JsonObject clazz = call(teacher, "business/clazz_group/createV2.json", "name", name, "school", "实验小学",
                "gradeId", 201, "gradeName", "1年级").getAsJsonObject();
        for (User parent : parents) {
            call(parent, "business/clazz_group/join.json", "code", clazz.get("code").getAsString(), "userType", "PARENT");
            // Added to joined, so answer() covers these parents too.
            joined.add(parent);
        }
        return clazz.get("identification").getAsLong();
    }
}
