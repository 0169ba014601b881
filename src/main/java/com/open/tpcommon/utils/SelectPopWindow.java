/*
 * Shows a full-screen popup listing course entries, highlights the ones marked selected, and
 * passes the tapped entry to the caller's callback before closing. The constructor builds the
 * whole view: a divided vertical RecyclerView backed by the given list, an item click that reports
 * and then dismisses, and a root tap that only dismisses. Callers then show it with showAsDropDown
 * or showAsDropDownForView.
 */
package com.open.tpcommon.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.open.tpcommon.R;
import com.open.tplibrary.common.view.DividerLine;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.bean.CourseBean;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class SelectPopWindow extends PopupWindow {
    private Activity mContext;
    public List<CourseBean> mData;
    public RecyclerView mRecyclerView;

    public SelectPopWindow(final Activity context, List<CourseBean> data, final Action1<CourseBean> onSelect) {
        mContext = context;
        // A null list is replaced with an empty one, so the adapter and the click lookup always
        // have a list to read.
        if (data != null) {
            mData = data;
        } else {
            mData = new ArrayList<>();
        }
        final View view = mContext.getLayoutInflater().inflate(R.layout.pop_select_layout, null);

        setContentView(view);
        LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.pop_select_layout);
        final RecyclerView mRecyclerView;
        mRecyclerView = (RecyclerView) view.findViewById(R.id.pop_recycler);
        DividerLine maDividerItemDecoration = new DividerLine(1);
        maDividerItemDecoration.setSize(1);
        maDividerItemDecoration.setColor(context.getResources().getColor(com.open.tplibrary.R.color.line_color));
        mRecyclerView.addItemDecoration(maDividerItemDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        final BaseQuickAdapter adapter = new BaseQuickAdapter<CourseBean>(R.layout.pop_recycer_item, mData) {
            @Override
            protected void convert(BaseViewHolder holder, CourseBean bean) {
                TextView textView = holder.getView(R.id.select_pop_tv);
                textView.setText(bean.getName());
                // Only a selected value of exactly 1 shows green; 0 or any other value gets the
                // normal text colour.
                if (bean.getSelected() == 1) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.text_green));
                } else {
                    textView.setTextColor(mContext.getResources().getColor(R.color.text_6));
                }
            }
        };
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's data, so the callback gets the entry drawn at
                // that row, and it runs before the popup is dismissed.
                CourseBean bean = (CourseBean) adapter.getData().get(position);
                onSelect.call(bean);
                dismiss();
            }
        });
        // The root layout fills the whole popup, so a tap on it outside the list closes it without
        // calling the callback.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRecyclerView.setAdapter(adapter);


        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A non-null background drawable lets outside touches and the back key dismiss the popup
        // on older platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.FadeInPopWin);
        this.setContentView(view);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }


    private void openList(boolean open) {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        openList(false);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        openList(true);
    }

    public void showAsDropDownForView(View anchor, int xoff, int yoff) {
        // Below API 24 the platform drop-down is used with the given offsets; from 24 up the popup
        // is placed by absolute screen coordinates and xoff and yoff are not applied.
        if (Build.VERSION.SDK_INT < 24) {
            showAsDropDown(anchor, xoff, yoff);
        } else {
            // place the popup directly below the anchor, using its on-screen position
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int x = location[0];
            // Gravity 0 with x 0 puts the popup's left edge at the screen's left, and y is the
            // anchor's bottom edge: an anchor whose top is at 300 px and whose height is 120 px
            // gives y = 420.
            showAtLocation(anchor, 0, 0, location[1] + anchor.getHeight());
        }
    }
}
