/*
 * Holds fixed settings: the app's root folder on external storage, the screenshot path, share page
 * addresses, QQ share icons, image display options and app ids.
 */
package com.open.tplibrary.utils;

import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

public class Config {

    /**
     * 应用在外部存储上的根目录
     */
    public static final String DIR_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "teachermanager" + File.separator;

    /**
     * 截屏图片保存路径
     */
    public static final String FNAME = DIR_ROOT + "screenshot.png";

    static {
        // Static initializers run in source order, so DIR_ROOT is already set here. The folder is
        // created when the class first loads.
        new File(DIR_ROOT).mkdirs();
    }

    /**
     * 邀请加入班级的分享页，参数接在"?"后
     */
    public static final String shareUrl = "http://service.example/share/clazz.html";

    /**
     * 错题分享页，参数直接接在后面
     */
    public static final String wrong_share_Url = "http://service.example/share/wrong.html?";

    /**
     * QQ分享的图标：邀请家长、邀请老师
     */
    public static final String share_qq_p_logo = "http://service.example/share/parent_logo.png";
    public static final String share_qq_t_logo = "http://service.example/share/teacher_logo.png";

    /**
     * 班级图标的显示选项
     */
    public static final DisplayImageOptions clazzIconDefault = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * 老师圈（公共圈子）的id
     */
    public static long getCrowdId() {
        // A fixed id; the value does not depend on the user.
        return 1L;
    }

    public static String getWeixinAppId() {
        return "YOUR_WEIXIN_APP_ID";
    }

    public static String getQQAppId() {
        return "YOUR_QQ_APP_ID";
    }
}
