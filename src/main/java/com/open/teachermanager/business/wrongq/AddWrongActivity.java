/*
 * Screen for composing and publishing a wrong-question note: text, subject, error cause with
 * knowledge points, visibility range, and either picked images or a recorded blackboard session.
 * initWidget fixes the mode from the "intentstring" extra. When that extra is present, a
 * background thread zips the directory and sets zipSuccess, which gates both the preview click and
 * the save button; otherwise an image grid backed by the inherited picker is shown. Selector rows
 * open child screens whose answers come back through onActivityResult into fields that the save
 * button passes to the presenter's saveWrongNote. The presenter reports back through
 * addWrongSucess, which opens the success screen; that screen's special result code then finishes
 * this one with RESULT_OK.
 */
package com.open.teachermanager.business.wrongq;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.ImgPickWithTxtActivity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.group.ImagePickerAdapter;
import com.open.teachermanager.business.wrongq.three.PlayWrongActivity;
import com.open.teachermanager.factory.bean.ClazzCourseResponse;
import com.open.teachermanager.factory.bean.SelecterAddBean;
import com.open.teachermanager.helpers.SelectAndAddCourseHelper;
import com.open.teachermanager.helpers.UserSyllabusConfigHelper;
import com.open.tpcommon.business.wrong.ClazzWrongSucceedActivity;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.PlayImageView;
import com.open.tplibrary.common.view.TeacherMultiLineRadioGroup;
import com.open.tplibrary.common.view.imagepicker.ui.ImageGridActivity;
import com.open.tplibrary.common.view.imagepicker.ui.ImagePreviewDelActivity;
import com.open.tplibrary.common.view.wheelview.SubjectPopWin;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.factory.bean.KnowLedgeEntity;
import com.open.tplibrary.factory.bean.SelectRandK;
import com.open.tplibrary.factory.bean.WrongCauseEntity;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.FileUtils;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.SelectReasonLedgeUtil;
import com.open.tplibrary.utils.StrUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 新增错题
 */

@RequiresPresenter(AddWrongCausePresenter.class)
public class AddWrongActivity extends ImgPickWithTxtActivity<AddWrongCausePresenter> {

    /**
     * Request code for the success screen opened in addWrongSucess. RESULTCODE_SCUCCEED is 70 + 1
     * = 71, the code onActivityResult treats as finish this screen too.
     */
    public static int REQUESTCODE_SCUCCEED = 70;
    public static int RESULTCODE_SCUCCEED = REQUESTCODE_SCUCCEED + 1;
    private String TAG = getClass().getSimpleName();

    /**
     * Directory of the recorded blackboard files, taken from the "intentstring" extra. A null
     * value selects image-grid mode in initWidget, and checkGiveUp tests it for emptiness.
     */
    String dirPath;

    //小黑板压缩文件
    File zipFile;
    /**
     * Set true at once in image-grid mode, or by the zip thread after the archive is written. The
     * preview click and the save button both return early while it is false.
     */
    boolean zipSuccess = false;

