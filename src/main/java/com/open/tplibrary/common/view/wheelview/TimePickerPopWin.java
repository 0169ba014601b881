package com.open.tplibrary.common.view.wheelview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.NumberPicker;

/**
 * 功能：时间选择框（时、分），确定后回调时、分和 "HH:mm"
 */
public class TimePickerPopWin extends BasePickerPopWin {

    public interface OnDatePickedListener {
        void onDatePickCompleted(int hour, int minute, String dateDesc);
    }

    private final OnDatePickedListener mListener;
    private final NumberPicker mHourPicker;
    private final NumberPicker mMinutePicker;

    private TimePickerPopWin(Builder builder) {
        super(builder.context, true);
        mListener = builder.listener;
        mHourPicker = addPicker(builder.minHour, 23, 8);
        mMinutePicker = addPicker(0, 59, 0);
    }

    /** 设置初始时间，格式 "HH:mm"；格式不对时不变 */
    public void setSelectedDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        String[] parts = time.trim().split(":");
        try {
            mHourPicker.setValue(Integer.parseInt(parts[0].trim()));
            mMinutePicker.setValue(Integer.parseInt(parts[1].trim()));
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            int hour = mHourPicker.getValue(), minute = mMinutePicker.getValue();
            mListener.onDatePickCompleted(hour, minute, two(hour) + ":" + two(minute));
        }
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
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
