/*
 * Shows a pull-to-refresh, paged list of BroadSpeak posts for one study section and course, and
 * passes the praise, collect, report and list requests to SpeakSmallPresenter. The ids come from
 * the fragment arguments set by newInstance, or later from resData, and every list request goes
 * through the presenter's getSpeakList. The paging helper built in initView is shared with the
 * presenter. Results come back through the public callbacks updateList, onCollectSucceed,
 * reportSucceed and onNewCount. The row last acted on is kept in mCurrentSpeak and
 * mCurrentPosition, so collect results and detail-screen results can be written back into it.
 * Those write-backs go through mHandler after 100 ms and check the index against the list again
 * before using it.
 */
package com.open.tpcommon.business.speak;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.open.tpcommon.R;
import com.open.tpcommon.basecommon.CommonBaseFragment;
import com.open.tpcommon.factory.bean.BannerEntity;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions kept in fields are indices into mList; adapter positions add getHeaderLayoutCount() on
 * top of them.
 */
@RequiresPresenter(SpeakSmallPresenter.class)
public class SpeakSmallFragment<T extends SpeakSmallPresenter> extends CommonBaseFragment<SpeakSmallPresenter> {
    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private String TAG = this.getClass().getSimpleName();
    protected RecyclerView mRecyclerView;
    protected RefreshLayout mRefreshLayout;
    protected SpeakListNewAdapter mAdapter;
    protected List<BroadSpeak> mList = new ArrayList<>();
    private static final String STUDYSECTION_ID = "studySection_id";
    private static final String COURSE_ID = "course_id";
    /**
     * These stay 0 until initView reads the arguments or resData replaces them.
     */
    private int mStudySectionId, mCourseId;
    protected View mLocView;
    protected BroadSpeak mCurrentSpeak;
    /**
     * Index in mList of the row last opened or managed; -1 means none, and while it is -1 the
     * collect and detail write-backs are skipped.
     */
    protected int mCurrentPosition = -1;
    /**
     * Codes matched against the collect status from the presenter and the detail result: 1 means
     * collected, 0 means not.
     */
    protected int mCollectStatus = 1;
    protected int mUnCollectStatus = 0;
    /**
     * Created lazily by onNewCount the first time a new-post count is shown.
     */
    protected PopupWindow popupwindow;
    protected TextView mNewCount;


    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_small_speak_1;
    }

    /**
     * 创建带参数的实例
     */
    public static SpeakSmallFragment<SpeakSmallPresenter> newInstance(int mStudySectionId, int mCourseId) {
        SpeakSmallFragment fragment = new SpeakSmallFragment();
        Bundle args = new Bundle();
        args.putInt(STUDYSECTION_ID, mStudySectionId);
        args.putInt(COURSE_ID, mCourseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "SpeakSmallFragment onCreate");
        // initView runs before initData so the first request uses the ids taken from the
        // arguments.
        initView();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.i(TAG, "SpeakSmallFragment onCreateView");
        // The view is inflated once and reused; on later calls it is detached from its old parent,
        // since a view attached to a parent cannot be added to another one.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_small_speak, container, false);
            initView();
            LogUtil.i(TAG, "SpeakSmallFragment onCreateView mMainView inflate");
        } else {
            ViewGroup parent = (ViewGroup) mMainView.getParent();
            if (parent != null) {
                parent.removeView(mMainView);
            }
        }
        return mMainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.i(TAG, "SpeakSmallFragment onViewCreated");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIsPrepared = true;
        LogUtil.i(TAG, "SpeakSmallFragment onActivityCreated");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.i(TAG, "SpeakSmallFragment setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
        if (isVisibleToUser) {
            // This only clears the first-load flag; no request is issued here, since loading comes
            // from initData and the autoRefresh at the end of initView.
            if (mIsFirstLoad && mIsPrepared) {
                mIsFirstLoad = false;
                LogUtil.i(TAG, "SpeakSmallFragment setUserVisibleHint isVisibleToUser = " + "initData");
            }
        }
    }

    protected void initView() {
        // Without arguments the ids keep their current values.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStudySectionId = bundle.getInt(STUDYSECTION_ID);
            mCourseId = bundle.getInt(COURSE_ID);
        }
        mLocView = mMainView.findViewById(R.id.loc_view);
        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.small_speak_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A fresh list on each call; the adapter and the load-more helper are both built on this
        // same instance, so they see the same data.
        mList = new ArrayList<>();
        mAdapter = new SpeakListNewAdapter(getActivity(), mList) {
            @Override
            protected void onConvert(BaseViewHolder helper, final BroadSpeak item) {
                super.onConvert(helper, item);
                final int headerLayoutCount = mAdapter.getHeaderLayoutCount();
                // Converts the adapter position to an mList index, e.g. layout position 3 with 1
                // header gives index 2, which the comment and menu clicks store.
                final int position = helper.getLayoutPosition() - headerLayoutCount;
                final int type = item.getFlayType();
                LogUtil.i(SpeakSmallFragment.this.TAG, "type = " + type);

                View topView = helper.getConvertView();
                topView.setTag(type);
                helper.setOnClickListener(R.id.speak_bottom_praise_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 0 rows are praised through viewLike, every other type through
                        // doLike; both get the tapped TextView.
                        if (type == 0) {
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circlePraise_click));
                            getPresenter().viewLike(item, (TextView) v);
                        } else {
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleWrongQuestionPraise_click));
                            getPresenter().doLike(item, (TextView) v);
                        }
                    }
                });
                TextView commentTv = helper.getView(R.id.speak_bottom_comment_tv);
                // Type 1 rows get no comment click listener (one from a recycled row is cleared);
                // the statistics event is logged at bind time instead of on a click.
                if (type != 1) {
                    commentTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil.i(SpeakSmallFragment.this.TAG, "commentTv view");
                            mCurrentSpeak = item;
                            // Remembered so the detail screen's result can be mapped back to this
                            // row in onActivityResult.
                            mCurrentPosition = position;
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleComment_click));
                            Intent intent = new Intent(getActivity(), SpeakDetailNewActivity.class);
                            intent.putExtra("params1", item);
                            intent.putExtra("params2", item.getTopicId());
                            startActivityForResult(intent, REQUEST_SPEAK_DETAIL);
                        }
                    });
                } else {
                    commentTv.setOnClickListener(null);
                    commentTv.setClickable(false);
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleWrongQuestionComment_click));
                }
                ImageView menuIv = helper.getView(R.id.top_menu_iv);
                menuIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleList_manager_click));
                        // The menu receives the mList index, not the adapter position.
                        showMenuPop(position, item);
                    }
                });
            }
        };
        mAdapter.isNeedShowCrowdName = false;
        // Wraps the same mList and is handed to the presenter as loadMoreDefault; refresh and
        // resData reset its pagerAble page number to 1.
        OpenLoadMoreDefault olmd = new OpenLoadMoreDefault<>(getActivity(), mList);
        olmd.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Each load-more request uses the ids current at that moment, so it follows any
                // change made by resData.
                getPresenter().getSpeakList(mStudySectionId, mCourseId);
            }
        });

        getPresenter().loadMoreDefault = olmd;
        mAdapter.setLoadMoreContainer(olmd);
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is used directly as the mList index and stored as the row to
                // update when the detail screen returns.
                mCurrentSpeak = mList.get(position);
                mCurrentPosition = position;
                Intent intent = new Intent(getActivity(), SpeakDetailNewActivity.class);
                intent.putExtra("params1", mCurrentSpeak);
                intent.putExtra("params2", mCurrentSpeak.getTopicId());
                startActivityForResult(intent, REQUEST_SPEAK_DETAIL);
            }
        });
        mRefreshLayout = (RefreshLayout) mMainView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // After a 2000 ms delay the page number is reset to 1, so the request fetches the
                // first page; finishRefresh is called as soon as the request is issued, and
                // updateList calls it again when data arrives.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
                        getPresenter().getSpeakList(mStudySectionId, mCourseId);
                        refreshlayout.finishRefresh();
                        refreshlayout.resetNoMoreData();//恢复上拉状态
                    }
                }, 2000);
            }
        });
        // This listener only closes the footer after 2 s and issues no request; paging comes from
        // the load-more handler on olmd.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
        // Starts the refresh listener above, which requests page 1 again after its delay, in
        // addition to the request made by initData.
        mRefreshLayout.autoRefresh();
    }


    public void initData() {
        LogUtil.i(TAG, "initData getSpeakList");
        getPresenter().getSpeakList(mStudySectionId, mCourseId);
    }

    /**
     * Switches the list to other ids and restarts paging at page 1.
     */
    public void resData(int studySectionId, int courseId) {
        LogUtil.i(TAG, "resData refreshComplete");
        this.mStudySectionId = studySectionId;
        this.mCourseId = courseId;
        getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
        getPresenter().getSpeakList(this.mStudySectionId, this.mCourseId);
    }


    /**
     * Closes the refresh header and redraws every row from mList.
     */
    public void updateList() {
        LogUtil.i(TAG, "updateList refreshComplete");
        mRefreshLayout.finishRefresh();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 自动刷新并滚动到顶部
     */
    public void updateAutoRefresh() {
        // mRefreshLayout is null until initView has run, so the call does nothing before then.
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
            mRecyclerView.smoothScrollToPosition(0);
            LogUtil.i(TAG, "setResultData updateAutoRefresh updateAutoRefresh fragment");
        }
    }


    /**
     * Empty hook; a subclass that shows banners overrides it.
     */
    protected void setBannerList(List<BannerEntity> mBannerList) {

    }

    /**
     * Stores the position and offers collect or uncollect, plus report. If isCollect is 1 the
     * dialog offers removal and the target status is 0, e.g. setCollect(topicId, 0); any other
     * value gives target 1.
     */
    protected void showMenuPop(int position, final BroadSpeak item) {
        this.mCurrentPosition = position;
        final int topicId = item.getTopicId();
        final int isCollect = item.getIsCollect();
        boolean isSupportCollect;
        int finalCollectStatue;
        if (isCollect == 1) {
            isSupportCollect = true;
            finalCollectStatue = 0;//0 未收藏状态
        } else {
            isSupportCollect = false;
            finalCollectStatue = 1;//1 收藏状态
        }
        // The neutral button toggles the collection and the negative button reports the post; any
        // other button is ignored.
        DialogManager.showSpeakPop(getActivity(), isSupportCollect, true, getResources().getString(R.string.report_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEUTRAL:
                        // A target of 0 means the user is removing the post from the collection,
                        // so the cancel event is logged.
                        if (finalCollectStatue == 0) {
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleList_manager_collectionCancel_click));
                        } else {
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleList_manager_collection_click));
                        }
                        getPresenter().setCollect(topicId, finalCollectStatue);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        getPresenter().reportSpeak(topicId);
                        break;
                }
            }
        });
    }

    public void reportSucceed(String msg) {
        ToastUtils.show(getActivity(), msg);
    }

    /**
     * Posted 100 ms later to mHandler; the handler checks the index again, because the list can
     * change in between.
     */
    public void onCollectSucceed(int status) {
        if (mCurrentPosition != -1) {
            Message msg = new Message();
            msg.what = MESSAGE_CHANGE;
            msg.arg1 = status;
            mHandler.sendMessageDelayed(msg, 100);
        }
    }

    /**
     * REQUEST_SPEAK_DETAIL tags both detail launches; RESULT_SPEAK_DETAIL is the only result code
     * onActivityResult accepts.
     */
    public static final int REQUEST_SPEAK_DETAIL = 4, RESULT_SPEAK_DETAIL = 5;
    public static final int MESSAGE_CHANGE = 55, MESSAGE_RESULT = 56, MESSAGE_COMMENT = 57;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MESSAGE_CHANGE:
                    int status = msg.arg1;
                    // Checked again because a refresh during the delay can shrink or replace
                    // mList.
                    if (mCurrentPosition != -1 && mList.size() > mCurrentPosition) {
                        int headerLayoutCount = mAdapter.getHeaderLayoutCount();
                        BroadSpeak speak = mList.get(mCurrentPosition);
                        String toast;
                        // Only status 1 marks the post collected; any other value marks it not
                        // collected.
                        if (status == mCollectStatus) {
                            speak.setIsCollect(mCollectStatus);
                            toast = getResources().getString(R.string.collect_success);
                        } else {
                            speak.setIsCollect(mUnCollectStatus);
                            toast = getResources().getString(R.string.uncollect_success);
                        }
                        // Adds the header offset back, e.g. index 2 with 1 header redraws adapter
                        // position 3.
                        mAdapter.notifyItemChanged(mCurrentPosition + headerLayoutCount);
                        ToastUtils.show(getActivity(), toast);
                    }
                    break;
                case MESSAGE_RESULT:
                    if (mCurrentPosition != -1 && mList.size() > mCurrentPosition) {
                        Bundle data = msg.getData();
                        if (data != null) {
                            int headerLayoutCount = mAdapter.getHeaderLayoutCount();
                            int params1 = data.getInt("params1");
                            int params2 = data.getInt("params2");
                            int params3 = data.getInt("params3");
                            int params4 = data.getInt("params4");
                            BroadSpeak speak = mList.get(mCurrentPosition);

                            int originalCollect = speak.getIsCollect();
                            int originalLike = speak.getIsLike();
                            int originalSupport = speak.getSupportCount();
                            int originalReview = speak.getReviewCount();

                            boolean isNeedUpdate = false;
                            // -1 means the detail screen sent no value, and equal values are
                            // skipped, so only real changes count.
                            if (params1 != -1 && params1 != originalCollect) {
                                if (params1 == mCollectStatus) {
                                    speak.setIsCollect(mCollectStatus);
                                } else {
                                    speak.setIsCollect(mUnCollectStatus);
                                }
                                isNeedUpdate = true;
                            }
                            // A like is only ever set, never cleared: a returned 0 leaves isLike
                            // unchanged.
                            if (params2 != -1 && params2 != originalLike) {
                                if (params2 == 1) {
                                    speak.setIsLike(1);
                                    isNeedUpdate = true;
                                }
                            }
                            // Support and review counts are copied as given whenever they differ
                            // from the row's value.
                            if (params3 != -1 && params3 != originalSupport) {
                                speak.setSupportCount(params3);
                                isNeedUpdate = true;
                            }
                            if (params4 != -1 && params4 != originalReview) {
                                speak.setReviewCount(params4);
                                isNeedUpdate = true;
                            }
                            // The row is redrawn only if at least one field changed.
                            if (isNeedUpdate) {
                                mAdapter.notifyItemChanged(mCurrentPosition + headerLayoutCount);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // Only a return from the detail screen with result code 5 is handled; other results,
        // including a cancelled screen, are ignored.
        if (requestCode == REQUEST_SPEAK_DETAIL && resultCode == RESULT_SPEAK_DETAIL) {
            if (data != null && mList != null && mCurrentPosition != -1 && mList.size() > mCurrentPosition) {
                // Missing extras default to -1, which the MESSAGE_RESULT handling treats as "no
                // value".
                int params1 = data.getIntExtra("params1", -1);//收藏
                int params2 = data.getIntExtra("params2", -1);//点赞
                int params3 = data.getIntExtra("params3", -1);//挖宝
                int params4 = data.getIntExtra("params4", -1);//评论

                updateForResult(params1, params2, params3, params4);
            }
        }
    }

    public void updateForResult(int params1, int params2, int params3, int params4) {
        if (mCurrentPosition != -1) {
            Message msg = new Message();
            msg.what = MESSAGE_RESULT;
            Bundle bundle = new Bundle();
            bundle.putInt("params1", params1);
            bundle.putInt("params2", params2);
            bundle.putInt("params3", params3);
            bundle.putInt("params4", params4);
            msg.setData(bundle);
            // Delayed like the collect write-back, and checked again in the handler for the same
            // reason.
            mHandler.sendMessageDelayed(msg, 100);
        }
    }


    /**
     * 新贴数量显示
     */
    public void initPopupWindowView() {
        // A full-width banner in the main colour with white centred text, placed in a focusable
        // popup.
        mNewCount = new TextView(getActivity());
        mNewCount.setPadding(0, 10, 0, 10);
        mNewCount.setGravity(Gravity.CENTER);
        mNewCount.setBackgroundColor(getResources().getColor(R.color.main_color));
        mNewCount.setTextColor(Color.WHITE);
        // 创建PopupWindow对象，其中：
        // 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
        // 第三个参数是PopupWindow的高度，第四个参数指定PopupWindow中的View是否可以获得焦点
        popupwindow = new PopupWindow(mNewCount, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
    }

    public void onNewCount(int size) {
        View locV = getLocView();
        if (locV != null) {
            // The popup is built on first use and reused afterwards.
            if (popupwindow == null) {
                initPopupWindowView();
            }
            mNewCount.setText("刷新了" + size + "条新贴");
            // Shown below the anchor from getLocView and dismissed 1000 ms later by a Handler on
            // the calling thread's looper; with no anchor nothing is shown.
            popupwindow.showAsDropDown(locV);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupwindow.dismiss();
                }
            }, 1000);
        }
    }
    /**
     * onNewCount reads its anchor through this method, so a subclass can override it to show the
     * banner elsewhere.
     */
    protected View getLocView(){
        return mLocView;
    }
}
