/*
 * Binds each lesson note into a list row with its text, class and course tags, creation time and
 * picture grid. The noteType passed to the constructor applies to every row. The other tags are
 * shown or hidden for each note from that note's own fields.
 */
package com.open.teachermanager.business.schedule;

import com.open.teachermanager.R;
import com.open.teachermanager.factory.bean.LessonNotesBean;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LessonNoteAdapter extends BaseQuickAdapter<LessonNotesBean> {

    /**
     * Creation times are epoch millis and are shown to the minute with this pattern.
     */
    DateFormat createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private int noteType;

    public LessonNoteAdapter(List<LessonNotesBean> data,int noteType) {
        super(R.layout.lesson_note_itme_layout, data);
        this.noteType = noteType;
    }

    @Override
    protected void convert(BaseViewHolder holder, LessonNotesBean lessonNotesBean) {
        holder.setText(R.id.tv_content,lessonNotesBean.getContent())
                .setText(R.id.tv_tag_class,lessonNotesBean.getClazzName())
                .setText(R.id.tv_tag_coures,lessonNotesBean.getCourseName())
                .setText(R.id.tv_time,createTime.format(new Date(lessonNotesBean.getCreateTime())));
        NineGridView nine = holder.getView(R.id.gv_pic);
        // A new grid adapter is built on every bind, so a recycled row never keeps the pictures of
        // the note it showed before.
        NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext,lessonNotesBean.getPictures());
        nine.setAdapter(adapter);
        // The tag text is set above even when it is empty. These checks then hide a class or
        // course tag whose name is null or has zero length.
        holder.setVisible(R.id.tv_tag_class,lessonNotesBean.getClazzName() != null && lessonNotesBean.getClazzName().length()>0);
        holder.setVisible(R.id.tv_tag_coures,lessonNotesBean.getCourseName() != null && lessonNotesBean.getCourseName().length()>0);
        // A notify date of 0 counts as no reminder, so the reminder icon only shows for a nonzero
        // value.
        holder.setVisible(R.id.iv_tag_remind,lessonNotesBean.getNotifyDate() == 0 ? false : true);
        // Only a syllabus type of exactly 2 shows the class-type tag.
        holder.setVisible(R.id.tv_tag_class_type, 2 == lessonNotesBean.getSyllabusType() ? true : false);
        //note type 3 shows no tags
        holder.setVisible(R.id.ll_tag,noteType == 3 ? false : true);
    }
}
