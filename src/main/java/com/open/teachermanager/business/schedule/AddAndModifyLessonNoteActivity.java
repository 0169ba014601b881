/*
 * Edits one lesson record, either creating a new one or modifying an existing one. The intent
 * extra lessonNotesType selects the mode: 1 for notes, 2 for homework, 3 for the wrong-question
 * book. The date, lesson index and schedule come from intent extras, and an optional noteDetail
 * switches the screen into modify mode and pre-fills the images, text, lesson link and reminder.
 * The toolbar save action validates the text and shows a loading dialog. It then sends either a
 * note/homework request or a wrong-question request to the presenter, as a create or as an update
 * that includes the ids of removed pictures. uploadSuccess is the completion path: it clears
 * picker and compression state, returns result 123 and finishes.
 */
package com.open.teachermanager.business.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.ImgPickWithTxtActivity;
import com.open.teachermanager.factory.bean.LessonNotesBean;
import com.open.teachermanager.factory.bean.schedule.ScheduleTeach;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.wheelview.DatePickerPopWin;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.PictureCompressUtils;
import com.open.tplibrary.utils.StrUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RequiresPresenter(AddAndModifyLessonNotePresenter.class)
public class AddAndModifyLessonNoteActivity extends ImgPickWithTxtActivity<AddAndModifyLessonNotePresenter> {

    /**
     * Lesson day sent to the server; notifyDateFormat shows a stored reminder timestamp in the
     * same minute-precision form that the date picker writes.
     */
    DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat notifyDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Request code for picking a lesson from ScheduleMainActivity; onActivityResult accepts only
     * this code together with result code 111.
     */
    private final int noteThing = 121;
    private boolean isManager = false;
    LinearLayout ll_bottom_view;
    ImageView iv_link_icon;
    ImageView iv_remind_icon;
    TextView tv_remind_time;
    LinearLayout ll_remind_time;
    LinearLayout ll_link_schedule;
    TextView tv_schedule_txt;

    DatePickerPopWin datePickerPopWin;


    private ScheduleTeach schedule;
    private Date dayTime;
    private int lessonIndex;

    //修改备注时传过来的
    private LessonNotesBean detail;
    /**
     * Identifications of the pictures the record already had on the server; getDeleteId compares
     * them with the picker's current selection.
     */
    ArrayList<String> netImageIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initBundleData because modifyType writes into tv_remind_time.
        // updateView runs last so its link text and icon states use the restored values.
        super.onCreate(savedInstanceState);
        initTitle("添加记录");

