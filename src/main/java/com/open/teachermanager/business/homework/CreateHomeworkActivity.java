/*
 * Screen where a homework is composed and sent. The homework holds a title capped at 30
 * characters, a subject picked from the saved user courses, requirement rows, pictures up to the
 * base class's maxImgCount, an optional voice recording and an optional related wrong question.
 * onCreate reads the intent extra and binds the views, then initView wires the adapters, the sign
 * switch and the voice popup. The popup, OpenVoiceRecorder and MediaPlayerUtils share mAmrFile and
 * numeric status codes, and a recording is sent only while the voice row is visible and its file
 * exists. sendHomework validates the input, hands it to the presenter and disables the send button
 * until onSendSucceed or onSendFailed re-enables it. onGlobalLayout watches for the soft keyboard
 * and scrolls the ScrollView relative to the focused row and the footer.
 */
package com.open.teachermanager.business.homework;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.example.zhouwei.library.CustomPopWindow;
import com.open.teachermanager.R;
import com.open.teachermanager.business.adapter.CreateHomeworkAskAdapter;
import com.open.teachermanager.business.baseandcommon.ImgPickWithTxtActivity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.group.ImagePickerAdapter;
import com.open.teachermanager.business.main.MainFragment;
import com.open.teachermanager.business.wrongq.MyWrongListActivity;
import com.open.teachermanager.helpers.recoder.OpenVoiceRecorder;
import com.open.tpcommon.business.homework.HomeworkSucceedActivity;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.utils.MediaPlayerUtils;
import com.open.tpcommon.utils.SelectPopWindow;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.SlideSwitch;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;
import com.open.tplibrary.common.view.imagepicker.ui.ImageGridActivity;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.permission.OpenPermissionUtil;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.FileUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.TextViewUtils;
import com.open.tplibrary.utils.ToastUtils;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 发布作业
 */
@Route("createHomeworkActivity")
@RequiresPresenter(CreateHomeworkPresenter.class)
public class CreateHomeworkActivity extends ImgPickWithTxtActivity<CreateHomeworkPresenter> implements ViewTreeObserver.OnGlobalLayoutListener {
    private final String TAG = getClass().getSimpleName();
    private boolean isFirstAll = true;

    @Bind(R.id.title_left_layout)
    LinearLayout mLeftLayout;
    @Bind(R.id.title_title_tv)
    TextView mTitleTv;

    @Bind(R.id.create_homework_scrollview)
    ScrollView mScrollview;
    /**
     * Filled from the saved user info in initTitle. When it is null or empty, the title keeps its
     * layout text and the subject picker opens nothing.
     */
    private List<CourseBean> mCourseList;
    /**
     * Subject sent with the homework. It defaults to the first course and changes when a course is
     * picked. When it is null, sendHomework sends an empty subject code.
     */
    private CourseBean mCurrentCourse;
    /**
     * Read from extra params1, and 0 when that extra is absent.
     */
    private Long mClazzId;

    //语音布局
    @Bind(R.id.create_homework_voice_layout)
    RelativeLayout mVoiceLayout;
    //标题
    @Bind(R.id.create_homework_title_edt)
    EditText mTitleEdt;
    /**
     * Compared with the trimmed title on send to decide whether the title-edited event is
     * recorded.
     */
    private String mTitleContent;//默认的标题

    //语音播放时间
    @Bind(R.id.create_homework_voice_tv)
    TextView mVoiceDurationTv;
    @Bind(R.id.create_homework_ask_recycler)
    RecyclerView mAskRecyclerView;
    /**
     * The same list is given to mAskAdapter and read back in sendHomework and onBack.
     */
    private List<String> mAskList;//作业具体要求
    private CreateHomeworkAskAdapter mAskAdapter;
    @Bind(R.id.create_homework_pic_recyclerView)
    RecyclerView mPicRecyclerView;

    @Bind(R.id.create_homework_switch)
    SlideSwitch mSignSwitch;
    @Bind(R.id.create_homework_hint_tv)
    TextView mSignHintTv;

    @Bind(R.id.create_homework_send_btn)
    Button mSendBtn;
    /**
     * Position returned by the wrong-question list. -1 means no related question, and the current
     * value is passed back when that list is reopened.
     */
    private int mPosition = -1;

    //语音播放部分
    private VoicePopup mVoicePop;
    private OpenVoiceRecorder mAudioRecorder;
    private MediaPlayerUtils mMediaPlayer;
    /**
     * mDirFile is the cache directory emptied in createDir and used as the recording directory.
     * mAmrFile is the file returned when a recording stops and stays null until then.
     */
    private File mDirFile;
    private File mAmrFile;
    /**
     * Name given to the recorder when it stops. The resulting file becomes mAmrFile.
     */
    private String voiceFileName = "homework.amr";
    //是否困扰
    private int mSignable = 0;

    /**
     * Request code for the success screen and the image grid. A return of -1 under this code
     * finishes the page.
     */
    final int REQUEST_SUCESS = 100;

