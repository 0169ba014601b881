/*
 * Adds shared-element enter and return transitions to the short-video player screen on API 21 and
 * above, after init has found the player and the root layout. The enter set moves, reveals and
 * recolours the view with id video_view, revealing around the player. The return set does the
 * reverse on video_root_layout, revealing around the root layout.
 */
package com.open.tpcommon.business.play;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.transition.TransitionSet;
import android.view.View;

import com.open.tpcommon.R;
import com.open.tplibrary.utils.LogUtil;

import transition.ChangeColor;
import transition.ChangePosition;
import transition.ShareElemEnterRevealTransition;
import transition.ShareElemReturnChangePosition;
import transition.ShareElemReturnRevealTransition;

public class PlayerTransitionShortActivity extends PlayerShortActivity {
    private String TAG = getClass().getSimpleName();
    //分享元素 开始退出过度动画
    public static final String  IMG_TRANSITION = "IMG_TRANSITION";
    public static final String  TRANSITION = "TRANSITION";
    protected View mTarget;
    /**
     * TransitionSet.setDuration(duration2) in the builders passes 500 ms to every child,
     * overriding the 200 ms set on each enter transition.
     */
    long duration = 200;
    long duration1 = 100;
    long duration2 = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        super.init();
        // Assigned after super.init, which finds the player and root layout and starts playback.
        // It must come before setTransition, because both reveal transitions capture their view
        // when constructed.
        mTarget=videoPlayer;
        if (Build.VERSION.SDK_INT >= 21){
            setTransition();
        }
    }

    /**
     * The builders return null only below KITKAT, and this method runs only from API 21, so both
     * sets are always installed.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setTransition() {
        if (buildShareElemEnterSet() != null) {
            getWindow().setSharedElementEnterTransition(buildShareElemEnterSet());
        }

        if (buildShareElemReturnSet() != null) {
            getWindow().setSharedElementReturnTransition(buildShareElemReturnSet());
        }
    }

    /**
     * Enter set: a position change, a reveal from the player with fast-out-slow-in easing, and a
     * colour change from camera_progress_three to black_85_alpha, all running together.
     */
    private TransitionSet buildShareElemEnterSet() {
        TransitionSet transitionSet= null;
        LogUtil.i(TAG,"buildShareElemEnterSet SDK_INT = "+Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            transitionSet = new TransitionSet();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //位移 动画
            ChangePosition changePosition = new ChangePosition();
            changePosition.setDuration(duration);
            changePosition.addTarget(R.id.video_view);
            transitionSet.addTransition(changePosition);

            //圆形显示规则
            ShareElemEnterRevealTransition mAddRevealTransition = new ShareElemEnterRevealTransition(mTarget);
            transitionSet.addTransition(mAddRevealTransition);
            mAddRevealTransition.addTarget(R.id.video_view);
            mAddRevealTransition.setInterpolator(new FastOutSlowInInterpolator());
            mAddRevealTransition.setDuration(duration);

            //改变 背景颜色
            ChangeColor changeColor = new ChangeColor(getResources().getColor(R.color.camera_progress_three),
                    getResources().getColor(R.color.black_85_alpha));
            changeColor.addTarget(R.id.video_view);
            changeColor.setDuration(duration);
            transitionSet.addTransition(changeColor);

            transitionSet.setDuration(duration2);
        }
        return transitionSet;
    }

    /**
     * Return set: a reverse position change, a colour change from black_85_alpha back to
     * camera_progress_three, and a reveal built on mRootLayout, all targeting video_root_layout.
     */
    private TransitionSet buildShareElemReturnSet(){
        TransitionSet transitionSet = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            transitionSet = new TransitionSet();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //位移 动画
            ChangePosition changePositionNew = new ShareElemReturnChangePosition();
            changePositionNew.addTarget(R.id.video_root_layout);
            transitionSet.addTransition(changePositionNew);

            //改变 背景颜色 退出时 圆形消失 然后背景颜色
            ChangeColor changeColor = new ChangeColor(getResources().getColor(R.color.black_85_alpha),
                    getResources().getColor(R.color.camera_progress_three));
            changeColor.addTarget(R.id.video_root_layout);
            transitionSet.addTransition(changeColor);

            //圆形显示规则
            ShareElemReturnRevealTransition rt = new ShareElemReturnRevealTransition(mRootLayout);
            rt.addTarget(R.id.video_root_layout);
            transitionSet.addTransition(rt);

            transitionSet.setDuration(duration2);
        }
        return transitionSet;
    }
}
