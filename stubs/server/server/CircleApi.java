// Stand-in for the app's REST backend: the teachers' circle (topics with pictures or video,
// comments and replies, likes, collects, reports, newest counts), the messages of the message
// tab, and the home page.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer.Fail;

import static server.ClazzApi.has;
import static server.ClazzApi.message;
import static server.Store.arr;
import static server.Store.num;
import static server.Store.o;
import static server.Store.str;

class CircleApi {

    static void register(BackendServer b) {
        Store s = b.store;
        b.on("business/topic/addTopic.json", r -> {
            JsonObject u = r.me();
            String content = r.s("content");
            if ((content == null || content.trim().isEmpty()) && r.files.isEmpty()) {
                throw new Fail("请输入内容");
            }
            JsonArray pics = new JsonArray();
            for (String url : r.upload("ps")) {
                pics.add(o("url", url, "thu_url", url, "width", 0, "height", 0));
            }
            List<String> video = r.upload("videofile");
            List<String> cover = r.upload("videoPicture");
            long crowdId = r.l("crowdId");
            JsonObject crowd = crowdId == 0 ? s.t("crowd").get(s.t("crowd").size() - 1) : s.need("crowd", crowdId, "圈子");
            long id = s.id();
            long now = System.currentTimeMillis();
            JsonObject t = s.add("topic", o("identification", id, "topicId", id, "userId", num(u, "identification"),
                    "nickname", str(u, "nickname"), "userNickname", str(u, "nickname"), "avatar", str(u, "avatar"),
                    "content", content, "attachPic", pics, "pictures", pics, "hasPicture", pics.size(),
                    "videoUrl", video.isEmpty() ? null : video.get(0), "snapGif", cover.isEmpty() ? null : cover.get(0),
                    "videoTime", r.s("videoTime"), "type", video.isEmpty() ? "TEXT" : "VIDEO",
                    "crowdId", num(crowd, "identification"), "crowdName", str(crowd, "name"), "crowdType", str(crowd, "crowdType"),
                    "clazzId", num(crowd, "clazzId"), "courseId", r.l("courseId"), "studySectionId", r.l("studySectionId"),
                    "dateTime", now, "createTime", now, "orderList", now, "isTop", 0,
                    "likeIds", new JsonArray(), "collectIds", new JsonArray()));
            UserApi.points(s, u, "发布话题");
            return topic(s, t, num(u, "identification"));
        });
        b.on("business/topic/page.json", r -> {
            long crowd = r.l("crowdId"), course = r.l("courseId"), section = r.l("studySectionId"), user = r.l("userId");
            return topics(s, r, t -> (crowd == 0 || num(t, "crowdId") == crowd) && (course == 0 || num(t, "courseId") == course)
                    && (section == 0 || num(t, "studySectionId") == section)
                    && (r.e("param") == null || user == 0 || user == r.uid() || num(t, "userId") == user));
        });
        b.on("business/topic/myTopic.json", r -> {
            long uid = num(r.me(), "identification");
            return topics(s, r, t -> num(t, "userId") == uid);
        });
        b.on("business/topic/topicILike.json", r -> {
            long uid = num(r.me(), "identification");
            return topics(s, r, t -> has(t, "likeIds", uid));
        });
        b.on("business/topic/topicICollect.json", r -> {
            long uid = num(r.me(), "identification");
            return topics(s, r, t -> has(t, "collectIds", uid));
        });
        b.on("business/topic/get.json", r -> topic(s, s.need("topic", r.l("topicId", "identification", "id"), "话题"), r.uid()));
        b.on("business/topic/like.json", r -> {
            JsonObject t = s.need("topic", r.l("topicId", "identification"), "话题");
            JsonObject u = r.me();
            if (toggle(t, "likeIds", num(u, "identification"), r.s("add")) && num(t, "userId") != num(u, "identification")) {
                from(message(s, num(t, "userId"), "LIKE", str(u, "nickname") + "赞了你的话题", str(t, "content"), 0, num(t, "identification")), u, "TOPIC",
                        "赞了你的话题", o("detailsId", num(t, "identification"), "content", str(t, "content"), "crowdId", num(t, "crowdId")));
            }
            return null;
        });
        b.on("business/topic/collect.json", r -> {
            JsonObject t = s.need("topic", r.l("topicId", "identification"), "话题");
            toggle(t, "collectIds", num(r.me(), "identification"), r.s("add"));
            return null;
        });
        b.on("business/topic/report.json", r -> {
            s.add("report", o("userId", r.uid(), "topicId", r.l("topicId", "identification"), "reason", r.s("reason", "content", "type")));
            return null;
        });
        b.on("business/topic/getNewestCount.json", r -> {
            long after = r.l("orderList");
            long crowd = r.l("crowdId"), course = r.l("courseId"), section = r.l("studySectionId");
            return s.where("topic", t -> num(t, "orderList") > after && (crowd == 0 || num(t, "crowdId") == crowd)
                    && (course == 0 || num(t, "courseId") == course) && (section == 0 || num(t, "studySectionId") == section)).size();
        });
        b.on("business/topic/hotintegral.json", r -> {
            // the points earned today for the user's topics that became hot
            long uid = num(r.me(), "identification"), today = StudyApi.day(System.currentTimeMillis());
            List<JsonObject> hot = s.where("integralDetail", d -> num(d, "userId") == uid && "热门发言".equals(str(d, "name"))
                    && num(d, "createDate") >= today);
            int integral = 0;
            for (JsonObject d : hot) {
                integral += num(d, "integral");
            }
            return o("hottopic", o("count", hot.size(), "integral", integral));
        });
        b.on("business/userselectssc/addSelectSsc.json", r -> {
            JsonObject u = r.me();
            JsonElement list = r.e("studySectionCourseList");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                throw new Fail("请选择课程");
            }
            JsonArray chosen = new JsonArray();
            for (JsonElement e : list.getAsJsonArray()) {
                long section = num(e.getAsJsonObject(), "studySectionId"), course = num(e.getAsJsonObject(), "courseId");
                chosen.add(o("studySectionId", section, "studySectionName", name(s.constants.getAsJsonArray("studySection"), section),
                        "courseId", course, "courseName", name(arr(s.t("course")), course)));
            }
            u.add("selectSsc", chosen);
            return null;
        });
        b.on("business/userselectssc/getSelectSscList.json", r -> {
            JsonObject u = r.me();
            return u.has("selectSsc") ? u.get("selectSsc") : new JsonArray();
        });

