/*
 * Builds Universal Image Loader display options and sets up the library's global singleton. Both
 * display-option builders scale images to exactly fit the target view, enable memory and disk
 * caching and decode to RGB_565; the second builder also adds an entry animation. initImageLoader
 * creates the shared configuration, uses the first builder as the default options and initializes
 * the singleton, so it must run before images are displayed through it.
 */
package com.open.tplibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * Description:ImageLoaderConfig--
 */
public class ImageLoaderConfig {


    /**
     * 显示图片初始化
     *
     * @param isMemoryCache
     * @return
     */
    public static DisplayImageOptions initDisplayOptions(boolean isMemoryCache) {
        // Caching is switched on unconditionally, so the result is the same whatever isMemoryCache
        // holds. RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
        DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
        build.imageScaleType(ImageScaleType.EXACTLY);//图片按指定大小缩放到目标ImageView大小
        //设置缓存
        build.cacheInMemory(true);
        build.cacheOnDisc(true);
        build.bitmapConfig(Bitmap.Config.RGB_565);//设置图片的解码类型
        return build.build();
    }


    /**
     * 显示图片初始化图片动画效果
     *
     * @param displayMode
     * @param isMemoryCache
     * @return
     */
    public static DisplayImageOptions initDisplayOptions(int displayMode, boolean isMemoryCache) {
        // These options match the one-argument version, plus a SimpleImageDisplayer built from
        // displayMode that animates images as they appear.
        DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
        build.imageScaleType(ImageScaleType.EXACTLY);//图片按指定大小缩放到目标ImageView大小
        //设置缓存
        build.cacheInMemory(true);
        build.cacheOnDisc(true);
        build.bitmapConfig(Bitmap.Config.RGB_565);//设置图片的解码类型
        //  设置图片进入动画效果
        build.displayer(new SimpleImageDisplayer(displayMode));
        return build.build();
    }


    /**
     * 初始化ImageLoader
     */
    public static void initImageLoader(Context context, String diskCachePath) {
        //本地缓存目录
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, diskCachePath);

        // The cache directory is resolved from diskCachePath before the builder is made, so
        // downloaded images are stored there without any size limit. Three download threads run at
        // normal priority, and a weak-reference memory cache lets the runtime reclaim bitmaps.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        //最大线程数
        config.threadPoolSize(3);
        config.threadPriority(Thread.NORM_PRIORITY);
        //弱引用缓存
        config.memoryCache(new WeakMemoryCache());

        //内存缓存图片的最大长宽
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop, decoded bitmaps kept in memory are limited to 720x1280; later
            // versions allow up to 1280x10000.
            config.memoryCacheExtraOptions(720, 1280);
        } else {
            config.memoryCacheExtraOptions(1280, 10000);
        }
        // Only one decoded size of each image is kept in memory, so loading a new size replaces
        // the older entry.
        config.denyCacheImageMultipleSizesInMemory();

        //硬盘缓存类型
        config.discCache(new UnlimitedDiscCache(cacheDir));
        // Disk cache file names come from the hash code of the image URI.
        config.discCacheFileNameGenerator(new HashCodeFileNameGenerator());

        config.imageDownloader(new BaseImageDownloader(context, 10 * 1000,
                60 * 1000));// 连接超时10秒，读取超时1分钟

        ImageLoaderConfiguration configuration = config.defaultDisplayImageOptions(initDisplayOptions(true)).build();

        // The library singleton is initialized here.
        ImageLoader.getInstance().init(configuration);
    }
}