    @Bind(R.id.xueke_text)
    TextView xuekeText;
    @Bind(R.id.xueke_layout)
    RelativeLayout xuekeLayout;
    @Bind(R.id.cuoyin_text)
    TextView cuoyinText;
    @Bind(R.id.cuoyin_layout)
    RelativeLayout cuoyinLayout;
    @Bind(R.id.wrong_chengdu)
    RatingBar wrongChengdu;
    @Bind(R.id.whocansee_text)
    TextView whocanseeText;
    @Bind(R.id.whocansee_layout)
    RelativeLayout whocanseeLayout;
    @Bind(R.id.btn_right)
    TextView btnRight;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.multiLineradiogroup)
    TeacherMultiLineRadioGroup teacherMultiLineradiogroup;

    /**
     * Subject for the note; null means none yet, which blocks opening the cause picker and blocks
     * saving.
     */
    private CourseBean currentSubject;
    SubjectPopWin subjectPopWin;
    private String mPicPath; //图片的路径

    PlayImageView iv_img;
    /**
     * Opens PlayWrongActivity with the archive path, the picture path and the picture's pixel
     * size. The size comes from decoding the picture, falling back to 700 by 500 when decoding
     * yields null. Clicks are ignored until the zip thread has set zipSuccess, since the archive
     * may still be being written.
     */
    android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!zipSuccess) {
                return;
            }

            //读取图片尺寸,打开播放界面
            Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("params1"));
            int picWidth = 700, picHeight = 500;
            if (bitmap != null) {
                picWidth = bitmap.getWidth();
                picHeight = bitmap.getHeight();
            }
            Intent intent = new Intent(AddWrongActivity.this, PlayWrongActivity.class);
            intent.putExtra("params1", zipFile.getAbsolutePath());
            intent.putExtra("params2", mPicPath);
            intent.putExtra("params3", picWidth);
            intent.putExtra("params4", picHeight);
            intent.putExtra("detail_type", 4);
            startActivity(intent);
        }
    };


    @Override
    protected int getCotentViewId() {
        return R.layout.activity_add_wrong;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen here, before the subject setup below writes to xuekeText.
        ButterKnife.bind(this);
        mPicPath = getIntent().getStringExtra("params1");
        // The save handler separately rejects content longer than 200 characters.
        setInputnum(200);

        tvTitle.setText("发布错题");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundDrawable(getResources().getDrawable(R.mipmap.save_icon));

        //学科选择
        UserInfoResponse userInfoResponse = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        // Keeps only the entries of item type 1 from the helper's mixed list, cast to CourseBean;
        // other item types are skipped.
        SelectAndAddCourseHelper helper = new SelectAndAddCourseHelper(false);
        List<SelecterAddBean> dataList = helper.getSubjectBeanList();
        List<CourseBean> courseBeanList = new ArrayList<>();
        for (SelecterAddBean selecterAddBean : dataList) {
            if (selecterAddBean.getItemType() == 1) {
                courseBeanList.add((CourseBean) selecterAddBean.getDataBean());
            }
        }
        List<CourseBean> teacherSelectCourseIds = userInfoResponse.getUserSelectCourse();
        // The popup gets both the user's selected courses and the full course list; a pick
        // replaces currentSubject and its label.
        subjectPopWin = new SubjectPopWin(this, teacherSelectCourseIds, courseBeanList);
        subjectPopWin.setSubjectPickedListener(new SubjectPopWin.OnSubjectPickedListener() {
            @Override
            public void onSubjectPickCompleted(CourseBean subject) {
                currentSubject = subject;
                xuekeText.setText(currentSubject.getName());
            }
        });

        // With exactly one selected course it is chosen automatically. With none, several or a
        // null list, the label reads 请选择 and currentSubject stays null.
        if (teacherSelectCourseIds != null && teacherSelectCourseIds.size() == 1) {
            currentSubject = teacherSelectCourseIds.get(0);
            xuekeText.setText(currentSubject.getName());
        } else {
            xuekeText.setText("请选择");
            currentSubject = null;
        }
        // Disables the subject row; its case in onClick is empty as well, so tapping it does
        // nothing.
        xuekeLayout.setEnabled(false);
    }

    @Override
    protected void initWidget() {
        iv_img = (PlayImageView) findViewById(R.id.iv_img);
        edit_speak_content = (EditText) findViewById(R.id.edit_speak_content);
        edit_speak_content.addTextChangedListener(textWatcher);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        dirPath = getIntent().getStringExtra("intentstring");
        TApplication.getInstance().isFromRecoder = getIntent().getBooleanExtra("params3", false);
        if (dirPath != null) {
            //小黑板数据
            DialogManager.showNetLoadingView(this);
            // Zipping runs off the main thread behind a loading dialog. The archive is named from
            // the current time in seconds plus upload.zip, inside the nativezip directory. Its
            // path reaches the presenter before zipSuccess is set, so a save can only start once
            // zipFileName is filled in.
            new Thread() {
                @Override
                public void run() {
                    zipFile = new File(FileUtils.getDir("nativezip"), System.currentTimeMillis() / 1000 + "upload.zip");
                    File[] fileList = new File(dirPath).listFiles();
                    StrUtils.ZipMultiFile(fileList, zipFile.getAbsolutePath());
                    DialogManager.dismissNetLoadingView();
                    getPresenter().zipFileName = zipFile.getAbsolutePath();
                    zipSuccess = true;
                }
            }.start();
            iv_img.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            //给PlayImageView设置数据---时间,图片bitmap
            iv_img.setOnClickListener(onClickListener);
            String timeStamp = getIntent().getStringExtra("params2");
            //将时间设置
            try {
                iv_img.setTimeText(timeStamp);
                String picPath = getIntent().getStringExtra("params1");
                Bitmap bitmap = BitmapFactory.decodeFile(picPath);
                LogUtil.i("AddWrongActivity", "picPath = " + picPath + " bitmap = " + bitmap.getWidth() + " " + bitmap.getHeight());
                iv_img.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The timestamp extra is handed to the presenter for the save request.
            getPresenter().time = timeStamp;
        } else {
            //图片列表
            zipSuccess = true;
            iv_img.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The grid shows the inherited picker's current selection, three per row, limited by
            // the inherited maxImgCount.
            adapter = new ImagePickerAdapter(this, imagePicker.getSelectedImages(), maxImgCount);
            adapter.setOnItemClickListener(this);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }

        text_num = (TextView) findViewById(R.id.text_num);
        edit_speak_content = (EditText) findViewById(R.id.edit_speak_content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 保存错题
     */
    public void addWrongSucess(WrongDetailEntity entity) {
        LogUtil.i(TAG, "addWrongSucess");
        PreferencesHelper.getInstance().saveBean(entity);
        DialogManager.dismissNetLoadingView(); //收起动画

        //删除小黑板文件夹
        if (!zipSuccess) {
            File[] files = new File(dirPath).listFiles();//获取指定路径下的文件列表
            for (File file :
                    files) {
                file.delete();
            }
        }
        Intent intent = new Intent(this, ClazzWrongSucceedActivity.class);
        TApplication.getInstance().setAddWrong(true);
        intent.putExtra("params1", entity);
        startActivityForResult(intent, REQUESTCODE_SCUCCEED);
    }


    /**
     * Hands the class course response to UserSyllabusConfigHelper; nothing on this screen is
     * redrawn.
     */
    public void loadCourseSucess(ClazzCourseResponse clazzCourseResponse) {
        //课目选择表更新
        UserSyllabusConfigHelper userSyllabusConfigHelper = new UserSyllabusConfigHelper(true);
        userSyllabusConfigHelper.getClazzCourseList(clazzCourseResponse);
    }


    /**
     * *************************************************选择范围监听***********************************************************************************************************
     */
    private int cuoyinId;

    /**
     * Either ALL or SELF, replaced by WhoCanSeeActivity's answer and sent with the note.
     */
    private String seeFanWei = "ALL"; //选择可见范围

    @OnClick({R.id.xueke_layout, R.id.cuoyin_layout, R.id.whocansee_layout, R.id.btn_right, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xueke_layout:
                break;
            case R.id.cuoyin_layout:
                ScreenUtils.closeKeybord(this);
                // A cause can only be chosen within a subject. SelectReasonActivity therefore
                // receives the subject's identification as a string and answers under request code
                // 2.
                if (currentSubject != null) {
                    startActivityForResult(new Intent(this, SelectReasonActivity.class).putExtra("params2", currentSubject.getIdentification() + ""), 2);
                } else {
                    showToast("请选择课程");
                }
                break;
            case R.id.whocansee_layout:
                ScreenUtils.closeKeybord(this);
                // The current range is passed in, and the answer comes back under request code 1.
                startActivityForResult(new Intent(this, WhoCanSeeActivity.class).putExtra("params1", seeFanWei), 1);
                break;
            case R.id.btn_back:
                checkGiveUp();
                break;
            case R.id.btn_right:
                // Without a network the tap is ignored without any message.
                if (!StrUtils.isNetWorkAvailable(this)) return;
                if (!zipSuccess) {
                    showToast("请等待错题压缩...");
                    return;
                }

                try {
                    // A failed check ends in the InputNullException catch below, which shows the
                    // exception message as a toast. Validation therefore stops at the first
                    // problem: missing text, then length, then subject.
                    String content = StrUtils.checkEditString(edit_speak_content, "请填写错题文字介绍");
                    StrUtils.checkString(content.length() <= 200, "不能超过200字");
                    wrongChengdu.getRating();
                    if (currentSubject == null) {
                        showToast("请选择学科");
                        return;
                    }
                    DialogManager.showNetLoadingView(this);//启动动画
                    // For example, cuoyinId 0 is sent as "", while cuoyinId 12 is sent as "12".
                    String cuoyinIdStr = cuoyinId == 0 ? "" : cuoyinId + "";
                    TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_SendWrongPromblem_DescribeConfirm_Click));
                    //发送请求
                    getPresenter().saveWrongNote(content, currentSubject.getIdentification() + "", "TEXT", cuoyinIdStr, "0", seeFanWei, childrenKonwLedgeBeanArrayList);
                    // The button stays disabled once the request is sent, so a second tap cannot
                    // send the note twice. The public setCreateBtnState(true) re-enables it.
                    setCreateBtnState(false);
                } catch (InputNullException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
                break;
        }
    }


    public void setCreateBtnState(boolean isEnable) {
        // Tolerates a btnRight that is not bound.
        if (btnRight != null) {
            btnRight.setEnabled(isEnable);
        }
    }

    //点击返回的时候,判断是否有数据,弹出提示框
    private void checkGiveUp() {
        String strContent = edit_speak_content.getText().toString();//获取输入的内容
        // In image-grid mode the discard prompt appears only when something was entered: text, a
        // subject, a cause or an image. Otherwise the cause selection is cleared and the screen
        // closes at once. A subject chosen automatically in onCreate also counts, so a user with
        // exactly one course always sees the prompt. Blackboard mode always asks.
        if (TextUtils.isEmpty(dirPath)) {
            if (!TextUtils.isEmpty(strContent) || null != currentSubject || cuoyinId != 0 || adapter.getImages().size() > 0) {
                DialogManager.showNormalDialog(this, "提示", "放弃当前编辑内容吗？", "放弃", "继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TongJiUtils.tongJiOnEvent(AddWrongActivity.this, getResources().getString(R.string.id_SendWrongPromblem_DescribeCancel_Click)); // 统计
                        AddWrongActivity.this.finish();
                        dialog.dismiss();
                    }
                });
            } else {
                SelectReasonLedgeUtil.getInstance().clearCurrentSelectWrongCauseEntity();
                finish();
            }
        } else {
            DialogManager.showNormalDialog(this, "提示", "放弃当前编辑内容吗？", "放弃", "继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TongJiUtils.tongJiOnEvent(AddWrongActivity.this, getResources().getString(R.string.id_SendWrongPromblem_DescribeCancel_Click)); // 统计
                    AddWrongActivity.this.finish();
                    SelectReasonLedgeUtil.getInstance().clearCurrentSelectWrongCauseEntity();
                    dialog.dismiss();
                }
            });
        }
    }


    @Override
    public void onDeleteClick(View view, int pisition) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Position -1 opens the picker under request code 100, and any other position opens the
        // preview under 101. Neither code is read in this class's onActivityResult beyond its
        // first call to super.
        if (position != -1) {
            //-1 为添加按钮,其余为已选图片
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", (ArrayList) adapter.getImages());
            intent.putExtra("selected_image_position", position);
            startActivityForResult(intent, 101);
        } else {
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, 100);
        }
    }


    /**
     * 存放选中的知识点
     **/
    private ArrayList<KnowLedgeEntity.ChildrenKonwLedgeBean> childrenKonwLedgeBeanArrayList;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // Only RESULT_OK answers from the range picker (1) and the cause picker (2) are read here;
        // any other result code falls through to the success-screen check.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                //界面处理
                seeFanWei = data.getStringExtra("params2");
                // Any other value leaves the label unchanged but is still sent with the note.
                if (seeFanWei.equals("ALL")) {
                    whocanseeText.setText("公开");
                }
                if (seeFanWei.equals("SELF")) {
                    whocanseeText.setText("仅自己");
                }
            }

            if (requestCode == 2) {//获取选择的知识点和错因并展示
                // The cause picker returns its choice through the shared SelectReasonLedgeUtil
                // singleton rather than the intent. A null cause keeps the earlier cuoyinId.
                WrongCauseEntity wrongCauseEntity = SelectReasonLedgeUtil.getInstance().getCurrentSelectWrongCauseEntity();//错因
                if (wrongCauseEntity != null) {
                    cuoyinId = wrongCauseEntity.getIdentification();
                }
                childrenKonwLedgeBeanArrayList = SelectReasonLedgeUtil.getInstance().getChildrenKonwLedgeBean();//知识点
                // Builds chips of type 1 for the cause and type 2 for each knowledge point, then
                // inserts an 已选 chip of type 0 at the front. For example, one cause and two points
                // give four chips.
                List<SelectRandK> selectRandKList = new ArrayList<>();
                if (wrongCauseEntity != null) {
                    selectRandKList.add(new SelectRandK(1, wrongCauseEntity.getDisplayName()));
                }
                if (childrenKonwLedgeBeanArrayList != null && !childrenKonwLedgeBeanArrayList.isEmpty()) {
                    for (KnowLedgeEntity.ChildrenKonwLedgeBean childrenKonwLedgeBean : childrenKonwLedgeBeanArrayList) {
                        selectRandKList.add(new SelectRandK(2, childrenKonwLedgeBean.getName()));
                    }
                }
                if (selectRandKList == null || selectRandKList.isEmpty()) {
                    teacherMultiLineradiogroup.setVisibility(View.GONE);
                } else {
                    teacherMultiLineradiogroup.setVisibility(View.VISIBLE);
                    teacherMultiLineradiogroup.removeAllViews();
                    teacherMultiLineradiogroup.addAllSelectRandK(selectRandKList);
                    teacherMultiLineradiogroup.insert(0, new SelectRandK(0, "已选"));
                }
            }
        } else if (requestCode == REQUESTCODE_SCUCCEED && resultCode == RESULTCODE_SCUCCEED) {
            TApplication.getInstance().setAddWrong(true);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same discard check as the title-bar back button
        // and is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键时确认是否放弃编辑
            checkGiveUp();
            return true;
        }
        return super.onKeyDown(keyCode, event);//未处理事件，转发事件
    }


}
