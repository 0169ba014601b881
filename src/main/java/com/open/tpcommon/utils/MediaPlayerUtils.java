/*
 * Wraps one MediaPlayer to play audio from a path or URL, and can wire a SeekBar and two TextViews
 * that show elapsed and total time as mm:ss. Playing with views stores them, sets the bar's
 * maximum to the track length in milliseconds, and starts a one-second loop on mHandler. In that
 * loop, mRunnable reads the position, updates the bar and the elapsed text, and reposts itself.
 * Stop and reset remove that callback. Seeking from the bar cancels the loop, seeks the player and
 * posts it again. The status field records the last play, pause or stop action.
 */
package com.open.tpcommon.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.SeekBar;
import android.widget.TextView;

import com.open.tplibrary.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MediaPlayerUtils {

    /**
     * Status codes stored in status and returned by getStatus.
     */
    public static final int START = 97;
    public static final int PAUSE = 98;
    public static final int STOP = 99;
    public static final int PLAY = 100;

    private String TAG = getClass().getSimpleName();
    private MediaPlayer mMediaPlayer;
    /**
     * Starts as STOP until a play call succeeds.
     */
    private int status = STOP;
    /**
     * Bound to the looper of the thread that constructs this object. mRunnable runs there and
     * touches views, so that thread must be the UI thread.
     */
    private Handler mHandler = new Handler();

    public MediaPlayerUtils(){
        init();
    }

    private void init(){
        mMediaPlayer = new MediaPlayer();
    }

    public boolean isPlaying(){
        return mMediaPlayer!=null?mMediaPlayer.isPlaying():false;
    }

    /**
     * reset returns the player to idle so a new data source can be set even when one is already
     * loaded. prepare is synchronous and blocks until the source is ready. An IOException is
     * printed and leaves status unchanged.
     */
    public void onPlay(String source){
        try {
            if(mMediaPlayer !=null){
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(source);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                setStatus(PLAY);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private SeekBar mSeekBar;
    public void onPlay(String source, final SeekBar mPlaySeekBar,TextView mPlayTime,TextView mTotalTime){
        try {
            if(mMediaPlayer !=null){
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(source);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                setStatus(PLAY);
                mPlayDurationTv = mPlayTime;
                mTotalDurationTv = mTotalTime;
                setSeekBar(mPlaySeekBar);
                mSeekBar.setMax(mMediaPlayer.getDuration());

                // Example: a 125000 ms track gives 2 minutes and 125 - 120 = 5 seconds, shown as
                // 02:05.
                long minutes = TimeUnit.MILLISECONDS.toMinutes(mMediaPlayer.getDuration());
                long seconds = TimeUnit.MILLISECONDS.toSeconds(mMediaPlayer.getDuration())
                        - TimeUnit.MINUTES.toSeconds(minutes);
                setTotalDuration(String.format("%02d:%02d",minutes,seconds));
                // Starts the once-per-second refresh; the first tick comes one second later.
                updateSeekBar();

                // Attaches the drag listener after the bar has been stored, because the listener
                // setup checks mSeekBar.
                onSeekBarListener();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes without reset and posts the refresh loop again.
     */
    public void onReplay(){
        if(mMediaPlayer !=null){
            mMediaPlayer.start();
            updateSeekBar();
            setStatus(PLAY);
        }
    }

    public void onPause(){
        if(mMediaPlayer !=null){
            mMediaPlayer.pause();
            setStatus(PAUSE);
        }
    }

    public void onStop(){
        if(mMediaPlayer !=null){
            mMediaPlayer.stop();
            setStatus(STOP);
            // Stops the ticking loop and fills the bar to its maximum to show the end of the
            // track.
            mHandler.removeCallbacks(mRunnable);
            if(mSeekBar!=null){
                mSeekBar.setProgress(mSeekBar.getMax());
            }
        }
    }

    public void onReset(){
        onReset(0);
    }

    /**
     * Type 0 clears both times to 00:00; any other type keeps the total-time text.
     */
    public void onReset(int type){
        mHandler.removeCallbacks(mRunnable);
        setPlayDuration(String.format("%02d:%02d",0,0));
        if(type==0){
            setTotalDuration(String.format("%02d:%02d",0,0));
        }
    }

    /**
     * The wrapper calls onStop first, so status is STOP and the bar is full before action runs. It
     * replaces any completion listener set earlier.
     */
    public void onCompletionListener(final Action1<MediaPlayer> action){
        if(mMediaPlayer!=null){
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onStop();
                    action.call(mp);
                }
            });
        }
    }

    public void onCompletionListener(MediaPlayer.OnCompletionListener l){
        if(mMediaPlayer!=null){
            mMediaPlayer.setOnCompletionListener(l);
        }
    }

    public void onSeekComleteListener(final Action1<MediaPlayer> action){
        if(mMediaPlayer!=null){
            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                   action.call(mp);
                }
            });
        }
    }

    public void onSeekComleteListener(MediaPlayer.OnSeekCompleteListener l){
        if(mMediaPlayer!=null){
            mMediaPlayer.setOnSeekCompleteListener(l);
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SeekBar getSeekBar() {
        return mSeekBar;
    }

    /**
     * Each run reschedules itself through updateSeekBar, so it keeps ticking every second until
     * removeCallbacks cancels it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer!=null) {
                int mCurrentPosition = mMediaPlayer.getCurrentPosition();
                LogUtil.i(TAG, "onSeekBarListener mCurrentPosition = "+mCurrentPosition);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(mCurrentPosition);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(mCurrentPosition)
                        - TimeUnit.MINUTES.toSeconds(minutes);
                setPlayDuration(String.format("%02d:%02d",minutes,seconds));
                if(mSeekBar!=null){
                    mSeekBar.setProgress(mCurrentPosition);
                }
                updateSeekBar();
            }
        }
    };

    public void setSeekBar(SeekBar mSeekBar) {
        this.mSeekBar = mSeekBar;
    }

    private TextView mPlayDurationTv;
    public void setPlayDuration(String mPlayDurationText) {
        if(mPlayDurationTv!=null){
            mPlayDurationTv.setText(mPlayDurationText);
        }
    }

    private TextView mTotalDurationTv;
    public void setTotalDuration(String mTotalDurationText) {
        if(mTotalDurationTv!=null){
            mTotalDurationTv.setText(mTotalDurationText);
        }
    }

    public void onSeekBarListener(){
      if(mSeekBar!=null){
          mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
              @Override
              public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                  LogUtil.i(TAG, "onSeekBarListener progress = "+progress+" fromUser = "+fromUser);
                  // Only user drags seek. The setProgress calls from mRunnable arrive here with
                  // fromUser false and are ignored.
                  if(mMediaPlayer!=null&&fromUser){
                      long minutes = TimeUnit.MILLISECONDS.toMinutes(mMediaPlayer.getCurrentPosition());
                      long seconds = TimeUnit.MILLISECONDS.toSeconds(mMediaPlayer.getCurrentPosition())
                              - TimeUnit.MINUTES.toSeconds(minutes);
                      setPlayDuration(String.format("%02d:%02d",minutes,seconds));
                      // Cancels the pending tick before seeking, so exactly one tick is queued
                      // again afterwards.
                      mHandler.removeCallbacks(mRunnable);
                      mMediaPlayer.seekTo(progress);
                      updateSeekBar();
                  }
              }

              @Override
              public void onStartTrackingTouch(SeekBar seekBar) {
                  LogUtil.i(TAG, "onSeekBarListener onStartTrackingTouch");
                  if(mMediaPlayer!=null){
                      mHandler.removeCallbacks(mRunnable);
                  }
              }

              @Override
              public void onStopTrackingTouch(SeekBar seekBar) {
                  LogUtil.i(TAG, "onSeekBarListener onStopTrackingTouch");
                  if(mMediaPlayer!=null){
                      long minutes = TimeUnit.MILLISECONDS.toMinutes(mMediaPlayer.getCurrentPosition());
                      long seconds = TimeUnit.MILLISECONDS.toSeconds(mMediaPlayer.getCurrentPosition())
                              - TimeUnit.MINUTES.toSeconds(minutes);
                      setPlayDuration(String.format("%02d:%02d",minutes,seconds));
                      mHandler.removeCallbacks(mRunnable);
                      mMediaPlayer.seekTo(seekBar.getProgress());
                      updateSeekBar();
                  }
              }
          });
      }
    }

    private void updateSeekBar(){
        mHandler.postDelayed(mRunnable,1000);
    }
}
