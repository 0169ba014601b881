/*
 * Shows the replies to one notice in a RecyclerView, with pull-to-refresh, load-more and posting a
 * new reply through NotifyReplyPresenrer. The notice id, class id and starting anchor come from
 * the arguments set in newInstance. Every list request goes to the presenter, and results come
 * back through onCommentListSuccess, or through updateList when a page is empty or the load fails.
 * The isReply flag decides whether the next result replaces mList or extends it. Refresh anchors
 * on the first item's orderList and loads upward; load-more anchors on the last item's orderList
 * and loads downward.
 */
package com.open.tpcommon.business.notify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chenenyu.router.Router;
import com.open.tpcommon.R;
import com.open.tpcommon.adapter.NotifyRe1ListAdapter;
import com.open.tpcommon.basecommon.CommonBaseFragment;
import com.open.tpcommon.factory.bean.notify.NoticeReplyItem;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.DividerItemDecoration;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(NotifyReplyPresenrer.class)
public class NotifyReplyFragment extends CommonBaseFragment<NotifyReplyPresenrer>
        implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private String TAG = getClass().getSimpleName();
    private RecyclerView mRecyclerView;
    private NotifyRe1ListAdapter mAdapter;
    private List<NoticeReplyItem> mList;

    private long mNoticeId;
    private int mClazzId;
    private int mRepliable;
    private NoticeReplyItem mCurrentReply;
    /**
     * Paging anchor sent to the presenter; 0 means no anchor, which the presenter sends as null.
     */
    private long mOrderList;
    public OnCommentListener mOnCommentListener;
    /**
     * True only from a successful comment until the next list result, so the reload after posting
     * replaces the whole list.
     */
    protected boolean isReply;

    public static NotifyReplyFragment newInstance(long noticeId, int clazzId, int isReply) {
        // Passes orderList 0, so the first load has no anchor and starts from the beginning.
        return newInstance(noticeId, clazzId, isReply, 0);
    }

    public static NotifyReplyFragment newInstance(long noticeId, int clazzId, int isReply, long orderList) {
        LogUtil.i("NotifyReplyFragment", "NotifyReplyFragment NotifyReplyFragment");
        NotifyReplyFragment fragment = new NotifyReplyFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("NOTICE_ID", noticeId);
        bundle.putInt("CLAZZ_ID", clazzId);
        bundle.putInt("REPLIABLE", isReply);
        bundle.putLong("ORDERLIST", orderList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_notify_reply;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, TAG + " onCreate");
        // Reads the arguments, so the fragment must be built with newInstance; without arguments,
        // getArguments returns null and this fails.
        initView();
    }

    private void initView() {
        Bundle arguments = getArguments();
        mNoticeId = arguments.getLong("NOTICE_ID");
        mClazzId = arguments.getInt("CLAZZ_ID");
        mRepliable = arguments.getInt("REPLIABLE");
        mOrderList = arguments.getLong("ORDERLIST");

        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.notify_reply);
        mList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mAdapter = new NotifyRe1ListAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Kept so updateCommentList can find this item again when the edited reply comes
                // back.
                mCurrentReply = mList.get(i);
                Bundle bundle = new Bundle();
                bundle.putSerializable("params1", mCurrentReply);
                bundle.putInt("params2", mClazzId);
                //此处可传递bundle，跳转Activity接收到的刚是传递的bundle
                Router.build("NotifyRe2Activity")
                        .requestCode(667).with(bundle).go(getActivity());
            }
        });
        // First load: anchor taken from the arguments, direction DOWN.
        getPresenter().getNoticeCommentList(mNoticeId, mOrderList, TwoFrontPagerAble.Direction.DOWN);

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, TAG + " onResume");
    }

    /** An empty or failed load: the list stays, and the next result no longer replaces it. */
    public void updateList() {
        isReply = false;
        mAdapter.notifyDataSetChanged();
    }

    public void sendComment(String content, long createrId) {
        long uid = BaseApplication.getInstance().getAppSettingOption().getUid();
        // Compares the notice's creator with the user; the result becomes the ccAll flag as 1 or 0.
        boolean isBoss = createrId == uid;
        int isOwner = isBoss ? 1 : 0;
        // Null toUserId and parentReplyId post a reply to the notice itself; the cast narrows
        // mNoticeId to int, so ids outside int range lose their high bits.
        getPresenter().addCommentRequest(null, mClazzId, isOwner,
                null, (int) mNoticeId, content);
    }


    public void onCommentSuccess() {
        ToastUtils.show(getActivity(), "回复成功");
        // Set before the reload so its result clears mList first; the reload uses anchor 0 DOWN to
        // fetch the first page including the new reply.
        isReply = true;
        getPresenter().getNoticeCommentList(mNoticeId, 0, TwoFrontPagerAble.Direction.DOWN);
        if (null != mOnCommentListener) {
            mOnCommentListener.commentSuccess();
        }
    }

    /**
     * Example: with 20 items, an UP page of 5 is inserted at index 0, giving 25; a DOWN page of 5
     * is appended after index 19. When isReply is set, mList is emptied first, so only the new
     * page remains.
     */
    public void onCommentListSuccess(List<NoticeReplyItem> list, TwoFrontPagerAble.Direction direction) {
        if (isReply) {
            mList.clear();
        }
        if (direction == TwoFrontPagerAble.Direction.UP) {
            mList.addAll(0, list);
        } else {
            mList.addAll(list);
        }
        // Hands the adapter the same list instance the fragment keeps mutating.
        mAdapter.setNewData(mList);
        isReply = false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // On an empty list the previous mOrderList is kept as the anchor.
        if (mList.size() > 0 && mList.get(0) != null) {
            mOrderList = mList.get(0).getOrderList();
        }
        getPresenter().getNoticeCommentList(mNoticeId, mOrderList, TwoFrontPagerAble.Direction.UP);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (mList.size() > 0) {
            // Both branches give the last index: size 1 gives 0, and 12 items give 11.
            int pos = mList.size() == 1 ? 0 : mList.size() - 1;
            mOrderList = mList.get(pos).getOrderList();
        }
        // Clearing isReply here makes the load-more result extend the list rather than
        // replace it.
        isReply = false;
        getPresenter().getNoticeCommentList(mNoticeId, mOrderList, TwoFrontPagerAble.Direction.DOWN);
        //true时，加载更多，false 停止加载更多加载更多
        return true;
    }

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        mOnCommentListener = onCommentListener;
    }

    interface OnCommentListener {
        void commentSuccess();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, TAG + " notifyonActivityResult");
    }

    public void updateCommentList(NoticeReplyItem reply) {
        // Replaces the tapped reply in place, keeping its position in the list.
        if (reply != null && mCurrentReply != null) {
            // If the list was reloaded and mCurrentReply is no longer in mList, indexOf returns
            // -1 and nothing is replaced.
            int index = mList.indexOf(mCurrentReply);
            if (index >= 0) {
                mList.remove(index);
                mList.add(index, reply);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
