/*
 * Customises the library's standard player. It uses its own layout, forces the top bar with the
 * title and back button visible after several of the base clear, hide and error changes, and makes
 * a tap both toggle the controls and start or pause playback. onClickUiToggle picks the show or
 * clear variant for the current state from the start button's visibility, then passes the same
 * state to clickStartIcon, which starts, pauses, resumes or restarts. updateStartImage keeps the
 * start button's icon in step with the state.
 */
package com.open.tpcommon.business.play;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.open.tpcommon.R;
import com.open.tplibrary.utils.LogUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

public class PlayerShortVideo extends StandardGSYVideoPlayer {
    private String TAG = getClass().getSimpleName();
    public PlayerShortVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public PlayerShortVideo(Context context) {
        super(context);
    }

    public PlayerShortVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_short_video;
    }

    @Override protected void init(Context context) {
        super.init(context);
    }

    /**
     * 点击时切换控件显示，并切换播放状态
     */
     @Override
    protected void onClickUiToggle() {
        //显示锁屏按键，并且全屏
        if (this.mIfCurrentIsFullscreen && this.mLockCurScreen && this.mNeedLockFull) {
            // In locked fullscreen only the lock button is shown and the tap does nothing else, so
            // playback keeps its state.
            setViewShowState(this.mLockScreen, View.VISIBLE);
            return;
        }
        // A visible start button means the controls are showing, so the tap clears them; a hidden
        // one means they are shown. States not listed here, such as normal or error, skip the
        // toggle.
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            if (mStartButton != null) {
                if (mStartButton.getVisibility() == View.VISIBLE) {
                    changeUiToPrepareingClear();
                } else {
                    changeUiToPreparingShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (mStartButton != null) {
                if (mStartButton.getVisibility() == View.VISIBLE) {
                    changeUiToPlayingClear();
                } else {
                    changeUiToPlayingShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mStartButton != null) {
                if (mStartButton.getVisibility() == View.VISIBLE) {
                    changeUiToPauseClear();
                } else {
                    changeUiToPauseShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (mStartButton != null) {
                if (mStartButton.getVisibility() == View.VISIBLE) {
                    changeUiToCompleteClear();
                } else {
                    changeUiToCompleteShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            if (mStartButton != null) {
                if (mStartButton.getVisibility() == View.VISIBLE) {
                    changeUiToPlayingBufferingClear();
                } else {
                    changeUiToPlayingBufferingShow();
                }
            }
        }
        // Runs after the toggle for every tap that passed the lock check. For example, while
        // playing with the start button hidden, the tap calls changeUiToPlayingShow and then
        // clickStartIcon pauses and sets PAUSE.
        clickStartIcon(mCurrentState);
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        //解决 不显示 标题问题
        setViewShowState(mTopContainer, VISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    /**
     * Replaces the base version without calling it. The top and bottom bars and the start button
     * are shown; the loader, cover and bottom progress bar are hidden; the lock button is shown
     * only in fullscreen with locking enabled. An ENDownloadView loader is reset before the start
     * icon is updated.
     */
    @Override
    protected void changeUiToPlayingShow() {
        LogUtil.i(TAG, "changeUiToPlayingShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ENDownloadView enDownloadView = (ENDownloadView) mLoadingProgressBar;
            enDownloadView.reset();
        }
        updateStartImage();
    }

    @Override
    protected void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(mTopContainer, VISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        setViewShowState(mTopContainer, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        // Like the other clear and hide overrides here, it forces the top bar back to visible
        // after the base change.
        setViewShowState(mTopContainer, VISIBLE);
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        setViewShowState(mTopContainer, VISIBLE);
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        setViewShowState(mTopContainer, VISIBLE);
    }

    /**
     * 更新开始按键图标
     */
    @Override
    protected void updateStartImage() {
        // ENPlayView animates over 200 ms: play() only in PLAYING, and pause() in every other
        // state, error included.
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            enPlayView.setDuration(200);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                enPlayView.play();
            } else if(mCurrentState == CURRENT_STATE_ERROR){
                enPlayView.pause();
            } else {
                enPlayView.pause();
            }
        } else if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(com.shuyu.gsyvideoplayer.R.drawable.video_click_play_selector);
            } else if(mCurrentState == CURRENT_STATE_ERROR){
                imageView.setImageResource(com.shuyu.gsyvideoplayer.R.drawable.video_click_error_selector);
            } else {
                imageView.setImageResource(com.shuyu.gsyvideoplayer.R.drawable.video_click_play_selector);
            }
        }
    }

    /**
     * 播放按键的点击
     */
    protected void clickStartIcon(int mCurrentState) {
        // Without a url it only logs the library's no-url message and nothing changes state. The
        // parameter shadows the field, so the state the caller passes decides the branch.
        if (TextUtils.isEmpty(mUrl)) {
            Debuger.printfError("********" + getResources().getString(com.shuyu.gsyvideoplayer.R.string.no_url));
            return;
        }
        // Starting from NORMAL or ERROR shows the wifi dialog and returns without starting when
        // isShowNetConfirm asks for confirmation.
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            if (isShowNetConfirm()) {
                showWifiDialog();
                return;
            }
            startButtonLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            // Pause failures are only printed; the state still moves to PAUSE and the UI updates.
            try {
                onVideoPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setStateAndUi(CURRENT_STATE_PAUSE);
            // Stop callbacks fire only when a callback is set and this player is the current
            // listener; the fullscreen flag picks which callback.
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    Debuger.printfLog("onClickStopFullscreen");
                    mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                } else {
                    Debuger.printfLog("onClickStop");
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            // Resume callbacks fire before playback restarts, under the same conditions as the
            // stop callbacks.
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    Debuger.printfLog("onClickResumeFullscreen");
                    mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                } else {
                    Debuger.printfLog("onClickResume");
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
            }
            try {
                getGSYVideoManager().start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            // A tap after completion starts again through startButtonLogic. Other states, such as
            // preparing or buffering, trigger nothing here.
            startButtonLogic();
        }
    }
}
