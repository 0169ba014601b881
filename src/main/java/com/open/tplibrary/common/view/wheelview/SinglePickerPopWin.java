/*
 * Shows one wheel whose labels are the builder's strings and, on confirm, passes the chosen string
 * to the listener. The wheel value is an index into the list, from 0 to size minus one. An empty
 * list leaves the wheel's range and labels unset, and confirm then calls no listener.
 */
package com.open.tplibrary.common.view.wheelview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.open.tplibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：单列选择框：从 dataList 中选一项，确定后回调所选文字
 */
public class SinglePickerPopWin extends BasePickerPopWin {

    public interface OnDatePickedListener {
        void onDatePickCompleted(String value);
    }

    private final OnDatePickedListener mListener;
    private final List<String> mDataList;
    private final NumberPicker mPicker;

    private SinglePickerPopWin(Builder builder) {
        super(builder.context, true);
        mListener = builder.listener;
        // The list is kept by reference, not copied, so later changes to it show up in what
        // confirm returns.
        mDataList = builder.dataList;
        mPicker = new NumberPicker(mContext);
        mPicker.setId(R.id.picker_wheel);
        mPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (!mDataList.isEmpty()) {
            mPicker.setMinValue(0);
            mPicker.setMaxValue(mDataList.size() - 1);
            // The range is set before the labels, since NumberPicker needs the array to cover
            // every value from min to max.
            mPicker.setDisplayedValues(mDataList.toArray(new String[0]));
        }
        // No wrapping, so scrolling stops at the first and last items instead of cycling.
        mPicker.setWrapSelectorWheel(false);
        pickerRow.addView(mPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onConfirm() {
        if (mListener != null && !mDataList.isEmpty()) {
            mListener.onDatePickCompleted(mDataList.get(mPicker.getValue()));
        }
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private List<String> dataList = new ArrayList<>();

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder dataList(List<String> dataList) {
            // A null list becomes an empty one, so the constructor's isEmpty check never sees
            // null.
            this.dataList = dataList == null ? new ArrayList<String>() : dataList;
            return this;
        }

        public SinglePickerPopWin build() {
            return new SinglePickerPopWin(this);
        }
    }
}
