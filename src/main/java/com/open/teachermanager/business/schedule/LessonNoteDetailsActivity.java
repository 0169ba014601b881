/*
 * Shows a single note on the details screen. initData reads "noteId" and "lessonNotesType" from
 * the intent and asks the presenter for the note. The presenter calls setViewData back, which
 * stores the note in detail and fills the views. The toolbar menu hands detail to the edit screen
 * or deletes it. When the edit screen returns result code 123, the same code the presenter sets
 * after a delete, this screen sets 123 itself and finishes.
 */
package com.open.teachermanager.business.schedule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.factory.bean.LessonNotesBean;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.StrUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Loads one note by id and lets the user change or delete it; type 3 notes use the wrong-note
 * endpoints for both.
 */
@RequiresPresenter(LessonNoteDetailsPresenter.class)
public class LessonNoteDetailsActivity extends BaseActivity<LessonNoteDetailsPresenter> {

    /**
     * Full timestamp pattern. getTimeTxt uses it for both the creation time and the reminder time.
     */
    DateFormat createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Month.day pattern for the linked schedule date in getLinkTxt; for example, March 5 is
     * formatted as "03.05".
     */
    DateFormat dayFormat = new SimpleDateFormat("MM.dd");
    /**
     * Is -1 when the intent has no "noteId" extra. The value goes to the presenter unchanged.
     */
    private long noteId;

    private TextView tv_content;
    private TextView tv_link_txt;
    private TextView tv_remind_txt;
    private NineGridView gv_pic;
    private TextView tv_time;
    private ImageView iv_link_icon;
    private ImageView iv_remind_icon;
    private LinearLayout ll_link_schedule;
    private LinearLayout ll_remind_time;


    /**
     * Stays null until setViewData receives a note. Both menu actions read it.
     */
    private LessonNotesBean detail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_note_details);
        initTitle("记录详情");
        initToolbar();
        initData();
        initView();
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_link_txt = (TextView) findViewById(R.id.tv_link_txt);
        tv_remind_txt = (TextView) findViewById(R.id.tv_remind_txt);
        gv_pic = (NineGridView) findViewById(R.id.gv_pic);
        iv_link_icon = (ImageView) findViewById(R.id.iv_link_icon);
        iv_remind_icon = (ImageView) findViewById(R.id.iv_remind_icon);
        ll_link_schedule = (LinearLayout) findViewById(R.id.ll_link_schedule);
        ll_remind_time = (LinearLayout) findViewById(R.id.ll_remind_time);
    }

    private void initData() {
        noteId = getIntent().getLongExtra("noteId",-1);
        // Any type other than 3, including a missing extra (which defaults to 1), loads through
        // the normal note endpoint.
        int lessonNotesType = getIntent().getIntExtra("lessonNotesType",1);
        if(lessonNotesType == 3){
            getPresenter().getWorngDetail(noteId);
        }else{
            getPresenter().getNoteDetail(noteId);
        }
    }

    /**
     * Called by the presenter with the loaded note. A null note leaves both the screen and detail
     * unchanged. setIconSelecter runs last because it decides visibility from the text set just
     * before it.
     */
    public void setViewData(LessonNotesBean detail){
        if(detail != null){
            this.detail = detail;
            tv_content.setText(this.detail.getContent());
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(this,this.detail.getPictures());
            gv_pic.setAdapter(adapter);
            tv_time.setText(getTimeTxt(this.detail.getCreateTime()));
            // A notify date of 0 produces "" through getTimeTxt, and setIconSelecter then hides
            // the reminder row.
            tv_remind_txt.setText(getTimeTxt(this.detail.getNotifyDate()));
            tv_link_txt.setText(getLinkTxt());
            setIconSelecter();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lesson_notes_details_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void initToolbar() {
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_modify:
                        Intent intent = new Intent(LessonNoteDetailsActivity.this, AddAndModifyLessonNoteActivity.class);
                        // Every extra of this screen, including the note type, is forwarded, so
                        // the edit screen gets the same context plus the loaded note.
                        intent.putExtras(getIntent().getExtras());
                        intent.putExtra("noteDetail", detail);
                        // Request code 1. onActivityResult checks only the result code, not this
                        // request code.
                        startActivityForResult(intent, 1);
                        break;
                    case R.id.menu_delete:
                        DialogManager.showNormalDialog(LessonNoteDetailsActivity.this, "提示", "确认是否删除该条记录？", "确认", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The type is read again from the intent so delete uses the same
                                // endpoint family as the load did.
                                // detail is only set once setViewData received a note, so
                                // deleting before that is ignored.
                                if(detail == null){
                                    dialog.dismiss();
                                    return;
                                }
                                int lessonNotesType = getIntent().getIntExtra("lessonNotesType",1);
                                if(lessonNotesType == 3){
                                    getPresenter().deleteWrongNote(detail.getIdentification());
                                }else{
                                    getPresenter().deleteNote(detail.getIdentification());
                                }
                            }
                        });
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Builds "MM.dd section class course" for the linked lesson, or returns "" when syllabusDate
     * is 0. A null class name still adds one space, and a null course name adds nothing. Any
     * exception while formatting is printed and leaves ret as "".
     */
    private String getLinkTxt(){
        String ret = "";
        if(detail.getSyllabusDate() == 0){
            return ret;
        }
        try {
            ret = dayFormat.format(new Date(detail.getSyllabusDate()))
                    + " " + StrUtils.lessonIndex2Hanzi(detail.getSection())
                    + (detail.getClazzName() != null ? " "+detail.getClazzName() : " ")
                    + (detail.getCourseName() != null ? " "+detail.getCourseName() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns "" for 0 and otherwise the time to the minute, so setIconSelecter can treat empty
     * text as "not set".
     */
    private String getTimeTxt(long time){
        if(time == 0) return "";
        String ret="";
        try {
            ret = createTime.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Each icon is selected and its row shown only when its text is non-empty. A note with no
     * reminder and no schedule link therefore shows neither row.
     */
    private void setIconSelecter() {
        if(tv_remind_txt.length()>0) {
            iv_remind_icon.setSelected(true);
            ll_remind_time.setVisibility(View.VISIBLE);
        }else {
            iv_remind_icon.setSelected(false);
            ll_remind_time.setVisibility(View.GONE);
        }
        if(tv_link_txt.length()>0) {
            iv_link_icon.setSelected(true);
            ll_link_schedule.setVisibility(View.VISIBLE);
        }else {
            iv_link_icon.setSelected(false);
            ll_link_schedule.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 123 result from the edit screen is passed on with the same code and this screen
        // closes, so whatever opened it receives the same code as after a delete here.
        if(resultCode == 123){
            setResult(123);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
