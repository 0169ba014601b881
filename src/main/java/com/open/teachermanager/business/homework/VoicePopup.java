/*
 * Shows a full-screen popup for recording and previewing a voice clip, while the host owns the
 * actual recording and playback and tells the popup which mode to show. The constructor inflates
 * the layout and sets the window flags. The host then registers its handlers through the
 * set…Listener methods and switches modes with setRecoderState, setRecoderRoundState and
 * setPlayState, each of which shows or hides the time row, seek bar, duration row and the
 * re-record and delete actions as a group. A chronometer measures the recording length; its tick
 * listener warns during the last 30 seconds before three minutes and reports the three-minute
 * mark. Closing through dismissPopWin or a plain dismiss call ends in dismiss, which notifies the
 * optional Action1 with "dismiss".
 */
package com.open.teachermanager.business.homework;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.tplibrary.utils.AnimUtils;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.ToastUtils;

import rx.functions.Action1;

public class VoicePopup extends PopupWindow implements View.OnClickListener {

    public View  contentView;
    protected Activity mContext;
    private String TAG = getClass().getSimpleName();
    public LinearLayout mVoiceLayout;
    public LinearLayout mControlLayout;
    private ImageView  mPlayIv;
    private ImageView  mRecoderIv;
    public  ImageView  mRecoderRoundIv;
    private LinearLayout      mTimeLayout;
    private TextView          mRecorderTimeTv;
    private Chronometer       mChronometerTime;
    private SeekBar           mSeekBar;
    private RelativeLayout    mDurationLayout;
    private TextView          mPlayDurationTv;
    private TextView          mTotalDurationTv;
    private TextView          mRerecordingTv;
    private TextView          mDeleteTv;
    private TextView          mStartHintTv;
    /**
     * Optional close callback, null when the one-argument constructor is used; only dismiss
     * invokes it.
     */
    private Action1<String> mAction;
    public VoicePopup(Activity mContext) {
        this(mContext,null);
    }