    @Bind(R.id.create_homework_footer_layout)
    RelativeLayout mFooterLayout;
    //关联错题
    @Bind(R.id.create_homework_relevance_layout)
    RelativeLayout mRelevanceLayout;


    /**
     * Height of the focused requirement row, recorded by the focus callback and used as the scroll
     * step when a row is added.
     */
    private int mEditHeight;
    /**
     * Request code for the wrong-question list. Only RESULT_CODE_WRONG is treated as a selection.
     */
    public static final int REQUEST_CODE_WRONG = 103;
    public static final int RESULT_CODE_WRONG = 104;
    private WrongDetailEntity mRelevanceWrong; //关联的错题
    @Bind(R.id.create_homework_relevance_wrong_tv)
    TextView mRelevanceWrongContextTv;
    /**
     * Id sent with the homework, and 0 when nothing is related.
     */
    private int mRelevanceWrongId;
    /**
     * When false, the next global layout pass skips the keyboard check and only resets this to
     * true. This keeps the scroll from adding a row from being followed by a computed scroll.
     */
    private boolean mNeedCalculate; //输入状态下 不用进行计算
    /**
     * Last keyboard state seen by onGlobalLayout, updated only while mNeedCalculate is true.
     */
    private boolean isVisiableForLast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The class id is read before binding, and binding must come before initView because
        // initView uses the bound views.
        getIntentData();
        ButterKnife.bind(this);
        initView();
    }


    /**
     * Created lazily on the first record tap. onResume rechecks the permission only once it
     * exists.
     */
    private OpenPermissionUtil mPermissionUtil;
    /**
     * Set once the first microphone check starts, so onResume can check again when the user comes
     * back.
     */
    private boolean isPermissAudo = false;  //是否再语音录音权限界面
    /**
     * Becomes true once recording has started. From then on onResume skips the permission recheck.
     */
    private boolean isCanVoice = false;

    @Override
    protected void onResume() {
        super.onResume();
        //检测录音权限
        if (!isCanVoice) {
            // The previous permission dialog is dismissed before checking again. A granted
            // permission starts recording only if the voice popup is still showing.
            if (isPermissAudo && mPermissionUtil != null) {
                mPermissionUtil.dismissAudoDialog();
                mPermissionUtil.checkAudoPermission(new OpenPermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionSuccess() {
                        LogUtil.i(TAG, "OpenPermissionUtil MICROPHONE ");
                        if (mVoicePop != null && mVoicePop.isShowing())
                            onStartRecorder();
                    }
                }, false, Permission.Group.MICROPHONE);
            }
        }
    }

    //传过来的参数
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Both branches give 0 when params1 is missing. The value comes from the extras bundle
        // when one exists, otherwise straight from the intent.
        if (bundle != null) {
            mClazzId = bundle.getLong("params1");
        } else {
            mClazzId = getIntent().getLongExtra("params1", 0);
        }
    }


    private void initView() {
        // Registered on the decor view so onGlobalLayout runs on every layout change, including
        // the soft keyboard opening or closing.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);//计算键盘高度
        // The cache directory is emptied before any recording can be written there. The course
        // title and default homework title are set before the lists are built.
        createDir();
        initTitle();
        setViewData();
        // The list must exist before setDefultAskList, which adds nothing to a null list. With a
        // count of 3 the screen starts with three blank requirement rows.
        mAskList = new ArrayList<>();
        setDefultAskList(3);
        //作业要求
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止纵向滑动
                return false;
            }
        };
        mAskRecyclerView.setLayoutManager(layoutManager);
        mAskRecyclerView.setNestedScrollingEnabled(false);

        mAskAdapter = new CreateHomeworkAskAdapter(this, mAskList, new Action1<String>() {
            @Override
            public void call(String s) {
                // "closeKey" hides the keyboard if it is showing. "add" scrolls down by the last
                // focused row's height and suppresses the next keyboard calculation.
                if ("closeKey".equals(s)) {
                    if (ScreenUtils.isSoftShowing(CreateHomeworkActivity.this)) {
                        ScreenUtils.closeKeybord(CreateHomeworkActivity.this);
                    }
                } else if ("add".equals(s)) {  //加号
                    mNeedCalculate = false;   //走调整高度方法的话不进行计算
                    scrollByY(mEditHeight);
                }
            }
        }, new Action1<View>() {   /*获取当前焦点的 view 为了计算高度*/
            @Override
            public void call(View view) {
                // Stores the focused row and its height for onGlobalLayout and re-enables the
                // keyboard calculation.
                mNeedCalculate = true;
                mEditView = view;
                mEditHeight = view.getHeight();
            }
        });
        mAskRecyclerView.setAdapter(mAskAdapter);

        //图片选择
        adapter = new ImagePickerAdapter(this, imagePicker.getSelectedImages(), maxImgCount);
        adapter.setOnItemClickListener(this);
        mPicRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));
        mPicRecyclerView.setHasFixedSize(true);
        RecyclerView.ItemDecoration dividerItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10 dp gap to the right of every picture.
                outRect.set(0, 0, ScreenUtils.dip2px(10), 0);
            }
        };
        mPicRecyclerView.addItemDecoration(dividerItemDecoration);
        mPicRecyclerView.setAdapter(adapter);

        // Opening sets mSignable to 1 and shows the hint. Closing sets it to 0 and hides the hint.
        mSignSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_Signoffswitch_click));
                mSignable = 1;
                mSignHintTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void close() {
                mSignable = 0;
                mSignHintTv.setVisibility(View.GONE);
            }
        });
        initVoice();

    }

    private void initVoice() {
        mAudioRecorder = new OpenVoiceRecorder();
        mMediaPlayer = new MediaPlayerUtils();
        mVoicePop = new VoicePopup(CreateHomeworkActivity.this, new Action1<String>() {
            @Override
            public void call(String s) {
                // The popup's callback stops playback if anything is still playing.
                if (isPlaying()) {
                    onStopVoice();
                }
            }
        });
        mVoicePop.setRecoderListener(new View.OnClickListener() { //录音监听事件
            @Override
            public void onClick(View v) {
                try {
                    LogUtil.i(TAG, "initVoice audioStatus = " + mAudioRecorder.getStatus());
                    // Recorder status 99 starts a recording after the microphone permission check,
                    // and status 97 stops one. Any other status only reads the status again.
                    if (mAudioRecorder.getStatus() == 99) {
                        if (mPermissionUtil == null)
                            mPermissionUtil = new OpenPermissionUtil(CreateHomeworkActivity.this);
                        mPermissionUtil.checkAudoPermission(new OpenPermissionUtil.OnPermissionListener() {
                            @Override
                            public void onPermissionSuccess() {
                                LogUtil.i(TAG, "OpenPermissionUtil MICROPHONE ");
                                onStartRecorder();
                            }
                        }, false, Permission.Group.MICROPHONE);
                        // Set right after the check starts, whether or not permission is granted,
                        // so onResume can recheck.
                        isPermissAudo = true;
                    } else if (mAudioRecorder.getStatus() == 97) {
                        TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_Clickplay_click));
                        int recorderTime = mVoicePop.getTimeSecond();
                        LogUtil.i(TAG, "initVoice recorderTime = " + recorderTime);
                        // Recording stops only after more than 2 seconds. At 2 seconds the
                        // minimum-time toast shows and recording continues, while at 3 seconds it
                        // stops.
                        if (recorderTime > 2) {  //录制时间太短 不停止
                            onStopRecorder();
                        } else {
                            ToastUtils.show(CreateHomeworkActivity.this, getResources().getString(R.string.recoder_least_time));
                        }
                    } else {
                        mAudioRecorder.getStatus();
                    }
                } catch (IllegalStateException e) {
                    ToastUtils.show(CreateHomeworkActivity.this, e.getMessage());
                }
            }
        });
        mVoicePop.setPlayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAmrFile != null) {

                    if (mAmrFile.exists()) {
                        // Playing needs an existing file. Player status 99 starts from the
                        // beginning, 100 pauses and 98 resumes, and any other status is ignored.
                        if (mMediaPlayer.getStatus() == 99) {
                            TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_Clickplay_click));
                            onPlayVoice(mAmrFile.getAbsolutePath());
                        } else if (mMediaPlayer.getStatus() == 100) {
                            TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_Clickpause_click));
                            onPauseVoice();
                        } else if (mMediaPlayer.getStatus() == 98) {
                            onReplay();  //继续播放
                        }
                    }
                } else {
                    LogUtil.i(TAG, "MediaPlayer amrFile is null");
                }

            }
        });
        mVoicePop.setRercorderLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.showNormalDialog(CreateHomeworkActivity.this, "提示", "确定要重录吗?", "重录", "不重录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-recording deletes the file, stops playback, puts the popup back in
                        // record mode and hides the voice row with zero duration. Without a file,
                        // the dialog just closes.
                        if (mAmrFile != null && mAmrFile.exists()) {
                            TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_Rerecord_click));
                            mAmrFile.delete();
                            onStopVoice();
                            onRercorder();
                            setVoiceLayoutState(View.GONE, 0);
                        }
                        dialog.dismiss();
                    }
                });

            }
        });
        mVoicePop.setDeleteLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.showNormalDialog(CreateHomeworkActivity.this, "提示", "确定要删除录音吗?", "删除", "不删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Does the same cleanup as re-record, except that it closes the popup
                        // instead of stopping playback.
                        if (mAmrFile != null && mAmrFile.exists()) {
                            TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_Recordingspeechdeleting_click));
                            mAmrFile.delete();
                            LogUtil.i(TAG, "delete amrFile ");
                            onRercorder();
                            dismissVoicePop();
                            setVoiceLayoutState(View.GONE, 0);
                        }

                        dialog.dismiss();
                    }
                });

            }
        });
        mVoicePop.setRootLayoutLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVoicePop.dismiss();
            }
        });
    }


    private void setViewData() {
        String timeTitle;
        long timeDate = TApplication.getInstance().getServceTime();
        // A server time of 0 falls back to the device date. Either date fills homework_title,
        // which becomes both the default title and the text in the field.
        if (timeDate != 0) {
            timeTitle = getResources().getString(R.string.homework_title, DateUtils.getCurrentMMDD(timeDate));
        } else {
            timeTitle = getResources().getString(R.string.homework_title, DateUtils.getCurrentMMDD());
        }
        mTitleContent = timeTitle;
        mTitleEdt.setText(timeTitle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    private void setVoiceLayoutState(int visiStyle, int timeSecond) {
        mVoiceLayout.setVisibility(visiStyle);
        // timeSecond is formatted by DateUtils.getTimeVoiceMinute, and callers hiding the row pass
        // 0.
        String timeText = DateUtils.getTimeVoiceMinute(timeSecond);
        mVoiceDurationTv.setText(timeText);
    }

    private void onStartRecorder() {
        // Marks recording as started for onResume, records into the cache directory and switches
        // the popup to recording mode with its timer running. When the popup's chronometer
        // callback fires, recording stops through onStopRecorder, the same path as a manual stop.
        TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_startrecording_click));
        isCanVoice = true;
        mAudioRecorder.startRecording(mDirFile.getAbsolutePath());
        mVoicePop.setRecoderRes(R.mipmap.icon_work_transover);
        mVoicePop.setRecoderRoundState(View.VISIBLE);
        mVoicePop.setPlayState(View.GONE);
        mVoicePop.timeStart();
        mVoicePop.onChronometerTickListener(new Action1<Chronometer>() {
            @Override
            public void call(Chronometer chronometer) {
                onStopRecorder();
            }
        });
    }

    private void onRercorder() {
        // Puts the popup back to its record button and resets the player to status 99, so the next
        // play tap starts from the beginning.
        mVoicePop.setRecoderRes(R.mipmap.icon_work_transstart);
        mVoicePop.setRecoderState(View.VISIBLE);
        mMediaPlayer.setStatus(99);
        mMediaPlayer.onReset();
    }


    private void onStopRecorder() {  //录音完成
        TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_Recordingcompletion_click));
        mVoicePop.timeStop();
        mVoicePop.setRecoderRes(R.mipmap.icon_work_transstart);
        mVoicePop.setRecoderState(View.GONE);
        mVoicePop.setRecoderRoundState(View.GONE);
        mVoicePop.setPlayState(View.VISIBLE);
        // The total-duration label is cleared to 00:00, then set to the popup's elapsed time.
        mVoicePop.setTotalDurationTv("00:00");
        String timeText = mVoicePop.getTime();
        mVoicePop.setTotalDurationTv(timeText);
        // The recorder saves the file under voiceFileName. The voice row appears with its duration
        // only when a file comes back, so a null result leaves the row hidden.
        mAmrFile = mAudioRecorder.stopRecoding(voiceFileName);
        if (mAmrFile != null) {
            LogUtil.i(TAG, "audioRecorder recoderComplete amrFile = " + mAmrFile.getPath() + " name = " + mAmrFile.getName());
            setVoiceLayoutState(View.VISIBLE, mVoicePop.getTimeSecond());
        }
        mVoicePop.setSeekBarProgress(0);
    }

    //开始播放
    private void onPlayVoice(String amrFilePath) {
        if (!TextUtils.isEmpty(amrFilePath)) {
            mVoicePop.setPlayRes(R.mipmap.icon_work_transstop);
            mVoicePop.setPlayState(View.VISIBLE);
            // The player receives the popup's seek bar and both time labels to update during
            // playback.
            mMediaPlayer.onPlay(amrFilePath, mVoicePop.getSeekBar(), mVoicePop.getPlayDurationTv(), mVoicePop.getTotalDurationTv());
            mVoicePop.setPlayAnim(true);
            mMediaPlayer.onCompletionListener(new Action1<MediaPlayer>() {
                @Override
                public void call(MediaPlayer mediaPlayer) {
                    // When playback ends, the status goes back to 99 so the next tap starts again
                    // from the beginning, and the played-time label shows the full length.
                    if (!mediaPlayer.isPlaying()) {
                        mMediaPlayer.setStatus(99);
                        String time = mVoicePop.getTime();
                        mVoicePop.setPlayDurationTv(time);
                        onVoiceComplet();
                    }
                }
            });
            mMediaPlayer.onSeekComleteListener(new Action1<MediaPlayer>() {
                @Override
                public void call(MediaPlayer mediaPlayer) {

                }
            });
        } else {
            // An empty path only shows a toast, and nothing plays.
            ToastUtils.show(CreateHomeworkActivity.this, "无效的文件路径");
            return;
        }

    }


    private boolean isPlaying() {
        // Reports not playing when there is no player.
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        } else {
            return false;
        }
    }


    private void onReplay() {
        // Resumes the player and restores the stop icon and play animation.
        if (mMediaPlayer != null) {
            mMediaPlayer.onReplay();
        }
        mVoicePop.setPlayRes(R.mipmap.icon_work_transstop);
        mVoicePop.setPlayState(View.VISIBLE);
        mVoicePop.setPlayAnim(true);
    }

    private void onPauseVoice() {
        if (mMediaPlayer != null) {
            // Pauses playback, stops the animation and shows the play icon while the popup stays
            // open.
            mMediaPlayer.onPause();
        }

        mVoicePop.setPlayAnim(false);
        mVoicePop.setPlayRes(R.mipmap.icon_work_transplay);
    }

    private void onStopVoice() {
        if (mMediaPlayer != null) {
            // Stops playback, then resets the seek bar to 0 and the player through onReset(1).
            mMediaPlayer.onStop();
        }

        mVoicePop.setSeekBarProgress(0);
        mVoicePop.setPlayAnim(false);
        mVoicePop.setPlayRes(R.mipmap.icon_work_transplay);
        mMediaPlayer.onReset(1);
    }

    private void onVoiceComplet() {
        mVoicePop.setPlayAnim(false);
        mVoicePop.setPlayRes(R.mipmap.icon_work_transplay);
    }


    //添加指定个数的空作业要求
    private void setDefultAskList(int count) {
        // Appends count empty strings. Nothing is added when the list is null.
        for (int i = 0; i < count; i++) {
            if (mAskList != null) {
                mAskList.add("");
            }
        }
    }


    private CustomPopWindow mSelectHelpPop;

    //选择类别帮助指导
    private void showSelectHelpPop(View view) {
        // The guide is marked as seen in preferences as soon as it is shown and again when its
        // close button is tapped. It drops down from the anchor at offsets -120 and 10.
        View helpView = LayoutInflater.from(this).inflate(R.layout.guide_hint, null);
        mSelectHelpPop = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(helpView)
                .setFocusable(false)
                .setOutsideTouchable(false).create();
        LinearLayout helpLayout = (LinearLayout) helpView.findViewById(R.id.guide_layout);
        TextView helpHintTv = (TextView) helpView.findViewById(R.id.guide_hint_tv);
        helpLayout.setBackgroundResource(R.mipmap.img_givejob_subject);
        helpHintTv.setText(getResources().getString(R.string.select_coures_help));
        ImageView helpCancelBtn = (ImageView) helpView.findViewById(R.id.guide_cancel);
        helpCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesHelper.getInstance().saveSelectCouresGuiFirst(false);
                mSelectHelpPop.dissmiss();
            }
        });
        PreferencesHelper.getInstance().saveSelectCouresGuiFirst(false);
        mSelectHelpPop.showAsDropDown(view, -120, 10);
    }

    //选择学科
    private void showSelectCoursePop(View view) {
        // With no courses nothing opens. Otherwise a course is marked selected only when its id
        // matches the current course, and every other course is unmarked.
        if (mCourseList != null && mCourseList.size() > 0) {
            if (mCurrentCourse != null) {
                for (int i = 0; i < mCourseList.size(); i++) {
                    CourseBean courseBean = mCourseList.get(i);
                    if (courseBean.getIdentification() == mCurrentCourse.getIdentification()) {
                        courseBean.setSelected(1);
                    } else {
                        courseBean.setSelected(0);
                    }
                }
            }
            SelectPopWindow selectPopWindow = new SelectPopWindow(this, mCourseList, new Action1<CourseBean>() {
                @Override
                public void call(CourseBean courseBean) {
                    // The picked course becomes the subject for sending, retitles the screen and
                    // is saved as the last chosen course.
                    mCurrentCourse = courseBean;
                    mTitleTv.setText(courseBean.getName());  /*改变title*/
                    PreferencesHelper.getInstance().saveBean(courseBean);  /*保存最后选定的科目*/
                }
            });
            selectPopWindow.showAsDropDownForView(view, 0, 10);
        }
    }

    private void initTitle() {
        UserInfoResponse userInfo = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        if (userInfo != null) {
            mCourseList = userInfo.getUserSelectCourse();
            if (mCourseList != null && mCourseList.size() > 0) {
                mCurrentCourse = mCourseList.get(0); //默认是第一个
                mTitleTv.setText(mCurrentCourse.getName());
            }
        }
        //限制编辑字符的个数
        mTitleEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The limit is 30 characters. At 31 characters editBl is 0, so a toast shows and
                // the last character is removed. That deletion fires this watcher again with 30
                // characters, where editBl is 1 and nothing happens.
                int editBl = 31 - s.length();
                if (editBl < 1) {
                    ToastUtils.show(CreateHomeworkActivity.this, "最多30个字");
                    s.delete(s.length() - 1, s.length());
                }
            }
        });
    }


    private void setCourse() {
        // Makes the first course current, adds a down arrow to the title and shows the course
        // name.
        List<CourseBean> courseBeen = mCourseList;
        if (courseBeen != null) {
            int size = courseBeen.size();
            if (size > 0) {
                mCurrentCourse = mCourseList.get(0);   //当前科目
                TextViewUtils.setDrawablesRight(mTitleTv, R.mipmap.arrow_down);
                mTitleTv.setText(mCurrentCourse.getName()); //直接显示课程名称
            } else if (size > 1) {
                TextViewUtils.setDrawablesRight(mTitleTv, R.mipmap.arrow_down);
            }
        }
    }

    @Override
    public void onDeleteClick(View view, final int position) {
        // Hides the picture row when the adapter holds no images, and otherwise makes sure it is
        // visible.
        if (adapter != null) {
            List<ImageItem> lists = adapter.getImages();
            if (lists == null || lists.size() == 0) {
                mPicRecyclerView.setVisibility(View.GONE);
            } else {
                if (mPicRecyclerView.getVisibility() != View.VISIBLE) {
                    mPicRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        }

    }



    public void addHomeWorkSucess(HomeListEntity homeListEntity) {
        // Returns the new homework to the caller under MainFragment.RESULTCODE_HOMEWORK and closes
        // this screen.
        Intent intent = new Intent(this, HomeWorkListActivity.class);
        intent.putExtra("params1", homeListEntity);
        setResult(MainFragment.RESULTCODE_HOMEWORK, intent);
        finish();
        showToast("发布作业成功");
    }

    private void showVoicePop(Activity context) {
        mVoicePop.showPopWin(context);
    }

    private void dismissVoicePop() {
        // Does nothing while the activity is finishing. Otherwise it closes the popup only if it
        // is showing.
        if (!CreateHomeworkActivity.this.isFinishing()) {
            if (mVoicePop.isShowing())
                mVoicePop.dismiss();
        }
    }

    /**
     * 创建缓存目录并清空其中的文件
     */
    private void createDir() {
        // Every file in the cache directory is deleted at startup. Any exception while listing or
        // deleting is printed, and startup continues.
        mDirFile = FileUtils.getCacheDir();
        try {
            File[] files = mDirFile.listFiles();
            for (File f : files) {
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发布作业
     */
    private void sendHomework() {
        // Checks run in order. An empty trimmed title stops the send first, then a homework with
        // neither a sendable recording nor a non-blank requirement row. Pictures are optional.
        String title = mTitleEdt.getText().toString().trim();
        String subjectCode;
        if (mCurrentCourse != null) {
            subjectCode = mCurrentCourse.getIdentification() + "";
        } else {
            subjectCode = "";
        }
        String classId = TApplication.getInstance().getClassId();
        if (TextUtils.isEmpty(classId))
            classId = "";
        // Taken from the popup timer even when no voice is sent.
        int voiceDuration = mVoicePop.getTimeSecond();
        LogUtil.i(TAG, "sendHomework voiceDuration = " + voiceDuration);
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(CreateHomeworkActivity.this, "请输入标题");
            return;
        }
        boolean hasPic;
        int imageCount = imagePicker.getSelectedImages().size();
        if (imageCount > 0) {
            hasPic = true;
        } else {
            hasPic = false;
        }
        boolean hasVoice;
        // Voice counts only if the voice row is visible and the file exists, so a deleted or
        // hidden recording is not reported as present.
        if (mVoiceLayout.getVisibility() == View.VISIBLE && mAmrFile != null && mAmrFile.exists()) {
            hasVoice = true;
        } else {
            hasVoice = false;
        }
        boolean isNoneAsk = true;
        for (int i = 0; i < mAskList.size(); i++) {
            String content = mAskList.get(i).trim();
            if (!TextUtils.isEmpty(content)) {
                isNoneAsk = false;
                break;
            }
        }

        if (!hasVoice && isNoneAsk) {   //有的文字 或者有的说明
            ToastUtils.show(CreateHomeworkActivity.this, "请填写作业要求或语音说明");
            return;
        }

        String amrPath;
        // A missing file gives an empty path.
        if (mAmrFile == null || !mAmrFile.exists()) {
            amrPath = "";
        } else {
            amrPath = mAmrFile.getAbsolutePath();
        }

        DialogManager.getInstance().showNetLoadingDialog(CreateHomeworkActivity.this, getResources().getString(R.string.sending));
        // The sign value goes as "0" or "1", the duration in seconds as a string, and
        // mRelevanceWrongId as 0 when no wrong question is linked.
        getPresenter().sendHomework(title, subjectCode, classId, mAskList, mSignable + "", hasPic, hasVoice, amrPath, voiceDuration + "", mRelevanceWrongId);
        // The title-edited event is recorded only when the title differs from the default.
        if (!title.equals(mTitleContent)) {
            TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_Modify_the_title_click));
        }
        TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_Releaseassignments_click));

        // Stays disabled until onSendSucceed or onSendFailed re-enables it.
        mSendBtn.setEnabled(false);  //不能多次点击
    }

    //返回监听事件
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first back key-up is handled here and consumed. Other back events go to the
        // default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
                onBack();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    private void onBack() {
        TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_Publishpagereturn_click));
        LogUtil.i(TAG, "onBack");
        // With the popup showing during a recording, a dialog offers to cancel. Confirming stops
        // the recording, deletes its file, resets the popup, hides the voice row and closes the
        // popup. When not recording, the popup simply closes.
        if (mVoicePop != null && mVoicePop.isShowing()) {
            if (mAudioRecorder != null && mAudioRecorder.isRecording()) {
                DialogManager.showNormalDialog(CreateHomeworkActivity.this, "提示", "您是否要取消录音?", "取消录音", "继续录音", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onStopRecorder();
                        if (mAmrFile != null && mAmrFile.exists()) {
                            mAmrFile.delete();
                        }
                        onRercorder();
                        setVoiceLayoutState(View.GONE, 0);
                        dismissVoicePop();
                        dialog.dismiss();
                    }
                });
            } else {
                mVoicePop.dismiss();
            }
        } else {
            ScreenUtils.closeKeybord(this);
            // The page closes without asking only with an empty title, no requirement text (a row
            // of spaces counts as text here), no mAmrFile and no pictures. Otherwise a dialog asks
            // first and deletes the recording on confirm.
            String title = mTitleEdt.getText().toString().trim();

            boolean isEditContent = false;  //添加作业的
            for (int i = 0; i < mAskList.size(); i++) {
                String askStirng = mAskList.get(i);
                if (!TextUtils.isEmpty(askStirng)) {
                    isEditContent = true;
                    break;
                }
            }
            boolean isVoiceContent;  //添加作业的
            if (mAmrFile != null) {
                isVoiceContent = true;
            } else {
                isVoiceContent = false;
            }
            boolean isPicContent;
            if (adapter.getImages().size() > 0) {
                isPicContent = true;
            } else {
                isPicContent = false;
            }

            if (TextUtils.isEmpty(title) && !isEditContent && !(isVoiceContent | isPicContent)) {
                finish();
            } else {
                DialogManager.showNormalDialog(CreateHomeworkActivity.this, "提示", "放弃当前编辑内容吗？", "放弃", "继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mAmrFile != null && mAmrFile.exists())
                            mAmrFile.delete();
                        dialog.dismiss();
                        finish();
                    }
                });
            }

        }
    }

    public boolean isSuccess;

    public void onSendSucceed(HomeListEntity homeListEntity) {
        // Re-enables sending, closes the loading dialog and opens the success screen with the
        // homework and 1 as params2. Its result is handled in onActivityResult.
        mSendBtn.setEnabled(true);
        DialogManager.getInstance().dismissNetLoadingDialog();
        LogUtil.i(TAG, "onSendSucceed");
        ToastUtils.show(this, "发布成功");
        Intent intent = new Intent(this, HomeworkSucceedActivity.class);
        intent.putExtra("params1", homeListEntity);
        intent.putExtra("params2", 1);
        startActivityForResult(intent, REQUEST_SUCESS);
    }

    public void onSendFailed(String message) {
        // Re-enables the send button, closes the loading dialog and shows the presenter's message.
        mSendBtn.setEnabled(true);
        LogUtil.i(TAG, "onSendFailed");
        DialogManager.getInstance().dismissNetLoadingDialog();
        ToastUtils.show(this, message);
    }

    @Override
    protected int getCotentViewId() {
        // Layout resource supplied to the base class through this override.
        return R.layout.activity_create_homework;
    }

    @Override
    protected void initWidget() {

    }

    @OnClick({R.id.create_homework_voice_tv, R.id.create_homework_relevance_layout,
            R.id.create_homework_pic_iv, R.id.create_homework_voice_iv, R.id.create_homework_send_btn, R.id.title_left_layout,
            R.id.title_title_tv})
    public void onClickView(View v) {
        // The voice duration label and the voice icon both open the same popup.
        switch (v.getId()) {
            case R.id.create_homework_voice_tv:
                /*语音播放*/
                TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_Voiceplayback_click));
                showVoicePop(CreateHomeworkActivity.this);
                break;

            case R.id.create_homework_relevance_layout:  //关联错题 跳转并返回
                TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_TaskCollectWrongProblem_Click));  //发布任务收藏错题
                Intent intent = new Intent(this, MyWrongListActivity.class);
                // Sends the current position and related question to the list. Its answer comes
                // back under REQUEST_CODE_WRONG.
                intent.putExtra("params1", mPosition);
                intent.putExtra("params4", mRelevanceWrong);  //关联的错题
                startActivityForResult(intent, REQUEST_CODE_WRONG);
                break;
            case R.id.create_homework_pic_iv:  //添加图片
                TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_Addpictures_click));  //添加图片
                // The image grid's return is handled in onActivityResult, which refreshes the
                // picture row.
                startActivityForResult(new Intent(CreateHomeworkActivity.this, ImageGridActivity.class), REQUEST_SUCESS);
                break;

            case R.id.create_homework_voice_iv: //弹出录音的 窗口
                TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_Recordingvoice_click)); /*录制语音：*/
                showVoicePop(CreateHomeworkActivity.this);
                break;

            case R.id.create_homework_send_btn: /*发送作业*/
                sendHomework();
                break;

            case R.id.title_left_layout: /*返回*/
                onBack();
                break;

            case R.id.title_title_tv: /*选择学科*/
                showSelectCoursePop(v);
                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { //选取错题
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode + " data != null mPosition = " + mPosition);
        // Runs for every result. The picture row is shown only while the picker has selected
        // images.
        if (imagePicker.getSelectedImages().size() > 0) {
            mPicRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mPicRecyclerView.setVisibility(View.GONE);
        }
        // A result of -1 (Activity.RESULT_OK) under REQUEST_SUCESS passes the params1 homework on
        // to the caller and closes this screen.
        if (requestCode == REQUEST_SUCESS && resultCode == -1) {
            Intent finishIntent = new Intent();
            HomeListEntity homeWorkSucceed = (HomeListEntity) data.getSerializableExtra("params1");
            finishIntent.putExtra("params1", homeWorkSucceed);
            setResult(MainFragment.RESULTCODE_HOMEWORK, finishIntent);
            finish();
        } else if (requestCode == REQUEST_CODE_WRONG && resultCode == RESULT_CODE_WRONG) {//回显错题
            if (data != null) {
                // Position -1 clears the link, id and text. Any other position takes the
                // WrongDetailEntity from params4 and shows its content, and a null entity leaves
                // the earlier id and text as they were.
                mPosition = data.getIntExtra("params1", -1);
                if (mPosition != -1) {
                    mRelevanceWrong = (WrongDetailEntity) data.getSerializableExtra("params4");
                    if (mRelevanceWrong != null) {
                        mRelevanceWrongId = mRelevanceWrong.getIdentification();
                        String relevanceWrongText = mRelevanceWrong.getContent(); /*关联错题 content*/
                        mRelevanceWrongContextTv.setText(relevanceWrongText);
                    }
                } else {
                    mRelevanceWrong = null;
                    mRelevanceWrongContextTv.setText("");
                    mRelevanceWrongId = 0;
                }
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Playback is paused, not stopped, when the screen stops.
        if (isPlaying()) {
            onPauseVoice();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the voice popup if it is still showing.
        if (mVoicePop != null && mVoicePop.isShowing())
            mVoicePop.dismiss();
    }


    /**
     * Focused requirement row set by the adapter's focus callback. While it is null, its top and
     * height are taken as 0.
     */
    private View mEditView; //当前的焦点

    @Override
    public void onGlobalLayout() {
        // The keyboard counts as open when the visible frame is under 80% of the decor view
        // height. For example, 1100 of 1920 px is about 0.57, so the keyboard is open.
        if (mNeedCalculate) {
            //判断窗口可见区域大小
            Rect r = new Rect();
            View decorView = getWindow().getDecorView();
            decorView.getWindowVisibleDisplayFrame(r);
            //可见区域的高度
            int visibleHeight = r.bottom - r.top;
            //窗口的高度
            int screenHeight = decorView.getHeight();
            //可见区域小于窗口高度的0.8则认为键盘弹出
            boolean isVisilble = (((double) visibleHeight / screenHeight) < 0.8);
            //记录键盘的最新状态
            isVisiableForLast = isVisilble;
            //控制状态变化的回调
            if (isVisiableForLast) {      //键盘弹起
                int[] locationEdit = new int[2];
                int editViewHeight = 0;
                // Without a focused row, its top and height stay 0.
                if (mEditView != null) {
                    mEditView.getLocationInWindow(locationEdit);
                    editViewHeight = mEditView.getHeight();
                }

                int[] locationFooter = new int[2];
                if (mFooterLayout != null)
                    mFooterLayout.getLocationInWindow(locationFooter);
                // The window-relative tops of the focused row and the footer decide the scroll.
                // Nothing scrolls while the keyboard is closed.
                toScrollBy(screenHeight, locationEdit[1], locationFooter[1], editViewHeight);
            }
        } else
            mNeedCalculate = true;
    }

    //根据焦点输入框与底部布局的位置计算滚动距离
    private void toScrollBy(int srceenHeight, int selectTop, int footerTop, int editHeight) {
        int scollHeight = 0;
        // Row below the footer but still on screen: scroll by the gap plus twice the row height.
        // For example, top 1500, footer 1400 and height 100 give 1500 - 1400 + 200 = 300.
        if (selectTop > footerTop && selectTop < srceenHeight) {
            scollHeight = selectTop - footerTop + editHeight * 2;
        } else if (selectTop > srceenHeight) {
            // Row below the screen height. For example, top 2000, screen 1920 and footer 1400 give
            // 80 + 600 * 2 = 1280.
            scollHeight = selectTop - srceenHeight + (selectTop - footerTop) * 2;
        } else {
            int height = footerTop - selectTop;
            // Row above the footer by less than its height. For example, footer 1400, top 1350 and
            // height 100 give 100 - 50 + 100 = 150. A gap of at least the row height gives 0.
            if (height < editHeight) {
                scollHeight = editHeight - height + editHeight;
            } else {
                scollHeight = 0;
            }
        }
        scrollByY(scollHeight);
    }

    private void scrollByY(final int scollHeight) {
        // A zero distance or a missing ScrollView does nothing. The scroll is posted to the view's
        // queue instead of running inside the current callback.
        if (mScrollview != null && scollHeight != 0) {
            mScrollview.post(new Runnable() {
                @Override
                public void run() {
                    mScrollview.smoothScrollBy(0, scollHeight);
                }
            });

        }
    }

}
