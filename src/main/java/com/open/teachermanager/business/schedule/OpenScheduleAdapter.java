/*
 * Extends the schedule grid adapter in two ways. Placing a lesson also marks its cell as selected.
 * Drawing a cell colors its text white when selected and grey otherwise, and fills in the course
 * and class names from the cell's tag bean. Cells are keyed by lessonIndex + weekday * 10;
 * insertSelectLesson and getLayouIndexPosition both use that sum.
 */
package com.open.teachermanager.business.schedule;

import android.support.annotation.Nullable;

import com.open.teachermanager.R;
import com.open.teachermanager.business.adapter.ScheduleAdapter;
import com.open.teachermanager.factory.bean.schedule.ScheduleImpl;
import com.open.teachermanager.factory.bean.schedule.ScheduleInfo;
import com.open.teachermanager.utils.DateErrorException;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.util.Date;

public class OpenScheduleAdapter<T> extends ScheduleAdapter<T> {

    public OpenScheduleAdapter(int layoutResId, @Nullable Date time) {
        super(layoutResId, time);
    }

    public OpenScheduleAdapter(@Nullable Date time) {
        super(R.layout.item_lesson_cell, time);
    }

    /**
     * Rejects a lessonIndex of zero or above 10 and a weekday of zero or above 7. It then marks
     * the cell and stores tt on the data item found through the key lessonIndex + weekday * 10;
     * lesson 3 on weekday 2 gives key 23.
     */
    public void insertSelectLesson(int lessonIndex, int weekday, T tt) {
        if (lessonIndex > 10 || lessonIndex == 0) {
            throw new DateErrorException("lessonIndex = " + lessonIndex + ",lessonindex must bigger zero and small spanCount");
        }
        if (weekday == 0 || weekday > 7) {
            throw new DateErrorException("dayofweek must bigger zero and small seven");
        }
        insertSelectCell(lessonIndex, weekday);
        mData.get(getDataPosition(lessonIndex + weekday * 10)).setTagBean(tt);
    }

    @Override
    public void insertLessonCell(int lessonIndex, int weekday, T tt) {
        super.insertLessonCell(lessonIndex, weekday, tt);
    }

    final int textSelectColor = 0xffffffff;
    final int textUnSelectColor = 0xff666666;

    @Override
    protected void onConvert(BaseViewHolder helper, ScheduleInfo item) {
        super.onConvert(helper, item);
        // Both branches set the colors because a recycled holder keeps the colors of the cell it
        // showed before.
        if (selectCells.contains(helper.getLayoutPosition())) {
            helper.setTextColor(R.id.tv_class, textSelectColor);
            helper.setTextColor(R.id.tv_Course, textSelectColor);
        } else {
            helper.setTextColor(R.id.tv_class, textUnSelectColor);
            helper.setTextColor(R.id.tv_Course, textUnSelectColor);
        }

        ScheduleImpl scheduleImpl = (ScheduleImpl) item;
        // Names are written only when the cell carries a tag bean.
        if (scheduleImpl.getTagBean() != null) {
            helper.setText(R.id.tv_Course, scheduleImpl.getTagBean().getCourseName());
            helper.setText(R.id.tv_class, scheduleImpl.getTagBean().getClazzName());
        }
    }


    /**
     * Returns the same key that insertSelectLesson builds; weekday 2, lesson 3 gives 23.
     */
    public int getLayouIndexPosition(int lessonIndex, int weekday) {
        return lessonIndex + weekday * 10;
    }
}
