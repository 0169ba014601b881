/*
 * Builds a Fresco ImagePipelineConfig with a bitmap memory cache sized from the heap, a
 * small-image disk cache in the app's cache directory, a main disk cache at the external storage
 * root, and RGB_565 decoding. Building the config also registers application component callbacks
 * that clear the pipeline's memory caches under memory pressure. Those callbacks and
 * clearImageCache reach the pipeline through ImagePipelineFactory.getInstance(), so they rely on
 * Fresco having been initialized, with this config, before they run. Each call to
 * getDefaultImagePipelineConfig registers another set of callbacks.
 */
package com.open.tplibrary.utils;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.disk.NoOpDiskTrimmableRegistry;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

public class ImagePipelineConfigUtils {
    /**
     * The maximum heap is read once at class load; for example, a 256 MB heap gives a 64 MB memory
     * cache.
     */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    //This is the maximum memory allocated to image caching. 
    private static final int MAX_MEMORY_CACHE_SIZE =  MAX_HEAP_SIZE / 4;
    //This is the maximum disk space allocated to an image disk cache.
    private static final int MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024;
    /**
     * Both disk caches shrink to 60 MB when disk space runs low and to 20 MB when it runs very
     * low, down from the normal 100 MB.
     */
    private static final int MAX_DISK_CACHE_LOW_SIZE = 60 * 1024 * 1024;
    private static final int MAX_DISK_CACHE_VERYLOW_SIZE = 20 * 1024 * 1024;
    private static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 60 * 1024 * 1024;
    private static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 20 * 1024 * 1024;
    /**
     * These are the folder names created under each cache's base directory.
     */
    private static final String IMAGE_PIPELINE_CACHE_DIR = "ImagePipelineCacheDefault";
    private static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "ImagePipelineCacheSmall";

    public static ImagePipelineConfig getDefaultImagePipelineConfig(Context context) {
        // The memory cache and its eviction pool are each limited to a quarter of the heap in
        // total bytes, while entry counts, queue length and single-entry size are left unbounded
        // at Integer.MAX_VALUE.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                MAX_MEMORY_CACHE_SIZE,// Max total memory cache size
                Integer.MAX_VALUE, // Max entries in the cache
                MAX_MEMORY_CACHE_SIZE, // Max total memory cache size for the evicted(收回) items
                // that are not currently used but the clients
                Integer.MAX_VALUE, // Max length of eviction queue
                Integer.MAX_VALUE); // Max cache entry size
        // The supplier returns the same params object every time, so the limits stay fixed for the
        // life of the pipeline.
        Supplier<MemoryCacheParams> bitmapCacheParamsSupplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        };
        //小图片磁盘缓存，放在应用内部缓存目录
        DiskCacheConfig smallDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();
        //主磁盘缓存，放在外部存储根目录
        DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile())
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();
        // Both disk caches and memory trimming use no-op registries; memory caches are cleared on
        // low memory by the callbacks registered below.
        context.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // TRIM_MEMORY_RUNNING_LOW is 10 and TRIM_MEMORY_UI_HIDDEN is 20, so levels such as
                // 10, 15, 40, 60 and 80 clear the caches, while 20 (the UI simply going to the
                // background) leaves them intact. Levels below 10 do nothing.
                if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                        && level != ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                }
            }

            @Override
            public void onLowMemory() {
                // A system-wide low-memory signal clears the memory caches without checking any
                // level.
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }
        });
        // Network images may be resized and rotated during decode, and decoded bitmaps use
        // RGB_565, which has half the bytes per pixel of ARGB_8888.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setBitmapMemoryCacheParamsSupplier(bitmapCacheParamsSupplier)
                .setSmallImageDiskCacheConfig(smallDiskCacheConfig)
                .setMainDiskCacheConfig(mainDiskCacheConfig)
                .setMemoryTrimmableRegistry(NoOpMemoryTrimmableRegistry.getInstance())
                .setResizeAndRotateEnabledForNetwork(true)
                .build();
        return config;
    }

    /**
     * 清除图片缓存
     */
    public static void clearImageCache() {
        // The trimmable goes into the no-op registry, which never calls trim, so the memory caches
        // are cleared directly here.
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        // A new trimmable is registered on every call.
        NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType trimType) {
                final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                // Types are matched by their suggested trim ratio, not by identity, so any trim
                // type that shares one of these three ratios also clears the memory caches.
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio) {
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                }
            }
        });
    }
}
