/*
 * Shows five two-digit wheels for year, month, day, hour and minute, starting at the current
 * moment, and on confirm passes their values plus a formatted string to the listener. Years span
 * the builder's minYear to maxYear, 1900 to 2100 unless changed. bindDate is called without the
 * today limit, so months always run 1 to 12 and only the day range follows the chosen month.
 */
package com.open.tplibrary.common.view.wheelview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 功能：日期时间选择框（年、月、日、时、分），初始为当前时间；
 * 确定后回调各值和 "yyyy-MM-dd HH:mm"
 */
public class DatePickerPopWin extends BasePickerPopWin {

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, int hour, int minute, String dateDesc);
    }

    private final OnDatePickedListener mListener;
    private final NumberPicker mYear, mMonth, mDay, mHour, mMinute;

    private DatePickerPopWin(Builder builder) {
        super(builder.context, true);
        mListener = builder.listener;
        Calendar now = Calendar.getInstance();
        mYear = addPicker(builder.minYear, builder.maxYear, now.get(Calendar.YEAR));
        mMonth = addPicker(1, 12, now.get(Calendar.MONTH) + 1);
        // Starts at 1 to 31 and is narrowed by bindDate below to the real length of the starting
        // month.
        mDay = addPicker(1, 31, now.get(Calendar.DAY_OF_MONTH));
        mHour = addPicker(0, 23, now.get(Calendar.HOUR_OF_DAY));
        mMinute = addPicker(0, 59, now.get(Calendar.MINUTE));
        bindDate(mYear, mMonth, mDay, false);
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            int year = mYear.getValue(), month = mMonth.getValue(), day = mDay.getValue();
            int hour = mHour.getValue(), minute = mMinute.getValue();
            // The year is not padded; month 3, day 5, hour 9 and minute 7 end the string in -03-05
            // 09:07.
            mListener.onDatePickCompleted(year, month, day, hour, minute,
                    year + "-" + two(month) + "-" + two(day) + " " + two(hour) + ":" + two(minute));
        }
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private int minYear = 1900;
        private int maxYear = 2100;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }
}
