/*
 * Shows the current user's collected posts in a paged list loaded through SpeakCollectPresenter
 * and refreshed by pull-down. Each row renders the author, a flag, the text, and either a video
 * thumbnail or an image grid. A row's menu can toggle collection or report the post, and tapping a
 * row opens its detail screen for a result. mPosition records which row was last opened or acted
 * on. When the presenter reports a collect change, or the detail screen returns status 0,
 * onCollectSucceed removes that row after a short delay, and an empty list triggers a refresh.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.basecommon.CommonBaseFragment;
import com.open.tpcommon.business.play.PlayerShortActivity;
import com.open.tpcommon.business.speak.SpeakDetailNewActivity;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.factory.bean.speak.SpeakListRequest;
import com.open.tpcommon.utils.AvatarLevelUtils;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.base.FrecoFactory;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * @desc 热点收藏
 */
@RequiresPresenter(SpeakCollectPresenter.class)
public class SpeakCollectFragment extends CommonBaseFragment<SpeakCollectPresenter> {

    private RecyclerView mRecyclerView;
    protected List<BroadSpeak> mList;
    protected BaseQuickAdapter<BroadSpeak> mAdapter;
    private String TAG =getClass().getSimpleName();
    protected AvatarHelper mAvatarHelper;
    private static final int MESSAGE_REMOVE = 11;
    /**
     * Request code for the detail screen; its reply is acted on only when it comes back with
     * RESULT_CODE_COLLECT_SPEAK.
     */
    public static int REQUEST_CODE_COLLECT_SPEAK = 33;
    public static int RESULT_CODE_COLLECT_SPEAK = 5;
    /**
     * Index in mList of the row last tapped or whose menu was opened; -1 means none yet. The
     * removal path reads it.
     */
    private int mPosition = -1;
    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_speak_collect_layout;
    }
    /**
     * Arguments are an empty Bundle; the fragment takes no parameters.
     */
    public static SpeakCollectFragment newInstance(){
        SpeakCollectFragment mInstance = new SpeakCollectFragment();
        Bundle bundle = new Bundle();
        mInstance.setArguments(bundle);
        return mInstance;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads mMainView, so that view must already be set when onCreate runs.
        initView();
    }

    private void initView(){
        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.collect_speak_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // This same list instance is given to the adapter and to the load-more container below,
        // and mHandler removes rows from it directly, so all three always see the same data.
        mList = new ArrayList<BroadSpeak>();
        mAvatarHelper = new AvatarHelper();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BaseQuickAdapter<BroadSpeak>(R.layout.speak_collect_list_item,mList) {
            @Override
            protected void convert(BaseViewHolder helper, final BroadSpeak item) {
                int headCount = mAdapter.getHeaderLayoutCount();
                // Layout positions count header rows, so the header count is subtracted to get the
                // index into mList; for example, with one header, layout position 3 maps to item
                // 2.
                final int itemPosition = helper.getLayoutPosition() - headCount;
                final int position = itemPosition;
                SimpleDraweeView headSdv = helper.getView(R.id.top_head_sdv);
                TextView mTopNmaeTv = helper.getView(R.id.top_name_tv);
                ImageView topFlagIv = helper.getView(R.id.top_flag_iv);
                TextView topDateTv = helper.getView(R.id.top_date_tv);
                TextView mContentTv = helper.getView(R.id.speak_center_content_tv);
                NineGridView mGridview = helper.getView(R.id.speak_center_gridview);
                FrameLayout videoLayout = (FrameLayout) helper.getView(R.id.speak_center_video_layout);
                TextView fromTv = helper.getView(R.id.speak_collect_from_tv);
                ImageView levelIV = helper.getView(R.id.level_iv);
                levelIV.setImageResource(AvatarLevelUtils.levelRes(item.getUserLevel()));
                // The manager flag takes priority over the topic medal. Managers get a red name
                // and a non-clickable official flag, medal holders get a clickable badge that
                // shows a hint toast, and everyone else gets no flag.
                if(item.getIsManager()==1){
                    mTopNmaeTv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_red));
                    topFlagIv.setImageResource(R.mipmap.speak_official_img);
                    topFlagIv.setVisibility(View.VISIBLE);
                    topFlagIv.setEnabled(false);
                }else if(item.getUserTopicMedal()==1){
                    mTopNmaeTv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_3));
                    topFlagIv.setImageResource(R.mipmap.speak_badge_img);
                    topFlagIv.setVisibility(View.VISIBLE);
                    topFlagIv.setEnabled(true);
                    topFlagIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.show(mContext,mContext.getResources().getString(R.string.speak_badge_top_hint));
                        }
                    });
                }else {
                    mTopNmaeTv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_3));
                    topFlagIv.setEnabled(false);
                    topFlagIv.setVisibility(View.GONE);
                }
                String appName = BaseApplication.getInstance().getAppName();
                // For either parents app name, the flag is hidden whatever the branch above
                // decided.
                if(!TextUtils.isEmpty(appName) && (appName.equals(getResources().getString(R.string.app_name_parents)) || appName.equals(mContext.getResources().getString(R.string.app_name_parents_push)))){
                    topFlagIv.setVisibility(View.GONE);
                }
                mAvatarHelper.initAvatar(headSdv,item.getAvatar());
                mTopNmaeTv.setText(item.getUserNickname());
                topDateTv.setText(DateUtils.getSendHomeworkDate(item.dateTime));
                mContentTv.setText(item.getContent());
                mContentTv.setMaxLines(6);
                fromTv.setText(getResources().getString(R.string.speak_from,item.getCrowdName()));
                fromTv.setVisibility(View.VISIBLE);
                // Only the exact type "VIDEO" shows the video layout; any other type, including
                // null, goes to the image grid branch.
                if("VIDEO".equals(item.getType())){//视屏
                    mGridview.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.VISIBLE);
                    SimpleDraweeView thumSdv = (SimpleDraweeView) helper.getView(R.id.speak_center_video_thum_sdv);
                    ImageView playIv = (ImageView) helper.getView(R.id.speak_center_video_play_iv);
                    TextView timeTv = (TextView) helper.getView(R.id.speak_center_video_time_tv);
                    if( item.getVideoPic() != null){
                        String url = item.getVideoPic().thu_url;
                        FrecoFactory.getInstance().disPlay(thumSdv,url);
                    }else {
                        FrecoFactory.getInstance().disPlay(thumSdv,"");
                    }
                    timeTv.setText(item.getVideoTime());
                    thumSdv.setTag(item.getVideoUrl());
                    thumSdv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String s = item.getVideoUrl();
                            String mThumbPath="";
                            if(item.getVideoPic() != null){
                                mThumbPath = item.getVideoPic().thu_url;
                                LogUtil.i(TAG,"mThumbPath thu_url adapter = "+mThumbPath);
                            }
                            // The player receives the video URL as "params1" and the thumbnail URL
                            // as "params3", which stays empty when the post has no video picture.
                            Intent intent = new Intent(mContext, PlayerShortActivity.class);
                            intent.putExtra("params1", s);
                            intent.putExtra("params3", mThumbPath);
                            mContext.startActivity(intent);
                        }
                    });
                }else {//图片
                    List<ImageInfo> ninePhotoList = item.getAttachPic();
                    videoLayout.setVisibility(View.GONE);
                    mGridview.setVisibility(View.VISIBLE);
                    // The grid is hidden when the attached picture list is null or empty.
                    if (ninePhotoList != null && !ninePhotoList.isEmpty()) {
                        mGridview.setVisibility(View.VISIBLE);
                        NineGridViewClickAdapter mGridClickAdapter =new NineGridViewClickAdapter(mContext,ninePhotoList);
                        mGridview.setAdapter(mGridClickAdapter);
                    } else {
                        mGridview.setVisibility(View.GONE);
                    }
                }
                ImageView menuImg = (ImageView) helper.getView(R.id.top_menu_iv);
                menuImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position was computed when the row was bound, so the menu acts on the
                        // index the row had at that time.
                        showMenuPop(position,item);
                    }
                });
            }
        };

        OpenLoadMoreDefault loadMoreContainer = new OpenLoadMoreDefault<SpeakListRequest,BroadSpeak>(getActivity(), mList);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
            // Each load-more request fetches the next page through the presenter, using the paging
            // state held in the container.
            getCollectSpeakList();
            }
        });
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stored so onActivityResult knows which row to remove if the detail screen
                // reports that the post is no longer collected.
                mPosition = position;
                Bundle mBundle = new Bundle();
                final BroadSpeak item = mAdapter.getData().get(position);
                mBundle.putSerializable("params1",item);
                mBundle.putInt("params2",item.getTopicId());
                Intent detailIntent = new Intent(getActivity(),SpeakDetailNewActivity.class);
                detailIntent.putExtras(mBundle);
                // Started from the fragment rather than the activity, so the result comes back to
                // this fragment's onActivityResult.
                startActivityForResult(detailIntent,REQUEST_CODE_COLLECT_SPEAK);
            }
        });
        // The presenter must receive the container before getCollectSpeakList runs at the end of
        // this method, because getSpeakCollectList reads loadMoreContainer.pagerAble.
        getPresenter().setLoadMoreContainer(loadMoreContainer);
        mAdapter.setLoadMoreContainer(loadMoreContainer);
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);

        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // Pull-to-refresh resets the page number to 1 before requesting, so the list
                // reloads from the first page.
                getPresenter().loadMoreContainer.pagerAble.pageNumber=1;
                getCollectSpeakList();
            }
        });
        getCollectSpeakList();
    }
    private void getCollectSpeakList(){
        BaseApplication.AppSettingOption mOption = BaseApplication.getInstance().getAppSettingOption();
        // With no app settings there is no user id, so nothing is requested and the list stays as
        // it is.
        if(mOption != null){
            getPresenter().getSpeakCollectList(mOption.getUid());
        }
    }
    /**
     * Called by the presenter after a page arrives; it ends the pull-to-refresh animation and
     * redraws all rows.
     */
    public void updateList(){
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All guards must pass: matching request and result codes, result data present, and
        // mPosition a valid index into mList.
        if(requestCode == REQUEST_CODE_COLLECT_SPEAK && resultCode == RESULT_CODE_COLLECT_SPEAK && data != null && mList != null && mPosition != -1 && mList.size()> mPosition){
            // The value defaults to -1 when absent. Only 0 triggers removal, which is the same
            // value showMenuPop sends to setCollect for a post that is currently collected.
            int collectStatus = data.getIntExtra("params1",-1);
            if(collectStatus == 0&& mList.size()> mPosition &&mList.get(mPosition) != null){
                onCollectSucceed();
                LogUtil.i(TAG,"onActivityResult data broadSpeak MESSAGE_REMOVE ");
            }

        }
    }

    public void reportSucceed(String str){
        ToastUtils.show(getActivity(),str);
    }
    /**
     * Snapshots mPosition into arg1 and posts MESSAGE_REMOVE 100 ms later. Both the presenter's
     * collect callback and onActivityResult use this path, so the row that gets removed is
     * whichever one mPosition held at posting time.
     */
    public void onCollectSucceed(){
        Message mMessage = new Message();
        mMessage.what = MESSAGE_REMOVE;
        mMessage.arg1 = mPosition;
        mHandler.sendMessageDelayed(mMessage,100);
    }
    /**
     * Records the row, then maps the current state to the value to send: isCollect 1 sends 0, and
     * any other value sends 1. The neutral button sends that value to setCollect, and the negative
     * button reports the post.
     */
    protected void showMenuPop(int position, BroadSpeak item){
        mPosition = position;
        final  int topicId = item.getTopicId();//帖子id

        int isCollect = item.getIsCollect();//帖子是否收藏
        final boolean isColl;
        final int finalCollectStatue;
        if(isCollect == 1){
            isColl = true;
            finalCollectStatue = 0;
        }else {
            isColl = false;
            finalCollectStatue = 1;
        }
        DialogManager.showSpeakPop(getActivity(), isColl, true,getResources().getString(R.string.report_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEUTRAL:
                        getPresenter().setCollect(topicId,finalCollectStatue);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        getPresenter().reportSpeak(topicId);
                        break;

                }
            }
        });
    }
    /**
     * Removes the row at the index carried in arg1 rather than reading mPosition again, so a later
     * tap does not change which row goes. That index must still be valid when the message arrives.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MESSAGE_REMOVE){
                int mPos = msg.arg1;
               mList.remove(mPos);
                mAdapter.notifyItemRemoved(mPos);
                mAdapter.notifyDataSetChanged();
                // Once the last row is gone, autoRefresh triggers the refresh callback, which
                // reloads from page 1.
                if(mList.size() == 0){
                    mPtrFrame.autoRefresh();
                }
            }
        }
    };
}
