/*
 * Shows year, month and day wheels starting at today, and on confirm passes the values to the
 * listener along with a dash-joined date string and one marked with 年, 月 and 日. With
 * currentValidate, the year range stops at the current year and bindDate keeps month and day from
 * passing today. setSizeSwith can hide the day wheel, and the result then uses day 1.
 */
package com.open.tplibrary.common.view.wheelview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 功能：日期选择框（年、月、日），初始为今天；setCurrentValidate(true) 时不能选今天以后的日期。
 * 确定后回调年月日、"yyyy-MM-dd" 和 "yyyy年MM月dd日"
 */
public class DayPickerPopWin extends BasePickerPopWin {

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc, String dateDescYear);
    }

    private final OnDatePickedListener mListener;
    private final NumberPicker mYear, mMonth, mDay;

    private DayPickerPopWin(Builder builder) {
        super(builder.context, true);
        mListener = builder.listener;
        Calendar now = Calendar.getInstance();
        // E.g. currentValidate with maxYear 2100 caps the top at the current year; a smaller
        // maxYear stays as it is.
        int maxYear = builder.currentValidate ? Math.min(builder.maxYear, now.get(Calendar.YEAR)) : builder.maxYear;
        // addPicker clamps the start, so a range that excludes the current year starts at its
        // nearest end.
        mYear = addPicker(builder.minYear, maxYear, now.get(Calendar.YEAR));
        mMonth = addPicker(1, 12, now.get(Calendar.MONTH) + 1);
        mDay = addPicker(1, 31, now.get(Calendar.DAY_OF_MONTH));
        bindDate(mYear, mMonth, mDay, builder.currentValidate);
        // The builder's default is an empty string, so the title is blank unless textCentre is
        // called.
        titleTv.setText(builder.textCentre);
    }

    /** 0：选到日（年、月、日三列）；其它：只选年月，日取 1 号 */
    public void setSizeSwith(int sizeSwitch) {
        mDay.setVisibility(sizeSwitch == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            int year = mYear.getValue(), month = mMonth.getValue();
            // A hidden day wheel means month-only picking; month 4 then gives -04-01 and 04月01日
            // after the year.
            int day = mDay.getVisibility() == View.VISIBLE ? mDay.getValue() : 1;
            mListener.onDatePickCompleted(year, month, day, year + "-" + two(month) + "-" + two(day),
                    year + "年" + two(month) + "月" + two(day) + "日");
        }
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private int minYear = 1900;
        private int maxYear = 2100;
        private boolean currentValidate;
        private String textCentre = "";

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

        public Builder setCurrentValidate(boolean currentValidate) {
            this.currentValidate = currentValidate;
            return this;
        }

        /** 顶栏中间的文字 */
        public Builder textCentre(String textCentre) {
            this.textCentre = textCentre;
            return this;
        }

        public DayPickerPopWin build() {
            return new DayPickerPopWin(this);
        }
    }
}
