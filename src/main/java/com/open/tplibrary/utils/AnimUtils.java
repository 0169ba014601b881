/*
 * Starts and stops a spinning animation on a view. rotateAnim loads the rotation resource and
 * makes it run at constant speed with no end, and clearAnim stops whatever animation the view is
 * running.
 */
package com.open.tplibrary.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.open.tplibrary.R;

public class AnimUtils {

    /**
     * 匀速无限旋转，直到clearAnim
     */
    public static void rotateAnim(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.img_rotate_anim);
        // A linear interpolator keeps the speed even, with no easing at each turn.
        animation.setInterpolator(new LinearInterpolator());
        // Overrides any repeat count in the resource, so the view keeps spinning until clearAnim
        // runs.
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }

    public static void clearAnim(View view) {
        view.clearAnimation();
    }
}
