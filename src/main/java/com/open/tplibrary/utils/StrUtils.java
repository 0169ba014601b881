/*
 * Static helpers that share no state except two lookup tables. They cover input checks that throw
 * InputNullException with a user-facing message, MD5 and signed multipart forms, URL encoding,
 * date and Chinese numeral text, colored text, network and installed-app checks, and zipping and
 * unzipping files. The coloring, network and avatar helpers rely on BaseApplication, NetUtils,
 * ToastUtils and FileUtils.
 */
package com.open.tplibrary.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.open.tplibrary.base.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import okhttp3.MultipartBody;

public class StrUtils {

    /**
     * Index equals the numeral's value, 0 to 10, so lessonIndex2Hanzi looks digits up directly.
     */
    private static final String[] HANZI = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] WEEKDAY = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    // ---------------- 输入校验 ----------------

    /**
     * 输入框内容去掉首尾空白后返回，为空时抛出带message的异常
     */
    public static String checkEditString(TextView editText, String message) throws InputNullException {
        // Whitespace-only input counts as empty after trim, so "   " throws just like "".
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) throw new InputNullException(message);
        return text;
    }

    public static void checkString(boolean ok, String message) throws InputNullException {
        if (!ok) throw new InputNullException(message);
    }

    /**
     * 密码：6到16位数字或字母
     */
    public static String checkPassword(EditText editText) throws InputNullException {
        String pwd = checkEditString(editText, "请输入密码");
        // The regex must match the whole string, so "abc12" (5 characters) or any symbol fails.
        checkString(pwd.matches("[0-9A-Za-z]{6,16}"), "密码为6-16位数字或字母");
        return pwd;
    }

    public static boolean isMobileNum(String phone) {
        // Exactly 11 digits, the first 1 and the second 3 to 9; null gives false rather than
        // throwing.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }

    /**
     * 不是整数时为0
     */
    public static int strToInt(String str) {
        try {
            // null, non-digits and values beyond int range all end in the catch and give 0; spaces
            // are trimmed first, so " 42 " gives 42.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------------- 签名、编码 ----------------

    public static String string2md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // Each byte is masked to 0-255 and printed as two lowercase hex digits, giving a
            // 32-character string.
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 把params作为表单字段加入builder，再加上time和sign。
     * sign与BaseRequest.setSign同法：按字段名排序的"名=值|"，末尾加时间校验位，取md5。值为null的字段不发送。
     */
    public static void buildSign(MultipartBody.Builder builder, Map<String, String> params) {
        builder.setType(MultipartBody.FORM);
        // Seconds since the epoch, truncated to int; the same value is sent as the time field and
        // feeds the check digit.
        int time = (int) (System.currentTimeMillis() / 1000);
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts entries by key, so the signed string does not depend on the
        // caller's map order.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // A null value is left out of both the form and the signed string, which keeps the two
            // in step.
            if (entry.getValue() == null) continue;
            builder.addFormDataPart(entry.getKey(), entry.getValue());
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("|");
        }
        int t = time % 10000;
        // The check digit is the sum of the last four digits of time, modulo 10: for t = 1234,
        // 4+3+2+1 = 10, so 0 is appended, giving for example "a=1|b=2|0" before hashing.
        sb.append((t % 10 + t % 100 / 10 + t % 1000 / 100 + t / 1000) % 10);
        builder.addFormDataPart("time", String.valueOf(time));
        // time and sign are added after the loop, so neither is part of the signed string.
        builder.addFormDataPart("sign", string2md5(sb.toString()));
    }

    /**
     * UTF-8 URL编码，失败时为空串
     */
    public static String reBuildUrl(String str) {
        try {
            // Spaces become "+" and non-ASCII characters become percent-escaped UTF-8 bytes.
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 表单文件名用：编码后只含ASCII字符
     */
    public static String getValueEncoded(String value) {
        // null maps to "" instead of reaching URLEncoder.
        return value == null ? "" : reBuildUrl(value);
    }

    public static String list2str(List<String> list) {
        return list == null ? "" : TextUtils.join(",", list);
    }

    // ---------------- 日期 ----------------

    public static String getYYMMDD(long time) {
        // SimpleDateFormat is not thread-safe, and a fresh one per call keeps these static helpers
        // usable from any thread.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String getHHMM(long time) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * 比较两个yyyy-MM-dd日期，不能解析时按字符串比较
     */
    public static int compareDate(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            return format.parse(date1).compareTo(format.parse(date2));
        } catch (ParseException | NullPointerException e) {
            // A null in either argument becomes the text "null" here, so the method still returns
            // a value instead of throwing.
            return String.valueOf(date1).compareTo(String.valueOf(date2));
        }
    }

    /**
     * 今天、昨天显示为文字，其他日期原样
     */
    public static String getCustomStr(String yyyyMMdd) {
        long now = System.currentTimeMillis();
        if (getYYMMDD(now).equals(yyyyMMdd)) return "今天";
        // Yesterday is taken as exactly 24 hours before now, formatted the same way as the input.
        if (getYYMMDD(now - 24L * 3600 * 1000).equals(yyyyMMdd)) return "昨天";
        return yyyyMMdd;
    }

    public static String getCurrentDelayYear(int years) {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + years);
    }

    /**
     * 1到7对应周一到周日
     */
    public static String weekday2Hanzi(int weekday) {
        // Anything outside 1 to 7 gives an empty string rather than an exception.
        return weekday >= 1 && weekday <= 7 ? WEEKDAY[weekday - 1] : "";
    }

    /**
     * 节次：1 -> 第一节，12 -> 第十二节
     */
    public static String lessonIndex2Hanzi(int index) {
        String num;
        if (index <= 10) {
            // Negative values clamp to 0 and show 零; 10 itself shows 十.
            num = HANZI[Math.max(index, 0)];
        } else if (index < 20) {
            // 11 to 19 are 十 plus the unit digit: 12 gives 十二.
            num = "十" + HANZI[index % 10];
        } else {
            // From 20 up, the tens digit comes before 十 and a zero unit is dropped: 20 gives 二十,
            // 25 gives 二十五.
            num = HANZI[index / 10 % 10] + "十" + (index % 10 == 0 ? "" : HANZI[index % 10]);
        }
        return "第" + num + "节";
    }

    // ---------------- 文字颜色 ----------------

    /**
     * 前count个字用颜色资源colorRes
     */
    public static CharSequence setAreadyTextColor(String text, int count, int colorRes) {
        // count is capped at the text length, so a larger count colors everything; a count of 0 or
        // less colors nothing.
        return setIntegralUpColor(text, 0, Math.min(count, text.length()), colorRes);
    }

    /**
     * [start, end)的文字用颜色资源colorRes
     */
    public static CharSequence setIntegralUpColor(String text, int start, int end, int colorRes) {
        SpannableString span = new SpannableString(text);
        // An invalid or empty range returns the text uncolored instead of throwing.
        if (start >= 0 && end <= text.length() && start < end) {
            // The color is resolved through the application instance, so callers pass no Context.
            int color = BaseApplication.getInstance().getResources().getColor(colorRes);
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    // ---------------- 网络、第三方应用 ----------------

    /**
     * 无网络时提示并返回false
     */
    public static boolean isNetWorkAvailable(Context context) {
        if (NetUtils.getNetType(context) != NetUtils.NONE) return true;
        ToastUtils.show(context, "网络不可用，请检查网络设置");
        return false;
    }

    public static boolean isWeixinAvilible(Context context) {
        try {
            // Only tests that the named package is installed; flags 0 asks for no extra details.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开QQ与该号码聊天，没装QQ时提示
     */
    public static void talk2QQ(Context context, String qq) {
        try {
            // If no app handles the mqqwpa scheme, startActivity throws and the toast below is
            // shown instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, "请先安装QQ");
        }
    }

    /**
     * QQ头像的保存目录
     */
    public static String getQQAvatarPath() {
        return FileUtils.getDir("qqavatar").getAbsolutePath();
    }

    // ---------------- 压缩 ----------------

    /**
     * 把这些文件（目录则连同其内容）压缩到zipPath
     */
    public static void ZipMultiFile(File[] files, String zipPath) {
        // try-with-resources finishes and closes the archive even when a file fails; IOExceptions
        // are only logged, which can leave a partial zip.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            if (files != null) {
                for (File file : files) zip(out, file, file.getName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recurses into directories, naming entries parent/child; only files get entries, so an empty
     * directory leaves no trace in the archive.
     */
    private static void zip(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null for an unreadable directory, which is then skipped rather
            // than failing the whole archive.
            if (children == null) return;
            for (File child : children) zip(out, child, name + "/" + child.getName());
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out);
        }
        out.closeEntry();
    }

    /**
     * 解压到folderPath，返回解出的文件路径
     */
    public static ArrayList<String> upZipFile(File zipFile, String folderPath) throws IOException {
        ArrayList<String> paths = new ArrayList<>();
        File folder = new File(folderPath);
        folder.mkdirs();
        // mkdirs runs first so the canonical path resolves the real folder; the trailing separator
        // stops a sibling such as "out2" from passing the prefix check for "out".
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(folder, entry.getName());
                // Entries whose resolved path falls outside folderPath, such as names holding
                // "../", are silently skipped.
                if (!out.getCanonicalPath().startsWith(root)) continue;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created for file entries too, since an archive need not list its
                // folders.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // ZipInputStream reads only to the end of the current entry, so copy stops
                    // there and the loop moves on.
                    copy(in, os);
                }
                paths.add(out.getAbsolutePath());
            }
        }
        return paths;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads in 8 KB chunks until read reports the end; both streams stay open for the caller
        // to close.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }
}
