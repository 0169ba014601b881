package com.open.tplibrary.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Every bitmap is resized to targetWidth before being shown; a null bitmap is passed through
 * unchanged.
 */
public class SimpleImageDisplayer implements BitmapDisplayer {

    private int  targetWidth ;

    public SimpleImageDisplayer(int targetWidth) {
       this.targetWidth =  targetWidth;
    }

    /**
     * Displays bitmap in {@link ImageAware}, resized to the target width.
     */
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            //设置图片等于压缩后的图片
        imageAware.setImageBitmap(bitmap != null ?ImageUtils.resizeImageByWidth(bitmap,targetWidth):bitmap);
    }

    /**
     * Displays bitmap in {@link ImageView}, resized to the target width.
     */
    public void display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
        // Same as the ImageAware overload, for callers holding a plain ImageView.
        imageView.setImageBitmap( bitmap != null ?ImageUtils.resizeImageByWidth(bitmap,targetWidth):bitmap);
    }
}
