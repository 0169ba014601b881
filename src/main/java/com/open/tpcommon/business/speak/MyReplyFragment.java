/*
 * Shows the signed-in user's comments in a paged list with pull-to-refresh. initView builds the
 * adapter and a load-more helper over the same list and gives the helper to the presenter before
 * initDate requests the first page. Later pages come from the load-more handler, and a pull resets
 * the page to 1. The presenter fills the shared list and calls updateList to redraw. Tapping a row
 * opens either the topic detail or the reply screen, depending on whether the comment has a
 * parent.
 */
package com.open.tpcommon.business.speak;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chenenyu.router.Router;
import com.open.tpcommon.R;
import com.open.tpcommon.basecommon.CommonBaseFragment;
import com.open.tpcommon.factory.bean.speak.Reply;
import com.open.tpcommon.factory.bean.speak.SpeakListRequest;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * getPresenter returns an instance of MyReplyPresenter created for this fragment.
 */
@RequiresPresenter(MyReplyPresenter.class)
public class MyReplyFragment extends CommonBaseFragment<MyReplyPresenter> {

    RecyclerView rv_group;
    /**
     * Shared by the adapter and the load-more helper, so both see the same items.
     */
    ArrayList<Reply> list = new ArrayList<>();
    MyReplyAdapter adapter;

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_myspeaklist;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Must come after initView, which sets the presenter's loadMoreDefault that getSpeakList
        // uses.
        initDate();
    }

    private void initDate() {
        getPresenter().getSpeakList();
    }

    private void initView() {
        rv_group = (RecyclerView) getView().findViewById(R.id.rv_group);
        rv_group.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance().getAppSettingOption();
        // Falls back to level 0 when no app settings exist.
        int level = 0;
        if (null != appSettingOption) {
            level = appSettingOption.getLevel();
        }
        adapter = new MyReplyAdapter(list, level);
        OpenLoadMoreDefault<SpeakListRequest, Reply> loadMoreViewDefault = new OpenLoadMoreDefault<>(getActivity(), list);
        loadMoreViewDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getSpeakList();
            }
        });
        // The presenter reaches the page info through this field, so it must be set before any
        // request starts.
        getPresenter().loadMoreDefault = loadMoreViewDefault;
        adapter.setLoadMoreContainer(loadMoreViewDefault);
        adapter.openLoadAnimation();
        rv_group.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Reply reply  = list.get(position);
                // A null parent id marks a top-level comment, which opens the topic detail; any
                // other comment opens the reply screen.
                if (reply.getParentCommentId()==null){
                    Intent intent = new Intent(getActivity(), SpeakDetailNewActivity.class);
                    // The detail screen receives the topic id as an int, while the reply screen
                    // receives it as a long.
                    intent.putExtra("params2", (int) reply.getTopicId());
                    intent.putExtra("orderId",reply.getOrderList());
                    startActivity(intent);

                }else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("params2", reply.getTopicId());
                    bundle.putLong("params3", reply.getParentCommentId());
                    bundle.putLong("orderId", reply.getOrderList());
                    Router.build("reply2Activity").with(bundle).go(MyReplyFragment.this);
                }

            }
        });
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // Pull-to-refresh requests the first page again.
                getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
                getPresenter().getSpeakList();
            }
        });
    }


    /**
     * Called by the presenter after each page arrives; it ends any pull-refresh animation and
     * redraws the whole list.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        adapter.notifyDataSetChanged();
    }

}
