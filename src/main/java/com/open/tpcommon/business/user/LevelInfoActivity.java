/*
 * Shows the user's growth and points history as a list with pull-to-refresh and load-more. A
 * single list instance backs both the adapter and the load-more container, which is handed to the
 * presenter, so the presenter's results show up in the adapter. Both pull-to-refresh and load-more
 * call the presenter's getIntegralDetailList; refresh first sets the page back to 1. updateList
 * ends the refresh and redraws. setLoadMoreContainer must run before autoRefresh, because the
 * presenter reads that container when it loads.
 */
package com.open.tpcommon.business.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.open.tpcommon.R;
import com.open.tpcommon.factory.bean.IntegralruleBean;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(LevelInfoPresenter.class)
public class LevelInfoActivity extends BaseActivity<LevelInfoPresenter> {

    protected RecyclerView mRecyclerView;

    protected BaseQuickAdapter<IntegralruleBean> mAdapter;

    protected List<IntegralruleBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_info);
        initView();
    }

    private void initView() {
        initTitleText("成长明细");


        mRecyclerView = (RecyclerView) findViewById(R.id.level_info_recycler);

        // The same instance goes to the adapter and to OpenLoadMoreDefault, so anything the
        // container puts here is drawn after notifyDataSetChanged.
        mList = new ArrayList<>();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new BaseQuickAdapter<IntegralruleBean>(R.layout.integral_info_item, mList) {
            @Override
            protected void convert(BaseViewHolder helper, IntegralruleBean item) {
                TextView tv_name = helper.getView(R.id.integral_name_tv);
                TextView tv_num = helper.getView(R.id.integral_num_tv);
                TextView tv_count = helper.getView(R.id.integral_count_tv);

                String name = item.getAddIntegralReason();
                double num = item.getIntegral();
                Integer addType = item.getAddType();
                long createDate = item.getCreateDate();
                String content = "";


                // addType is compared by its string form, so a null addType takes the add branch.
                if ("0".equals(String.valueOf(addType))) {
                    // The points are cast to int, so 2.9 shows as 2.
                    content = getResources().getString(R.string.integral_subtract_record, (int) num);
                } else {
                    content = getResources().getString(R.string.integral_add_record, (int) num);
                }

                tv_name.setText(name);
                tv_num.setText(content);
                // createDate is a long timestamp, formatted for display by DateUtils.
                tv_count.setText(DateUtils.getSendHomeworkDate(createDate));

            }
        };


        OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault(this, mList);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getIntegralDetailList();
            }
        });
        // This has to happen before autoRefresh below, or the first load would find no container
        // in the presenter.
        getPresenter().setLoadMoreContainer(loadMoreDefault);

        mAdapter.setLoadMoreContainer(loadMoreDefault);

        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);


        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // Pull-to-refresh starts again from page 1 by writing the presenter's public pager
                // directly.
                getPresenter().loadMoreContainer.pagerAble.pageNumber = 1;
                getPresenter().getIntegralDetailList();
            }
        });
        // Starts the first load through the refresh callback above.
        mPtrFrame.autoRefresh();
    }

    public void updateList() {
        // Called after both success and failure, so the refresh indicator always stops.
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }
}
