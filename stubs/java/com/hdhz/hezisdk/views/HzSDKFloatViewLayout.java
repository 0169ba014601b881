// Stand-in for the hezi marketing SDK's HzSDKFloatViewLayout (com.hdhz.hezisdk.views): a plain
// small icon laid over the activity's content at a given point; a tap opens the icon's action page
// through FloatViewManager.showWebView, which asks the listener first.
package com.hdhz.hezisdk.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hdhz.hezisdk.listener.HzSDKListener;

import unnamed.FloatIconConfig;
import unnamed.FloatViewManager;

public class HzSDKFloatViewLayout extends ImageView {

    public ViewGroup container;

    public HzSDKFloatViewLayout(Context context) {
        super(context);
    }

    public void setData(final HzSDKListener listener, Bitmap icon, final Object config) {
        setImageBitmap(icon);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatViewManager.getInstance().showWebView(getContext(), ((FloatIconConfig) config).action, listener);
            }
        });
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
