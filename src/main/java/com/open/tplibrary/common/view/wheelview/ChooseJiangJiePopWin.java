/*
 * Shows a bottom list of four text rows without the cancel/confirm bar, and reports to a listener
 * which of the first three was tapped. Its own onClick replaces the base one, so onConfirm never
 * runs. Every tap, including the last row and the backdrop, dismisses the popup.
 */
package com.open.tplibrary.common.view.wheelview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 功能：选择讲解方式：图文讲解、语音讲解、查看教程，选中后回调对应方法并关闭
 */
public class ChooseJiangJiePopWin extends BasePickerPopWin {

    public interface OnJiangJiePickedListener {
        void image_text();

        void yuyin();

        void look_course();
    }

    private OnJiangJiePickedListener mListener;
    private final TextView mImageText, mYuyin, mLookCourse;

    public ChooseJiangJiePopWin(Context context) {
        super(context, false);
        // Rows stack vertically instead of sitting side by side like wheels.
        pickerRow.setOrientation(LinearLayout.VERTICAL);
        mImageText = item("图文讲解");
        mYuyin = item("语音讲解");
        mLookCourse = item("查看教程");
        // The last row is not stored, so a tap on it matches no branch and only dismisses.
        item("取消");
    }

    private TextView item(String text) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(0xFF333333);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setOnClickListener(this);
        pickerRow.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void SetOnJiangJiePickedListener(OnJiangJiePickedListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the popup still closes on any tap.
        if (mListener != null) {
            if (v == mImageText) {
                mListener.image_text();
            } else if (v == mYuyin) {
                mListener.yuyin();
            } else if (v == mLookCourse) {
                mListener.look_course();
            }
        }
        dismissPopWin();
    }
}
