/*
 * Full-screen popup that lists strings in a RecyclerView. Tapping a row passes that string to the
 * caller's action and closes the popup. Tapping the outer layout closes it without a choice.
 * showAsDropDownForView picks the placement call based on the platform version.
 */
package com.open.tpcommon.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.open.tpcommon.R;
import com.open.tplibrary.common.view.DividerLine;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MemberPopWindow extends PopupWindow {

    private Activity mContext;
    public RecyclerView mRecyclerView;
    public List<String> mData;

    /**
     * A null list becomes a new empty list. Otherwise the caller's list object is stored in mData
     * and handed to the adapter.
     */
    public MemberPopWindow(final Activity context, List<String> list,Action1<String> action2) {
        this.mContext = context;
        if(list!=null){
           this.mData = list;
        } else {
            mData = new ArrayList<>();
        }
        View contentView = mContext.getLayoutInflater().inflate(R.layout.pop_member_select_layout,null);
        setContentView(contentView);
        final LinearLayout  mLinearLayout = (LinearLayout)contentView.findViewById(R.id.pop_select_layout);
        RecyclerView recyclerView = (RecyclerView)contentView.findViewById(R.id.pop_recycler);

        // Divider of size 1 between rows, in the library's line colour.
        DividerLine mDividerLine=new DividerLine(1);
        mDividerLine.setSize(1);
        mDividerLine.setColor(context.getResources().getColor(com.open.tplibrary.R.color.line_color));
        recyclerView.addItemDecoration(mDividerLine);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        final BaseQuickAdapter<String> adapter = new BaseQuickAdapter<String>(R.layout.pop_recycer_item,mData) {

            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ((TextView)helper.getView(R.id.select_pop_tv)).setText(item);
            }
        };

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Looks up the item in the adapter's data by the clicked position, then calls the
                // action before dismissing.
                String item = adapter.getData().get(position);
                action2.call(item);
                dismiss();
            }
        });
        // Taps on the outer layout close the popup without calling the action.
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);

        this.setTouchable(true);
        this.setFocusable(true); // 设置PopupWindow可获得焦点
        setOutsideTouchable(true);
        // Focusable and outside-touchable with a background drawable, so the back key and touches
        // outside the window dismiss the popup; the empty BitmapDrawable supplies that background.
        setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.FadeInPopWin);
        this.setContentView(contentView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Fills the parent in both directions.
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Delegates unchanged to PopupWindow.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    public void showAsDropDownForView(View anchor,int xoff,int yoff){
        // Below API 24, showAsDropDown places the popup under the anchor with the given offsets.
        // From API 24 on, the position is computed instead: the anchor's top on screen plus its
        // height, so a top of 200 and a height of 48 give y 248, shown at x 0 with gravity 0. On
        // that path xoff and yoff are not used.
        if (Build.VERSION.SDK_INT < 24) {
            showAsDropDown(anchor, xoff, yoff);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int xPos = location[0];
            int yPos = location[1] + anchor.getHeight();
            showAtLocation(anchor, 0,0,yPos);
        }
    }
}
