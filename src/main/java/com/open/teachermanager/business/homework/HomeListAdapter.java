/*
 * Binds homework entries to list rows and offers a delete popup on rows whose status is 1. Tapping
 * a row's delete trigger records that row's entity in currentHomeListEntity and opens a popup
 * anchored to the trigger. The popup's button passes the recorded entity to the Action1 set
 * through setDeleteListener, then dismisses the popup. mPopupWindow and currentHomeListEntity are
 * state shared between the row click handler and the popup button.
 */
package com.open.teachermanager.business.homework;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.open.teachermanager.R;
import com.open.teachermanager.utils.PopupWindowUtil;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.StrUtils;

import java.util.List;

import rx.functions.Action1;

public class HomeListAdapter extends BaseQuickAdapter<HomeListEntity> {
    /**
     * Holds the most recently shown popup. Each showPopupWindow call replaces it with a new
     * instance.
     */
    private PopupWindow mPopupWindow;
    /**
     * Receives the entity chosen for deletion. When it is null, the popup button only dismisses
     * the popup.
     */
    private Action1<HomeListEntity> call;
    private Context mContext;
    /**
     * Set in the row click handler before the popup is created, and read later by the popup
     * button.
     */
    private HomeListEntity currentHomeListEntity;

    public HomeListAdapter(List<HomeListEntity> datas, Context context) {
        super(R.layout.homelist_item_layout, datas);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomeListEntity item) {
        helper.setText(R.id.tv_content, item.getContent()).setText(R.id.tv_tag_coures, item.getCourseName())
                .setText(R.id.tv_time, StrUtils.getHHMM(item.getCreateDate()));

        // TextUtils.isEmpty treats null as empty, so a missing class list hides the scope line.
        if (!TextUtils.isEmpty(item.getClazzes())) {
            helper.getView(R.id.send_fanwei).setVisibility(View.VISIBLE);
            helper.setText(R.id.send_fanwei, "发送范围：" + item.getClazzes());
        } else {
            helper.getView(R.id.send_fanwei).setVisibility(View.GONE);
        }

        if (item.isShow()) {
            helper.setText(R.id.tv_top_title, StrUtils.getCustomStr(StrUtils.getYYMMDD(item.getCreateDate())));
            helper.getView(R.id.tv_top_title).setVisibility(View.VISIBLE);
        } else {
            // Clears the text as well as hiding the view, so a recycled row does not keep another
            // entity's date header.
            helper.setText(R.id.tv_top_title, "");
            helper.getView(R.id.tv_top_title).setVisibility(View.GONE);
        }
        // Status 0 shows the status badge and status 1 shows the delete trigger. Any other status
        // hides the delete trigger and leaves the badge as the recycled row had it.
        if (item.getStatus() == 0) {
            helper.getView(R.id.is_status).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_ledge).setVisibility(View.GONE);
        } else if (item.getStatus() == 1) {
            helper.getView(R.id.is_status).setVisibility(View.GONE);
            helper.getView(R.id.tv_ledge).setVisibility(View.VISIBLE);
            // The listener is set again on every bind, so it captures the item bound to this row
            // now, not a recycled one.
            helper.getView(R.id.tv_ledge).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentHomeListEntity = item;
                    showPopupWindow(helper.getView(R.id.tv_ledge));
                }
            });
        } else {
            helper.getView(R.id.tv_ledge).setVisibility(View.GONE);
        }

        ((NineGridView) helper.getView(R.id.gv_pic)).setAdapter(new NineGridViewClickAdapter(mContext, item.getPictures()));
    }

    /**
     * create  PopupWindow
     */
    private void showPopupWindow(View view) {
        View contentView = getPopupWindowContentView();
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Sets a background, which some platform versions need before an outside touch will
        // dismiss a focusable popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        int[] pupupPos = PopupWindowUtil.calculatePopWindowPos(view, contentView);
        // Shifts the computed x position 50 pixels left. For example, a computed x of 300 shows
        // the popup at 250.
        pupupPos[0] = pupupPos[0] - 50;
        mPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, pupupPos[0], pupupPos[1]);
    }

    /**
     * create view ,handle click
     *
     * @return contentView
     */
    private View getPopupWindowContentView() {
        // Inflated without a parent, so each popup gets a fresh content view with its own click
        // listener.
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.delete_pop_, null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (call != null) {
                    call.call(currentHomeListEntity);
                }
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }

            }
        };
        contentView.findViewById(R.id.pop_btn).setOnClickListener(listener);

        return contentView;
    }

    /**
     * Accepts a raw Action1; the value is stored as Action1<HomeListEntity> without any check.
     */
    public void setDeleteListener(Action1 call) {
        this.call = call;
    }
}
