/*
 * A centred icon that releases a floating heart on each addFavor call. init and setImg create the
 * icon image view once and swap its picture afterward. Every addFavor adds a new heart text view,
 * animates it up and out, and removes it when the animation ends.
 */
package com.open.tplibrary.common.view.heartView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 功能：点赞按钮：显示一个图标，addFavor 时从图标处飘起一颗逐渐消失的心
 */
public class HeartLayout extends FrameLayout {

    private ImageView mImageView;

    public HeartLayout(Context context) {
        this(context, null);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets hearts stay visible as they rise past this layout's own bounds.
        setClipChildren(false);
    }

    /** 放入图标 */
    public void init(Context context, int imgRes) {
        // Only the first call creates the icon. Later calls just change its picture.
        if (mImageView == null) {
            mImageView = new ImageView(context);
            addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mImageView.setImageResource(imgRes);
    }

    public void setImg(int imgRes) {
        if (mImageView == null) {
            // Allows setImg to be called before init.
            init(getContext(), imgRes);
        } else {
            mImageView.setImageResource(imgRes);
        }
    }

    public void addFavor() {
        // Each call makes its own view, so rapid taps produce overlapping hearts.
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextSize(22);
        heart.setTextColor(0xFFFF4081);
        addView(heart, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Each heart rises 80 dp and fades to transparent over 800 ms. At density 3 that is 240
        // px.
        heart.animate().translationY(-getResources().getDisplayMetrics().density * 80).alpha(0f)
                .setDuration(800).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing the finished heart stops views from piling up in the layout.
                        removeView(heart);
                    }
                }).start();
    }
}
