/*
 * Builds a video trimming screen around a VideoView, with both seek bars measured in whole
 * seconds. The constructor wires both bars to one listener, which keeps start plus length within
 * mDuration. It also wires the confirm and cancel buttons and tap-to-play. initVideoByURI sets
 * mDuration, first from the metadata retriever and otherwise from the prepared player.
 * onVideoPause saves the playing position, and if setRestoreState(true) was called, the window's
 * next visible state seeks back to it once.
 */
package videoclip.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import pvlib.R;
import pvlib.tools.DateUtils;
import pvlib.tools.PictureFileUtils;
import videoclip.trim.IVideoTrimmerView;
import videoclip.trim.VideoTrimListener;

/**
 * Shows the video with two bars: where the clip starts and how long it runs, in whole seconds.
 * The confirm button hands both to VideoTrimListener.onStartTrim; a tap on the video plays the
 * chosen range from its start or pauses it.
 */
public class VideoTrimmerView extends LinearLayout implements IVideoTrimmerView {
    private final VideoView mVideoView;
    private final SeekBar mStartBar;
    private final SeekBar mLengthBar;
    private final TextView mRangeTv;
    private VideoTrimListener mListener;
    /**
     * Whole seconds of the video, truncated from milliseconds; stays 0 until a duration is known.
     */
    private int mDuration;
    /**
     * Read and cleared by onWindowVisibilityChanged, so it holds for only one return to VISIBLE.
     */
    private boolean restoreState;
    /**
     * Milliseconds, written only when onVideoPause finds the video playing.
     */
    private int mPausePosition;

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.imagepicker_trimmer, this);
        mVideoView = (VideoView) findViewById(R.id.imagepicker_trim_video);
        mStartBar = (SeekBar) findViewById(R.id.imagepicker_trim_start);
        mLengthBar = (SeekBar) findViewById(R.id.imagepicker_trim_length);
        mRangeTv = (TextView) findViewById(R.id.imagepicker_trim_range);
        // Sharing one listener means moving either bar re-runs the clamp: with a 60 s video,
        // moving start to 50 while length is 20 sets length to 10.
        SeekBar.OnSeekBarChangeListener barListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The clip may not run past the end of the video.
                if (mLengthBar.getProgress() > mDuration - mStartBar.getProgress()) {
                    mLengthBar.setProgress(mDuration - mStartBar.getProgress());
                }
                refreshRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        mStartBar.setOnSeekBarChangeListener(barListener);
        mLengthBar.setOnSeekBarChangeListener(barListener);
        findViewById(R.id.imagepicker_trim_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero length is refused with a toast, and the listener is not called.
                if (mLengthBar.getProgress() <= 0) {
                    Toast.makeText(getContext(), "请选择裁剪的时长", Toast.LENGTH_SHORT).show();
                } else if (mListener != null) {
                    // Pausing first also records mPausePosition, so the view can seek back later.
                    onVideoPause();
                    mListener.onStartTrim(mStartBar.getProgress(), mLengthBar.getProgress());
                }
            }
        });
        findViewById(R.id.imagepicker_trim_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onCancel();
            }
        });
        mVideoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                    } else {
                        // Bar progress is in seconds and seekTo takes milliseconds; each replay
                        // begins at the chosen start, not where it was paused.
                        mVideoView.seekTo(mStartBar.getProgress() * 1000);
                        mVideoView.start();
                    }
                }
                // Consuming every touch keeps the gesture with this listener so that its ACTION_UP
                // arrives here.
                return true;
            }
        });
    }

    public void setOnTrimVideoListener(VideoTrimListener listener) {
        mListener = listener;
    }

    public void initVideoByURI(Uri uri) {
        mVideoView.setVideoURI(uri);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Only the URI's path is given to the retriever; if it throws, the stack trace is
            // printed and mDuration keeps its value, leaving the prepared callback to fill it.
            retriever.setDataSource(uri.getPath());
            setDuration(PictureFileUtils.parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Release errors are swallowed so they cannot escape the method after the duration
                // is set.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Used only when the retriever produced nothing, so a duration already set is not
                // reset here.
                if (mDuration == 0) setDuration(mp.getDuration());
            }
        });
    }

    private void setDuration(long durationMs) {
        // Integer division truncates: 59 999 ms gives 59.
        mDuration = (int) (durationMs / 1000);
        // One less than the duration, so at least one second can follow the start: 0–58 for 59 s,
        // and 0 for videos under a second.
        mStartBar.setMax(Math.max(mDuration - 1, 0));
        mLengthBar.setMax(mDuration);
        // The default selection is the whole video.
        mLengthBar.setProgress(mDuration);
        refreshRange();
    }

    private void refreshRange() {
        int start = mStartBar.getProgress();
        // Start is seconds, converted to milliseconds for DateUtils.timeParse.
        mRangeTv.setText("开始 " + DateUtils.timeParse(start * 1000L) + "   时长 " + mLengthBar.getProgress() + " 秒 / 共 " + mDuration + " 秒");
    }

    public void onVideoPause() {
        if (mVideoView.isPlaying()) {
            mPausePosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    public void setRestoreState(boolean restoreState) {
        this.restoreState = restoreState;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE && restoreState) {
            restoreState = false;
            mVideoView.seekTo(mPausePosition);
        }
    }

    @Override
    public void onDestroy() {
        mVideoView.stopPlayback();
    }
}
