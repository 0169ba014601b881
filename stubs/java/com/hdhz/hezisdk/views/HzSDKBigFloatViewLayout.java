// Stand-in for the hezi marketing SDK's HzSDKBigFloatViewLayout (com.hdhz.hezisdk.views): a plain
// layer over the activity's content showing a large icon in its middle.
package com.hdhz.hezisdk.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hdhz.hezisdk.listener.HzSDKListener;

public class HzSDKBigFloatViewLayout extends FrameLayout {

    public static class Holder {
        public ViewGroup container;
    }

    public final Holder holder = new Holder();
    private final ImageView icon;

    public HzSDKBigFloatViewLayout(Context context) {
        super(context);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setData(Bitmap bitmap, HzSDKListener listener, Object config) {
        icon.setImageBitmap(bitmap);
    }

    public void show() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        holder.container = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        holder.container.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
