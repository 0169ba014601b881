/*
 * Shows the current user's posts as a paged list that the presenter loads, with pull to refresh
 * and load more. Tapping a row or its comment button opens the detail screen for a result. Any tap
 * that leads to a later update first stores that row's list index in mCurrentPosition, the shared
 * state that later results and collect changes are applied to. Those updates go through mHandler
 * as messages delayed by 100 ms, which change the stored BroadSpeak and redraw only its row. The
 * row menu sends report and collect toggle requests through the presenter, and it calls back into
 * reportSucceed and onCollectSucceed.
 */
package com.open.tpcommon.business.speak;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.tpcommon.R;
import com.open.tpcommon.basecommon.CommonBaseFragment;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(MySpeakPresenter.class)
public class MySpeakFragment extends CommonBaseFragment<MySpeakPresenter> {
    private String TAG = getClass().getSimpleName();
    protected List<BroadSpeak> mList;
    protected SpeakListNewAdapter mAdapter;
    protected RecyclerView mRecyclerView;
    protected BroadSpeak mCurrentSpeak;
    /**
     * -1 means no row is selected. A row click, a comment click or opening the row menu sets it.
     */
    protected int mCurrentPosition = -1;
    /**
     * The detail screen must finish with RESULT_SPEAK_DETAIL on this request code, or its result
     * is ignored.
     */
    public static final int REQUEST_SPEAK_DETAIL = 4;
    public static final int RESULT_SPEAK_DETAIL = 5;

    /**
     * isCollect values: 1 means collected and 0 means not collected.
     */
    protected int mCollectStatus = 1;
    protected int mUnCollectStatus = 0;
    /**
     * The `what` codes handled by mHandler: a collect toggle confirmed by the server, and values
     * returned from the detail screen.
     */
    public static final int MESSAGE_CHANGE = 55;
    public static final int MESSAGE_RESULT = 56;