    /**
     * action may be null. initView runs here, so every view field is bound before any setter can
     * be called.
     */
    public VoicePopup(Activity mContext,Action1<String> action) {
        super();
        this.mContext = mContext;
        this.mAction=action;
        initView();


    }

    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        contentView = inflater.inflate(R.layout.pop_voice, null);
        mVoiceLayout = (LinearLayout) contentView.findViewById(R.id.voice_layout);
        mControlLayout = (LinearLayout) contentView.findViewById(R.id.voice_control_layout);
        mPlayIv = (ImageView) contentView.findViewById(R.id.voice_play_iv);
        mRecoderIv = (ImageView) contentView.findViewById(R.id.voice_recoder_iv);
        mRecoderRoundIv = (ImageView) contentView.findViewById(R.id.voice_recoder_round_iv);
        mTimeLayout = (LinearLayout) contentView.findViewById(R.id.voice_time_layout);
        mRecorderTimeTv = (TextView) contentView.findViewById(R.id.voice_time_label);
        mChronometerTime = (Chronometer) contentView.findViewById(R.id.voice_timer);
        mSeekBar = (SeekBar) contentView.findViewById(R.id.voice_seekbar);
        mDurationLayout = (RelativeLayout) contentView.findViewById(R.id.voice_duration_layout);
        mPlayDurationTv = (TextView) contentView.findViewById(R.id.voice_play_duration_tv);
        mTotalDurationTv = (TextView) contentView.findViewById(R.id.voice_total_duration_tv);
        mRerecordingTv = (TextView) contentView.findViewById(R.id.voice_rerecording_tv);
        mDeleteTv = (TextView) contentView.findViewById(R.id.voice_delete_tv);
        mStartHintTv = (TextView) contentView.findViewById(R.id.voice_start_hint_tv);
        //设置窗口属性
        contentView.setFocusable(true);
        this.setTouchable(true);
        // Because the popup does not take window focus, key events such as back stay with the
        // activity window.
        setFocusable(false);
        this.setOutsideTouchable(true);
        // A non-null background is what lets outside touches close a PopupWindow on older platform
        // versions; the empty BitmapDrawable itself draws nothing.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.FadeInPopWin);
        this.setContentView(contentView);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // MATCH_PARENT in both directions makes the popup cover the whole window it is shown over.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The empty listener makes the control area consume taps, so a tap on it is not handled by
        // views behind it.
        mControlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }
    public void setPlayRes(int res){
        if(mPlayIv!=null){
            mPlayIv.setImageResource(res);
        }
    }
    /**
     * true starts the AnimUtils rotation on the play icon; false clears whatever animation the
     * icon has.
     */
    public void setPlayAnim(boolean isStart){
        if(mPlayIv!=null){
            if(isStart){
                AnimUtils.rotateAnim(mContext,mPlayIv);
            }else{
                AnimUtils.clearAnim(mPlayIv);
            }

        }
    }
    //播放按钮状态
    public void setPlayState(int visibility){
        if(mPlayIv!=null){
            mPlayIv.setVisibility(visibility);
            // Branches on the visibility the view ends up with. VISIBLE switches to preview mode:
            // the preview hint, seek bar, duration row, re-record and delete are shown and the
            // time row is hidden. INVISIBLE and GONE both return to the recording layout.
            if(mPlayIv.getVisibility()==View.VISIBLE){
                setStartHintTv(mContext.getResources().getString(R.string.preview_recorder));
                mTimeLayout.setVisibility(View.GONE);
                mSeekBar.setVisibility(View.VISIBLE);
                mDurationLayout.setVisibility(View.VISIBLE);
                mRerecordingTv.setVisibility(View.VISIBLE);
                mDeleteTv.setVisibility(View.VISIBLE);
            }else{
                mSeekBar.setVisibility(View.GONE);
                mDurationLayout.setVisibility(View.GONE);
                mTimeLayout.setVisibility(View.VISIBLE);
                mRerecordingTv.setVisibility(View.GONE);
                mDeleteTv.setVisibility(View.GONE);
            }
        }
    }
    //录音按钮
    public void setRecoderRes(int res){
        if(mRecoderIv!=null){
            mRecoderIv.setImageResource(res);
        }
    }
    public void setRecoderState(int visibility){
        if(mRecoderIv!=null){
            mRecoderIv.setVisibility(visibility);
            // Only showing the record button has a side effect: it resets the rest of the popup
            // through resetRecorderView. Hiding it changes nothing else.
            if(mRecoderIv.getVisibility()==View.VISIBLE){
                resetRecorderView();
            }
        }
    }
    /**
     * Returns every part to the state before a recording exists: progress 0, the seek bar,
     * durations, chronometer, re-record and delete hidden, and the time label and start hint set
     * back to their default texts.
     */
    public void resetRecorderView(){
        mSeekBar.setProgress(0);
        mSeekBar.setVisibility(View.GONE);
        mDurationLayout.setVisibility(View.GONE);
        mChronometerTime.setVisibility(View.GONE);
        mRecorderTimeTv.setText(mContext.getString(R.string.voice_duration_hint));
        mTimeLayout.setVisibility(View.VISIBLE);
        mRerecordingTv.setVisibility(View.GONE);
        mDeleteTv.setVisibility(View.GONE);
        setStartHintTv(mContext.getResources().getString(R.string.start_recorder));
        mStartHintTv.setVisibility(View.VISIBLE);
    }
    //设置seekbar 进度
    public void setSeekBarProgress(int progress){
        // SeekBar clamps the value to 0..max, so the logged progress can differ from the argument;
        // with max 100, passing 150 logs 100.
        mSeekBar.setProgress(progress);
        int seekBarProgress=  mSeekBar.getProgress();
        LogUtil.i(TAG,"seekBarProgress = "+seekBarProgress);
    }
    //录音按钮背景动画
    public void setRecoderRoundState(int visibility){
        // VISIBLE means a recording is in progress. The ring spins, the hint and time label switch
        // to their recording texts, the chronometer appears, and the root layout is disabled so
        // its click listener does not fire. Any other value reverses each of these steps.
        mRecoderRoundIv.setVisibility(visibility);
        if(mRecoderRoundIv.getVisibility()==View.VISIBLE){
            AnimUtils.rotateAnim(mContext,mRecoderRoundIv);
            setStartHintTv(mContext.getResources().getString(R.string.complet_recorder));
            setRecorderTimeTv(mContext.getResources().getString(R.string.voice_already_text));
            mChronometerTime.setVisibility(View.VISIBLE);
            mVoiceLayout.setEnabled(false);
        }else {
            AnimUtils.clearAnim(mRecoderRoundIv);
            setStartHintTv(mContext.getResources().getString(R.string.start_recorder));
            setRecorderTimeTv(mContext.getResources().getString(R.string.voice_duration_hint));
            mChronometerTime.setVisibility(View.GONE);
            mVoiceLayout.setEnabled(true);
        }
    }

    public void setRecorderTimeTv(String time){
        mRecorderTimeTv.setText(time);
    }
    public void setStartHintTv(String time){
        mStartHintTv.setText(time);
    }
    //计时器
    public void timeStart() {
        // Restores the normal colour, because the tick listener may have switched it to the
        // warning colour during an earlier recording.
        mChronometerTime.setTextColor(mContext.getResources().getColor(R.color.text_9));
        // Setting the base to the current elapsed time restarts the display at 00:00 instead of
        // continuing from the last recording.
        mChronometerTime.setBase(SystemClock.elapsedRealtime());
        mChronometerTime.start();
    }
    public void timeStop() {
        if(mChronometerTime!=null){
            mChronometerTime.stop();
        }

    }
    /**
     * Replaces any earlier tick listener. actionFinish receives the chronometer on each tick whose
     * minute reads 3. The chronometer keeps running until the caller stops it, for example through
     * timeStop.
     */
    public void onChronometerTickListener(final Action1<Chronometer> actionFinish){
        if(mChronometerTime!=null){
            mChronometerTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    String chronometerTime = chronometer.getText().toString();
                    // Parses the chronometer's MM:SS text; for example, "02:45" gives minute 2 and
                    // second 45, which falls in the warning branch without a toast.
                    String[]timeSplit = chronometerTime.split(":");
                    int minute = Integer.parseInt(timeSplit[0]);
                    int second = Integer.parseInt(timeSplit[1]);

                    switch (minute) {
                        case 2:
                            if (second >= 30) {// 倒数30秒
                                mChronometerTime.setTextColor(0xfff8ff2e);
                                // Ticks arrive about once per second, so the toast shows once,
                                // when the text reads 02:30. The warning colour is applied on
                                // every tick from 02:30 to 02:59.
                                if(second==30){
                                    ToastUtils.show(mContext,"还剩30秒");
                                }
                            }
                            break;
                        // At 03:00 the three-minute limit is reached. The toast and actionFinish
                        // repeat on each later tick while the minute still reads 3.
                        case 3:
                            ToastUtils.show(mContext,"时间已经录满3分钟了哦");
                            actionFinish.call(chronometer);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }
    /**
     * Returns the displayed text, such as "01:05"; the empty string is returned only when the
     * chronometer view is absent.
     */
    public String getTime(){
        if(mChronometerTime!=null){
            return  mChronometerTime.getText().toString();
        }
        return "";
    }
    public int getTimeSecond(){
        if(mChronometerTime!=null){
           // Converts the displayed text to seconds through DateUtils; without a chronometer the
           // result is 0.
           return  DateUtils.getTimeSecond(mChronometerTime.getText().toString());
        }
        return 0;
    }
    public SeekBar  getSeekBar(){
        return  mSeekBar;
    }

    /**
     * Replaces the bar that setSeekBarProgress, resetRecorderView and the mode setters update. The
     * inflated bar stays in the layout untouched.
     */
    public void setSeekBar(SeekBar  seekBar ){
        mSeekBar=seekBar;
    }
    public TextView getPlayDurationTv() {
        return mPlayDurationTv;
    }

    public void setPlayDurationTv(String playDurationTv) {
        this.mPlayDurationTv.setText(playDurationTv);
    }

    public void setTotalDurationTv(String totalDurationTv) {
        this.mTotalDurationTv.setText(totalDurationTv);;
    }
    /**
     * Same effect as setPlayDurationTv; setTotalDurationTime likewise matches setTotalDurationTv.
     */
    public void setPlayDurationTime(String time) {
        mPlayDurationTv.setText(time);
    }

    public void setTotalDurationTime(String time) {
        mTotalDurationTv.setText(time);;
    }

    public TextView getTotalDurationTv() {
        return mTotalDurationTv;
    }

    /**
     * 显示popWindow
     *
     * @param parent
     */
    public void showPopWin(Activity parent) {
        // A null parent shows nothing. The popup is anchored to the activity's decor view with
        // bottom gravity and no offset, and its MATCH_PARENT size makes it cover the window.
        if (null != parent) {
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);

            this.showAtLocation(parent.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            animation.setDuration(400);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }


    /**
     * dismiss() runs only from this animation's end callback, so the popup closes once the
     * content has slid out.
     */
    public void dismissPopWin() {

        // Moves the content from its own position down by its full height (Y goes from 0 to 1.0 of
        // itself) over 400 ms, speeding up as it goes.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(400);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }
        });
        // The animation runs on contentView rather than on the window, so the popup stays shown
        // until the slide ends.
        contentView.startAnimation(animation);
    }

    @Override
    public void dismiss(){
        // Every close passes through here, including the outside-touch dismissal that PopupWindow
        // performs and the end of dismissPopWin. The callback runs after the window has been
        // removed.
        super.dismiss();
        LogUtil.i(TAG,"VoicePopup dismiss");
        if(mAction!=null){
            mAction.call("dismiss");
        }

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Each listener setter attaches the host's handler directly to one view and replaces that
     * view's previous listener.
     */
    public  void setRecoderListener(View.OnClickListener onClickListener){
        mRecoderIv.setOnClickListener(onClickListener);
    }

    public  void setPlayListener(View.OnClickListener onClickListener){
        mPlayIv.setOnClickListener(onClickListener);
    }

    public  void setRercorderLinstener(View.OnClickListener onClickListener){
        mRerecordingTv.setOnClickListener(onClickListener);
    }

    public  void setDeleteLinstener(View.OnClickListener onClickListener){
        mDeleteTv.setOnClickListener(onClickListener);
    }
    public  void setRootLayoutLinstener(View.OnClickListener onClickListener){
        // Taps on the background layout reach this listener only while it is enabled;
        // setRecoderRoundState disables it during recording.
        mVoiceLayout.setOnClickListener(onClickListener);
    }
}
