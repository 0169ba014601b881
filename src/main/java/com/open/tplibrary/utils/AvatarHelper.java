/*
 * Shows avatars in a SimpleDraweeView from a web address or a drawable resource, rounding the view
 * to a circle first. Each path also writes the shown address into the view's tag for later
 * enlargement, using the marker "empty" when there is no image.
 */
package com.open.tplibrary.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 圆形头像。view的tag记下可放大查看的图片地址，没有时为"empty"
 */
public class AvatarHelper {

    /**
     * 网络头像，url为空时清空显示占位
     */
    public void initAvatar(SimpleDraweeView view, String url) {
        // Rounding is applied before the image is set, so the first frame is already round.
        asCircle(view);
        if (TextUtils.isEmpty(url)) {
            // A null URI clears the image, so the view falls back to its placeholder.
            view.setImageURI((Uri) null);
            view.setTag("empty");
        } else {
            view.setImageURI(Uri.parse(url));
            view.setTag(url);
        }
    }

    /**
     * 本地图片资源做头像
     */
    public void initAvatar(SimpleDraweeView view, int resId) {
        asCircle(view);
        view.setImageURI(UriUtil.getUriForResourceId(resId));
        view.setTag("drawable://" + resId);
    }

    public void initAvatar(SimpleDraweeView view, int resId, View.OnClickListener listener) {
        initAvatar(view, resId);
        view.setOnClickListener(listener);
    }

    private void asCircle(SimpleDraweeView view) {
        // A view without a hierarchy cannot take rounding parameters, so it stays unrounded.
        if (!view.hasHierarchy()) return;
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // Rounding already set, for example from XML, is left in place and not replaced by a plain
        // circle.
        if (hierarchy.getRoundingParams() == null) {
            hierarchy.setRoundingParams(RoundingParams.asCircle());
        }
    }
}