    /**
     * Both cases check the position again at handling time, because the list may have been
     * refreshed or shortened during the 100 ms delay.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_CHANGE:
                    int status = msg.arg1;
                    if (mCurrentPosition!=-1 && mList.size() > mCurrentPosition) {
                        // Adapter positions count header rows but mList does not. For example,
                        // list index 2 with one header is adapter row 3.
                        int headerCount = mAdapter.getHeaderLayoutCount();
                        BroadSpeak broadSpeak = mList.get(mCurrentPosition);
                        String tip = "";
                        // Any status other than 1 is stored as not collected.
                        if (status == mCollectStatus) {
                            broadSpeak.setIsCollect(mCollectStatus);
                            tip = getResources().getString(R.string.collect_success);
                        } else{
                            broadSpeak.setIsCollect(mUnCollectStatus);
                            tip = getResources().getString(R.string.uncollect_success);
                        }
                        mAdapter.notifyItemChanged(mCurrentPosition+headerCount);
                        ToastUtils.show(getActivity(), tip);
                    }
                    break;
                case MESSAGE_RESULT:
                    if (mCurrentPosition!=-1 && mList.size() > mCurrentPosition) {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            int headCount = mAdapter.getHeaderLayoutCount();
                            // The four values come from updateForResult. -1 means the detail
                            // screen returned nothing for that field.
                            int collectValue = bundle.getInt("params1");
                            int likeValue = bundle.getInt("params2");
                            int supportValue = bundle.getInt("params3");
                            int reviewValue = bundle.getInt("params4");
                            BroadSpeak broadSpeak = mList.get(mCurrentPosition);
                            int collectRC = broadSpeak.getIsCollect();
                            int likeRC = broadSpeak.getIsLike();
                            int supportRC = broadSpeak.getSupportCount();
                            int reviewRC = broadSpeak.getReviewCount();
                            boolean isChange = false;
                            // A field counts as changed only if it was returned and differs from
                            // what the row already holds.
                            if(collectValue!=-1 && collectValue!=collectRC){
                                isChange = true;
                                if (collectValue == mCollectStatus) {
                                    broadSpeak.setIsCollect(mCollectStatus);
                                } else {
                                    broadSpeak.setIsCollect(mUnCollectStatus);
                                }
                            }
                            // Likes are only ever turned on. A returned 0 never clears a like
                            // already shown on the row.
                            if(likeValue!=-1 && likeValue!=likeRC && likeValue == 1){
                                isChange = true;
                                broadSpeak.setIsLike(1);
                            }
                            if(supportValue!=-1 && supportValue!=supportRC){
                                isChange = true;
                                broadSpeak.setSupportCount(supportValue);
                            }
                            if(reviewValue!=-1 && reviewValue!=reviewRC){
                                isChange = true;
                                broadSpeak.setReviewCount(reviewValue);
                            }
                            // The row is redrawn only when at least one field actually changed.
                            if(isChange){
                                mAdapter.notifyItemChanged(mCurrentPosition+headCount);
                            }
                        }

                    }

                    break;
            }
        }
    };
    @Override
    protected int createViewByLayoutId() {
        return R.layout.my_speak_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads mMainView, so it relies on the base class having the view ready by the
        // time onCreate runs.
        initView();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.my_speak_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mList = new ArrayList<>();
        BaseApplication.AppSettingOption option = BaseApplication.getInstance().getAppSettingOption();
        // Defaults to level 0 when no app settings are available.
        int userLevel = 0;
        if (option != null) {
            userLevel = option.getLevel();
        }
        // 适配器数据添加
        mAdapter = new SpeakListNewAdapter(getActivity(),mList,userLevel,0) {
            @Override
            protected void onConvert(final BaseViewHolder helper, final BroadSpeak item) {
                super.onConvert(helper, item);
                TextView fromTv = (TextView) helper.getView(R.id.speak_collect_from_tv);
                final int headerCount = mAdapter.getHeaderLayoutCount();
                // Computed when the row is bound, not when it is clicked. The menu click below
                // uses this value, while the comment click works out the position again at click
                // time.
                final int pos = helper.getLayoutPosition()  - headerCount;
                final int type = item.getFlayType();
                LogUtil.i(MySpeakFragment.this.TAG, "type = " +  type);
                helper.getConvertView().setTag(type);
                // 点赞 点击事件
                helper.setOnClickListener(R.id.speak_bottom_praise_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 0 rows like through viewLike, and all other types through doLike,
                        // each sending its own statistics event.
                        if (type == 0) {
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circlePraise_click));

                            getPresenter().viewLike(item, (TextView) view);
                        } else {
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleWrongQuestionPraise_click));
                            getPresenter().doLike(item, (TextView) view);
                        }
                    }
                });

                //item下面的评论按钮
                TextView commetTv = (TextView) helper.getView(R.id.speak_bottom_comment_tv);

                // Type 1 rows get no comment click handler (one from a recycled row is cleared).
                // For them the statistics event is sent when the row is bound, not when it is
                // tapped.
                if (type != 1) {
                    // Stores the item and its header-adjusted index before starting the detail
                    // screen, so the result can be applied to this row.
                    commetTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.i(MySpeakFragment.this.TAG, "commentTv view");
                            // 评论按钮点击事件
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleComment_click));
                            // 跳转
                            Intent intent = new Intent(getActivity(), SpeakDetailNewActivity.class);
                            mCurrentSpeak = item;
                            mCurrentPosition = helper.getLayoutPosition() - mAdapter.getHeaderLayoutCount();
                            intent.putExtra("params1", item);
                            intent.putExtra("params2", item.getTopicId());
                            startActivityForResult(intent, REQUEST_SPEAK_DETAIL);
                            // 接下来就是 返回了， 返回的内容，有点赞，收藏， 评论
                        }
                    });
                }else{
                    // setOnClickListener makes a view clickable even when the listener is null, so
                    // clickability is turned off afterwards.
                    commetTv.setOnClickListener(null);
                    commetTv.setClickable(false);
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleWrongQuestionComment_click));
                }
                /*
                * 管理菜单点击事件
                * */
                final ImageView manageMenu = (ImageView) helper.getView(R.id.top_menu_iv);
                manageMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleList_manager_click));
                        showMenuPop(pos, item);
                    }
                });
                // Fills the crowd name into the "from" text and always shows it for these rows.
                fromTv.setText(getResources().getString(R.string.speak_from,item.getCrowdName()));
                fromTv.setVisibility(View.VISIBLE);
            }
        };
        // 隐藏人群名称 部分
        mAdapter.isNeedShowCrowdName = false;
        // 加载更多 部分
        OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault(getActivity(),mList);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getSpeakList();
            }
        });
        // The presenter and the adapter share one load-more helper over mList. The presenter uses
        // it for paging, and refresh resets its page number below.
        getPresenter().loadMoreDefault = loadMoreDefault;
        mAdapter.setLoadMoreContainer(loadMoreDefault);
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);
        // Here pos is used directly as the mList index and stored as the current position, with no
        // header subtraction.
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // 进入详情且记录位置
                mCurrentSpeak = mList.get(pos);
                mCurrentPosition = pos;
                Intent intent = new Intent(getActivity(), SpeakDetailNewActivity.class);
                intent.putExtra("params1", mCurrentSpeak);
                intent.putExtra("params2", mCurrentSpeak.getTopicId());
                startActivityForResult(intent, REQUEST_SPEAK_DETAIL);
            }
        });
        // Pull to refresh sets the page number back to 1 before loading again.
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
                getPresenter().getSpeakList();
            }
        });
        //初始化默认加载数据
        getPresenter().getSpeakList();
    }

    /**
     * Called after a page of data arrives. It ends the pull-to-refresh indicator and redraws every
     * row.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }

    public void reportSucceed(String message) {
        ToastUtils.show(getActivity(), message);
    }

    /*
    * 收藏
    * @param status
        * 改变 收藏
        0：未收藏
        1：收藏
    * */
    public void onCollectSucceed(int status) {
        if (mCurrentPosition!=-1) {
            Message msg = new Message();
            msg.what = MESSAGE_CHANGE;
            msg.arg1 = status;
            mHandler.sendMessageDelayed(msg, 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult requestCode = " + requestCode +
                " resultCode = " + resultCode);
        // Missing extras default to -1, and the handler reads that value as unchanged.
        if (requestCode == REQUEST_SPEAK_DETAIL && resultCode == RESULT_SPEAK_DETAIL) {
            if (data != null && mList!=null && mCurrentPosition!=-1 && mList.size() > mCurrentPosition) {
                int collectRC = data.getIntExtra("params1", -1);
                int likeRC = data.getIntExtra("params2",-1);
                int supportRC = data.getIntExtra("params3", -1);
                int reviewRC = data.getIntExtra("params4", -1);
                updateForResult( collectRC,  likeRC,  supportRC, reviewRC);
            }
        }
    }

    /**
     * Packs the four values into a Bundle under the keys the handler reads, then posts them with a
     * 100 ms delay. Nothing happens when no row is selected.
     */
    public void updateForResult(int collectRC, int likeRC, int supportRC, int reviewRC) {
        if (mCurrentPosition!=-1 ) {
            Message msg = new Message();
            msg.what = MESSAGE_RESULT;
            Bundle bundle = new Bundle();
            bundle.putInt("params1",collectRC);
            bundle.putInt("params2", likeRC);
            bundle.putInt("params3", supportRC);
            bundle.putInt("params4", reviewRC);
            msg.setData(bundle);
            mHandler.sendMessageDelayed(msg, 100);
        }
    }

    protected void showMenuPop(int pos, BroadSpeak broadSpeak) {
        mCurrentPosition = pos;
        final int topicId = broadSpeak.getTopicId();
        // Asks for the opposite of the current state: 1 becomes 0, and any other value becomes 1.
        final int finalCollectStatue = broadSpeak.getIsCollect()==1? 0 : 1;
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // In this dialog the positive button does nothing, the negative button reports
                    // the post and the neutral button toggles collect.
                    case DialogInterface.BUTTON_POSITIVE:
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        getPresenter().reportSpeak(topicId);
                        break;
                    // 收藏
                    case DialogInterface.BUTTON_NEUTRAL:

                        if (finalCollectStatue == 0) {
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleList_manager_collectionCancel_click));
                        } else {
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleList_manager_collection_click));
                        }
                        getPresenter().setCollect(topicId, finalCollectStatue);
                        break;
                }
            }
        };
        // Tells the dialog whether to offer collect or cancel collect.
        boolean isCollected = broadSpeak.getIsCollect() == 1 ? true : false;
        DialogManager.showSpeakPop(getActivity(),isCollected, true,getResources().getString(R.string.report_text), listener);
    }

}
