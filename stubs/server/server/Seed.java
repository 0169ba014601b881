// Stand-in for the app's REST backend: what its data holds on a clean start (one teacher who
// can log in, the dictionary of server constants, the newest app version, help and videos).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static server.Store.arr;
import static server.Store.o;

class Seed {

    static final String[] SECTIONS = {"小学", "初中", "高中"};
    static final String[] COURSES = {"语文", "数学", "英语", "物理", "化学", "生物", "历史", "地理", "政治"};

    static void fill(Store s) {
        List<JsonObject> sections = new ArrayList<>();
        List<JsonObject> courses = new ArrayList<>();
        for (int c = 0; c < COURSES.length; c++) {
            courses.add(o("identification", c + 1, "name", COURSES[c], "displayName", COURSES[c], "value", c + 1, "courseId", c + 1, "courseName", COURSES[c]));
        }
        List<JsonObject> sectionGrades = new ArrayList<>();
        for (int i = 0; i < SECTIONS.length; i++) {
            int id = 100 + i;
            JsonArray grades = new JsonArray();
            int first = i == 0 ? 1 : i == 1 ? 7 : 10;
            int count = i == 0 ? 6 : 3;
            for (int g = 0; g < count; g++) {
                grades.add(o("identification", 200 + first + g, "name", (first + g) + "年级", "displayName", (first + g) + "年级", "value", first + g));
            }
            JsonArray sectionCourses = arr(courses.subList(0, i == 0 ? 3 : COURSES.length));
            sections.add(o("identification", id, "name", SECTIONS[i], "displayName", SECTIONS[i], "value", id,
                    "courseList", sectionCourses, "subDictionary", sectionCourses));
            sectionGrades.add(o("identification", id, "name", SECTIONS[i], "displayName", SECTIONS[i], "value", id, "subDictionary", grades,
                    "courseList", sectionCourses));
        }
        List<JsonObject> clazzNames = new ArrayList<>();
        for (int c = 1; c <= 10; c++) {
            clazzNames.add(o("identification", c, "name", c + "班", "displayName", c + "班", "value", c + "班"));
        }
        String about = page(s, "about", "关于我们"), guide = page(s, "guide", "使用指南");
        JsonArray levels = new JsonArray();
        long[] bounds = {0, 100, 300, 800, 2000, 5000};
        for (int i = 0; i + 1 < bounds.length; i++) {
            levels.add(o("identification", i + 1, "value", i + 1, "orderList", i + 1, "name", "LV" + (i + 1),
                    "displayName", "等级" + (i + 1), "lowerlimit", bounds[i], "upperlimit", bounds[i + 1] - 1));
        }
        s.constants = o("customerService", arr(List.of(o("identification", 1, "name", "客服电话", "displayName", "客服电话", "value", "400-000-0000", "metaType", "PHONE"),
                o("identification", 4, "name", "客服QQ", "displayName", "客服QQ", "value", "800000000", "metaType", "QQ"))),
                "aboutUs", o("identification", 2, "name", "关于我们", "displayName", "关于我们", "value", about),
                "userGuide", o("identification", 3, "name", "使用指南", "displayName", "使用指南", "value", guide),
                "studySection", arr(sections), "systemCourse", arr(courses), "grade", sectionGrades.get(0).get("subDictionary"),
                "threeMinutesGuide", o("displayName", "三分钟课堂", "description", "录一段讲解，三分钟讲清一道题", "value", page(s, "three", "三分钟课堂")),
                "wrongTitleGuide", o("displayName", "错题本", "description", "拍下错题，记下原因", "value", page(s, "wrong", "错题本")),
                "clazzName", arr(clazzNames), "userStudySection", arr(sections), "studySectionGrade", arr(sectionGrades),
                "userLevel", levels);
        s.tables.put("course", courses);

        byte[] apk = ("stand-in package of version 2.7.0 of the app").getBytes(StandardCharsets.UTF_8);
        s.version = o("iVersion", 20700, "version", "2.7.0", "versionName", "2.7.0", "type", "free",
                "description", "1. 课表可按周设置\n2. 修复已知问题", "downloadUrl", s.save(apk, "teachermanager-2.7.0.apk", "application/vnd.android.package-archive"));

        JsonObject teacher = s.add("user", o("identification", 10001, "username", "13800000001", "phone", "13800000001",
                "bindPhone", "13800000001", "nickname", "王老师", "name", "王老师", "school", "实验小学", "avatar", null,
                "source", "PHONE", "isManager", 0, "sex", 1, "userLevel", 1));
        teacher.addProperty("isCompleted", 1);
        teacher.addProperty("integral", 120);
        teacher.add("userSelectCourse", arr(List.of(courses.get(1))));
        teacher.add("userStudySection", sections.get(0));
        s.passwords.put("13800000001", "123456");
        JsonObject second = s.add("user", o("identification", 10002, "username", "13800000002", "phone", "13800000002",
                "bindPhone", "13800000002", "nickname", "李老师", "name", "李老师", "school", "实验小学", "avatar", null,
                "source", "PHONE", "isManager", 0, "sex", 0, "userLevel", 1, "isCompleted", 1, "integral", 0));
        second.add("userSelectCourse", arr(List.of(courses.get(0))));
        second.add("userStudySection", sections.get(0));
        s.passwords.put("13800000002", "123456");

        String[][] videos = {{"创建班级", "clazz"}, {"发布通知", "notice"}, {"录制错题讲解", "record"}};
        for (String[] v : videos) {
            s.add("video", o("title", v[0], "videoUrl", s.save(new byte[64], v[1] + ".mp4", "video/mp4"),
                    "pictureUrl", s.save(Store.png(32, 18, 0x90), v[1] + ".png", "image/png"), "clickCount", 0));
            s.add("guide", o("title", "如何" + v[0], "content", "一步一步教你" + v[0], "linkUrl", guide,
                    "pictureUrl", s.save(Store.png(32, 18, 0xa0), v[1] + "-guide.png", "image/png"), "clickCount", 0));
        }
        s.add("banner", o("title", "老师好帮手", "linkType", "WEB", "androidContent", page(s, "banner", "老师好帮手"),
                "pictureUrl", s.save(Store.png(64, 24, 0x70), "banner.png", "image/png"), "clickCount", 0));
        // the invite activity (its floating entrance and dialog on the home) and the publish activity
        // (its button by the send menu): pictures by type, pages that take the app's "&uid=…" after "?"
        String invite = page(s, "invite", "邀请老师得好礼"), publish = page(s, "publish", "发帖赢好礼");
        String picture = s.save(Store.png(64, 36, 0x60), "activity.png", "image/png");
        s.add("activity", o("title", "邀请老师得好礼", "content", "邀请同事一起用老师助手", "activityType", "INVITATION", "actCompStatus", 0,
                "picList", arr(List.of(o("type", "UNCOMPLETEACT", "picUrl", picture, "picLinkUrl", invite + "?act=1", "picCount", 1),
                        o("type", "ACTSHARE", "picUrl", picture, "picShareUrl", invite)))));
        s.add("activity", o("title", "发帖赢好礼", "content", "在圈子发帖，赢取好礼", "activityType", "PUBLISH", "actCompStatus", 0,
                "picList", arr(List.of(o("type", "PUBLISH", "picUrl", picture, "picLinkUrl", publish + "?act=2", "picCount", 1),
                        o("type", "ACTSHARE", "picUrl", picture, "picShareUrl", publish)))));
        // the how-to pages of the circles, at the addresses that the app names (strings.xml)
        for (String[] p : new String[][]{{"sys", "教师圈发帖说明"}, {"speak", "班级圈发帖说明"}}) {
            String url = page(s, p[0], p[1]);
            s.files.put("guide/" + p[0] + ".html", s.files.get(url.substring((s.base + "files/").length())));
        }
        String[] causes = {"概念不清", "审题错误", "计算失误", "方法不当"};
        for (int i = 0; i < causes.length; i++) {
            s.t("wrongCause").add(o("identification", i + 1, "name", causes[i], "displayName", causes[i], "value", i + 1));
        }
        String[] rules = {"每日登录", "一周连续登录", "发布话题", "发表评论", "热门发言", "创建班级", "发布通知", "查看新手指南"};
        int[] awards = {1, 10, 5, 5, 10, 5, 5, 1};
        for (int i = 0; i < rules.length; i++) {
            s.t("integralRule").add(o("identification", i + 1, "name", rules[i], "displayName", rules[i], "integral", awards[i], "value", awards[i]));
        }
        // the teacher logged in on each of the six days before today
        for (int d = 1; d < 7; d++) {
            s.add("login", o("userId", 10001, "day", LocalDate.now().toEpochDay() - d));
        }
        for (int c = 0; c < 3; c++) {
            long parent = 500 + c * 10;
            s.t("knowledge").add(o("identification", parent, "name", COURSES[c] + "基础", "courseId", c + 1, "parentId", 0, "isLeaf", 0, "orderList", parent));
            for (int k = 1; k <= 3; k++) {
                s.t("knowledge").add(o("identification", parent + k, "name", COURSES[c] + "知识点" + k, "courseId", c + 1,
                        "parentId", parent, "isLeaf", 1, "orderList", parent + k));
            }
        }
        s.t("crowd").add(o("identification", 1, "name", "教师圈", "topicCount", 0));
    }

    static String page(Store s, String name, String title) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
        return s.save(html.getBytes(StandardCharsets.UTF_8), name + ".html", "text/html;charset=UTF-8");
    }
}
