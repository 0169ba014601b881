/*
 * Contract for one schedule slot: a date, a week index, a lesson index and a tag bean of type T.
 */
package com.open.teachermanager.factory.bean.schedule;

import java.util.Date;

public interface ScheduleInfo<T> {
    Date getTime();

    void setTime(Date date);

    int getWeekIndex();

    void setWeekIndex(int index);

    int getLessonIndex();

    void setLessonIndex(int index);

    T getTagBean();

    void setTagBean(T bean);
}