        // Comments of topics.
        b.on("business/comment/add.json", r -> {
            JsonObject u = r.me();
            JsonObject t = s.need("topic", r.l("topicId"), "话题");
            String content = r.s("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Fail("请输入评论内容");
            }
            long parent = r.l("parentComment", "parentCommentId", "replyCommentId");
            JsonObject replyTo = s.user(r.l("replyUserId"));
            long id = s.id();
            s.add("comment", o("identification", id, "commentId", id, "subCommentId", id, "topicId", num(t, "identification"),
                    "parentCommentId", parent, "userId", num(u, "identification"), "nickname", str(u, "nickname"),
                    "avatar", str(u, "avatar"), "userLevel", num(u, "userLevel"), "content", content, "date", System.currentTimeMillis(),
                    "orderList", System.currentTimeMillis(), "crowdId", num(t, "crowdId"), "crowdName", str(t, "crowdName"),
                    "replyUserId", num(replyTo, "identification"), "replyNickname", str(replyTo, "nickname"), "likeIds", new JsonArray()));
            long owner = parent != 0 && replyTo != null ? num(replyTo, "identification") : num(t, "userId");
            if (owner != num(u, "identification")) {
                from(message(s, owner, "COMMENT", str(u, "nickname") + "评论了你", content, 0, num(t, "identification")), u, "TOPIC",
                        parent == 0 ? "评论了你的话题" : "回复了你的评论", o("detailsId", num(t, "identification"), "content", str(t, "content"),
                        "commentId", id, "parentCommentId", parent, "crowdId", num(t, "crowdId"), "orderList", System.currentTimeMillis()));
            }
            UserApi.points(s, u, "发表评论");
            // a topic that others have commented on three times is hot: its writer earns once
            if (!t.has("hot") && s.where("comment", c -> num(c, "topicId") == num(t, "identification")
                    && num(c, "userId") != num(t, "userId")).size() >= 3) {
                t.addProperty("hot", 1);
                UserApi.points(s, s.user(num(t, "userId")), "热门发言");
            }
            return null;
        });
        b.on("business/comment/page.json", r -> {
            long topicId = r.l("topicId");
            long uid = r.uid();
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject c : s.where("comment", c -> num(c, "topicId") == topicId && num(c, "parentCommentId") == 0)) {
                rows.add(comment(s, c, uid));
            }
            return s.pageAround(r, rows);
        });
        b.on("business/comment/commentDetailPage.json", r -> {
            long parent = r.l("commentId", "parentCommentId", "identification");
            long uid = r.uid();
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject c : s.where("comment", c -> num(c, "parentCommentId") == parent)) {
                rows.add(comment(s, c, uid));
            }
            JsonObject page = s.pageAround(r, rows);
            page.addProperty("subCommentCount", rows.size());
            return page;
        });
        b.on("business/comment/get.json", r -> comment(s, s.need("comment", r.l("commentId", "identification", "id"), "评论"), r.uid()));
        b.on("business/comment/like.json", r -> {
            JsonObject c = s.need("comment", r.l("extId"), "评论");
            toggle(c, "likeIds", num(r.me(), "identification"), r.s("status"));
            return null;
        });
        b.on("business/comment/myComment.json", r -> {
            long uid = num(r.me(), "identification");
            return s.page(r, replies(s, s.where("comment", c -> num(c, "userId") == uid)));
        });
        b.on("business/message/messageComment/page.json", r -> {
            long uid = num(r.me(), "identification");
            return s.page(r, replies(s, s.where("comment", c -> num(c, "userId") != uid && (num(c, "replyUserId") == uid
                    || num(c, "parentCommentId") == 0 && num(s.get("topic", num(c, "topicId")), "userId") == uid))));
        });
        b.on("business/message/messageTopicLike/page.json", r -> {
            long uid = num(r.me(), "identification");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : s.where("topic", t -> num(t, "userId") == uid)) {
                for (JsonElement liker : t.getAsJsonArray("likeIds")) {
                    JsonObject u = s.user(liker.getAsLong());
                    rows.add(o("topicId", num(t, "identification"), "nickname", str(u, "nickname"), "avatar", str(u, "avatar"),
                            "content", "赞了你的话题", "subContent", str(t, "content"), "date", num(t, "createTime"), "orderList", num(t, "orderList")));
                }
            }
            return s.page(r, rows);
        });

        // Messages of the message tab.
        b.on("business/message/messageSystem/page.json", r -> messages(s, r, "SYSTEM"));
        b.on("business/systemMsg/page.json", r -> messages(s, r, "SYSTEM"));
        b.on("business/userlike/page.json", r -> messages(s, r, "LIKE"));
        b.on("business/userComment/page.json", r -> messages(s, r, "COMMENT"));
        b.on("business/signedNotice/page.json", r -> messages(s, r, "CLAZZNOTICE"));
        b.on("business/message/newNoticeRemindPoint.json", r -> {
            long uid = num(r.me(), "identification");
            JsonObject o = new JsonObject();
            for (String type : new String[]{"SYSTEM", "LIKE", "CLAZZNOTICE", "COMMENT"}) {
                o.addProperty(type, s.where("message", m -> num(m, "toUserId") == uid && type.equals(str(m, "type")) && num(m, "status") == 0).size());
            }
            o.addProperty("clazzCount", s.where("member", m -> num(m, "userId") == uid).size());
            return o;
        });

        BackendServer.Handler index = r -> {
            JsonObject u = r.me();
            long uid = num(u, "identification");
            JsonArray clazzs = new JsonArray();
            for (JsonObject m : s.where("member", m -> num(m, "userId") == uid)) {
                JsonObject c = s.get("clazz", num(m, "clazzId"));
                if (c != null) {
                    JsonObject v = ClazzApi.view(s, c, uid);
                    JsonObject crowd = ClazzApi.crowd(s, num(c, "identification"), str(c, "name"));
                    v.addProperty("crowdId", num(crowd, "identification"));
                    v.addProperty("crowdName", str(crowd, "name"));
                    clazzs.add(v);
                }
            }
            JsonObject first = clazzs.size() > 0 ? clazzs.get(0).getAsJsonObject() : null;
            for (JsonElement c : clazzs) {
                if (num(c.getAsJsonObject(), "identification") == r.l("clazzId")) {
                    first = c.getAsJsonObject();
                }
            }
            final JsonObject clazz = first;
            JsonArray recent = new JsonArray();
            for (JsonObject n : s.where("notice", n -> (num(n, "createrId") == uid || has(n, "recipients", uid)) && (clazz == null || num(n, "clazzId") == num(clazz, "identification")))) {
                JsonObject v = ClazzApi.notice(s, n, uid);
                v.addProperty("modelType", "clazzNotice");
                v.addProperty("noticeId", num(n, "identification"));
                recent.add(v);
            }
            for (JsonObject h : s.where("homework", h -> (num(h, "userId") == uid || has(h, "recipients", uid)) && (clazz == null || ClazzApi.inClazz(h, str(clazz, "identification"))))) {
                JsonObject v = ClazzApi.homework(s, h, uid);
                v.addProperty("modelType", "homeworkPublish");
                v.addProperty("time", num(h, "createDate"));
                recent.add(v);
            }
            JsonObject crowd = clazz == null ? null : ClazzApi.crowd(s, num(clazz, "identification"), str(clazz, "name"));
            return o("clazzs", clazzs, "clazz", first, "crowd", crowd, "recentList", recent, "activityList", arr(s.t("activity")),
                    "homeWorkCount", s.where("homework", h -> num(h, "userId") == uid).size(),
                    "noticeCount", s.where("notice", n -> num(n, "createrId") == uid).size(),
                    "wrongTitleCount", s.where("wrong", w -> num(w, "userId") == uid).size(),
                    "limitSize", 9, "loginwholeweek", week(s, uid));
        };
        b.on("business/index.json", index);
        b.on("business/indexV2.json", index);
        b.on("business/indexV22.json", index);
    }

    /** The week-long log-in's award that the home page has not told of yet, else null. */
    static JsonObject week(Store s, long uid) {
        for (JsonObject day : s.where("login", l -> num(l, "userId") == uid && l.has("week") && !l.has("told"))) {
            day.addProperty("told", 1);
            return o("count", 1, "integral", num(day, "week"));
        }
        return null;
    }

    /** The name of the entry with that id in a list of constants, "" when none has it. */
    static String name(JsonArray list, long id) {
        for (JsonElement e : list) {
            if (num(e.getAsJsonObject(), "identification") == id) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    /** Adds or removes the user in the list; "add" (1/0) forces one way. True when now in it. */
    static boolean toggle(JsonObject o, String list, long uid, String add) {
        boolean in = has(o, list, uid);
        boolean want = add == null ? !in : "1".equals(add) || "true".equals(add);
        JsonArray a = o.getAsJsonArray(list);
        if (want && !in) {
            a.add(uid);
        } else if (!want && in) {
            for (int i = a.size() - 1; i >= 0; i--) {
                if (a.get(i).getAsLong() == uid) {
                    a.remove(i);
                }
            }
        }
        return want && !in;
    }

    static JsonObject topics(Store s, Req r, java.util.function.Predicate<JsonObject> p) {
        long uid = r.uid();
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject t : s.where("topic", p)) {
            rows.add(topic(s, t, uid));
        }
        return s.page(r, rows);
    }

    /** BroadSpeak as the given user sees it, with its first comments. */
    static JsonObject topic(Store s, JsonObject t, long uid) {
        JsonObject v = t.deepCopy();
        int likes = t.getAsJsonArray("likeIds").size();
        long id = num(t, "identification");
        List<JsonObject> comments = s.where("comment", c -> num(c, "topicId") == id);
        v.addProperty("supportCount", likes);
        v.addProperty("likeCount", likes);
        v.addProperty("reviewCount", comments.size());
        v.addProperty("commentCount", comments.size());
        v.addProperty("isLike", has(t, "likeIds", uid) ? 1 : 0);
        v.addProperty("hasLike", has(t, "likeIds", uid) ? 1 : 0);
        v.addProperty("isCollect", has(t, "collectIds", uid) ? 1 : 0);
        JsonArray first = new JsonArray();
        for (JsonObject c : comments) {
            if (num(c, "parentCommentId") == 0 && first.size() < 3) {
                first.add(comment(s, c, uid));
            }
        }
        v.add("commentList", first);
        v.remove("likeIds");
        v.remove("collectIds");
        return v;
    }

    /** Reply1 / Reply2 as the given user sees it. */
    static JsonObject comment(Store s, JsonObject c, long uid) {
        JsonObject v = c.deepCopy();
        long id = num(c, "identification");
        List<JsonObject> subs = s.where("comment", x -> num(x, "parentCommentId") == id);
        v.addProperty("likeCount", c.getAsJsonArray("likeIds").size());
        v.addProperty("isLike", has(c, "likeIds", uid) ? 1 : 0);
        v.addProperty("subCommentCount", subs.size());
        v.addProperty("leaveCommentCount", Math.max(0, subs.size() - 2));
        JsonArray sub = new JsonArray();
        for (int i = 0; i < subs.size() && i < 2; i++) {
            JsonObject x = subs.get(i).deepCopy();
            x.remove("likeIds");
            sub.add(x);
        }
        v.add("subComment", sub);
        v.remove("likeIds");
        return v;
    }

    /** Comments as Reply rows of the reply lists: with the comment they answer. */
    static List<JsonObject> replies(Store s, List<JsonObject> comments) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) {
            JsonObject parent = s.get("comment", num(c, "parentCommentId"));
            JsonObject topic = s.get("topic", num(c, "topicId"));
            JsonObject under = parent != null ? parent : topic;
            out.add(o("topicId", num(c, "topicId"), "parentCommentId", num(c, "parentCommentId"), "nickname", str(c, "nickname"),
                    "avatar", str(c, "avatar"), "content", str(c, "content"), "date", num(c, "date"), "orderList", num(c, "orderList"),
                    "subContent", str(under, "content"), "subNickname", str(under, "nickname"), "subDate", parent != null ? num(under, "date") : num(under, "createTime")));
        }
        return out;
    }

    /** A page of the user's messages of one kind (MsgNotifyBean / SystemMsgBean); listing reads them. */
    /** Adds the sender and the thing a message is about, as the message lists show them (MsgNotifyBean). */
    static void from(JsonObject m, JsonObject sender, String kind, String remind, JsonObject details) {
        m.addProperty("kind", kind);
        m.addProperty("userNickname", str(sender, "nickname"));
        m.addProperty("avatar", str(sender, "avatar"));
        m.addProperty("userLevel", num(sender, "userLevel"));
        m.addProperty("isManager", num(sender, "isManager"));
        m.addProperty("remindContent", remind);
        m.add("details", details);
    }

    static JsonObject messages(Store s, Req r, String type) {
        long uid = num(r.me(), "identification");
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject m : s.where("message", m -> num(m, "toUserId") == uid && type.equals(str(m, "type")))) {
            JsonObject v = m.deepCopy();
            if (m.has("kind")) {
                v.addProperty("type", str(m, "kind"));
            }
            rows.add(v);
        }
        JsonObject page = s.page(r, rows);
        for (JsonElement e : page.getAsJsonArray("pager")) {
            s.need("message", num(e.getAsJsonObject(), "identification"), "消息").addProperty("status", 1);
        }
        return page;
    }
}
