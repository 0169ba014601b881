/*
 * Shows one lesson's time range as four number pickers in a row: start hour, start minute, a "至"
 * label, end hour and end minute, with the label added between the two pairs. The Builder collects
 * the context, the listener and an optional lowest hour, and the private constructor builds every
 * picker from it. setSelectedDate can then preset all four pickers from a "HH:mm-HH:mm" string.
 * When the base class calls onConfirm, the listener gets the start hour and minute, plus the whole
 * range as text.
 */
package com.open.tplibrary.common.view.wheelview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * 功能：一节课的时间选择框（开始的时、分，结束的时、分），确定后回调开始的时、分和 "HH:mm-HH:mm"
 */
public class TimePickerPopWin extends BasePickerPopWin {

    public interface OnDatePickedListener {
        void onDatePickCompleted(int hour, int minute, String dateDesc);
    }

    private final OnDatePickedListener mListener;
    private final NumberPicker mHourPicker;
    private final NumberPicker mMinutePicker;
    private final NumberPicker mEndHourPicker;
    private final NumberPicker mEndMinutePicker;

    private TimePickerPopWin(Builder builder) {
        super(builder.context, true);
        mListener = builder.listener;
        // Both hour pickers are built with the same builder.minHour, so the end hour starts from
        // the same lower value as the start hour.
        mHourPicker = addPicker(builder.minHour, 23, 8);
        mMinutePicker = addPicker(0, 59, 0);
        TextView to = new TextView(builder.context);
        to.setText("至");
        pickerRow.addView(to);
        mEndHourPicker = addPicker(builder.minHour, 23, 8);
        mEndMinutePicker = addPicker(0, 59, 45);
    }

    /** 设置初始时间，格式 "HH:mm-HH:mm"；格式不对时不变 */
    public void setSelectedDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        // Splitting on ':' or '-' turns "08:00-08:45" into four parts, in the order start hour,
        // start minute, end hour, end minute.
        String[] parts = time.trim().split("[:-]");
        // Fewer than four parts throw ArrayIndexOutOfBoundsException, and non-numeric parts throw
        // NumberFormatException; both are caught below. Pickers set before the failure keep their
        // new values, so "09:30" changes only the start pair.
        try {
            mHourPicker.setValue(Integer.parseInt(parts[0].trim()));
            mMinutePicker.setValue(Integer.parseInt(parts[1].trim()));
            mEndHourPicker.setValue(Integer.parseInt(parts[2].trim()));
            mEndMinutePicker.setValue(Integer.parseInt(parts[3].trim()));
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            int hour = mHourPicker.getValue(), minute = mMinutePicker.getValue();
            // Only the start time is passed as ints; the end time reaches the listener only inside
            // the formatted string.
            mListener.onDatePickCompleted(hour, minute, two(hour) + ":" + two(minute) + "-"
                    + two(mEndHourPicker.getValue()) + ":" + two(mEndMinutePicker.getValue()));
        }
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        /**
         * 0 unless minHour() is called before build(); it is read once, in the constructor.
         */
        private int minHour = 0;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder minHour(int minHour) {
            this.minHour = minHour;
            return this;
        }

        public TimePickerPopWin build() {
            return new TimePickerPopWin(this);
        }
    }
}
