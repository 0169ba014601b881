/*
 * Plays a short guidance video inside the base picture/video player screen, adding a title, a
 * right-hand close button and a completion prompt, and logs taps as analytics events through
 * TongJiUtils. Two intent extras control it. The TRANSITION flag enables the shared-element path
 * on API 21 and above. The "params1" int decides whether the close and completion buttons finish
 * the screen directly or go through onBackPressed. On API 21 and above, initView installs enter
 * and return shared-element transitions built around the video view and the root layout.
 */
package com.open.tpcommon.business.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.open.tpcommon.R;
import com.open.tpcommon.utils.OnTransitionListener;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.utils.LogUtil;

import pvlib.PictureVideoPlayActivity;

import transition.ChangeColor;
import transition.ChangePosition;
import transition.ShareElemEnterRevealTransition;
import transition.ShareElemReturnChangePosition;
import transition.ShareElemReturnRevealTransition;

public class PlayShortActivity extends PictureVideoPlayActivity {
    private String TAG = getClass().getSimpleName();
    /**
     * Value of the "params1" extra, 0 when absent. With 0, onBack finishes the screen itself; any
     * other value leaves closing to onBackPressed.
     */
    private int mFinish;
    private TextView mTitleTv;
    private TextView mCompletionTv;
    private Transition transition;
    private ImageView mRightBack;
    /**
     * Set from the TRANSITION extra. Only together with API 21 or higher does it send back presses
     * through the system return transition.
     */
    private boolean isTransition;
    //分享元素 开始退出过度动画
    public static final String  IMG_TRANSITION = "IMG_TRANSITION";
    public static final String  TRANSITION = "TRANSITION";
    private RelativeLayout mRootLayout;
    /**
     * The view the enter reveal transition is built around. initView points it at the video view
     * before the transition sets are built.
     */
    View mTarget;
    /**
     * duration2 is applied to whole sets, and TransitionSet.setDuration passes it on to every
     * child, so the 200 ms set on each enter child ends up as 500 ms.
     */
    long duration = 200;
    long duration1 = 100;
    long duration2 = 500;

    @Override
    protected void getIntentData() {
        isTransition=getIntent().getBooleanExtra(TRANSITION,false);
        mFinish=getIntent().getIntExtra("params1", 0);
    }

    /**
     * Hides the base left back button in favour of the right-hand one and routes clicks on the
     * close button and the completion prompt to onClick. mTarget must be assigned before
     * setTransition, because the enter reveal transition captures it when it is built.
     */
    @Override
    protected void initView() {
        super.initView();
        picture_left_back.setVisibility(View.GONE);
        mRootLayout= (RelativeLayout) findViewById(R.id.video_root_layout);
        mRightBack= (ImageView) findViewById(R.id.picture_right_back);
        mTitleTv= (TextView) findViewById(R.id.wrong_help_title_tv);
        mCompletionTv= (TextView) findViewById(R.id.completion_tv);
        mRightBack.setVisibility(View.VISIBLE);
        mTitleTv.setVisibility(View.VISIBLE);
        mRightBack.setOnClickListener(this);
        mCompletionTv.setOnClickListener(this);
        mTarget=mVideoView;
        if (Build.VERSION.SDK_INT >= 21){
            setTransition();
        }
    }

