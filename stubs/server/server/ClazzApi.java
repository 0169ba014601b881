// Stand-in for the app's REST backend: class groups (create with a 6-digit code, list, search by
// code, join, members, remarks, quit, dissolve), class notices (send, lists, read, sign, urge,
// replies) and homework (publish, lists, detail, sign, remind, delete).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer.Fail;

import static server.Store.arr;
import static server.Store.num;
import static server.Store.o;
import static server.Store.str;

class ClazzApi {

    static final String[] COLORS = {"#4CAF50", "#2196F3", "#FF9800", "#9C27B0", "#F44336"};

    static void register(BackendServer b) {
        Store s = b.store;
        b.on("business/clazz_group/createV2.json", r -> {
            JsonObject u = r.me();
            // the app sends the grade's id, the class ("3班") and its school as schoolMsg
            String clazzName = r.s("clazz"), gradeName = dictName(s, r.l("gradeId")), school = school(r);
            String name = r.s("name", "clazzName") != null ? r.s("name", "clazzName")
                    : clazzName == null ? null : (gradeName == null ? "" : gradeName) + clazzName;
            if (name == null || name.trim().isEmpty()) {
                throw new Fail("请输入班级名称");
            }
            if (school == null || school.trim().isEmpty()) {
                throw new Fail("请选择学校");
            }
            String code;
            do {
                code = String.format("%06d", 100000 + s.random.nextInt(900000));
            } while (byCode(s, code) != null);
            long id = s.id();
            JsonObject c = s.add("clazz", o("identification", id, "clazzId", id, "name", name, "code", code,
                    "school", school, "schoolId", r.s("schoolId"), "adressCode", schoolPart(r, "adressCode"), "clazz", clazzName, "gradeId", r.l("gradeId"),
                    "gradeName", gradeName, "studySectionId", r.l("studySectionId"), "studySectionName", dictName(s, r.l("studySectionId")),
                    "clazzTempName", r.s("clazzTempName", "tempName") == null ? name : r.s("clazzTempName", "tempName"),
                    "createrId", num(u, "identification"), "createrName", str(u, "nickname"), "maxCount", 200,
                    "color", COLORS[(int) (id % COLORS.length)], "icon", null, "banner", null));
            join(s, c, u, 1, r.s("userNickName", "nickname"));
            UserApi.points(s, u, "创建班级");
            return view(s, c, num(u, "identification"));
        });
        b.on("business/clazz_group/getExistsClazzes.json", r -> {
            String school = school(r);
            long grade = r.l("gradeId");
            long uid = r.uid();
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject c : s.where("clazz", c -> school != null && school.equals(str(c, "school")) && (grade == 0 || num(c, "gradeId") == grade)
                    && (r.s("clazz") == null || r.s("clazz").equals(str(c, "clazz"))))) {
                rows.add(view(s, c, uid));
            }
            return s.page(r, rows);
        });
        b.on("business/clazz_group/getByCode.json", r -> {
            JsonObject c = byCode(s, r.s("code", "clazzCode"));
            if (c == null) {
                throw new Fail("没有找到该班级");
            }
            return view(s, c, r.uid());
        });
        b.on("business/clazz_group/join.json", r -> {
            JsonObject u = r.me();
            JsonObject c = r.s("code") != null ? byCode(s, r.s("code")) : s.get("clazz", r.l("clazzId", "identification"));
            if (c == null) {
                throw new Fail("没有找到该班级");
            }
            if (member(s, c, num(u, "identification")) != null) {
                throw new Fail("你已在该班级中");
            }
            join(s, c, u, 0, r.s("userNickName", "nickname", "userRemarkName"));
            if ("PARENT".equals(r.s("userType"))) {
                // the parents' app joins its users as parents
                member(s, c, num(u, "identification")).addProperty("userType", "PARENT");
            }
            return null;
        });
        BackendServer.Handler joined = r -> {
            long uid = num(r.me(), "identification");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject m : s.where("member", m -> num(m, "userId") == uid)) {
                JsonObject c = s.get("clazz", num(m, "clazzId"));
                if (c != null) {
                    rows.add(view(s, c, uid));
                }
            }
            return s.page(r, rows);
        };
        b.on("business/clazz_group/getJoinClazz.json", joined);
        b.on("business/clazz_group/index.json", r -> {
            JsonObject c = clazz(s, r);
            JsonObject crowd = crowd(s, num(c, "identification"), str(c, "name"));
            return o("clazz", view(s, c, r.uid()), "crowd", crowd);
        });
        b.on("business/clazz_group/getClzzInfo.json", r -> view(s, clazz(s, r), r.uid()));
        b.on("business/clazz_group/getMemberList.json", r -> {
            JsonObject c = clazz(s, r);
            JsonArray members = new JsonArray();
            List<JsonObject> rows = s.where("member", m -> num(m, "clazzId") == num(c, "identification"));
            // teachers first, then parents, as the list's sticky headers group them
            rows.sort((x, y) -> Boolean.compare("PARENT".equals(str(x, "userType")), "PARENT".equals(str(y, "userType"))));
            for (JsonObject stored : rows) {
                JsonObject m = stored.deepCopy();
                JsonObject u = s.user(num(m, "userId"));
                boolean parent = "PARENT".equals(str(m, "userType"));
                String nick = str(m, "userNickName") != null ? str(m, "userNickName") : str(u, "nickname");
                m.addProperty("avatar", str(u, "avatar"));
                m.addProperty("memberName", nick);
                m.addProperty("userNickName", nick);
                m.addProperty("userRemarkName", str(m, "userRemarkName") != null ? str(m, "userRemarkName") : nick);
                m.addProperty("userLevel", num(u, "userLevel"));
                // the app's member list reads "teacher"/"parents" and memberType 1/2
                m.addProperty("userType", parent ? "parents" : "teacher");
                m.addProperty("memberType", parent ? 2 : 1);
                members.add(m);
            }
            return o("clazz", o("clazzId", num(c, "identification"), "code", str(c, "code"), "name", str(c, "name")), "members", members);
        });
        b.on("business/clazz_group/deleteMember.json", r -> {
            JsonObject c = managed(s, r);
            List<String> ids = r.list("deleteIds", "userIds", "memberIds", "userId", "ids", "memberId");
            s.t("member").removeIf(m -> num(m, "clazzId") == num(c, "identification") && num(m, "isManager") == 0
                    && (ids.contains(str(m, "userId")) || ids.contains(str(m, "identification"))));
            return null;
        });
        b.on("business/clazz_group/quit.json", r -> {
            JsonObject c = clazz(s, r);
            long uid = num(r.me(), "identification");
            if (num(c, "createrId") == uid) {
                throw new Fail("创建者不能退出班级，可以解散班级");
            }
            s.t("member").removeIf(m -> num(m, "clazzId") == num(c, "identification") && num(m, "userId") == uid);
            return null;
        });
        b.on("business/clazz_group/dissolve.json", r -> {
            JsonObject c = managed(s, r);
            s.t("member").removeIf(m -> num(m, "clazzId") == num(c, "identification"));
            s.t("clazz").remove(c);
            return null;
        });
        b.on("business/clazz_group/updateUserNickName.json", r -> {
            JsonObject m = mine(s, r);
            m.addProperty("userNickName", r.s("userNickName", "nickName", "nickname", "name"));
            return null;
        });
        b.on("business/clazz_group/updateClazzRemarkName.json", r -> {
            JsonObject m = mine(s, r);
            m.addProperty("clazzRemarkName", r.s("clazzRemarkName", "remarkName", "name"));
            return null;
        });
        b.on("business/clazz_group/updateGrade.json", r -> {
            JsonObject c = managed(s, r);
            for (String k : new String[]{"gradeId", "gradeName", "studySectionId", "studySectionName", "name"}) {
                if (r.s(k) != null) {
                    c.addProperty(k, r.s(k));
                }
            }
            return null;
        });
        b.on("business/clazz_group/sharesuccess.json", r -> null);

        // Class notices.
        b.on("business/clazzNotice/add.json", r -> {
            JsonObject u = r.me();
            JsonObject c = clazz(s, r);
            String content = r.s("content");
            if ((content == null || content.trim().isEmpty()) && r.files.isEmpty()) {
                throw new Fail("请输入通知内容");
            }
            long uid = num(u, "identification");
            JsonArray recipients = new JsonArray();
            List<String> chosen = r.list("recipients");
            boolean allParents = "1".equals(r.s("allParents")), allTeacher = "1".equals(r.s("allTeacher"));
            for (JsonObject m : s.where("member", m -> num(m, "clazzId") == num(c, "identification") && num(m, "userId") != uid)) {
                boolean parent = "PARENT".equals(str(m, "userType"));
                if (chosen.contains(str(m, "userId")) || (parent ? allParents : allTeacher)
                        || (chosen.isEmpty() && r.s("allParents") == null && r.s("allTeacher") == null)) {
                    recipients.add(num(m, "userId"));
                }
            }
            JsonArray pics = new JsonArray();
            for (String url : r.upload("ps")) {
                pics.add(o("url", url, "thu_url", url, "width", 0, "height", 0));
            }
            long id = s.id();
            JsonObject n = s.add("notice", o("identification", id, "noticeId", id, "clazzId", num(c, "identification"),
                    "content", content, "createrId", uid, "createrNickname", str(u, "nickname"), "createrAvatar", str(u, "avatar"),
                    "time", System.currentTimeMillis(), "attachPic", pics, "signable", r.i("signable"), "repliable", r.i("repliable"),
                    "signExpiration", r.l("expiration"), "recipients", recipients, "signedIds", new JsonArray(), "lookedIds", new JsonArray()));
            for (JsonElement to : recipients) {
                message(s, to.getAsLong(), "CLAZZNOTICE", str(c, "name") + "的新通知", content, num(c, "identification"), id);
            }
            UserApi.points(s, u, "发布通知");
            return notice(s, n, uid);
        });
        b.on("business/clazzNotice/outbox.json", r -> {
            long uid = num(r.me(), "identification");
            long cid = r.l("clazzId");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject n : s.where("notice", n -> num(n, "createrId") == uid && (cid == 0 || num(n, "clazzId") == cid))) {
                rows.add(brief(s, n, uid));
            }
            return s.page(r, rows);
        });
        b.on("business/clazzNotice/inbox.json", r -> {
            long uid = num(r.me(), "identification");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject n : s.where("notice", n -> has(n, "recipients", uid))) {
                rows.add(brief(s, n, uid));
            }
            return s.page(r, rows);
        });
        b.on("business/clazzNotice/getClazzNoticeList.json", r -> {
            long uid = r.uid();
            long cid = r.l("clazzId");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject n : s.where("notice", n -> num(n, "clazzId") == cid)) {
                rows.add(notice(s, n, uid));
            }
            return s.page(r, rows);
        });
        b.on("business/clazzNotice/get.json", r -> {
            JsonObject n = s.need("notice", r.l("noticeId", "identification", "id"), "通知");
            long uid = r.uid();
            if (has(n, "recipients", uid) && !has(n, "lookedIds", uid)) {
                n.getAsJsonArray("lookedIds").add(uid);
            }
            return notice(s, n, uid);
        });
        b.on("business/clazzNotice/sign.json", r -> {
            JsonObject n = s.need("notice", r.l("noticeId", "identification", "id"), "通知");
            long uid = num(r.me(), "identification");
            if (!has(n, "recipients", uid)) {
                throw new Fail("你不需要确认该通知");
            }
            if (!has(n, "signedIds", uid)) {
                n.getAsJsonArray("signedIds").add(uid);
                n.add("signTime" + uid, new JsonPrimitive(System.currentTimeMillis()));
            }
            return null;
        });
        b.on("business/clazzNotice/signedList.json", r -> {
            JsonObject n = s.need("notice", r.l("noticeId", "identification", "id"), "通知");
            return o("list", users(s, n, true));
        });
        b.on("business/clazzNotice/unsignList.json", r -> {
            JsonObject n = s.need("notice", r.l("noticeId", "identification", "id"), "通知");
            return o("list", users(s, n, false));
        });
        b.on("business/clazzNotice/urge.json", r -> {
            JsonObject n = s.need("notice", r.l("noticeId", "identification", "id"), "通知");
            n.addProperty("lastUrgeTime", System.currentTimeMillis());
            for (JsonElement to : n.getAsJsonArray("recipients")) {
                if (!has(n, "signedIds", to.getAsLong())) {
                    message(s, to.getAsLong(), "SYSTEM", "请确认通知", str(n, "content"), num(n, "clazzId"), num(n, "identification"));
                }
            }
            return null;
        });
        b.on("business/clazzNotice/reply.json", r -> {
            JsonObject u = r.me();
            JsonObject n = s.need("notice", r.l("noticeId"), "通知");
            String content = r.s("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Fail("请输入回复内容");
            }
            long id = s.id();
            JsonObject to = s.user(r.l("toUserId"));
            s.add("noticeReply", o("identification", id, "replyId", id, "noticeId", num(n, "identification"),
                    "parentId", r.l("parentReplyId", "replyId", "parentId"), "userId", num(u, "identification"), "nickname", str(u, "nickname"),
                    "avatar", str(u, "avatar"), "content", content, "time", System.currentTimeMillis(), "orderList", id,
                    "toUserId", to == null ? 0 : num(to, "identification"), "toUserNickName", str(to, "nickname")));
            n.addProperty("replyCount", num(n, "replyCount") + 1);
            if (num(n, "createrId") != num(u, "identification")) {
                message(s, num(n, "createrId"), "COMMENT", str(u, "nickname") + "回复了通知", content, num(n, "clazzId"), num(n, "identification"));
            }
            return null;
        });
        b.on("business/clazzNotice/reply/page.json", r -> s.pageAround(r, replies(s, r.l("noticeId"), 0, -1)));
        b.on("business/clazzNotice/reply/unIncludeSelfPage.json", r -> s.pageAround(r, replies(s, r.l("noticeId"), 0, r.uid())));
        b.on("business/clazzNotice/reply/allReplyPage.json", r -> s.page(r, replies(s, r.l("noticeId"), -1, -1)));
        b.on("business/clazzNotice/reply/subReplyPage.json", r -> s.pageAround(r, replies(s, r.l("noticeId"), r.l("replyId", "parentId"), -1)));
        b.on("business/clazzNotice/noticeReplyDetail.json", r -> {
            JsonObject reply = s.need("noticeReply", r.l("replyId", "identification", "id"), "回复");
            JsonObject out = reply.deepCopy();
            out.add("subReplies", arr(replies(s, num(reply, "noticeId"), num(reply, "identification"), -1)));
            return out;
        });

        // Homework.
        BackendServer.Handler publish = r -> {
            JsonObject u = r.me();
            String title = r.s("title", "content");
            if (title == null || title.trim().isEmpty()) {
                throw new Fail("请输入作业内容");
            }
            List<String> clazzIds = r.list("clazzIds", "clazzId");
            if (clazzIds.isEmpty()) {
                throw new Fail("请选择班级");
            }
            StringBuilder names = new StringBuilder();
            JsonArray recipients = new JsonArray();
            for (String cid : clazzIds) {
                JsonObject c = s.need("clazz", Long.parseLong(cid), "班级");
                names.append(names.length() > 0 ? "," : "").append(str(c, "name"));
                for (JsonObject m : s.where("member", m -> num(m, "clazzId") == num(c, "identification") && num(m, "userId") != num(u, "identification"))) {
                    recipients.add(num(m, "userId"));
                }
            }
            JsonArray pics = new JsonArray();
            for (String url : r.upload("ps")) {
                pics.add(o("url", url, "thu_url", url, "width", 0, "height", 0));
            }
            List<String> voice = r.upload("vo");
            JsonObject course = s.get("course", r.l("courseId"));
            long id = s.id();
            JsonObject h = s.add("homework", o("identification", id, "id", id, "title", title, "content", r.s("content", "title"),
                    "courseId", r.l("courseId"), "courseName", str(course, "name"), "clazzes", names.toString(),
                    "clazzIds", arr(clazzIds), "userId", num(u, "identification"), "userName", str(u, "nickname"),
                    "avatar", str(u, "avatar"), "school", str(u, "school"), "createDate", System.currentTimeMillis(),
                    "pictures", pics, "voice", voice.isEmpty() ? null : o("url", voice.get(0), "voiceTime", r.s("voiceFileTime")),
                    "signable", r.i("signable"), "items", arr(r.list("items")), "status", 1, "homeworkPublishType", "TEACHER",
                    "wrongTitleIds", arr(r.list("wrongTitleIds")), "recipients", recipients, "signedIds", new JsonArray(), "lookedIds", new JsonArray()));
            for (JsonElement to : recipients) {
                message(s, to.getAsLong(), "SYSTEM", "新作业：" + title, title, 0, id);
            }
            return homework(s, h, num(u, "identification"));
        };
        b.on("business/homeworkpublish/save.json", publish);
        b.on("business/homeworkpublish/saveV2.json", publish);
        b.on("business/homeworkpublish/publishList.json", r -> {
            long uid = num(r.me(), "identification");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject h : s.where("homework", h -> num(h, "userId") == uid)) {
                rows.add(homework(s, h, uid));
            }
            return s.page(r, rows);
        });
        b.on("business/homeworkpublish/clazzHomework.json", r -> {
            long uid = r.uid();
            String cid = r.s("clazzId");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject h : s.where("homework", h -> cid == null ? has(h, "recipients", uid) || num(h, "userId") == uid : inClazz(h, cid))) {
                rows.add(homework(s, h, uid));
            }
            return s.page(r, rows);
        });
        b.on("business/homeworkpublish/getHomeworkPublishDetailById.json", r -> {
            JsonObject h = s.need("homework", r.l("identification", "id", "homeworkId"), "作业");
            long uid = r.uid();
            if (has(h, "recipients", uid) && !has(h, "lookedIds", uid)) {
                h.getAsJsonArray("lookedIds").add(uid);
            }
            return homework(s, h, uid);
        });
        b.on("business/homeworkpublish/delete.json", r -> {
            JsonObject h = s.need("homework", r.l("identification", "id", "homeworkId"), "作业");
            if (num(h, "userId") != num(r.me(), "identification")) {
                throw new Fail("只能删除自己发布的作业");
            }
            s.t("homework").remove(h);
            return null;
        });
        b.on("business/homeworkpublish/signHomeworkPublish.json", r -> {
            JsonObject h = s.need("homework", r.l("identification", "id", "homeworkId"), "作业");
            long uid = num(r.me(), "identification");
            if (!has(h, "signedIds", uid)) {
                h.getAsJsonArray("signedIds").add(uid);
            }
            return null;
        });
        b.on("business/homeworkpublish/remindHomeworkSign.json", r -> {
            JsonObject h = s.need("homework", r.l("identification", "id", "homeworkId"), "作业");
            h.addProperty("lastRemindDate", System.currentTimeMillis());
            h.addProperty("lastRemindType", "SIGN");
            for (JsonElement to : h.getAsJsonArray("recipients")) {
                if (!has(h, "signedIds", to.getAsLong())) {
                    message(s, to.getAsLong(), "SYSTEM", "请确认作业", str(h, "title"), 0, num(h, "identification"));
                }
            }
            return null;
        });
    }

    /** The school of a request: schoolMsg.name as the app sends it, or a plain field. */
    static String school(Req r) {
        String name = schoolPart(r, "name");
        return name != null ? name : r.s("school", "schoolName");
    }

    static String schoolPart(Req r, String key) {
        JsonElement m = r.e("schoolMsg");
        return m != null && m.isJsonObject() ? str(m.getAsJsonObject(), key) : null;
    }

    /** The display name of a study section or grade of the constants' studySectionGrade. */
    static String dictName(Store s, long id) {
        for (JsonElement section : s.constants.getAsJsonArray("studySectionGrade")) {
            JsonObject o = section.getAsJsonObject();
            if (num(o, "identification") == id) {
                return str(o, "displayName");
            }
            for (JsonElement grade : o.getAsJsonArray("subDictionary")) {
                if (num(grade.getAsJsonObject(), "identification") == id) {
                    return str(grade.getAsJsonObject(), "displayName");
                }
            }
        }
        return null;
    }

    static JsonObject byCode(Store s, String code) {
        for (JsonObject c : s.t("clazz")) {
            if (code != null && code.equals(str(c, "code"))) {
                return c;
            }
        }
        return null;
    }

    static JsonObject clazz(Store s, Req r) {
        return s.need("clazz", r.l("clazzId", "identification", "id"), "班级");
    }

    static JsonObject member(Store s, JsonObject c, long uid) {
        for (JsonObject m : s.t("member")) {
            if (num(m, "clazzId") == num(c, "identification") && num(m, "userId") == uid) {
                return m;
            }
        }
        return null;
    }

    static JsonObject mine(Store s, Req r) {
        JsonObject m = member(s, clazz(s, r), num(r.me(), "identification"));
        if (m == null) {
            throw new Fail("你不在该班级中");
        }
        return m;
    }

    static JsonObject managed(Store s, Req r) {
        JsonObject c = clazz(s, r);
        JsonObject m = member(s, c, num(r.me(), "identification"));
        if (m == null || num(m, "isManager") != 1) {
            throw new Fail("只有班级管理员可以操作");
        }
        return c;
    }

    static void join(Store s, JsonObject c, JsonObject u, int manager, String nick) {
        s.add("member", o("clazzId", num(c, "identification"), "userId", num(u, "identification"), "isManager", manager,
                "memberType", 1, "userType", "TEACHER", "userNickName", nick != null ? nick : str(u, "nickname"),
                "userRemarkName", null, "clazzRemarkName", null));
    }

    static JsonObject crowd(Store s, long clazzId, String name) {
        List<JsonObject> found = s.where("crowd", c -> num(c, "clazzId") == clazzId);
        JsonObject crowd = found.isEmpty() ? s.add("crowd", o("clazzId", clazzId, "name", name, "crowdType", "CLAZZ")) : found.get(0);
        crowd.addProperty("topicCount", s.where("topic", t -> num(t, "crowdId") == num(crowd, "identification")).size());
        return crowd;
    }

    /** The class as the given user sees it (ClazzEntity / ClazzContentBean names). */
    static JsonObject view(Store s, JsonObject c, long uid) {
        JsonObject v = c.deepCopy();
        long id = num(c, "identification");
        List<JsonObject> members = s.where("member", m -> num(m, "clazzId") == id);
        JsonObject me = member(s, c, uid);
        v.addProperty("memberCount", members.size());
        v.addProperty("teacherCount", members.stream().filter(m -> "TEACHER".equals(str(m, "userType"))).count());
        v.addProperty("parentCount", members.stream().filter(m -> "PARENT".equals(str(m, "userType"))).count());
        v.addProperty("isJoin", me == null ? 0 : 1);
        v.addProperty("isManager", me == null ? 0 : num(me, "isManager"));
        v.addProperty("clazzRemarkName", me == null || str(me, "clazzRemarkName") == null ? str(c, "name") : str(me, "clazzRemarkName"));
        v.addProperty("userNickName", me == null ? null : str(me, "userNickName"));
        v.addProperty("noticeCount", s.where("notice", n -> num(n, "clazzId") == id).size());
        v.addProperty("sendNoticeCount", s.where("notice", n -> num(n, "clazzId") == id && num(n, "createrId") == uid).size());
        v.addProperty("homeWorkCount", s.where("homework", h -> inClazz(h, String.valueOf(id))).size());
        v.addProperty("wrongTitleCount", s.where("wrong", w -> num(w, "clazzGroupId") == id).size());
        return v;
    }

    static boolean inClazz(JsonObject h, String clazzId) {
        return h.getAsJsonArray("clazzIds").contains(new JsonPrimitive(clazzId));
    }

    static boolean has(JsonObject o, String list, long uid) {
        JsonArray a = o.getAsJsonArray(list);
        if (a != null) {
            for (JsonElement e : a) {
                if (e.getAsLong() == uid) {
                    return true;
                }
            }
        }
        return false;
    }

    static JsonArray users(Store s, JsonObject n, boolean signed) {
        JsonArray out = new JsonArray();
        for (JsonElement e : n.getAsJsonArray("recipients")) {
            long id = e.getAsLong();
            if (has(n, "signedIds", id) == signed) {
                JsonObject u = s.user(id);
                JsonObject x = o("identification", id, "userId", id, "nickname", str(u, "nickname"), "username", str(u, "nickname"), "avatar", str(u, "avatar"),
                        "signTime", n.has("signTime" + id) ? n.get("signTime" + id).getAsLong() : 0);
                out.add(x);
            }
        }
        return out;
    }

    /** ClazzNotify as the given user sees it. */
    static JsonObject notice(Store s, JsonObject n, long uid) {
        JsonObject v = n.deepCopy();
        int total = n.getAsJsonArray("recipients").size();
        int signed = n.getAsJsonArray("signedIds").size();
        int looked = n.getAsJsonArray("lookedIds").size();
        v.addProperty("totalRecipients", total);
        v.addProperty("signedRecipients", signed);
        v.addProperty("lookCount", looked);
        v.addProperty("unLookCount", total - looked);
        v.addProperty("sign", has(n, "signedIds", uid) ? 1 : 0);
        v.addProperty("looked", has(n, "lookedIds", uid) ? 1 : 0);
        v.addProperty("isCurrentUserNeedSign", num(n, "signable") == 1 && has(n, "recipients", uid) ? 1 : 0);
        v.addProperty("replyCount", s.where("noticeReply", x -> num(x, "noticeId") == num(n, "identification")).size());
        v.add("signedUsers", users(s, n, true));
        v.add("unSignedUsers", users(s, n, false));
        JsonArray lookUsers = new JsonArray(), unLookUsers = new JsonArray();
        for (JsonElement e : n.getAsJsonArray("recipients")) {
            JsonObject u = s.user(e.getAsLong());
            (has(n, "lookedIds", e.getAsLong()) ? lookUsers : unLookUsers).add(o("identification", e.getAsLong(), "nickname", str(u, "nickname"), "username", str(u, "nickname"), "avatar", str(u, "avatar")));
        }
        v.add("lookUsers", lookUsers);
        v.add("unLookUsers", unLookUsers);
        return v;
    }

    /** SendenNotify / ReceiveNotify: one notice in the out- or inbox. */
    static JsonObject brief(Store s, JsonObject n, long uid) {
        JsonObject c = s.get("clazz", num(n, "clazzId"));
        return o("messageId", num(n, "identification"), "noticeId", num(n, "identification"), "clazzId", num(n, "clazzId"),
                "target", str(c, "name"), "content", str(n, "content"), "avatar", str(n, "createrAvatar"),
                "nickname", str(n, "createrNickname"), "time", num(n, "time"), "messageOrderList", num(n, "time"),
                "recipientCount", n.getAsJsonArray("recipients").size(), "signedCount", n.getAsJsonArray("signedIds").size(),
                "signable", num(n, "signable"), "sign", has(n, "signedIds", uid) ? 1 : 0);
    }

    /** Replies of a notice: top level (parent 0), under one reply, or all (-1); optionally without one user's. */
    static List<JsonObject> replies(Store s, long noticeId, long parent, long skipUser) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : s.where("noticeReply", x -> num(x, "noticeId") == noticeId && (parent < 0 || num(x, "parentId") == parent)
                && num(x, "userId") != skipUser)) {
            JsonObject v = x.deepCopy();
            // NoticeReply2Item names of a reply
            v.addProperty("parentReplyId", num(x, "parentId"));
            v.addProperty("fromUserId", num(x, "userId"));
            v.addProperty("fromUserNickName", str(x, "nickname"));
            v.addProperty("fromUserAvatar", str(x, "avatar"));
            v.addProperty("fromUserLevel", num(s.user(num(x, "userId")), "userLevel"));
            if (parent == 0) {
                v.add("subReplies", arr(replies(s, noticeId, num(x, "identification"), -1)));
            }
            out.add(v);
        }
        return out;
    }

    /** HomeListEntity as the given user sees it. */
    static JsonObject homework(Store s, JsonObject h, long uid) {
        JsonObject v = h.deepCopy();
        JsonArray signUsers = new JsonArray(), unSignUsers = new JsonArray(), lookUsers = new JsonArray(), unLookUsers = new JsonArray();
        for (JsonElement e : h.getAsJsonArray("recipients")) {
            JsonObject u = s.user(e.getAsLong());
            JsonObject x = o("identification", e.getAsLong(), "nickname", str(u, "nickname"), "username", str(u, "nickname"), "avatar", str(u, "avatar"));
            (has(h, "signedIds", e.getAsLong()) ? signUsers : unSignUsers).add(x);
            (has(h, "lookedIds", e.getAsLong()) ? lookUsers : unLookUsers).add(x);
        }
        v.add("signUsers", signUsers);
        v.add("unSignUsers", unSignUsers);
        v.add("lookUsers", lookUsers);
        v.add("unLookUsers", unLookUsers);
        v.addProperty("signCount", signUsers.size());
        v.addProperty("unSignCount", unSignUsers.size());
        v.addProperty("lookCount", lookUsers.size());
        v.addProperty("unLookCount", unLookUsers.size());
        v.addProperty("shouldLookCount", h.getAsJsonArray("recipients").size());
        v.addProperty("looked", has(h, "lookedIds", uid) ? 1 : 0);
        v.addProperty("currentUserSign", has(h, "signedIds", uid) ? 1 : 0);
        v.addProperty("isCurrentUserNeedSign", num(h, "signable") == 1 && has(h, "recipients", uid) ? 1 : 0);
        JsonArray wrongs = new JsonArray();
        for (JsonElement id : h.getAsJsonArray("wrongTitleIds")) {
            JsonObject w = s.get("wrong", id.getAsLong());
            if (w != null) {
                wrongs.add(w);
            }
        }
        v.add("wrongTitles", wrongs);
        v.remove("clazzIds");
        v.remove("wrongTitleIds");
        return v;
    }

    /** A message to a user for the message tab (kinds: SYSTEM, LIKE, COMMENT, CLAZZNOTICE). */
    static JsonObject message(Store s, long to, String type, String title, String content, long clazzId, long refId) {
        return s.add("message", o("toUserId", to, "type", type, "title", title, "content", content, "clazzId", clazzId,
                "refId", refId, "status", 0, "createDate", System.currentTimeMillis()));
    }
}
