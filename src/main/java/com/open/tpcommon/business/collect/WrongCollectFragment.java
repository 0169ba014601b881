/*
 * Shows the current user's collected "wrongtitle" items in a paged, pull-to-refresh list that
 * WrongCollectPresenter fills. initView builds the adapter over mList, gives one
 * OpenLoadMoreDefault to both the presenter and the adapter, and starts the first load. When a
 * page arrives, the presenter feeds it to that container and calls updateList. Tapping a row opens
 * the detail screen through the router and waits for a result, while the row's menu icon offers to
 * uncollect it. A delete result from the detail screen and a finished uncollect both post a
 * delayed MESSAGE_REMOVE, which drops the row at mCurrentPosition, the index that toDetail and
 * showMenuPop share.
 */
package com.open.tpcommon.business.collect;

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

import com.chenenyu.router.Router;
import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.basecommon.CommonBaseFragment;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(WrongCollectPresenter.class)
public class WrongCollectFragment extends CommonBaseFragment<WrongCollectPresenter> {
    private String TAG = getClass().getSimpleName();
    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_wrong_collect_layout;
    }

    /**
     * Arguments are attached as an empty Bundle, so the fragment reads nothing from them.
     */
    public static WrongCollectFragment newInstance() {
        WrongCollectFragment fragment = new WrongCollectFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView mRecyclerView;
    /**
     * The same list instance is handed to both the adapter and OpenLoadMoreDefault, so rows the
     * container loads and rows the handler removes are seen by the adapter.
     */
    protected List<WrongDetailEntity> mList;
    protected BaseQuickAdapter<WrongDetailEntity> mAdapter;
    /**
     * onActivityResult compares against these codes, so the detail screen must finish with
     * RESULT_CODE_COLLECT_WRONG for a returned row to be considered for removal.
     */
    public static int REQUEST_CODE_COLLECT_WRONG = 33;
    public static int RESULT_CODE_COLLECT_WRONG = 44;
    private static final int MESSAGE_REMOVE =11;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads mMainView, so the layout must already be set on the base fragment when
        // onCreate runs.
        initView();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.collect_wrong_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));



        mList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //noinspection unchecked
        mAdapter = new BaseQuickAdapter<WrongDetailEntity>(R.layout.collect_wrong_item, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final WrongDetailEntity item) {
                // The position captured at bind time goes to showMenuPop through the menu click,
                // which stores it as mCurrentPosition for a later removal.
                final int position = helper.getLayoutPosition();
                TextView typeTv = helper.getView(R.id.home_clazz_type_tv);
                TextView courseTv = helper.getView(R.id.home_clazz_course_tv);
                ImageView clazzMenuImg = helper.getView(R.id.home_clazz_meun_iv);
                TextView dateTv = helper.getView(R.id.home_clazz_date_tv);
                TextView influenceTv = helper.getView(R.id.wrong_influence_tv);
                SimpleDraweeView imgPlay = helper.getView(R.id.wrong_play_img);
                TextView durationTv = helper.getView(R.id.wrong_duration_tv);
                TextView contentTv = helper.getView(R.id.wrong_content_tv);
                TextView fromTv = helper.getView(R.id.wrong_collect_from_tv);

                mRecyclerView.findViewHolderForLayoutPosition(position);
                typeTv.setVisibility(View.GONE);
                courseTv.setText(item.getCourseName());
                courseTv.setVisibility(View.VISIBLE);
                influenceTv.setVisibility(View.GONE);
                dateTv.setText(DateUtils.getSendHomeworkDate(item.getCollectTime()));
                // The come_from string resource is formatted with the item's clazz temp name.
                fromTv.setText(getResources().getString(R.string.come_from,item.getClazzTempName()));

                List<ImageInfo> pictures = item.getPictures();
                // The cover is set only when at least one picture exists, and it uses the first
                // picture's thumbnail URL.
                if (pictures != null && pictures.size() > 0) {
                   imgPlay.setImageURI(item.getPictures().get(0).getThu_url());
                }
                durationTv.setText(item.getVideoTime());
                contentTv.setText(item.getContent());

                clazzMenuImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_collectionWrongProblem_manager_click));
                        showMenuPop(position,item);
                    }
                });
            }
        };


        // The container wraps mList, and its load-more callback requests the next page with the
        // same user and type filter.
        OpenLoadMoreDefault olmd = new OpenLoadMoreDefault(getActivity(), mList);
        olmd.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                getCollectWrongList();
            }
        });

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WrongDetailEntity entity = (WrongDetailEntity) mAdapter.getData().get(position);
                // Only status 1 opens the detail screen, and any other status shows the
                // wrong_deleted toast instead.
                if(entity.getStatus() == 1){
                    toDetail(position,entity.getIdentification(),entity.getClazzGroupId()+"");
                }else {
                    showShortToastForUnNotify(getResources().getString(R.string.wrong_deleted));
                }
            }
        });

        //noinspection unchecked
        getPresenter().setLoadMoreContainer(olmd);
        // The presenter received the container just above; that order matters because
        // getCollectList writes into loadMoreContainer.pagerAble, which would be null before
        // setLoadMoreContainer.
        mAdapter.setLoadMoreContainer(olmd);
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // A pull-to-refresh resets the pager to page 1 before reloading, so the list is
                // fetched again from its start.
                getPresenter().loadMoreContainer.pagerAble.pageNumber = 1;
                getCollectWrongList();
            }
        });
        // The first page is requested as soon as the view is wired.
        getCollectWrongList();
    }

    /**
     * If no app setting option exists, no request is sent and the list stays empty. Otherwise it
     * asks for an empty clazz id, the user's uid as a string and type "wrongtitle".
     */
    private void getCollectWrongList() {
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance().getAppSettingOption();
        if (appSettingOption != null) {
            getPresenter().getCollectList("", appSettingOption.getUid() + "","wrongtitle");
        }
    }

    /**
     * The presenter calls this after each page arrives; it stops the refresh indicator and redraws
     * every row.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }
    /**
     * -1 means no row is selected. toDetail and showMenuPop set it, and the remove handler reads
     * it.
     */
    private int mCurrentPosition = -1;
    protected void toDetail(int currentPosition, int identification,String clazzGroupId) {
        mCurrentPosition = currentPosition;
        ArrayList cvluss = new ArrayList<>();
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("identification", identification);
        // The detail screen always receives zero for its position and page number, detail_type 6,
        // the group id as params6 and an empty list as params5.
        dataBundle.putInt("currentPosition", 0);
        dataBundle.putInt("currentPagerNum", 0);
        dataBundle.putInt("detail_type", 6);
        dataBundle.putString("params6",  clazzGroupId);
        dataBundle.putSerializable("params5", (Serializable) cvluss);
        Router.build("playWrongActivity")
                .with(dataBundle)
                .requestCode(REQUEST_CODE_COLLECT_WRONG)
                .go(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent or any other request or result code is ignored.
        if (requestCode == REQUEST_CODE_COLLECT_WRONG && resultCode == RESULT_CODE_COLLECT_WRONG && data != null) {
            int currentPosition = data.getIntExtra("params1", -1);
            data.getIntExtra("params2", 0);
            int mistakesIsDelete = data.getIntExtra("params3", -1);
            // Removal needs params3 to be exactly 0, since a missing extra defaults to -1, and it
            // also needs a row selected through toDetail.
            if (mistakesIsDelete != -1 && mistakesIsDelete == 0) {
                if(mCurrentPosition != -1){
                    Message msg = new Message();
                    msg.what = MESSAGE_REMOVE;
                    msg.arg1 = currentPosition;
                    // The removal runs 100 ms later on mHandler instead of inside this callback.
                    mHandler.sendMessageDelayed(msg,100);
                    LogUtil.i(TAG,"WrongCollectFragment onActivityResult MESSAGE_REMOVE");
                }
            }
        }
    }
    /**
     * The presenter calls this when addOrCancelCollect completes, and it removes the row chosen in
     * showMenuPop the same delayed way.
     */
    public void onCollectSucceed(){
        if(mCurrentPosition != -1){
            Message msg = new Message();
            msg.what = MESSAGE_REMOVE;
            msg.arg1 = mCurrentPosition;
            mHandler.sendMessageDelayed(msg,100);
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_REMOVE) {
                int currentPosition = msg.arg1;
                // This removes the row at mCurrentPosition. For example, with 5 rows and
                // mCurrentPosition 2, rows 3 and 4 shift to 2 and 3, leaving 4 rows. Once the list
                // is empty, autoRefresh loads the first page again.
                mList.remove(mCurrentPosition);
                mAdapter.notifyItemRemoved(mCurrentPosition);
                mAdapter.notifyDataSetChanged();
                if(mList.size() == 0){
                    mPtrFrame.autoRefresh();
                }
            }
        }
    };

    /**
     * 0 is the status that doCollect sends to cancel a collect.
     */
    private int mUnCollectStatus = 0;//表示取消收藏
    private void showMenuPop(final int position, final WrongDetailEntity wrongEntity) {
        mCurrentPosition = position;
        // The entry is read back from mList by position only for the log line below.
        final WrongDetailEntity detailEntity = mList.get(mCurrentPosition);

        LogUtil.i(TAG,"showMenuPop detailEntity hasCollect = "+detailEntity.getHasCollect() + " CollectCount = "+ detailEntity.getCollectCount());

        long currentUid = 0;
        if (BaseApplication.getInstance().getAppSettingOption() != null) {
            currentUid = BaseApplication.getInstance().getAppSettingOption().getUid();
        }
        LogUtil.i(TAG,"showMenuPop currentUid = "+currentUid + " item.getUserId() = "+wrongEntity.getUserId());
        // A hasCollect value of 1 means collected, and the dialog receives it to pick its menu.
        boolean hasCollect = wrongEntity.getHasCollect() == 1;//表示已收藏

        final long finalCurrentUid = currentUid;
        DialogManager.showWrongMenmPop(getActivity(), hasCollect, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Only the neutral button is handled. With uid 0, meaning no app settings,
                    // nothing is sent, so no removal follows.
                    case DialogInterface.BUTTON_NEUTRAL:
                        if (finalCurrentUid != 0) {
                            TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_collectionWrongProblem_manager_cancel_click));
                            getPresenter().doCollect(finalCurrentUid + "", wrongEntity.getClazzGroupId()+"", wrongEntity.getIdentification()+"",
                                    mUnCollectStatus,"wrongtitle");
                        }
                        break;
                }
            }
        });
    }


}
