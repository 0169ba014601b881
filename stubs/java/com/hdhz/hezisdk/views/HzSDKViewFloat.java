// Stand-in for the hezi marketing SDK's HzSDKViewFloat (com.hdhz.hezisdk.views): a plain icon laid
// into a given view group at a given point.
package com.hdhz.hezisdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hdhz.hezisdk.listener.HzSDKListener;

public class HzSDKViewFloat extends ImageView {

    public ViewGroup container;
    private ViewGroup group;
    /** The height at the group's bottom that the icon keeps clear of. */
    public int floatHeight;

    public HzSDKViewFloat(Context context) {
        super(context);
    }

    public void setFloatHeight(int floatHeight) {
        this.floatHeight = floatHeight;
    }

    public void setData(ViewGroup group, HzSDKListener listener, Bitmap icon, Object config) {
        this.group = group;
        setImageBitmap(icon);
    }

    public void show(PointF position) {
        container = group;
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setX(position.x);
        setY(position.y);
    }

    public void dismiss() {
        container.removeView(this);
        container = null;
    }
}
