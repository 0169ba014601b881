/*
 * Lets the user record voice while drawing over a picture, then hands the finished recording,
 * drawing and screenshot on to the next screen. Intent extras give the picture path and a mode
 * flag, and the decoded bitmap is copied into a cleared cache directory. Clicks on the play frame
 * move the OpenVoiceRecorder between starting, pausing and resuming, and each change keeps the
 * Chronometer and DrawLineView in step. Completion is reached from the done button or
 * automatically at three minutes. It writes the audio, a screenshot and the stroke JSON into the
 * shared RecoderFileHelper singleton, then starts AddWrongActivity with the cache directory path.
 */
package com.open.teachermanager.business.wrongq;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chenenyu.router.annotation.Route;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.helpers.recoder.OpenVoiceRecorder;
import com.open.teachermanager.helpers.recoder.RecoderFileHelper;
import com.open.teachermanager.view.DrawLineView;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.permission.OpenPermissionUtil;
import com.open.tplibrary.utils.BitmapHelper;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.FileUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.FileOutputStream;

@Route(value = "recoderActivity")
public class RecoderActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();
    OpenVoiceRecorder audioRecorder = new OpenVoiceRecorder();
    /**
     * Singleton shared with later screens; recoderComplete fills its image and audio fields, and
     * onCreate and onDestroy clear it.
     */
    RecoderFileHelper helper = RecoderFileHelper.getInstance();
    Dialog dialog;
    DrawLineView mview;
    // 是否是录音
    private int mIsRecoder;
    View iv_back, fr_play, revoke, btn_complete;
    Chronometer timer;
    ImageView turn, pause;// 旋转图标
    TextView tv_recoder;
    ImageView iv_icon;
    String imgPic;
    Bitmap bmpPic;
    File dirFile;
    final String imgName = "source.jpg";//原图临时文件在手机中的名称
    final String completePic = "completed.jpg";//已完成截图
    final String jsonName = "draw.json";//json名称
    /**
     * Milliseconds already recorded when the last pause happened, so that resume can restart the
     * chronometer from that point instead of zero.
     */
    long rangeTime = 0;
    ImageView iv_play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before createDir, which writes the bitmap decoded here into the cache
        // directory.
        getIntentData();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        createDir();
        // Runs after createDir has set helper.imgPic; the call could reset that field.
        helper.clear();//清除一次垃圾数据
        setContentView(R.layout.activity_recoder);
        initView();
    }

    /**
     * 获取传递过来的参数
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imgPic = bundle.getString("params1");
            // Extras are read from the bundle when it exists, otherwise straight from the intent;
            // a missing params2 becomes 0.
            mIsRecoder = bundle.getInt("params2", 0);
        } else {
            imgPic = getIntent().getStringExtra("params1");
            mIsRecoder = getIntent().getIntExtra("params2", 0);
        }
        if (!TextUtils.isEmpty(imgPic)) {
            // bmpPic stays null when no path was passed or decoding fails, and it is later shown
            // and saved as it is.
            bmpPic = BitmapFactory.decodeFile(imgPic);
        }
        LogUtil.i(TAG, "imgPic = " + imgPic);
    }

    /**
     * 创建缓存目录
     */
    private void createDir() {
        dirFile = FileUtils.getCacheDir();
        try {
            // If listFiles returns null, the loop throws inside the try and the exception is only
            // printed, so the JPEG below is still written.
            File[] listFiles = dirFile.listFiles();
            for (File file : listFiles) {
                file.delete();//先清除在创建
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.imgPic = new File(dirFile, imgName);
        // Saves the decoded picture at quality 100 as source.jpg, the image path that is later
        // handed on to AddWrongActivity.
        BitmapHelper.saveJPEG_After(this, bmpPic, helper.imgPic.getAbsolutePath(), 100);
        Log.e("open", "dirFile==" + dirFile.getAbsolutePath());
    }


    //##################界面初始化

    private void initView() {
        mview = (DrawLineView) findViewById(R.id.drawLineView);
        iv_back = findViewById(R.id.iv_back);
        fr_play = findViewById(R.id.fr_play);
        revoke = findViewById(R.id.revoke);
        btn_complete = findViewById(R.id.btn_complete);
        timer = (Chronometer) findViewById(R.id.timer);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        iv_back.setOnClickListener(onClickListener);
        fr_play.setOnClickListener(onClickListener);
        revoke.setOnClickListener(onClickListener);
        btn_complete.setOnClickListener(onClickListener);
        setBitmap();
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer cArg) {
                // The chronometer text is read as MM:SS; for example "02:30" splits into {2, 30}.
                String timeStr = cArg.getText().toString();
                String[] split = timeStr.split(":");//01:00
                int[] array = new int[]{Integer.parseInt(split[0]), Integer.parseInt(split[1])};
                switch (array[0]) {
                    case 2:
                        // From 2:30 to 2:59 the timer text color changes, and the toast appears
                        // only on the tick that reads exactly 2:30.
                        if (array[1] >= 30) {
                            timer.setTextColor(0xFFF8FF2E);
                            if (array[1] == 30) {
                                showToast("还剩30秒");
                            }
                        }
                        break;
                    case 3:
                        showToast("时间已经录满3分钟了哦");
                        // The first tick that reads 3:xx ends the recording the same way the done
                        // button does.
                        recoderComplete();
                        break;
                }
            }
        });
        initAnimationView();
        // 录音权限检查
        OpenPermissionUtil openPermissionUtil = new OpenPermissionUtil(this);
        // Asks for the microphone permission group; the success callback is empty, so recording is
        // not made to wait for it.
        openPermissionUtil.checkPermission(new OpenPermissionUtil.OnPermissionListener() {
            @Override
            public void onPermissionSuccess() {

            }
        }, true, Permission.Group.MICROPHONE);
        if (mIsRecoder == 1) {//统计修改录音
            TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_wrong_recoder_into));
        }
    }

    private void initAnimationView() {
        iv_play = (ImageView) findViewById(R.id.iv_play);//播放按钮（默认）
        pause = (ImageView) findViewById(R.id.pause);//暂停
        turn = (ImageView) findViewById(R.id.turn);//底部旋转按钮
        tv_recoder = (TextView) findViewById(R.id.tv_recoder);//底部提示
    }

    /**
     * 显示图片
     */
    private void setBitmap() {
        ScreenUtils.dip2px(510);
        ScreenUtils.dip2px(320);

        iv_icon.setImageBitmap(bmpPic);
    }


    //##################界面回调事件

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses an ongoing recording; recoderPause does nothing in any other
        // recorder state.
        recoderPause();
    }

    /**
     * 恢复录制
     */
    private void recoderResume() {
        // Moves the base back by the time already recorded, so the display continues; for example,
        // after 40 s recorded it resumes at 00:40.
        timer.setBase(SystemClock.elapsedRealtime() - rangeTime);
        timer.start();
        audioRecorder.startRecording(dirFile.getAbsolutePath());
        mview.resume();
        showPlayBtn(true);
    }

    /**
     * 暂停录制
     */
    private void recoderPause() {
        // 97：录制中
        if (audioRecorder.getStatus() == 97) {
            audioRecorder.pauseRecoding();
            // 用于记录暂停的时间，恢复的时候，设置暂停的时间，否则总是在最开始计时
            timer.stop();
            // Elapsed time is taken after timer.stop so the pause point is stored; recoderResume
            // uses it to rebuild the base.
            rangeTime = SystemClock.elapsedRealtime() - timer.getBase();
            showPlayBtn(false);
            mview.pause();
        }
    }

    /**
     * 录制完成
     */
    private void recoderComplete() {
        // Stops drawing and timing before the files are collected, so the timer text read later in
        // startAddActivity is the final duration.
        mview.stop();
        timer.stop();
        helper.amrFile = audioRecorder.stopRecoding();
        helper.imgPic = new File(dirFile, imgName);
        //画板中的图片
        getScreenShoot(findViewById(R.id.fl_recoder),//需要截图的信息
                new File(dirFile, completePic).getAbsolutePath());
        File jsonFile = new File(dirFile, jsonName);
        // Writes the current strokes of the drawing view to draw.json through the helper.
        RecoderFileHelper.getInstance().setPathBeans(mview.getPathbeans(), jsonFile);

        // Moves on to AddWrongActivity only when the helper holds non-null image, audio and JSON
        // files; otherwise the screen stays with recording stopped.
        if (helper.imgPic != null && helper.amrFile != null && helper.jsonFile != null) {
            TongJiUtils.tongJiOnEvent(RecoderActivity.this, getResources().getString(R.string.id_SendWrongPromblem_Transcribe_Confirm_Click));
            startAddActivity();
        }
    }

    /**
     * 给View截图
     *
     * @param view
     * @param filePath
     * @return
     */
    public boolean getScreenShoot(View view, String filePath) {
        File file = new File(filePath);
        // Any older screenshot at the target path is deleted before the new one is written.
        if (file.exists()) {
            file.delete();
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();

        // The captured drawing cache is passed to the drawing view before it is compressed.
        mview.getBitmapCache(drawingCache);

        if (drawingCache != null) {
            try {
                FileOutputStream outputStream = new FileOutputStream(filePath);
                // 格式为 JPEG
                drawingCache.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);
                // Drawing cache is turned off again on every path, whether it succeeds, throws or
                // finds no cache.
                view.setDrawingCacheEnabled(false);
                BitmapHelper.getScaledImage(this, filePath);
                return true;
            } catch (Exception e) {
                view.setDrawingCacheEnabled(false);
                e.printStackTrace();
                return false;
            }
        } else {
            view.setDrawingCacheEnabled(false);
            return false;
        }
    }

    private void startAddActivity() {
        Intent intent = new Intent(this, AddWrongActivity.class);
        // Extras carry the cache directory, the source image path, the final timer text as the
        // duration, and params3 = true to mark a recorded entry.
        intent.putExtra("intentstring", dirFile.getAbsolutePath());
        intent.putExtra("params1", helper.imgPic.getAbsolutePath());
        intent.putExtra("params2", timer.getText().toString());
        // 录音新增
        intent.putExtra("params3", true);
        startActivity(intent);
        // Finishes so that back navigation from the next screen does not come back to a stopped
        // recording.
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 显示引导界面
     */
    private void showScheduleGuiView() {
        int[] rect = DialogManager.getScreenRect(this);
        FrameLayout rootView = (FrameLayout) View.inflate(this, R.layout.dialog_recodergui, null);
        // Relies on the dialog field already holding a Dialog instance.
        dialog.setContentView(rootView);
        ImageView gui1, gui2, gui3;
        gui1 = (ImageView) rootView.findViewById(R.id.gui1);
        // One location array is reused; each getLocationInWindow call overwrites it before the
        // next guide image is placed.
        int[] location = new int[2];
        mview.getLocationInWindow(location);
        // Each guide image is placed in window coordinates next to its target: the drawing area,
        // the play frame and the undo button.
        gui1.setX(location[0] + mview.getWidth() / 4);

        gui2 = (ImageView) rootView.findViewById(R.id.gui2);
        fr_play.getLocationInWindow(location);
        gui2.setX(location[0] + fr_play.getWidth());
        gui2.setY(location[1] - ScreenUtils.dip2px(20));

        gui3 = (ImageView) rootView.findViewById(R.id.gui3);
        revoke.getLocationInWindow(location);
        gui3.setX(location[0] + revoke.getWidth());
        gui3.setY(location[1] + revoke.getHeight() / 2);

        dialog.show();
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(rect[0], rect[1]);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing the guide in any way stores the first-time flag as false.
                PreferencesHelper.getInstance().saveRecoderFirstIsFirst(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder, deletes the picture file that was passed in, and clears the
        // shared helper.
        audioRecorder.onDestory();
        if (!TextUtils.isEmpty(imgPic)) {
            File file = new File(imgPic);
            if (file.exists()) {
                file.delete();
            }
        }
        helper.clear();
    }


    /**
     * 暂停、播放、动画「视觉移交给用户」
     *
     * @param isRecoder true：开始录制、动画
     */
    private void showPlayBtn(boolean isRecoder) {
        // True shows the pause icon and the spinning ring with the label "暂停"; false stops the
        // ring and shows the play icon with "继续".
        if (isRecoder) {
            iv_play.setVisibility(View.GONE);
            pause.setVisibility(View.VISIBLE);
            turn.setVisibility(View.VISIBLE);//底部按钮录制中
            tv_recoder.setText("暂停");
            animation(turn);
        } else {
            turn.clearAnimation();
            iv_play.setVisibility(View.VISIBLE);//底部显示开始按钮
            tv_recoder.setText("继续");
            turn.setVisibility(View.GONE);
            pause.setVisibility(View.GONE);
        }
    }

    /**
     * 录音小动画
     */
    private void animation(View v) {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.img_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        // A repeat count of -1 is Animation.INFINITE, and the linear interpolator makes the
        // rotation speed even.
        operatingAnim.setRepeatCount(-1);
        v.startAnimation(operatingAnim);
    }

    private void onBack() {
        // Pauses first, so audio and timer do not keep running while the confirmation dialog is
        // open.
        recoderPause();
        DialogManager.showNormalDialog(this, "提示", "放弃当前编辑内容吗？", "放弃", "继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TongJiUtils.tongJiOnEvent(RecoderActivity.this, getResources().getString(R.string.id_SendWrongPromblem_DescribeCancel_Click));
                // The drawing view is stopped before finishing; the recorder itself is released in
                // onDestroy.
                mview.stop();
                finish();
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always handled here and never falls through to the default finish, so leaving
        // always goes through the confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 界面事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                //返回
                case R.id.iv_back:
                    TongJiUtils.tongJiOnEvent(RecoderActivity.this, getResources().getString(R.string.id_SendWrongPromblem_Transcribe_Back_Click));
                    onBack();
                    break;
                // 开始录音、动画
                case R.id.fr_play:
                    try {
                        // 99：未开始录制，97：录制中
                        if (audioRecorder.getStatus() == 99) {
                            TongJiUtils.tongJiOnEvent(RecoderActivity.this, getResources().getString(R.string.id_SendWrongPromblem_Transcribe_Start_Click));
                            timer.setTextColor(0xFFFFFFFF);
                            timer.setBase(SystemClock.elapsedRealtime());
                            timer.start();
                            mview.setMode(true);
                            mview.reset();
                            mview.recoder();
                            audioRecorder.startRecording(dirFile.getAbsolutePath());
                            showPlayBtn(true);
                        } else if (audioRecorder.getStatus() == 97) {
                            recoderPause();
                        } else {
                            recoderResume();
                        }
                    } catch (IllegalStateException e) {
                        Toast.makeText(RecoderActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 笔迹栈撤销
                case R.id.revoke:
                    // Undo is accepted only while recording is active, so strokes cannot be
                    // removed while paused.
                    if (audioRecorder.getStatus() == 97) {
                        TongJiUtils.tongJiOnEvent(RecoderActivity.this, getResources().getString(R.string.id_SendWrongPromblem_Transcribe_Cancel_Click));
                        mview.revoke();
                    }
                    break;
                // 录制完成
                case R.id.btn_complete:
                    if (audioRecorder.getStatus() == 99) {
                        showToast("请录制完成后再提交");
                    } else {
                        String timeStr1 = timer.getText().toString();
                        String[] split = timeStr1.split(":");//01:00
                        int[] array = new int[]{Integer.parseInt(split[0]), Integer.parseInt(split[1])};
                        // Recordings under five seconds are rejected; for example "00:04" gives
                        // {0, 4} and is refused, while "00:05" goes on to recoderComplete.
                        if (array[0] == 0 && array[1] < 5) {
                            showToast("最少录制5秒哦~");
                            return;
                        }
                        recoderComplete();
                    }
                    break;
            }
        }
    };
}
