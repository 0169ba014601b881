/*
 * Lets the banner library load images with Fresco: each slot gets a SimpleDraweeView, and the path
 * is set on it as a URI.
 */
package com.open.teachermanager.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

public class FrescoImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path must be a String; any other type throws ClassCastException.
        imageView.setImageURI(Uri.parse((String) path));
    }

    @Override
    public ImageView createImageView(Context context) {
        SimpleDraweeView image = new SimpleDraweeView(context);
        return image;
    }
}
