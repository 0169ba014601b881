// Stand-in for the app's REST backend: the timetable (weeks, lessons per week slot, section
// times, a teacher's classes and courses), lesson notes, wrong questions with their knowledge
// points, comments, likes, collects and plays.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import server.BackendServer.Fail;

import static server.ClazzApi.has;
import static server.ClazzApi.message;
import static server.Store.arr;
import static server.Store.num;
import static server.Store.o;
import static server.Store.str;

class StudyApi {

    static final long DAY = 86400000L;
    static final String[] TIMES = {"08:00-08:45", "08:55-09:40", "10:00-10:45", "10:55-11:40", "14:00-14:45",
            "14:55-15:40", "16:00-16:45", "16:55-17:40", "19:00-19:45", "19:55-20:40"};

    static void register(BackendServer b) {
        Store s = b.store;
        // Weeks of the term: ten before this one and this one, the last, Monday to Sunday.
        b.on("business/syllabusconfig/getSyllabusConfig.json", r -> {
            long monday = monday(System.currentTimeMillis());
            JsonArray weeks = new JsonArray();
            for (int i = -10; i <= 0; i++) {
                long start = monday + i * 7 * DAY;
                weeks.add(o("startDate", start, "endDate", start + 7 * DAY - 1, "displayName", "第" + (i + 11) + "周",
                        "isCurrent", i == 0 ? 1 : 0, "week", i + 11));
            }
            return o("weeks", weeks);
        });
        b.on("business/syllabusconfig/getSyllabusTime.json", r -> o("syllabusTime", times(s, "u" + r.uid())));
        b.on("business/syllabusclazz/getSyllabusTime.json", r -> o("syllabusTime", times(s, "c" + r.l("clazzId"))));
        b.on("business/syllabusconfig/updateSyllabusTime.json", r -> setTime(s, r, "u" + num(r.me(), "identification")));
        b.on("business/syllabusclazz/updateSyllabusTime.json", r -> setTime(s, r, "c" + r.l("clazzId")));

        b.on("business/syllabus/getSyllabus2.json", r -> week(s, r, "u" + r.uid()));
        b.on("business/syllabus/getManagerSyllabus.json", r -> week(s, r, "m" + r.uid()));
        b.on("business/syllabusclazz/getSyllabus.json", r -> week(s, r, "c" + r.l("clazzId")));
        b.on("business/syllabus/updateSyllabus2.json", r -> setLesson(s, r, "u" + num(r.me(), "identification")));
        b.on("business/syllabus/updateManagerSyllabus.json", r -> setLesson(s, r, "m" + num(r.me(), "identification")));
        b.on("business/syllabusclazz/updateSyllabus.json", r -> setLesson(s, r, "c" + r.l("clazzId")));
        b.on("business/syllabus/updateSyllabusList.json", r -> keepWeek(s, r, "u" + num(r.me(), "identification")));
        b.on("business/syllabus/updateManagerSyllabusList.json", r -> keepWeek(s, r, "m" + num(r.me(), "identification")));
        b.on("business/syllabus/deleteSyllabus.json", r -> deleteLesson(s, r, "u" + num(r.me(), "identification")));
        b.on("business/syllabusclazz/deleteSyllabus.json", r -> deleteLesson(s, r, "c" + r.l("clazzId")));
        b.on("business/syllabus/getSyllabusDetail.json", r -> {
            String owner = "u" + r.uid();
            JsonObject lesson = lesson(s, owner, r.l("scheduleDate", "syllabusDate"), r.i("weekday"), r.i("section"));
            long day = day(r.l("scheduleDate", "syllabusDate"));
            long uid = r.uid();
            JsonArray notes = arr(s.where("note", n -> num(n, "userId") == uid && num(n, "section") == r.i("section")
                    && day(num(n, "syllabusDate")) == day));
            return o("syllabus", lesson, "notepads", notes, "syllabusTime", o("syllabusTime", times(s, owner)));
        });
        b.on("business/syllabusclazz/getSyllabusDetail.json", r -> {
            String owner = "c" + r.l("clazzId");
            return o("syllabus", lesson(s, owner, r.l("scheduleDate", "syllabusDate"), r.i("weekday"), r.i("section")),
                    "syllabusTime", o("syllabusTime", times(s, owner)));
        });

        // A teacher's classes and courses for the timetable.
        b.on("business/clazz/getUserClazzes.json", r -> {
            long uid = num(r.me(), "identification");
            return o("clazzes", arr(s.where("timetableClazz", c -> num(c, "userId") == uid)));
        });
        b.on("business/clazz/addClazz.json", r -> {
            long uid = num(r.me(), "identification");
            String name = r.s("name", "clazzName");
            if (name == null || name.trim().isEmpty()) {
                throw new Fail("请输入班级名称");
            }
            for (JsonObject c : s.where("timetableClazz", c -> num(c, "userId") == uid && name.equals(str(c, "name")))) {
                return c;
            }
            JsonObject c = s.add("timetableClazz", o("userId", uid, "name", name, "clazzName", name));
            c.addProperty("clazzId", num(c, "identification"));
            return c;
        });
        BackendServer.Handler addCourse = r -> {
            long uid = num(r.me(), "identification");
            String name = r.s("name", "courseName");
            if (name == null || name.trim().isEmpty()) {
                throw new Fail("请输入课程名称");
            }
            JsonObject c = s.add("course", o("name", name, "displayName", name, "courseName", name, "createrId", uid,
                    "clazzId", r.l("clazzId")));
            c.addProperty("courseId", num(c, "identification"));
            c.addProperty("value", num(c, "identification"));
            return c;
        };
        b.on("business/course/addCourse.json", addCourse);
        b.on("business/clazzcourse/addClazzCourse.json", addCourse);
        b.on("business/clazzcourse/getClazzCourse.json", r -> {
            long cid = r.l("clazzId");
            return o("courses", arr(s.where("course", c -> num(c, "createrId") == 0 || cid != 0 && num(c, "clazzId") == cid)));
        });

        // Lesson notes.
        BackendServer.Handler saveNote = r -> {
            JsonObject u = r.me();
            JsonObject n = r.s("id") != null && r.l("id") != 0 ? s.need("note", r.l("id"), "笔记") : null;
            if (n != null && num(n, "userId") != num(u, "identification")) {
                throw new Fail("只能修改自己的笔记");
            }
            if (n == null) {
                n = s.add("note", o("userId", num(u, "identification"), "pictures", new JsonArray()));
            }
            fillNote(s, r, n);
            return null;
        };
        b.on("business/notepad/save.json", saveNote);
        b.on("business/notepad/update.json", saveNote);
        b.on("business/notepad/getNotepadList.json", r -> {
            long uid = num(r.me(), "identification");
            return s.page(r, s.where("note", n -> num(n, "userId") == uid));
        });
        b.on("business/notepad/getNotepadDetail.json", r -> s.need("note", r.l("identification", "id"), "笔记"));
        b.on("business/notepad/delete.json", r -> {
            JsonObject n = s.need("note", r.l("identification", "id"), "笔记");
            if (num(n, "userId") != num(r.me(), "identification")) {
                throw new Fail("只能删除自己的笔记");
            }
            s.t("note").remove(n);
            return null;
        });

        // Wrong questions: from the lesson-note screen (save/update) and the class screen (save1).
        BackendServer.Handler saveWrong = r -> {
            JsonObject u = r.me();
            JsonObject w = r.l("id") != 0 ? s.need("wrong", r.l("id"), "错题") : null;
            if (w == null) {
                w = newWrong(s, u, r);
            } else if (num(w, "userId") != num(u, "identification")) {
                throw new Fail("只能修改自己的错题");
            }
            fillNote(s, r, w);
            return w;
        };
        b.on("business/wrongtitle/save.json", saveWrong);
        b.on("business/wrongtitle/update.json", saveWrong);
        b.on("business/wrongtitle/save1.json", r -> {
            JsonObject u = r.me();
            JsonObject w = newWrong(s, u, r);
            w.addProperty("content", r.s("content"));
            JsonArray pics = new JsonArray();
            List<String> urls = r.upload("ps");
            if (urls.isEmpty()) {
                // a recorded explanation: its question's picture is the recording's source.jpg
                urls = r.uploadFromZip("zipFile", "source.jpg");
            }
            for (String url : urls) {
                pics.add(o("url", url, "thu_url", url, "width", 0, "height", 0));
            }
            w.add("pictures", pics);
            w.addProperty("hasPicture", pics.size());
            List<String> zip = r.upload("zipFile");
            w.addProperty("zipUrl", zip.isEmpty() ? null : zip.get(0));
            w.addProperty("videoTime", r.s("videoTime"));
            w.addProperty("type", r.s("type") == null ? "TEXT" : r.s("type"));
            JsonObject cause = s.get("wrongCause", r.l("wrongCauseId"));
            w.addProperty("wrongCauseId", r.l("wrongCauseId"));
            w.addProperty("wrongCause", str(cause, "name"));
            JsonArray points = new JsonArray();
            for (String id : r.list("knowledgePointIds")) {
                for (JsonObject k : s.where("knowledge", k -> id.equals(str(k, "identification")))) {
                    points.add(k);
                }
            }
            w.add("knowledgePoint", points);
            w.addProperty("viewStatus", r.s("viewStatus") == null ? "ALL" : r.s("viewStatus"));
            for (JsonObject m : s.where("member", m -> num(m, "clazzId") == num(w, "clazzGroupId") && num(m, "userId") != num(u, "identification"))) {
                message(s, num(m, "userId"), "SYSTEM", "班级新错题", r.s("content"), num(w, "clazzGroupId"), num(w, "identification"));
            }
            return view(s, w, num(u, "identification"));
        });
        BackendServer.Handler deleteWrong = r -> {
            JsonObject w = s.need("wrong", r.l("identification", "id"), "错题");
            if (num(w, "userId") != num(r.me(), "identification")) {
                throw new Fail("只能删除自己的错题");
            }
            s.t("wrong").remove(w);
            return null;
        };
        b.on("business/wrongtitle/delete.json", deleteWrong);
        b.on("business/wrongtitle/getWrongTitleDetail.json", r -> {
            JsonObject w = s.need("wrong", r.l("identification", "id"), "错题");
            w.addProperty("browseCount", num(w, "browseCount") + 1);
            long uid = r.uid();
            if (!has(w, "lookedIds", uid)) {
                w.getAsJsonArray("lookedIds").add(uid);
            }
            return view(s, w, uid);
        });
        b.on("business/wrongtitle/getWrongTitleList.json", r -> {
            long uid = num(r.me(), "identification");
            return wrongs(s, r, w -> num(w, "userId") == uid && w.has("syllabusDate"));
        });
        b.on("business/wrongtitle/getWrongTitleList1.json", r -> {
            long uid = num(r.me(), "identification");
            return wrongs(s, r, w -> num(w, "userId") == uid);
        });
        b.on("business/wrongtitle/getSelfWrongTitleList.json", r -> {
            long uid = num(r.me(), "identification");
            return wrongs(s, r, w -> num(w, "userId") == uid && w.get("zipUrl") != null && !w.get("zipUrl").isJsonNull());
        });
        b.on("business/wrongtitle/getByClazzGroup.json", r -> {
            long cid = r.l("clazzId", "clazzGroupId");
            return wrongs(s, r, w -> num(w, "clazzGroupId") == cid);
        });
        b.on("business/wrongtitle/getMyWrongTitleListByClazzId.json", r -> {
            long cid = r.l("clazzId", "clazzGroupId");
            long uid = num(r.me(), "identification");
            return wrongs(s, r, w -> num(w, "userId") == uid && (cid == 0 || num(w, "clazzGroupId") == cid));
        });
        b.on("business/wrongtitle/getWrongTitleListSquare.json", r -> wrongs(s, r, w -> "ALL".equals(str(w, "viewStatus"))
                && w.get("zipUrl") != null && !w.get("zipUrl").isJsonNull()));
        b.on("business/wrongtitle/getWrongTitleListAll.json", r -> {
            String from = r.s("startDate"), to = r.s("endDate");
            long course = r.l("courseId"), start = from == null || from.isEmpty() ? 0 : date(from);
            long end = to == null || to.isEmpty() ? 0 : date(to) + DAY - 1;
            long uid = num(r.me(), "identification");
            return wrongs(s, r, w -> num(w, "userId") == uid && (course == 0 || num(w, "courseId") == course)
                    && (start == 0 || num(w, "createTime") >= start) && (end == 0 || num(w, "createTime") <= end));
        });
        b.on("business/wrongtitle/getPushWrongTitleList.json", r -> {
            long after = r.l("identification");
            return wrongs(s, r, w -> "ALL".equals(str(w, "viewStatus")) && num(w, "createTime") > after
                    && w.get("zipUrl") != null && !w.get("zipUrl").isJsonNull());
        });
        b.on("business/wrongtitle/updateWrongTitleLevel.json", r -> {
            JsonObject w = s.need("wrong", r.l("identification", "id"), "错题");
            if (r.s("wrongTitleLevel") != null) {
                w.addProperty("wrongTitleLevel", r.s("wrongTitleLevel"));
            }
            if (r.s("belongWrongTitleDatabase") != null) {
                w.addProperty("belongWrongTitleDatabase", r.i("belongWrongTitleDatabase"));
            }
            return view(s, w, r.uid());
        });
        b.on("business/wrongtitle/saveWrongTitlePlay.json", r -> {
            JsonElement plays = r.e("wrongTitlePlayList");
            if (plays != null && plays.isJsonArray()) {
                for (JsonElement e : plays.getAsJsonArray()) {
                    long id = e.isJsonObject() ? num(e.getAsJsonObject(), "wrongTitleId") + num(e.getAsJsonObject(), "identification") : e.getAsLong();
                    JsonObject w = s.get("wrong", id);
                    if (w != null) {
                        w.addProperty("browseCount", num(w, "browseCount") + 1);
                    }
                }
            }
            return null;
        });
        b.on("business/knowledgepoint/getKnowledgePoint.json", r -> {
            long course = r.l("courseId");
            JsonArray roots = new JsonArray();
            for (JsonObject k : s.where("knowledge", k -> num(k, "parentId") == 0 && (course == 0 || num(k, "courseId") == course))) {
                JsonObject v = k.deepCopy();
                v.add("children", arr(s.where("knowledge", c -> num(c, "parentId") == num(k, "identification"))));
                roots.add(v);
            }
            return o("knowledgePoints", roots);
        });
        b.on("business/wrongtitlelike/like.json", r -> {
            JsonObject w = s.need("wrong", r.l("wrongTitleId", "identification"), "错题");
            JsonObject u = r.me();
            if (!has(w, "likeIds", num(u, "identification"))) {
                w.getAsJsonArray("likeIds").add(num(u, "identification"));
                if (num(w, "userId") != num(u, "identification")) {
                    message(s, num(w, "userId"), "LIKE", str(u, "nickname") + "赞了你的错题", str(w, "content"), 0, num(w, "identification"));
                }
            }
            return null;
        });
        b.on("business/collect/addOrCancelCollect.json", r -> {
            JsonObject w = s.need("wrong", r.l("extId", "identification"), "错题");
            long uid = num(r.me(), "identification");
            String status = r.s("status");
            CircleApi.toggle(w, "collectIds", uid, status == null ? null : "1".equals(status) || "ADD".equalsIgnoreCase(status) ? "1" : "0");
            if (has(w, "collectIds", uid)) {
                w.addProperty("collectTime" + uid, System.currentTimeMillis());
            }
            return null;
        });
        b.on("business/collect/getCollectList.json", r -> {
            long uid = num(r.me(), "identification");
            return wrongs(s, r, w -> has(w, "collectIds", uid));
        });
        b.on("business/wrongtitlecomment/save.json", r -> {
            JsonObject u = r.me();
            JsonObject w = s.need("wrong", r.l("wrongTitleId"), "错题");
            String content = r.s("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Fail("请输入评论内容");
            }
            JsonObject replyTo = s.get("wrongComment", r.l("replyCommentId"));
            s.add("wrongComment", o("wrongTitleId", num(w, "identification"), "parentCommentId", r.l("parentCommentId"),
                    "userId", num(u, "identification"), "nickname", str(u, "nickname"), "avatar", str(u, "avatar"),
                    "userType", "TEACHER", "content", content, "createDate", System.currentTimeMillis(), "pictures", new JsonArray(),
                    "replyUserId", num(replyTo, "userId"), "replyUsername", str(replyTo, "nickname")));
            long owner = replyTo != null ? num(replyTo, "userId") : num(w, "userId");
            if (owner != num(u, "identification")) {
                message(s, owner, "COMMENT", str(u, "nickname") + "评论了错题", content, 0, num(w, "identification"));
            }
            return null;
        });
        b.on("business/wrongtitlecomment/getPage.json", r -> {
            long wid = r.l("wrongTitleId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.where("wrongComment", c -> num(c, "wrongTitleId") == wid && num(c, "parentCommentId") == 0)) {
                JsonObject v = c.deepCopy();
                v.add("subComments", arr(s.where("wrongComment", x -> num(x, "parentCommentId") == num(c, "identification"))));
                rows.add(v);
            }
            return s.page(r, rows);
        });
        b.on("business/wrongtitlecomment/getByParent.json", r -> {
            long parent = r.l("parentCommentId", "identification", "commentId");
            return s.page(r, s.where("wrongComment", x -> num(x, "parentCommentId") == parent));
        });
        b.on("business/wrongtitlecomment/commentDetail.json", r -> {
            JsonObject c = s.need("wrongComment", r.l("parentCommentId", "identification", "commentId"), "评论");
            JsonObject v = s.page(r, s.where("wrongComment", x -> num(x, "parentCommentId") == num(c, "identification")));
            for (String k : new String[]{"identification", "avatar", "content", "createDate", "nickname", "wrongTitleId"}) {
                v.add(k, c.get(k));
            }
            return v;
        });
    }

