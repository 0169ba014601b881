/*
 * Puts a title row, with a back text and the video title, above the standard MediaController
 * controls. The row is built in the constructor but attached only in setAnchorView, after super
 * has set up the controls: the first child is taken out and placed under the row in a new vertical
 * column. setBackOnclickListener and setPlayerTitle touch only the row's own views, so they work
 * before or after anchoring.
 */
package com.open.tplibrary.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

/**
 * 功能：带返回按钮和片名的视频控制条：在系统 MediaController 的控件上方加一行标题栏
 */
public class MyMediaController extends MediaController {

    private final LinearLayout mTitleBar;
    private final TextView mBackTv;
    private final TextView mTitleTv;

    public MyMediaController(Context context) {
        super(context);
        mTitleBar = new LinearLayout(context);
        mTitleBar.setGravity(Gravity.CENTER_VERTICAL);
        mTitleBar.setBackgroundColor(0xCC000000);
        mBackTv = new TextView(context);
        mBackTv.setText("返回");
        mBackTv.setTextColor(Color.WHITE);
        // Padding is in raw pixels, not dp.
        mBackTv.setPadding(24, 16, 24, 16);
        mTitleTv = new TextView(context);
        mTitleTv.setTextColor(Color.WHITE);
        mTitleTv.setSingleLine(true);
        mTitleBar.addView(mBackTv);
        mTitleBar.addView(mTitleTv);
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        // The code treats the first child present after super as the controls to wrap.
        View controls = getChildCount() > 0 ? getChildAt(0) : null;
        // If the first child is already the column holding the title row, it is wrapped and is
        // left alone, so repeated calls do not nest columns.
        if (controls == null || controls == mTitleBar.getParent()) {
            return;
        }
        removeView(controls);
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        // A view can have only one parent, so the row is detached from any earlier column before
        // it is added again.
        if (mTitleBar.getParent() != null) {
            ((ViewGroup) mTitleBar.getParent()).removeView(mTitleBar);
        }
        column.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(controls);
        // The column fills the width and takes the place the controls had, with the title row
        // first and the controls under it.
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBackOnclickListener(OnClickListener listener) {
        mBackTv.setOnClickListener(listener);
    }

    public void setPlayerTitle(String title) {
        mTitleTv.setText(title);
    }
}
