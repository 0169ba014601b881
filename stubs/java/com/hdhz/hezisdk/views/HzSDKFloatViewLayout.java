// Stand-in for the hezi marketing SDK's HzSDKFloatViewLayout (com.hdhz.hezisdk.views): a plain
// small icon laid over the activity's content at a given point.
package com.hdhz.hezisdk.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hdhz.hezisdk.listener.HzSDKListener;

public class HzSDKFloatViewLayout extends ImageView {

    public ViewGroup container;

    public HzSDKFloatViewLayout(Context context) {
        super(context);
    }

    public void setData(HzSDKListener listener, Bitmap icon, Object config) {
        setImageBitmap(icon);
    }

    public void show(PointF position) {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        container = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setX(position.x);
        setY(position.y);
    }
}
