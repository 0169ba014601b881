/*
 * Plays one video full screen, taking the title and URL from the entity passed as "params1". A
 * loading dialog covers the screen until the player is prepared, and on a mobile connection
 * playback waits for the user's consent unless it was given earlier in the process. The activity
 * finishes when the video completes, on back, on the controller's back button, or after the error
 * dialog is acknowledged. In landscape, the position saved in onPause is restored by uiChange,
 * while in portrait uiChange pauses the video.
 */
package com.open.teachermanager.business.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.UseTeachEntity;
import com.open.tplibrary.common.view.MyMediaController;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.NetUtils;

@RequiresPresenter(MediaPlayerPresenter.class)
public class OBLMediaPlayer extends BaseActivity<MediaPlayerPresenter> {
    private static final String TAG = "OBLMediaPlayer";
    private VideoView trialVideoView;
    private String playName;
    /**
     * Playback position in milliseconds, saved in onPause only while in landscape and used by
     * uiChange to seek back.
     */
    private int reStart;
    private String playUrl;
    /**
     * Screen size in pixels, filled once by getScreenSize.
     */
    private int screenWidth, screenHeight;
    private MyMediaController trialCon;
    UseTeachEntity parentVideo;
    private Dialog mLoadingDia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("debbug", "media onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_simple_play_media);
        /*全屏，隐藏状态栏*/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        trialVideoView = (VideoView) findViewById(R.id.trial_simple_videoview);
        getScreenSize();
        trialCon = new MyMediaController(this);
        // The intent must carry a UseTeachEntity under "params1", because the next line
        // dereferences it.
        parentVideo = (UseTeachEntity) getIntent().getSerializableExtra("params1");
        // Concatenating with an empty string keeps playName and playUrl non-null, though a null
        // title or URL becomes the text "null".
        playName = "" + parentVideo.getTitle();
        trialVideoView.setMediaController(trialCon);
        // Cancelable full-screen loading dialog that is dismissed only in the prepared listener,
        // so if preparation never happens it stays until the user cancels it.
        mLoadingDia = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mLoadingDia.setContentView(R.layout.video_loading_dialog);
        mLoadingDia.setCancelable(true);
        mLoadingDia.show();

        /*视频播放*/
        playUrl = "" + parentVideo.getVideoUrl();
        trialVideoView.setOnCompletionListener(listener);
        trialVideoView.setOnErrorListener(mErrorListener);
        trialVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer arg0) {
                mLoadingDia.dismiss();
            }
        });

        // Once the user accepts playback on a mobile connection, myListener sets the static
        // TApplication.isMobileNet flag, so later videos in the same process start without asking.
        if (!TApplication.isMobileNet && (NetUtils.getNetType(this) == 2 || NetUtils.getNetType(this) == 3))// 移动网络
        {
            DialogManager.showNormalDialog(this, "提示", "您当前处于移动网络下，是否确认此操作？", "我是土豪，不介意", "稍后再看", myListener);
        } else {
            trialVideoView.setVideoURI(Uri.parse(playUrl));
            trialVideoView.start();
        }
        /*视频播放结束*/
        trialCon.setBackOnclickListener(back);
        trialCon.setPlayerTitle(playName);
        Log.i("debbug", "create");
        // The view count is sent whether or not playback starts, including when the user declines
        // on a mobile connection.
        getPresenter().addViewCount(parentVideo.getIdentification());//播放计数
    }

    MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer arg0) {
            finish();
        }
    };

    DialogInterface.OnClickListener myListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The positive button starts playback and remembers the consent, the negative button
            // closes the player, and any other button only dismisses the dialog.
            dialog.dismiss();
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    trialVideoView.setVideoURI(Uri.parse(playUrl));
                    trialVideoView.start();
                    TApplication.isMobileNet = true;
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    finish();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener back = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("debbug", "media onPause");
        // Only landscape records the position; the portrait branch does nothing, so reStart keeps
        // its earlier value, or 0 if it was never set.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (trialVideoView != null)
                reStart = trialVideoView.getCurrentPosition();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
        if (trialVideoView != null && trialVideoView.canPause()) {
            trialVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        // uiChange runs before super.onResume, so on return the saved landscape position is
        // restored or a portrait view is paused.
        uiChange();
        super.onResume();
        Log.i("debbug", "media onResume");
    }

    @Override
    protected void onDestroy() {
        Log.i("debbug", "OBLMe onDestroy");
        super.onDestroy();
    }

    /**
     * 播放器出错监听
     */
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int code, int i1) {
            int errorHintId;

            // MEDIA_ERROR_SERVER_DIED shares the default branch, so only
            // MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK gets its own message.
            switch (code) {
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                default:
                    errorHintId = R.string.ob_videoView_error_unknown;
                    break;

                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    errorHintId = R.string.ob_videoView_error_text;
                    break;
            }

            new AlertDialog.Builder(OBLMediaPlayer.this).setTitle(R.string.ob_videoView_error_title)
                    .setMessage(errorHintId).setPositiveButton(R.string.jump_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setCancelable(false).show();

            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener; the player closes only when OK is pressed in the non-cancelable
            // dialog.
            return true;
        }
    };

    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Rect outRect1;
        outRect1 = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
        int visibleTop = outRect1.top;
        int contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("debbug", "media onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity but still passes the key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("debbug", "media onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("debbug", "media onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("debbug", "media onStop");
        // uiChange also runs on stop, seeking to reStart in landscape or pausing in portrait.
        uiChange();
    }

    private void uiChange() {
        Log.i("debbug", "uichange");
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (trialVideoView != null) {
                trialVideoView.seekTo(reStart);
                // The controller is shown only if the activity is not finishing, so a closing
                // player does not bring it up.
                if (trialCon != null && !this.isFinishing())
                    trialCon.show();
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (trialVideoView != null)
                trialVideoView.pause();
        }
    }
}
