/*
 * Plays one video named by the intent in a VideoView, with a path caption, a back control and a
 * replay button. onCreate reads the path, lets subclasses read more extras, binds the views and
 * listeners, then starts playback only when a path was given. play, onCompletion and onPause
 * change the replay button and the caption together: playing hides both, finishing shows both, and
 * a lifecycle pause shows the button. isPause records whether the lifecycle paused the video.
 */
package pvlib;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays the video of the "video_path" extra (a file or a url) in a VideoView, showing its path as
 * the title. A tap on the video shows or hides the title; the play button plays it again.
 */
public class PictureVideoPlayActivity extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    protected String video_path;
    protected TextView picture_left_back;
    protected TextView mPathTv;
    protected ImageView iv_play;
    protected VideoView mVideoView;
    protected boolean isPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepicker_video_play);
        // Read before getIntentData and initView, because initView puts this path into the
        // caption.
        video_path = getIntent().getStringExtra("video_path");
        getIntentData();
        initView();
        setVideoViewTouch();
        // With no path, nothing is loaded or started here.
        if (video_path != null) {
            mVideoView.setVideoPath(video_path);
            play();
        }
    }

    /** Hook for subclasses reading further extras. */
    protected void getIntentData() {
    }

    /**
     * Must run before setVideoViewTouch and play, which use the views bound here.
     */
    protected void initView() {
        picture_left_back = (TextView) findViewById(R.id.picture_left_back);
        mPathTv = (TextView) findViewById(R.id.imagepicker_video_path);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mPathTv.setText(video_path);
        picture_left_back.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        mVideoView.setOnCompletionListener(this);
    }

    protected void setVideoViewTouch() {
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger lifting toggles the caption, so one tap flips it once rather
                // than on both down and up.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mPathTv.getVisibility() == View.VISIBLE) {
                        hideTitle();
                    } else {
                        showTitle();
                    }
                }
                // Returning true consumes the whole gesture, so the VideoView's own touch handling
                // does not run.
                return true;
            }
        });
    }

    /**
     * Shared by onCreate and the replay button; start() resumes after a pause and plays again from
     * the beginning after completion.
     */
    private void play() {
        isPause = false;
        iv_play.setVisibility(View.GONE);
        hideTitle();
        mVideoView.start();
    }

    protected void showTitle() {
        mPathTv.setVisibility(View.VISIBLE);
    }

    protected void hideTitle() {
        mPathTv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picture_left_back) {
            finish();
        } else if (v.getId() == R.id.iv_play) {
            play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion restores the replay button and the caption that play hid.
        iv_play.setVisibility(View.VISIBLE);
        showTitle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a video that is still playing is paused and marked, so leaving after completion
        // keeps the completed state.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            isPause = true;
            iv_play.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the media player when the activity goes away.
        mVideoView.stopPlayback();
    }
}