    @Override
    protected void setVideoViewTouch() {
        super.setVideoViewTouch();
        // A view keeps a single touch listener, so this one replaces any listener set by the base
        // call.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch only pauses while the video is playing and not already paused; it then
                // shows the play icon and the title and logs the pause event. Returning false lets
                // the touch continue to other handlers.
                if (mVideoView.isPlaying() && !isPause){
                    mVideoView.pause();
                    isPause = true;
                    iv_play.setVisibility(View.VISIBLE);
                    showTitle();
                    TongJiUtils.tongJiOnEvent(PlayShortActivity.this, getResources().getString(R.string.WrongProblem_NewGuidance_Pause_Click));
                }
                return false;
            }
        });
    }

    /**
     * Base click handling runs first. The close button and the completion prompt share one exit:
     * with mFinish at 0, onBack hides the video, sets RESULT_OK and finishes; otherwise
     * onBackPressed runs, which also calls onBack and then closes. A tap on the play icon to
     * replay only logs the tap and hides the completion prompt.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId=v.getId();
        if (vId==R.id.picture_right_back){
            TongJiUtils.tongJiOnEvent(PlayShortActivity.this, getResources().getString(R.string.WrongProblem_NewGuidance_Cancel_Click));
            if (mFinish==0){
                onBack();
            }else {
                onBackPressed();
            }
        }else if (vId==R.id.completion_tv){
            TongJiUtils.tongJiOnEvent(PlayShortActivity.this, getResources().getString(R.string.WrongProblem_NewGuidance_Know_Click));
            if (mFinish==0){
                onBack();
            }else {
                onBackPressed();
            }
        }else if (vId==pvlib.R.id.iv_play){
            TongJiUtils.tongJiOnEvent(PlayShortActivity.this, getResources().getString(R.string.WrongProblem_NewGuidance_Repeat_Click));
            if (mCompletionTv.getVisibility() == View.VISIBLE) {
                mCompletionTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        super.onCompletion(mp);
        // The prompt stays visible until play is tapped again or the screen closes.
        mCompletionTv.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the video view and sets RESULT_OK with an empty intent, so the caller gets a result on
     * every exit path. It finishes only when mFinish is 0, for example when params1 is absent.
     */
    private void onBack(){
        mVideoView.setVisibility(View.GONE);
        setResult(Activity.RESULT_OK, new Intent());
        if (mFinish==0){
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.i(TAG,"onBackPressed");
        // onBack runs before super.onBackPressed so the result is already set when the return
        // transition starts; without TRANSITION or below API 21 the system back step is skipped,
        // and a screen that onBack leaves open (non-zero mFinish) closes here.
        if (isTransition&&Build.VERSION.SDK_INT >=21){
            LogUtil.i(TAG,"onBackPressed if");
            onBack();
            super.onBackPressed();
        }else {
            onBack();
            if (mFinish != 0) {
                finish();
            }
            LogUtil.i(TAG,"onBackPressed else anim");
        }
    }

    /**
     * 初始化转场动画监听器
     */
    private void initTransition() {
        // Postpones the enter transition, tags the video view with IMG_TRANSITION so it pairs with
        // the caller's shared element, attaches the listener and resumes. With the flag off or
        // below API 21 it does nothing.
        if (isTransition&&Build.VERSION.SDK_INT >=21){
            postponeEnterTransition();
            ViewCompat.setTransitionName(mVideoView, IMG_TRANSITION);
            addTransitionListener();
            startPostponedEnterTransition();
        }
    }

    /**
     * Returns true when the window has a shared-element enter transition and a listener was
     * attached. The listener unregisters itself in onTransitionEnd, so it fires once.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean addTransitionListener() {
        transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new OnTransitionListener() {
                @Override public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    transition.removeListener(this);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Keeps the extra title in step with the base title: it is shown here and hidden in hideTitle.
     */
    @Override
    protected void showTitle() {
        super.showTitle();
        mTitleTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideTitle() {
        super.hideTitle();
        mTitleTv.setVisibility(View.GONE);
    }

    /**
     * The builders return null only below KITKAT, and this method is reached only from API 21, so
     * both sets are always installed.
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
     * Enter set on video_view. The view moves into place, a circular reveal grows from mTarget
     * with fast-out-slow-in easing, and the colour shifts from camera_progress_three to
     * black_85_alpha. All three run together, since that is TransitionSet's default ordering, for
     * 500 ms.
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
     * Return set on video_root_layout, the reverse of the enter set. The view moves back via
     * ShareElemReturnChangePosition, the colour goes from black_85_alpha back to
     * camera_progress_three, and a reveal is built on mRootLayout, so initView must have found the
     * root layout first. The children have no duration of their own; the set gives each one 500
     * ms.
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
