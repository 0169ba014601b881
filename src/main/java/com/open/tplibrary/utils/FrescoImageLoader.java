/*
 * Bridges the banner library's image loader to Fresco: every banner slot it creates is a
 * SimpleDraweeView, and each path is loaded into it as a parsed URI.
 */
package com.open.tplibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

public class FrescoImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path must be a String, because any other type fails the cast with a
        // ClassCastException.
        imageView.setImageURI(Uri.parse((String) path));
    }

    @Override
    public ImageView createImageView(Context context) {
        return new SimpleDraweeView(context);
    }
}
