/*
 * Shows the getting-started help list. On creation it builds a RecyclerView with an inline adapter
 * and asks HelpPresenter for the guides; the presenter later hands the list back through
 * onSucceed, which swaps it into the adapter and switches between the list and the empty view.
 * Tapping an item opens HelpBrowserActivity with the item's link, title and id. The title-bar
 * arrow and the back key both leave through onBack, so the caller gets result code 887 either way.
 */
package com.open.tpcommon.business.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.factory.bean.UserguideBean;
import com.open.tpcommon.utils.HelpBrowserActivity;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 入门帮助
 */
@RequiresPresenter(HelpPresenter.class)
public class HelpActivity extends BaseActivity<HelpPresenter> {

    private RecyclerView mRecyclerView;
    private LinearLayout mNoDataView;
    private TextView mEmptyTv;
    private BaseQuickAdapter<UserguideBean> mAdapter;
    private List<UserguideBean> mList;
    /**
     * Result code passed to setResult in onBack, so a caller that started this screen for a result
     * sees 887 whichever way the user leaves.
     */
    public final int RESULT_HEPL_CODE = 887;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_layout);
        // initView ends by firing the help-list request, so the views and adapter are in place
        // before any reply can reach onSucceed.
        initView();
    }

    private void initView() {
        initTitleText("入门教程");
        setTitleLeftIcon(R.mipmap.back_arrow, new Action1<View>() {
            @Override
            public void call(View view) {
                onBack();
            }
        });
        mNoDataView = (LinearLayout) findViewById(R.id.no_data_view);
        mEmptyTv = (TextView) findViewById(R.id.tv_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.help_recycler);
        mList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the empty mList, and setNewData later replaces its contents;
        // convert fills one recycled row from one bean.
        mAdapter = new BaseQuickAdapter<UserguideBean>(R.layout.help_item, mList) {
            @Override
            protected void convert(BaseViewHolder holder, UserguideBean item) {
                SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.help_item_head_iv);
                TextView titleTv = (TextView) holder.getView(R.id.help_item_title_tv);
                TextView contentTv = (TextView) holder.getView(R.id.help_item_content_tv);
                String picUrl = item.getPictureUrl();
                // An empty or null picture URL leaves the image view untouched rather than parsing
                // an empty Uri.
                if (!TextUtils.isEmpty(picUrl)) {
                    draweeView.setImageURI(Uri.parse(picUrl));
                }
                titleTv.setText(item.getTitle());
                contentTv.setText(item.getContent());

            }
        };
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current data, which after onSucceed is the
                // server list.
                UserguideBean bean = mAdapter.getData().get(position);
                Intent intent = new Intent(HelpActivity.this, HelpBrowserActivity.class);
                intent.putExtra("params1", bean.getLinkUrl());
                intent.putExtra("params2", bean.getTitle());
                intent.putExtra("params3", bean.getIdentification());
                startActivity(intent);
                // Skipped when no app setting is available; otherwise false is saved under the
                // user id turned into a string, e.g. uid 42 becomes the key "42".
                BaseApplication.AppSettingOption appSetting = BaseApplication.getInstance().getAppSettingOption();
                if (appSetting != null) {
                    PreferencesHelper.getInstance().saveIntegralDialog(appSetting.getUid() + "", false);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        getPresenter().userguide();
    }

    /**
     * 获取数据成功
     */
    public void onSucceed(List<UserguideBean> list) {
        // The field is replaced rather than filled, so onEmptyView checks the same list the
        // adapter now shows.
        this.mList = list;
        mAdapter.setNewData(mList);
        onEmptyView();
    }

    /**
     * 设置空视图
     */
    public void onEmptyView() {
        // Zero items hides the list and shows the no-data panel, as with an empty server reply;
        // any other count brings the list back and hides the panel.
        if (mList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mEmptyTv.setTextColor(getResources().getColor(R.color.text_6));
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoDataView.setVisibility(View.GONE);
        }
    }

    private void onBack() {
        setResult(RESULT_HEPL_CODE);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //监控/拦截/屏蔽返回键
            if (event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
                onBack();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
