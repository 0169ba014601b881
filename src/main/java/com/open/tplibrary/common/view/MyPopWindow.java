/*
 * Bottom menu with up to three full-width rows built in the constructor: a red first row with id
 * R.id.pop_xi, a second row with no id, and a cancel row with id R.id.pop_no set apart by a
 * margin. setMessage gives each row its text or hides it. Clicks on the cancel row close the menu
 * here; clicks on the other rows go to the listener passed in, and the menu stays open unless that
 * listener closes it.
 */
package com.open.tplibrary.common.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.open.tplibrary.R;

/**
 * 功能：底部操作菜单：至多两个操作（第一项 id 为 R.id.pop_xi）和取消（R.id.pop_no）。
 * 点击操作交给构造时传入的监听；取消只关闭菜单
 */
public class MyPopWindow extends PopupWindow implements View.OnClickListener {

    private final View.OnClickListener mListener;
    private final TextView mFirst, mSecond, mCancel;

    public MyPopWindow(Activity activity, View.OnClickListener listener) {
        super(activity);
        mListener = listener;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);
        // Row order in the layout is the order these three calls run.
        mFirst = item(root, R.id.pop_xi, 0xFFE53935);
        mSecond = item(root, View.NO_ID, 0xFF333333);
        mCancel = item(root, R.id.pop_no, 0xFF333333);
        ((LinearLayout.LayoutParams) mCancel.getLayoutParams()).topMargin = 12;
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, with a non-null background, lets the back key and outside taps close the popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView item(LinearLayout root, int id, int color) {
        TextView tv = new TextView(root.getContext());
        tv.setId(id);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(color);
        tv.setBackgroundColor(Color.WHITE);
        // 36 px of vertical padding, in raw pixels.
        tv.setPadding(0, 36, 0, 36);
        tv.setOnClickListener(this);
        root.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /** 设置各项文字，传 null 的项不显示 */
    public void setMessage(String first, String second, String cancel) {
        // Until setMessage runs all three rows are visible with empty text; an empty string still
        // shows a row, only null hides it.
        show(mFirst, first);
        show(mSecond, second);
        show(mCancel, cancel);
    }

    private void show(TextView tv, String text) {
        tv.setText(text);
        tv.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Cancel is matched by reference and only closes the menu; the listener never hears of it.
        if (v == mCancel) {
            dismiss();
        } else if (mListener != null) {
            mListener.onClick(v);
        }
    }
}