        initView();
        initBundleData(getIntent());
        updateView();
    }

    @Override
    public void onDeleteClick(android.view.View view, int position) {

    }

    private void updateView() {
        // The extra defaults to 1, so a caller that omits it gets the notes screen; this overrides
        // the hint that initView set.
        switch (getIntent().getIntExtra("lessonNotesType", 1)) {
            case 1:
                //录入笔记界面
                edit_speak_content.setHint("记录当前课节的进度和问题...");
                tv_schedule_txt.setText(getPresenter().getLinkText(dayTime, lessonIndex, schedule));
                break;
            case 2:
                //作业
                edit_speak_content.setHint(getResources().getString(R.string.notepad_hint));
                if (detail != null) {
                    tv_schedule_txt.setText(getPresenter().getLinkText(dayTime, lessonIndex, schedule));
                }
                // Only homework mode may relink a lesson; in the other modes the shared
                // onClickListener ignores clicks on this row.
                ll_link_schedule.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        Intent intent = new Intent(AddAndModifyLessonNoteActivity.this, ScheduleMainActivity.class);
                        intent.putExtra("intentboolean", false);
                        startActivityForResult(intent, noteThing);
                    }
                });
                break;
            case 3:
                //错题本
                edit_speak_content.setHint("标注下错题知识点和错因...");
                ll_bottom_view.setVisibility(android.view.View.GONE);
                break;
        }

        setIconSelecter();

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_collect) {
                    // checkEditString rejects empty input and checkString rejects text over 500
                    // characters; either failure throws InputNullException, whose message is shown
                    // as a toast before the loading dialog appears.
                    try {
                        //判断输入框内容
                        String str = StrUtils.checkEditString(edit_speak_content, "请输入内容");
                        StrUtils.checkString(str.length() <= 500, "不能超过500字");
                        DialogManager.showNetLoadingView(AddAndModifyLessonNoteActivity.this);
                        if (getIntent().getIntExtra("lessonNotesType", 1) == 3) {

                            // 错题本 保存
                            if (detail == null) {
                                toSaveWrongNoteInfo(false);
                            } else {
                                toSaveWrongNoteInfo(true);
                            }

                        } else {
                            // 笔记 作业 保存
                            if (!isSaving) {
                                if (detail == null) {
                                    toSaveNoteInfo(false);
                                } else {
                                    toSaveNoteInfo(true);
                                }
                            }
                        }
                    } catch (InputNullException e) {
                        e.printStackTrace();
                        showToast(e.getMessage());
                    }
                }

                return true;
            }
        });
    }


    @Override
    protected int getCotentViewId() {
        return R.layout.activity_add_and_modify_lesson_note;
    }


    /**
     * Blocks repeat create requests; setSaveState is public so that code outside this class can
     * clear it.
     */
    private boolean isSaving = false;

    public void setSaveState(boolean isSaveMysf) {
        isSaving = isSaveMysf;
    }

    private void initBundleData(Intent getdata) {

        //课表界面传过来的
        dayTime = (Date) getdata.getSerializableExtra("intentDate");
        // -1 marks a missing lesson index; toSaveNoteInfo then sends null for the section.
        lessonIndex = getdata.getIntExtra("intentLessonIndex", -1);
        schedule = (ScheduleTeach) getdata.getSerializableExtra("params1");

        //修改备注时传过来的
        if (getdata.getSerializableExtra("noteDetail") != null) {
            detail = (LessonNotesBean) getdata.getSerializableExtra("noteDetail");
            modifyType();
        }

    }

    //涉及到修改
    private void modifyType() {
        initTitle("修改记录");

        //设置图片
        ArrayList<ImageItem> images = new ArrayList<>();

        // Each existing picture becomes an ImageItem marked "net", with its identification stored
        // in name. It is registered in the picker at its own index and its id is kept in
        // netImageIds, so getDeleteId can later tell which pictures were removed.
        for (int i = 0; i < detail.getPictures().size(); i++) {
            ImageItem imageItem = new ImageItem();
            imageItem.path = ((ImageInfo) detail.getPictures().get(i)).getUrl();
            imageItem.mimeType = "net";
            imageItem.name = "" + ((ImageInfo) detail.getPictures().get(i)).getIdentification();
            images.add(imageItem);
            imagePicker.addSelectedImageItem(i, imageItem, true);
            netImageIds.add("" + ((ImageInfo) detail.getPictures().get(i)).getIdentification());
        }
        adapter.setImages(images);

        // 设置内容
        edit_speak_content.setText("" + detail.getContent());
        if (!TextUtils.isEmpty(detail.getContent())) {
            // Places the cursor after the restored text.
            edit_speak_content.setSelection(detail.getContent().length());
        }
        //设置时间
        if (detail.getSyllabusDate() != 0) {
            dayTime = new Date(detail.getSyllabusDate());
        }

        if (detail.getSection() != 0) {
            lessonIndex = detail.getSection();
        }

        // A lesson link is rebuilt only when both class and course names exist; otherwise the
        // schedule passed in the intent stays in use.
        if (detail.getClazzName() != null && detail.getCourseName() != null) {
            schedule = new ScheduleTeach();
            schedule.setCourseName(detail.getCourseName());
            schedule.setClazzName(detail.getClazzName());
            schedule.setCourseId(detail.getCourseId());
            schedule.setClazzId(detail.getClazzId());
        }

        //设置提醒时间
        if (detail.getNotifyDate() != 0) {
            tv_remind_time.setText(notifyDateFormat.format(new Date(detail.getNotifyDate())));
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        ll_bottom_view = (LinearLayout) findViewById(R.id.ll_bottom_view);
        iv_link_icon = (ImageView) findViewById(R.id.iv_link_icon);
        iv_remind_icon = (ImageView) findViewById(R.id.iv_remind_icon);
        tv_remind_time = (TextView) findViewById(R.id.tv_remind_time);
        ll_remind_time = (LinearLayout) findViewById(R.id.ll_remind_time);
        ll_link_schedule = (LinearLayout) findViewById(R.id.ll_link_schedule);
        tv_schedule_txt = (TextView) findViewById(R.id.tv_schedule_txt);

        // Both rows share one listener, which acts only on the reminder row; homework mode later
        // replaces the link row's listener in updateView.
        ll_remind_time.setOnClickListener(onClickListener);
        ll_link_schedule.setOnClickListener(onClickListener);

        edit_speak_content.setHint("标注下错题知识点和错因...");

        // A picked date replaces the reminder text and lights the reminder icon; the pop-up offers
        // years 1990 to 2550.
        datePickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, int hour, int minute, String dateDesc) {
                tv_remind_time.setText(dateDesc + "");
                iv_remind_icon.setSelected(true);
            }
        }).minYear(1990) //min year in loop
                .maxYear(2550).build();
    }

    private void setIconSelecter() {
        // Each icon is lit exactly when its text field is non-empty, so the icons follow both
        // restored and newly picked values.
        if (tv_remind_time.length() > 0) {
            iv_remind_icon.setSelected(true);
        } else {
            iv_remind_icon.setSelected(false);
        }
        if (tv_schedule_txt.length() > 0) {
            iv_link_icon.setSelected(true);
        } else {
            iv_link_icon.setSelected(false);
        }
    }

    private android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            if (v.getId() == R.id.ll_remind_time) {
                //点击提醒时间框弹出日期选择器
                datePickerPopWin.showPopWin(AddAndModifyLessonNoteActivity.this);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ScheduleMainActivity returns the chosen lesson in the same extras as the launching
        // intent. initBundleData overwrites dayTime, lessonIndex and schedule from them, and it
        // also reruns modifyType if the result carries noteDetail.
        if (requestCode == noteThing && resultCode == 111) {
            //从关联课节跳转过来的
            if (data != null) {
                initBundleData(data);
                tv_schedule_txt.setText(getPresenter().getLinkText(dayTime, lessonIndex, schedule));
                setIconSelecter();
            }
        }

    }

    //保存笔记和作业
    private void toSaveNoteInfo(boolean isUpdata) {
        String contentText = edit_speak_content.getText().toString();
        String updateTime;

        if (contentText.length() <= 0) {
            showToast("请输入内容");
            return;
        }

        //备注时间
        if (tv_remind_time.getText().length() > 0) {
            // The displayed reminder is minute-precision, so ":00" is appended to give HH:mm:ss.
            updateTime = tv_remind_time.getText().toString() + ":00";
        } else {
            updateTime = null;
        }

        // 节次
        String httplessonIndex;
        if (lessonIndex != -1) {
            httplessonIndex = "" + lessonIndex;
        } else {
            httplessonIndex = null;
        }

        // 时间
        String day;
        if (dayTime != null) {
            day = dayFormat.format(dayTime);
        } else {
            day = null;
        }

        String notesType = null;
        String whos = null;

        // Only modes 1 and 2 reach here, and both send their mode number as notesType. isManager
        // stays false in this class, so whos is "1".
        switch (getIntent().getIntExtra("lessonNotesType", 1)) {
            case 1:
                notesType = "1";
                whos = isManager ? "2" : "1";
                break;
            case 2:
                notesType = "2";
                whos = isManager ? "2" : "1";
                break;
        }
        if (isUpdata) {
            updateNote(contentText, schedule, httplessonIndex, notesType, whos, day, updateTime);
        } else {
            // Marked before the request so a second tap on save is ignored until the flag is
            // cleared.
            setSaveState(true);
            getPresenter().saveNote(contentText, schedule, httplessonIndex,
                    notesType, whos, day, updateTime);
        }
    }


    private void updateNote(String contentText, ScheduleTeach schedule, String httplessonIndex, String
            notesType, String whos, String day,
                            String updateTime) {
        // Sends the record's identification and the comma-joined ids of removed pictures along
        // with the edited fields.
        getPresenter().updateNote(contentText, schedule, httplessonIndex,
                notesType, whos, day, updateTime,
                "" + detail.getIdentification()
                , getDeleteId());
    }


    /**
     * 获取删除图片的id
     */
    private String getDeleteId() {
        ArrayList<ImageItem> imageList = imagePicker.getSelectedImages();
        List<String> idImages = new ArrayList<>();
        // Starts from every original id and removes each one still selected as a "net" image. For
        // example, originals 5, 7 and 9 with 5 and 9 still in the picker leave only 7, so what
        // remains are the deleted pictures.
        idImages.addAll(netImageIds);

        for (int i = 0; i < imageList.size(); i++) {
            ImageItem item = imageList.get(i);

            if ("net".equals(item.mimeType)) {
                for (int j = 0; j < netImageIds.size(); j++) {
                    if (netImageIds.get(j).equals(item.name)) {
                        idImages.remove(netImageIds.get(j));
                    }
                }
            }
        }
        return StrUtils.list2str(idImages);
    }


    //保存错题本
    private void toSaveWrongNoteInfo(boolean isUpDate) {
        // Wrong-question records send only the text, plus the removed picture ids and the record
        // identification when updating; the lesson link and reminder are not used.
        if (isUpDate) {
            getPresenter().updateWorngNote(edit_speak_content.getText().toString(),
                    getDeleteId(),
                    "" + detail.getIdentification());
        } else {
            getPresenter().saveWrongNote(edit_speak_content.getText().toString());
        }

    }


    public void uploadSuccess() {

        switch (getIntent().getIntExtra("lessonNotesType", 1)) {
            case 1:
                getIntent().getBooleanExtra("isMain", false);
                break;
            case 2:

                break;
        }
        // Clears the shared picker selection and the compressed temporary files so they do not
        // carry over into the next editing session.
        ImagePicker.getInstance().clear();
        PictureCompressUtils.clearCompressFilse();
        DialogManager.dismissNetLoadingView();
        // Result 123 tells the launching screen that a save completed.
        setResult(123);
        finish();
    }

}
