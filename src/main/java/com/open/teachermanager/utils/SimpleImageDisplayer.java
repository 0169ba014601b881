/*
 * Universal Image Loader displayer that scales each loaded bitmap to a fixed width with ImageUtils
 * before setting it; a null bitmap is passed through unchanged.
 */
package com.open.teachermanager.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.open.tplibrary.utils.ImageUtils;

/**
 * 按指定宽度缩放后显示照片
 */

public class SimpleImageDisplayer implements BitmapDisplayer {

  private int targetWidth;

  public SimpleImageDisplayer(int targetWidth) {
    this.targetWidth = targetWidth;
  }

  @Override public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
    imageAware.setImageBitmap(
        bitmap != null ? ImageUtils.resizeImageByWidth(bitmap, targetWidth) : bitmap);
  }

  /**
   * Overload taking an ImageView directly, with the same scaling, for callers that work outside
   * the loader's ImageAware wrapper.
   */
  public void display(Bitmap bitmap, ImageView imageAware, LoadedFrom loadedFrom) {
    imageAware.setImageBitmap(
        bitmap != null ? ImageUtils.resizeImageByWidth(bitmap, targetWidth) : bitmap);
  }
}
