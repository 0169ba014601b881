/*
 * Loads an image into a Fresco SimpleDraweeView through one shared instance, with animations
 * playing automatically.
 */
package com.open.tplibrary.base;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco 显示图片(gif 自动播放); 地址为空时清空图片
 */
public class FrecoFactory {

    private static FrecoFactory mInstance;

    private FrecoFactory() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still share a single instance.
     */
    public static synchronized FrecoFactory getInstance() {
        if (mInstance == null) {
            mInstance = new FrecoFactory();
        }
        return mInstance;
    }

    public void disPlay(SimpleDraweeView view, String url) {
        // An empty or null url becomes a null Uri, which clears the image. Passing the old
        // controller lets Fresco reuse it instead of building from scratch.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(TextUtils.isEmpty(url) ? null : Uri.parse(url))
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }
}