    static long monday(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int dow = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        return c.getTimeInMillis() - dow * DAY;
    }

    static long day(long t) {
        return monday(t) + ((weekday(t) - 1) * DAY);
    }

    /** 1 = Monday ... 7 = Sunday. */
    static int weekday(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    static JsonObject times(Store s, String owner) {
        for (JsonObject t : s.where("syllabusTime", t -> owner.equals(str(t, "owner")))) {
            return t.getAsJsonObject("times");
        }
        JsonObject times = new JsonObject();
        for (int i = 0; i < TIMES.length; i++) {
            times.addProperty("section" + (i + 1), TIMES[i]);
        }
        s.add("syllabusTime", o("owner", owner, "times", times));
        return times;
    }

    static Object setTime(Store s, Req r, String owner) {
        int section = r.i("section");
        if (section < 1 || section > TIMES.length || r.s("time") == null) {
            throw new Fail("请选择节次和时间");
        }
        times(s, owner).addProperty("section" + section, r.s("time"));
        return null;
    }

    /** The lesson in a slot for the week of the date: one set for that week or a weekly one before it. */
    static JsonObject lesson(Store s, String owner, long date, int weekday, int section) {
        long week = monday(date);
        int wd = weekday > 0 ? weekday : weekday(date);
        JsonObject best = null;
        for (JsonObject l : s.t("lesson")) {
            if (owner.equals(str(l, "owner")) && num(l, "weekday") == wd && num(l, "section") == section
                    && (num(l, "week") == week || num(l, "repeat") == 1 && num(l, "week") <= week)
                    && (best == null || num(l, "week") > num(best, "week"))) {
                best = l;
            }
        }
        if (best == null || num(best, "courseId") == 0 && str(best, "courseName") == null) {
            return null;
        }
        JsonObject v = best.deepCopy();
        // ScheduleTeach.date is a java.util.Date, which the app's plain Gson reads in ISO 8601.
        v.addProperty("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(new Date(week + (wd - 1) * DAY)));
        return v;
    }

    static JsonObject week(Store s, Req r, String owner) {
        long start = r.l("startDate") == 0 ? System.currentTimeMillis() : r.l("startDate");
        JsonArray syllabus = new JsonArray();
        JsonArray markers = new JsonArray();
        for (int wd = 1; wd <= 7; wd++) {
            for (int sec = 1; sec <= TIMES.length; sec++) {
                JsonObject l = lesson(s, owner, monday(start) + (wd - 1) * DAY, wd, sec);
                if (l != null) {
                    syllabus.add(l);
                }
            }
        }
        long from = monday(start), to = from + 7 * DAY;
        long uid = r.uid();
        for (JsonObject n : s.where("note", n -> num(n, "userId") == uid && num(n, "syllabusDate") >= from && num(n, "syllabusDate") < to)) {
            markers.add(o("weekday", weekday(num(n, "syllabusDate")), "section", num(n, "section")));
        }
        return o("syllabus", syllabus, "notepads", markers);
    }

    static Object setLesson(Store s, Req r, String owner) {
        long date = r.l("scheduleDate", "date");
        int wd = r.i("weekday") > 0 ? r.i("weekday") : weekday(date);
        int section = r.i("section");
        if (section < 1 || section > TIMES.length) {
            throw new Fail("请选择节次");
        }
        long week = monday(date == 0 ? System.currentTimeMillis() : date);
        s.t("lesson").removeIf(l -> owner.equals(str(l, "owner")) && num(l, "week") == week && num(l, "weekday") == wd && num(l, "section") == section);
        JsonObject clazz = s.get("timetableClazz", r.l("clazzId"));
        if (clazz == null) {
            clazz = s.get("clazz", r.l("clazzId"));
        }
        JsonObject course = s.get("course", r.l("courseId"));
        s.add("lesson", o("owner", owner, "week", week, "weekday", wd, "section", section, "repeat", 1,
                "clazzId", r.l("clazzId"), "clazzName", str(clazz, "name"), "courseId", r.l("courseId"), "courseName", str(course, "name")));
        return null;
    }

    /** Saving a week: operation 1 keeps its lessons for this week only, 2 for every week after. */
    static Object keepWeek(Store s, Req r, String owner) {
        long week = monday(r.l("startDate") == 0 ? System.currentTimeMillis() : r.l("startDate"));
        int op = r.i("operation");
        for (JsonObject l : s.where("lesson", l -> owner.equals(str(l, "owner")) && num(l, "week") == week)) {
            l.addProperty("repeat", op == 2 ? 1 : 0);
        }
        return null;
    }

    static Object deleteLesson(Store s, Req r, String owner) {
        long date = r.l("scheduleDate", "date", "syllabusDate");
        int wd = r.i("weekday") > 0 ? r.i("weekday") : weekday(date);
        int section = r.i("section");
        long week = monday(date == 0 ? System.currentTimeMillis() : date);
        s.t("lesson").removeIf(l -> owner.equals(str(l, "owner")) && num(l, "week") == week && num(l, "weekday") == wd && num(l, "section") == section);
        s.add("lesson", o("owner", owner, "week", week, "weekday", wd, "section", section, "repeat", 0, "courseId", 0));
        return null;
    }

    /** A day "yyyy-MM-dd" or a time "yyyy-MM-dd HH:mm:ss" as sent by the note screen. */
    static long date(String text) {
        try {
            return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.US).parse(text).getTime();
        } catch (java.text.ParseException e) {
            throw new Fail("日期格式不对: " + text);
        }
    }

    /** The fields of a lesson note or a wrong question from the note screen; pictures added or deleted. */
    static void fillNote(Store s, Req r, JsonObject n) {
        for (String k : new String[]{"content", "source", "syllabusType", "clazzName", "courseName", "section", "syllabusDate", "notifyDate", "clazzId", "courseId"}) {
            if (r.s(k) != null) {
                n.addProperty(k, r.s(k));
            }
        }
        for (String k : new String[]{"section", "syllabusDate", "notifyDate", "clazzId", "courseId"}) {
            if (r.s(k) != null) {
                n.addProperty(k, r.s(k).contains("-") ? date(r.s(k)) : r.l(k));
            }
        }
        JsonArray pics = n.has("pictures") ? n.getAsJsonArray("pictures") : new JsonArray();
        List<String> deleted = r.list("deleteImages");
        for (int i = pics.size() - 1; i >= 0; i--) {
            String url = str(pics.get(i).getAsJsonObject(), "url");
            if (deleted.contains(url) || deleted.contains(String.valueOf(i))) {
                pics.remove(i);
            }
        }
        for (String url : r.upload("ps", "pictures", "file")) {
            pics.add(o("url", url, "thu_url", url, "width", 0, "height", 0));
        }
        n.add("pictures", pics);
        n.addProperty("hasPicture", pics.size());
    }

    static JsonObject newWrong(Store s, JsonObject u, Req r) {
        JsonObject course = s.get("course", r.l("courseId"));
        JsonObject clazz = s.get("clazz", r.l("clazzGroupId"));
        return s.add("wrong", o("userId", num(u, "identification"), "nickname", str(u, "nickname"), "avatar", str(u, "avatar"),
                "courseId", r.l("courseId"), "courseName", str(course, "name"), "clazzGroupId", r.l("clazzGroupId"),
                "clazzTempName", str(clazz, "clazzTempName"), "clazzCode", str(clazz, "code"), "gradeName", str(clazz, "gradeName"), "level", 0, "wrongTitleLevel", null,
                "belongWrongTitleDatabase", 0, "viewStatus", "SELF", "type", "TEXT", "browseCount", 0, "status", 1,
                "orderList", System.currentTimeMillis(), "pictures", new JsonArray(), "knowledgePoint", new JsonArray(),
                "likeIds", new JsonArray(), "collectIds", new JsonArray(), "lookedIds", new JsonArray()));
    }

    static JsonObject wrongs(Store s, Req r, Predicate<JsonObject> p) {
        long uid = r.uid();
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject w : s.where("wrong", p)) {
            rows.add(view(s, w, uid));
        }
        return s.page(r, rows);
    }

    /** WrongDetailEntity (and LessonNotesBean) as the given user sees it. */
    static JsonObject view(Store s, JsonObject w, long uid) {
        JsonObject v = w.deepCopy();
        long id = num(w, "identification");
        v.addProperty("likeCount", w.getAsJsonArray("likeIds").size());
        v.addProperty("hasLike", has(w, "likeIds", uid) ? 1 : 0);
        v.addProperty("collectCount", w.getAsJsonArray("collectIds").size());
        v.addProperty("hasCollect", has(w, "collectIds", uid) ? 1 : 0);
        v.addProperty("collectTime", num(w, "collectTime" + uid));
        v.addProperty("commentCount", s.where("wrongComment", c -> num(c, "wrongTitleId") == id).size());
        v.addProperty("lookCount", w.getAsJsonArray("lookedIds").size());
        v.addProperty("looked", has(w, "lookedIds", uid) ? 1 : 0);
        v.addProperty("interactCount", num(v, "likeCount") + num(v, "commentCount"));
        v.remove("likeIds");
        v.remove("collectIds");
        v.remove("lookedIds");
        return v;
    }
}
