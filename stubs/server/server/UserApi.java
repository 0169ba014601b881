// Stand-in for the app's REST backend: accounts (SMS code, register, phone and QQ log-in,
// profile, avatar, password, bound phone), the system dictionary, version check, push devices,
// the home page and the help, video and banner lists.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import server.BackendServer.Fail;

import static server.Store.arr;
import static server.Store.num;
import static server.Store.o;
import static server.Store.str;

class UserApi {

    static void register(BackendServer b) {
        Store s = b.store;
        b.on("business/getSmsCode.json", r -> {
            String phone = r.s("phone", "mobile", "username");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new Fail("请输入正确的手机号");
            }
            String code = String.format("%06d", s.random.nextInt(1000000));
            s.smsCodes.put(phone, code);
            System.out.println("SMS to " + phone + ": 验证码 " + code);
            return o("smsCode", code);
        });
        b.on("business/register.json", r -> {
            String phone = r.s("phone", "mobile", "username");
            checkCode(s, phone, r.s("code", "phoneCode", "smsCode", "verifyCode"));
            if (s.userByPhone(phone) != null) {
                throw new Fail("该手机号已注册");
            }
            String pwd = r.s("password", "pwd");
            if (pwd == null || pwd.isEmpty()) {
                throw new Fail("请输入密码");
            }
            JsonObject u = s.add("user", o("username", phone, "phone", phone, "bindPhone", phone, "nickname", null,
                    "source", "PHONE", "isManager", 0, "userLevel", 1, "isCompleted", 0, "integral", 0));
            s.passwords.put(phone, pwd);
            return info(s, u, logIn(s, u));
        });
        b.on("business/user/retrievePassword.json", r -> {
            String phone = r.s("phone", "mobile", "username");
            checkCode(s, phone, r.s("code", "phoneCode", "smsCode", "verifyCode"));
            JsonObject u = s.userByPhone(phone);
            if (u == null) {
                throw new Fail("该手机号未注册");
            }
            String pwd = r.s("password", "pwd");
            if (pwd == null || pwd.isEmpty()) {
                throw new Fail("请输入密码");
            }
            s.passwords.put(phone, pwd);
            return info(s, u, s.token(num(u, "identification")));
        });
        b.on("business/login.json", r -> {
            String phone = r.s("username", "phone", "mobile", "account");
            JsonObject u = s.userByPhone(phone);
            String pwd = r.s("password", "pwd");
            String real = phone == null ? null : s.passwords.get(phone);
            if (u == null || real == null || pwd == null || !(pwd.equals(real) || pwd.equalsIgnoreCase(Store.md5(real)) || real.equalsIgnoreCase(Store.md5(pwd)))) {
                throw new Fail("用户名或密码错误");
            }
            return info(s, u, logIn(s, u));
        });
        b.on("business/qqLogin.json", r -> {
            String openId = r.s("openId", "openid", "qqOpenId");
            if (openId == null || openId.isEmpty()) {
                throw new Fail("QQ登录失败");
            }
            List<JsonObject> found = s.where("user", u -> openId.equals(str(u, "qqOpenId")));
            JsonObject u = found.isEmpty() ? s.add("user", o("qqOpenId", openId, "username", null, "nickname", null,
                    "source", "QQ", "isManager", 0, "userLevel", 1, "isCompleted", 0, "integral", 0)) : found.get(0);
            return info(s, u, logIn(s, u));
        });
        b.on("business/user/info.json", r -> {
            JsonObject u = s.user(r.l("userId", "identification"));
            return info(s, u == null ? r.me() : u, r.s("token"));
        });
        b.on("business/user/updateInfo.json", r -> {
            JsonObject u = r.me();
            for (String k : new String[]{"nickname", "name", "school", "sex", "phone", "schoolId", "address", "addressCode"}) {
                if (r.s(k) != null) {
                    u.addProperty(k, r.s(k));
                }
            }
            if (r.e("course", "courses", "courseIds", "courseId") != null) {
                JsonArray chosen = new JsonArray();
                for (String id : r.list("course", "courses", "courseIds", "courseId")) {
                    JsonElement c = byIdOrName(s.t("course"), id);
                    if (c != null) {
                        chosen.add(c);
                    }
                }
                u.add("userSelectCourse", chosen);
            }
            if (r.s("studySection", "studySectionId") != null) {
                JsonElement sec = byIdOrName(s.constants.getAsJsonArray("studySection"), r.s("studySection", "studySectionId"));
                if (sec != null) {
                    u.add("userStudySection", sec);
                }
            }
            if (str(u, "nickname") != null && !str(u, "nickname").isEmpty()) {
                u.addProperty("isCompleted", 1);
            }
            return info(s, u, r.s("token"));
        });
        b.on("business/user/uploadAvatar.json", r -> {
            JsonObject u = r.me();
            List<String> urls = r.upload("avatar", "file", "ps");
            if (urls.isEmpty()) {
                throw new Fail("请选择头像");
            }
            u.addProperty("avatar", urls.get(0));
            return o("avatar", urls.get(0));
        });
        b.on("business/user/updatePwd.json", r -> {
            JsonObject u = r.me();
            String phone = str(u, "phone");
            String real = phone == null ? null : s.passwords.get(phone);
            String old = r.s("oldPassword");
            if (real == null || old == null || !(old.equals(real) || old.equalsIgnoreCase(Store.md5(real)))) {
                throw new Fail("原密码错误");
            }
            s.passwords.put(phone, r.s("password"));
            return null;
        });
        Handler bind = r -> {
            JsonObject u = r.me();
            String phone = r.s("bindPhone", "phone");
            checkCode(s, phone, r.s("phoneCode", "code", "smsCode"));
            JsonObject other = s.userByPhone(phone);
            if (other != null && other != u) {
                throw new Fail("该手机号已绑定其他账号");
            }
            u.addProperty("bindPhone", phone);
            u.addProperty("phone", phone);
            if (str(u, "username") == null) {
                u.addProperty("username", phone);
            }
            if (r.s("password") != null) {
                s.passwords.put(phone, r.s("password"));
            }
            return null;
        };
        b.on("business/user/bindPhone.json", bind);
        b.on("business/user/bindRegisterPhone.json", bind);
        b.on("business/logout.json", r -> {
            if (r.s("token") != null) {
                s.tokens.remove(r.s("token"));
            }
            return null;
        });
        b.on("system/dic/get.json", r -> s.constants);
        b.on("system/dic/getLimitSize.json", r -> o("limitSize", 9));
        b.on("system/dic/getWrongCause.json", r -> arr(s.t("wrongCause")));
        b.on("system/dic/getxx.json", r -> null);
        b.on("system/version/get.json", r -> s.version);
        b.on("system/push/registDevice.json", r -> s.add("device", o("registrationId", r.s("registrationId", "value", "deviceId"), "userId", r.uid())));
        b.on("business/bindUser.json", r -> {
            for (JsonObject d : s.where("device", d -> String.valueOf(r.s("value", "registrationId")).equals(str(d, "registrationId")))) {
                d.addProperty("userId", r.l("userId"));
            }
            return null;
        });
        b.on("business/funSwitch.json", r -> o("pushWrongTitle", null));
        b.on("business/video/videoList.json", r -> arr(s.t("video")));
        Handler videoClick = r -> {
            JsonObject v = s.need("video", r.l("identification", "id", "videoId"), "视频");
            v.addProperty("clickCount", num(v, "clickCount") + 1);
            return null;
        };
        b.on("business/video/addClickCount.json", videoClick);
        b.on("business/parent_school/click.json", videoClick);
        b.on("business/banner/bannerList.json", r -> arr(s.t("banner")));
        b.on("business/banner/addClickCount.json", r -> {
            JsonObject v = s.need("banner", r.l("identification", "id", "bannerId"), "广告");
            v.addProperty("clickCount", num(v, "clickCount") + 1);
            return null;
        });
        b.on("business/userguide/list.json", r -> arr(s.t("guide")));
        b.on("business/userguide/addClick.json", r -> {
            JsonObject g = s.need("guide", r.l("identification", "id"), "指南");
            g.addProperty("clickCount", num(g, "clickCount") + 1);
            return o("introcor", o("count", num(g, "clickCount"), "integral", points(s, r.me(), "查看新手指南")));
        });
        b.on("business/userintegralrule/getList.json", r -> {
            // the rules grouped by kind (SPECICL, NOERMAL, ORTHER; NOERMAL when a rule names none)
            JsonObject kinds = o("SPECICL", new JsonArray(), "NOERMAL", new JsonArray(), "ORTHER", new JsonArray());
            for (JsonObject rule : s.t("integralRule")) {
                String kind = str(rule, "kind") == null ? "NOERMAL" : str(rule, "kind");
                kinds.getAsJsonArray(kind).add(o("addIntegralReason", str(rule, "name"), "integral", num(rule, "integral"),
                        "remark", str(rule, "remark"), "description", str(rule, "description")));
            }
            return kinds;
        });
        b.on("business/userintegraldetail/getUserintegralDetailList.json", r -> {
            long uid = num(r.me(), "identification");
            return s.page(r, s.where("integralDetail", d -> num(d, "userId") == uid));
        });
    }

    interface Handler extends BackendServer.Handler {
    }

    static void checkCode(Store s, String phone, String code) {
        if (phone == null || code == null || !code.equals(s.smsCodes.get(phone))) {
            throw new Fail("验证码错误");
        }
        s.smsCodes.remove(phone);
    }

    static JsonElement byIdOrName(Iterable<? extends JsonElement> rows, String key) {
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            if (key.equals(str(o, "identification")) || key.equals(str(o, "name"))) {
                return o;
            }
        }
        return null;
    }

    /** UserInfoResponse for the user, with its token. */
    static JsonObject info(Store s, JsonObject u, String token) {
        long uid = num(u, "identification");
        JsonArray created = new JsonArray();
        for (JsonObject c : s.t("course")) {
            if (num(c, "createrId") == uid) {
                created.add(c);
            }
        }
        return o("user", u, "token", token, "isCompleted", num(u, "isCompleted"),
                "userSelectCourse", u.has("userSelectCourse") ? u.get("userSelectCourse") : new JsonArray(),
                "userCreateCourse", created, "userStudySection", u.get("userStudySection"),
                "userClazzGroup", s.where("member", m -> num(m, "userId") == uid).size(),
                "integral", num(u, "integral"), "userTopicMedal", 0);
    }

    /** Adds the points that the rule list gives for an action to the user; gives them back. */
    static int points(Store s, JsonObject u, String rule) {
        int amount = 0;
        for (JsonObject r : s.t("integralRule")) {
            amount = rule.equals(str(r, "name")) ? (int) num(r, "integral") : amount;
        }
        u.addProperty("integral", num(u, "integral") + amount);
        s.add("integralDetail", o("userId", num(u, "identification"), "name", rule, "addIntegralReason", rule, "integral", Math.abs(amount),
                "addType", amount < 0 ? 0 : 1, "createDate", System.currentTimeMillis()));
        return amount;
    }

    /**
     * A log-in: its token; the first of a day earns the daily points, and the seventh day in a
     * row since the last such award earns the week's (the home page then tells of it once).
     */
    static String logIn(Store s, JsonObject u) {
        long uid = num(u, "identification"), today = LocalDate.now().toEpochDay();
        if (loggedIn(s, uid, today) == null) {
            JsonObject day = s.add("login", o("userId", uid, "day", today));
            points(s, u, "每日登录");
            boolean week = true;
            for (int d = 1; d < 7; d++) {
                JsonObject before = loggedIn(s, uid, today - d);
                week &= before != null && !before.has("week");
            }
            if (week) {
                day.addProperty("week", points(s, u, "一周连续登录"));
            }
        }
        return s.token(uid);
    }

    static JsonObject loggedIn(Store s, long uid, long day) {
        List<JsonObject> days = s.where("login", l -> num(l, "userId") == uid && num(l, "day") == day);
        return days.isEmpty() ? null : days.get(0);
    }
}
