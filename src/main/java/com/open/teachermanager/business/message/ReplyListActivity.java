/*
 * Lists the current user's received comments or, when the "intentboolean" extra is true, received
 * flowers, with load-more paging and pull-to-refresh. It passes that flag and its
 * OpenLoadMoreDefault, which wraps the shared list, to ReplyListPresenter. The presenter picks the
 * endpoint, fills the list and calls updateList. Tapping a row opens the topic detail for a
 * top-level comment, or the second-level reply screen when the row has a parent comment id.
 */
package com.open.teachermanager.business.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.group.Reply2Activity;
import com.open.teachermanager.business.group.SpeakDetailActivity;
import com.open.tpcommon.business.speak.MyReplyAdapter;
import com.open.tpcommon.factory.bean.speak.Reply;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.ArrayList;

import rx.functions.Action1;

@RequiresPresenter(ReplyListPresenter.class)
public class ReplyListActivity extends BaseActivity<ReplyListPresenter> {
    RecyclerView rv_group;
    MyReplyAdapter adapter;
    /**
     * The same flag picks the title, the adapter's display mode and the presenter's endpoint.
     */
    boolean isPrase = false;
    /**
     * Shared by the adapter and the load-more helper, which fills it from the responses.
     */
    ArrayList<Reply> list = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replylist);
        isPrase = getIntent().getBooleanExtra("intentboolean", false);
        // This must be set before initDate makes the first request, since the presenter chooses
        // the endpoint and the helper key from it.
        getPresenter().isParise = isPrase;
        initView();
        initDate();

    }

    private void initDate() {
        getPresenter().getSpeakList();
    }

    private void initView() {
        rv_group = (RecyclerView) findViewById(R.id.recyclerView);
        rv_group.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MyReplyAdapter(list);
        adapter.isPraise = isPrase;
        if (isPrase) {
            initTitle("收花");
        } else {
            initTitle("评论");
        }
        OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault(this, list);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getSpeakList();
            }
        });
        // The presenter's request factory reads the pager from this field, so it is assigned
        // before any request starts.
        getPresenter().loadMoreDefault = loadMoreDefault;
        adapter.setLoadMoreContainer(loadMoreDefault);
        adapter.openLoadAnimation();
        rv_group.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Reply reply = list.get(position);
                Intent intent;
                // A null parent comment id marks a top-level comment, which opens the topic
                // detail. Otherwise the parent id goes along as "params3". Both paths pass the
                // topic id and the row's order value as "orderId".
                if(reply.getParentCommentId()==null){
                     intent = new Intent(ReplyListActivity.this, SpeakDetailActivity.class);
                    intent.putExtra("params2",reply.getTopicId());
                    intent.putExtra("orderId",reply.getOrderList());
                }else{
                    intent = new Intent(ReplyListActivity.this, Reply2Activity.class);
                    intent.putExtra("params2",reply.getTopicId());
                    intent.putExtra("params3",reply.getParentCommentId());
                    intent.putExtra("orderId",reply.getOrderList());
                }
                startActivity(intent);
            }
        });
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // Pull-to-refresh resets to page 1 before reloading, so the list restarts from the
                // first page.
                getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
                getPresenter().getSpeakList();
            }
        });
    }

    /**
     * Called by the presenter after a successful load; it stops the pull-to-refresh indicator and
     * redraws the shared list.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        adapter.notifyDataSetChanged();
    }
}
