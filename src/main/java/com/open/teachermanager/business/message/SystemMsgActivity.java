/*
 * Lists system messages with pull-to-refresh and paging. initView wires the adapter and an
 * OpenLoadMoreDefault built over the same beans list. It then hands that helper to
 * SystemMsgPresenter, whose request reads the helper's page state. Load-more and refresh both call
 * getList, and each successful reply ends in updateList.
 */
package com.open.teachermanager.business.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.factory.bean.message.SystemMsgBean;
import com.open.tplibrary.common.view.adapter.OnionRecycleAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.DividerItemDecoration;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rx.functions.Action1;

//系统通知列表
@RequiresPresenter(SystemMsgPresenter.class)
public class SystemMsgActivity extends BaseActivity<SystemMsgPresenter> {

    OnionRecycleAdapter<SystemMsgBean> adapter;
    RecyclerView recyclerView;
    ArrayList<SystemMsgBean> beans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);
        initView();
        // Must follow initView, which gives the presenter the loadMoreDefault that its request
        // reads.
        getPresenter().getList();
    }

    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    private void initView() {
        initTitle("消息");
        recyclerView = (RecyclerView) findViewById(R.id.rv_group);
        adapter = new OnionRecycleAdapter<SystemMsgBean>(R.layout.item_system_bean, beans) {
            @Override
            protected void convert(BaseViewHolder holder, SystemMsgBean systemMsgBean) {
                super.convert(holder, systemMsgBean);
                // createDate is converted to a Long first, because the date format renders a
                // Number as epoch milliseconds.
                holder.setText(R.id.textSpeakTime, format.format(Long.valueOf(systemMsgBean.getCreateDate())));
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        // Shares beans with the adapter, so the paging helper and the adapter work on one list.
        OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault<String, SystemMsgBean>(this, beans);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Fetches whatever page pagerAble currently holds.
                getPresenter().getList();
            }
        });
        // The presenter's request and callback both use this helper, so it must be assigned before
        // the first getList.
        getPresenter().loadMoreDefault = loadMoreDefault;
        adapter.setLoadMoreContainer(loadMoreDefault);
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String o) {
                // Refresh rewinds paging to page 1 before fetching.
                getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
                getPresenter().getList();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void updateList() {
        // Every successful reply, from refresh or load-more, comes through here, so the refresh
        // indicator is always stopped.
        mPtrFrame.refreshComplete();
        adapter.notifyDataSetChanged();
    }
}
