/*
 * Shows a paged list of a class's wrong-question posts and lets the user open, like, collect,
 * delete, share and create them. The list data lives in mList, which is shared by the adapter and
 * the load-more container handed to the presenter. Each reload resets the presenter's page number
 * to 1 before calling getWrongTitleList. Results come back three ways: through the presenter
 * callbacks, through delayed handler messages that patch the row at mCurrentPosition, and through
 * onActivityResult for the detail, camera and intro-video screens. Creating a post goes through an
 * intro video the first time and then the camera screen.
 */
package com.open.tpcommon.business.wrong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.business.play.PlayShortActivity;
import com.open.tpcommon.factory.bean.IndexClazzBean;
import com.open.tpcommon.factory.bean.ShareData;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.utils.ActivitiesSharePopup;
import com.open.tpcommon.utils.SharePopup;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.camera.CameraActivity;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.Config;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.DeviceUtil;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.TextViewUtils;
import com.open.tplibrary.utils.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 描述  错题列表
 */
@RequiresPresenter(ClazzWrongListPresenter.class)
public class ClazzWrongListActivity extends BaseActivity<ClazzWrongListPresenter> {
    /**
     * Log tag built from the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG = getClass().getSimpleName();
    private RecyclerView mRecyclerView;

    private int mPagerNumber = 1;
    private int mPagerSize = 20;

    protected int mCurrentPageNumber = 1;//前往详情页时，显示当前页的代表数字（分页加载）

    //列表数据
    protected List<WrongDetailEntity> mList;
    /**
     * Built in initView over mList, so any change to mList must be followed by one of its notify
     * calls to show on screen.
     */
    protected BaseQuickAdapter<WrongDetailEntity> mAdapter;
    private ImageView mRightIV;
    /**
     * Taken from the "params1" extra and read when the create icon is clicked; false blocks
     * creation and shows the invite-count toast instead.
     */
    private boolean isPass;
    private int mLimitSize;
    /**
     * Set true when the create flow starts and false when a detail screen opens, so onResume
     * reloads page 1 only after a creation attempt and not after returning from a detail.
     */
    private boolean isCreate;
    private long mUid;
    private SharePopup mSharePopup;
    private String mClazzId;
    // 收藏、取消收藏状态
    private int mCollectStatus = 1;//1：收藏; 0：取消收藏
    private int mUnCollectStatus = 0;

    private static final int MESSAGE_CHANGE = 0x37;
    private static final int MESSAGE_DELETE = 0x42;
    /**
     * Row index of the item whose menu was opened last; -1 until a menu opens, and the collect and
     * delete paths do nothing while it is -1.
     */
    private int mCurrentPosition = -1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_CHANGE:
                    // arg1 carries the status passed to onCollectSucceed; 1 means collected, and
                    // any other value is treated as uncollected.
                    int type = msg.arg1;
                    if (mCurrentPosition != -1) {
                        String stringInform = "";
                        // Collecting adds one to the count and uncollecting subtracts one, so a
                        // row showing 5 collects shows 6 after a collect and 4 after an uncollect.
                        if (type == mCollectStatus) {
                            WrongDetailEntity detailEntity = mList.get(mCurrentPosition);
                            detailEntity.setCollectCount(detailEntity.getCollectCount() + 1);
                            detailEntity.setHasCollect(mCollectStatus);
                            stringInform = getResources().getString(R.string.collect_success);
                        } else {
                            WrongDetailEntity detailEntity = mList.get(mCurrentPosition);
                            detailEntity.setCollectCount(detailEntity.getCollectCount() - 1);
                            detailEntity.setHasCollect(mUnCollectStatus);
                            stringInform = getResources().getString(R.string.uncollect_success);
                        }
                        // Only the affected row is rebound, so its menu and counter reflect the
                        // new hasCollect value.
                        mAdapter.notifyItemChanged(mCurrentPosition);
                        ToastUtils.show(ClazzWrongListActivity.this, stringInform);
                        WrongDetailEntity detailEntity = mList.get(mCurrentPosition);
                        LogUtil.i(TAG, "handleMessage detailEntity hasCollect = " + detailEntity.getHasCollect() + " CollectCount = " + detailEntity.getCollectCount());
                    }
                    break;
                case MESSAGE_DELETE:
                    // Guards against a list that shrank (for example after a refresh) before the
                    // delayed message ran, so remove is never called past the end.
                    if (mList.size() > mCurrentPosition) {
                        mList.remove(mCurrentPosition);
                        mAdapter.notifyItemRemoved(mCurrentPosition);
                        mAdapter.notifyDataSetChanged();
                        // When the last item is deleted, a full refresh runs so the page can fetch
                        // whatever the server still has.
                        if (mList.size() == 0) {
                            mPtrFrame.autoRefresh();//刷新列表
                        }
                        LogUtil.i(TAG, "handleMessage detailEntity MESSAGE_DELETE mCurrentPoition = " + mCurrentPosition);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the view is built so that mClazzId and isPass are set before any
        // click handler or the first load can use them.
        getIntentData();
        setContentView(R.layout.activity_clazz_wrong_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isCreate is false on first launch, so the first onResume does not repeat the load
        // started in initView.
        if (isCreate) {
            getPresenter().loadMoreContainer.pagerAble.pageNumber = 1;//返回加载-第一页
            getWrongTitleList();// 刷新列表
        }
        // Checked on every resume, so the banner appears or disappears after the user returns from
        // the system notification settings.
        if (showNotifyTopView()) {
            mNotifyTopLayout.setVisibility(View.VISIBLE);
        } else {
            mNotifyTopLayout.setVisibility(View.GONE);
        }
    }

    private void getIntentData() {
        // The extra keys are shared with the screens that start this one; missing extras leave
        // creation disabled, a limit of 0 and a null class id.
        isPass = getIntent().getBooleanExtra("params1", false);
        mLimitSize = getIntent().getIntExtra("params2",0);
        mClazzId = getIntent().getStringExtra("params6");
    }

    protected void setTitle() {
        mRightIV = (ImageView) findViewById(com.open.tplibrary.R.id.title_rigth_second);
        // The app setting option may be null, in which case the title falls back to the bare 错题
        // text and uid stays at its last value.
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance().getAppSettingOption();
        String className = null;
        if (appSettingOption != null) {
            className = appSettingOption.getClassName();
        }
        // An empty or missing class name gives just 错题; otherwise the class name is prefixed to
        // it.
        String title = TextUtils.isEmpty(className) ? "错题" : (className + "错题");
        initTitleText(title);
        setTitleRigthIcon(R.mipmap.icon_speak_create, new Action1<View>() {
            @Override
            public void call(View view) {
                // mUid is read here at click time so the intro-seen flag is looked up under the
                // current user.
                if (isPass){
                    isCreate = true;
                    TongJiUtils.tongJiOnEvent(ClazzWrongListActivity.this, getResources().getString(R.string.id_WQSender_click));
                    if (appSettingOption != null) {
                        mUid = appSettingOption.getUid();
                    }
                    int wrongIntroduce = PreferencesHelper.getInstance().getWrongIntroduce("" + mUid);
                    // A stored value of 1 means the intro video was already played for this uid,
                    // so the camera opens directly; otherwise the video plays first with type 1 so
                    // its result continues on to the camera.
                    if (wrongIntroduce == 1) {
                        Intent wrongCreateIntent = new Intent(ClazzWrongListActivity.this, CameraActivity.class);
                        ClazzWrongListActivity.this.startActivityForResult(wrongCreateIntent, REQUEST_CODE_WRONG);
                    }else {
                        playIntroduce(1,mRightIV);
                    }
                } else {
                    // The invite-count string is formatted with mLimitSize, the limit passed in
                    // the "params2" extra.
                    ToastUtils.show(ClazzWrongListActivity.this, getResources().getString(R.string.invite_count,mLimitSize));
                }
            }
        });
        mRightIV.setImageResource(R.mipmap.wrong_introduce_help_img);
        mRightIV.setVisibility(View.VISIBLE);
        // The help icon replays the intro with type 0, so closing that video does not go on to
        // open the camera.
        mRightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playIntroduce(0,mRightIV);
            }
        });
    }

    protected FrameLayout mNotifyTopLayout;
    protected TextView mNotifyTopContentTv;
    protected TextView mNotifyTopOpenBtn;
    protected ImageView mNotifyTopCloseBtn;

    private void initView() {

        // Top banner asking the user to turn on notifications; its visibility is decided in
        // onResume by showNotifyTopView.
        mNotifyTopLayout = (FrameLayout) findViewById(R.id.notify_top_layout);
        mNotifyTopContentTv = (TextView) findViewById(R.id.notify_top_content_tv);
        mNotifyTopContentTv.setText(getResources().getString(R.string.notify_wrong_top_msg));
        mNotifyTopOpenBtn = (TextView) findViewById(R.id.notify_top_open_btn);
        mNotifyTopCloseBtn = (ImageView) findViewById(R.id.notify_top_close_btn);
        mNotifyTopOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TongJiUtils.tongJiOnEvent(ClazzWrongListActivity.this, getResources().getString(R.string.FixedHints_DeployButton));
                DeviceUtil.gotoSet(ClazzWrongListActivity.this);
            }
        });
        mNotifyTopCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismissal date is stored per uid, with 0 used when there is no setting
                // option, so showNotifyTopView hides the banner for the rest of that day.
                long uid = 0;
                if (BaseApplication.getInstance().getAppSettingOption() != null) {
                    uid = BaseApplication.getInstance().getAppSettingOption().getUid();
                }
                String currentYYMMDD = DateUtils.getCurrentYYMMDD();
                PreferencesHelper.getInstance().saveNotifyWrongListTopDate(uid + "", currentYYMMDD);
                mNotifyTopLayout.setVisibility(View.GONE);
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.wrong_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The same list instance is given to the adapter and the load-more container, so both see
        // every addition and removal.
        mList = new ArrayList<>();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<WrongDetailEntity>(R.layout.wrong_list_item, mList) {

            @Override
            protected void convert(BaseViewHolder helper, final WrongDetailEntity item) {
                // The position is captured when the row is bound, and the comment and menu clicks
                // below use that value rather than looking it up again at click time.
                final int position = helper.getLayoutPosition();

                TextView typeTv = helper.getView(R.id.home_clazz_type_tv);
                TextView courseTv = helper.getView(R.id.home_clazz_course_tv);
                ImageView meunIv = helper.getView(R.id.home_clazz_meun_iv);
                TextView influenceTv = helper.getView(R.id.wrong_influence_tv);
                SimpleDraweeView playimg = helper.getView(R.id.wrong_play_img);
                TextView durationTv = helper.getView(R.id.wrong_duration_tv);
                TextView contentTv = helper.getView(R.id.wrong_content_tv);
                TextView commentTv = helper.getView(R.id.home_clazz_comment_tv);
                TextView likeTv = helper.getView(R.id.home_clazz_like_tv);
                TextView dataTv = helper.getView(R.id.home_clazz_date_tv);
                TextView shareTv = helper.getView(R.id.home_clazz_share_tv);


                typeTv.setBackground(getResources().getDrawable(R.drawable.home_wrong_flag_shap));

                String courseName = item.getCourseName();
                courseTv.setText(courseName);
                courseTv.setVisibility(View.VISIBLE);

                String date = DateUtils.getSendHomeworkDate(item.getCreateTime());
                dataTv.setText(date);

                String influence = "影响力:" + item.getBrowseCount();
                influenceTv.setText(influence);
                influenceTv.setVisibility(View.VISIBLE);

                List<ImageInfo> pictures = item.getPictures();
                // The first picture's thumbnail is used as the video cover; with no pictures the
                // image view keeps whatever it showed before.
                if(pictures != null && pictures.size() > 0){
                    playimg.setImageURI(item.getPictures().get(0).getThu_url());
                }

                durationTv.setText(item.getVideoTime());
                contentTv.setText(item.getContent());

                commentTv.setText(item.getCommentCount() + "");
                commentTv.setVisibility(View.VISIBLE);

                likeTv.setVisibility(View.VISIBLE);
                likeTv.setText(item.getLikeCount() + "");

                // hasLike 0 shows the unpraised icon and deselects the view; any other value shows
                // the praised icon, while setSelected is true only for exactly 1.
                int hasLike =  item.getHasLike();
                if (hasLike == 0) {
                    TextViewUtils.setDrawablesLeft(likeTv, R.mipmap.icon_teacherhome_praise_nor,ScreenUtils.dip2px(4));
                } else {
                    TextViewUtils.setDrawablesLeft(likeTv, R.mipmap.icon_teacherhome_praise_set,ScreenUtils.dip2px(4));
                }

                likeTv.setSelected((hasLike == 1) ? true : false);

                commentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TongJiUtils.tongJiOnEvent(ClazzWrongListActivity.this, getResources().getString(R.string.id_wQListComment_click));
                        // The trailing 1 tells the detail screen it was opened from the comment
                        // button rather than from a row tap.
                        toDetail(position,item.getIdentification(),1);
                    }
                });

                likeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second like is refused locally with a toast; only unliked items reach
                        // the presenter.
                        if (item.getHasLike() == 0) {
                            doLike(item, likeTv);
                        } else {
                            ToastUtils.showShort(mContext, getResources().getString(R.string.already_flover));
                        }

                    }
                });

                meunIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TongJiUtils.tongJiOnEvent(ClazzWrongListActivity.this, getResources().getString(R.string.WrongProblemList_Manage_Click));
                        // Records this row as mCurrentPosition before the menu opens, which the
                        // later collect and delete results depend on.
                        showMenuPop(position,item);
                    }
                });

                shareTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TongJiUtils.tongJiOnEvent(ClazzWrongListActivity.this, getResources().getString(R.string.WrongProblemList_Share_Click));
                        showSharePop(item);

                    }
                });
            }
        };

        // The load-more handler asks for the next page using whatever page number the presenter's
        // container currently holds.
        OpenLoadMoreDefault loadMoreContainer = new OpenLoadMoreDefault<>(this,mList);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getWrongTitleList();
            }
        });

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                toDetail(position,mList.get(position).getIdentification(),0);
            }
        });



        // The presenter must receive the container before getWrongTitleList runs, because reloads
        // set loadMoreContainer.pagerAble.pageNumber directly.
        getPresenter().setLoadMoreContainer(loadMoreContainer);
        mAdapter.setLoadMoreContainer(loadMoreContainer);
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // Pull-to-refresh restarts paging at page 1 before fetching.
                getPresenter().loadMoreContainer.pagerAble.pageNumber = 1;
                getWrongTitleList();
            }
        });

        // The title is set up after the list so that its click handlers can use the ready adapter;
        // the initial fetch then loads the first page.
        setTitle();
        getWrongTitleList();

    }

    private void doLike(WrongDetailEntity detailEntity, final TextView likeTv) {
        TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_wQListPraise_click));
        // The TextView is passed through so the presenter can update the like display for this row
        // when the request finishes.
        getPresenter().doLike(mClazzId, detailEntity,likeTv);
    }

    private void toDetail(int position, int identification) {
        toDetail(position, identification, 0);

    }

    protected void toDetail(int position, int identification, int comment) {
        // Clearing isCreate stops onResume from reloading page 1 when the detail returns; its
        // changes are merged in onActivityResult instead.
        isCreate = false;
        LogUtil.i(TAG, "mList size = " + mList.size());
        Bundle bundle = new Bundle();
        bundle.putInt("identification", identification);
        bundle.putInt("currentPosition", position);
        bundle.putInt("currentPagerNum",mCurrentPageNumber);
        bundle.putInt("isComment",comment);
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance().getAppSettingOption();
        bundle.putString("params6",appSettingOption != null ? appSettingOption.getClassId() : "");
        // The whole current list is passed along with the page number and position, so the detail
        // screen can page through the same items.
        bundle.putSerializable("params5", (Serializable) mList);
        // Uses the "playWrongActivity" router path with REQUEST_WRONG_DETAIL, so the result
        // reaches the merge step in onActivityResult.
        Router.build("playWrongActivity").with(bundle).requestCode(REQUEST_WRONG_DETAIL).go(this);
        LogUtil.i(TAG, "toDetail playWrongActivity");
    }

    private void getWrongTitleList() {
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance().getAppSettingOption();
        // Without an app setting option there is no class id, and no request is made.
        if (appSettingOption != null) {
            getPresenter().getWrongTitleClazzList(appSettingOption.getClassId());
        }
    }

    public void onSucceed(List<WrongDetailEntity> entities) {

    }

    public void onPraiseSucceed(){

    }

    public void onFailed(){

    }

    public void updateList(){
        // Ends the pull-to-refresh indicator and redraws every row from mList.
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Request and result codes used to tell apart the screens handled in onActivityResult.
     */
    public static final int REQUEST_WRONG_DETAIL = 0x16;
    public static int REQUEST_CODE_WRONG = 0x21;
    public static int RESULT_CODE_WRONG = 0x2c;
    public static int REQUESTCODE_WRONG_INTRODUCE	= 0x5A;
    public static int RESULTCODE_WRONG_INTRODUCE	= 0x64;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Results are first passed to the Tencent SDK so that its share callbacks fire; the
        // listener only logs the outcome.
        Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                LogUtil.i(TAG, "onActivityResult onComplete = ");
            }

            @Override
            public void onError(UiError uiError) {
                LogUtil.i(TAG, "onActivityResult onError = ");
            }

            @Override
            public void onCancel() {
                LogUtil.i(TAG, "onActivityResult onCancel = ");
            }
        });
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG,"onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // The detail screen returns its copy of the list as "mLoclList"; entries are matched by
        // identification and their counters copied back.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_WRONG_DETAIL) {

            List<WrongDetailEntity> mList = mAdapter.getData();
            // This local mList is the adapter's data list and hides the field of the same name.
            List<WrongDetailEntity> mLoclList  = (ArrayList<WrongDetailEntity>) data.getSerializableExtra("mLoclList");

            if(null != mLoclList && mList != null){

                // For each shown item, the first returned entry with the same identification
                // supplies the like, comment and collect values; for example, id 7 shown with 3
                // likes and returned with 4 likes and hasLike 1 ends up showing 4 with the praised
                // icon.
                for (WrongDetailEntity wrongDetailEntity : mList) {

                    for (WrongDetailEntity wrongEntity : mLoclList) {
                        if(wrongDetailEntity.getIdentification() == wrongEntity.getIdentification()){
                            wrongDetailEntity.setLikeCount(wrongEntity.getLikeCount());
                            wrongDetailEntity.setHasLike(wrongEntity.getHasLike());
                            wrongDetailEntity.setCommentCount(wrongEntity.getCommentCount());
                            wrongDetailEntity.setHasCollect(wrongEntity.getHasCollect());
                            wrongDetailEntity.setCollectCount(wrongEntity.getCollectCount());
                            break;
                        }
                    }
                }
                // A single full redraw after all merges, since any number of rows may have
                // changed.
                mAdapter.notifyDataSetChanged();

            }
        }

        // A successful submission from the camera flow reloads from page 1 so the new post appears
        // at the top.
        if (requestCode == REQUEST_CODE_WRONG && resultCode == RESULT_CODE_WRONG) {
            //提交错题成功，需要刷新页面，并且清空分页数字，加载第一页为最新错题
            getPresenter().loadMoreContainer.pagerAble.pageNumber = 1;
            getWrongTitleList();
        } else if (mType == 1 && requestCode == REQUESTCODE_WRONG_INTRODUCE && resultCode == Activity.RESULT_OK) { //点击创建
            LogUtil.i(TAG,"onActivityResult REQUESTCODE_WRONG_INTRODUCE requestCode = " + requestCode + " resultCode = " + resultCode + " mType = " + mType);
            Intent wrongCreateIntent = new Intent(this, CameraActivity.class);
            startActivityForResult(wrongCreateIntent, REQUEST_CODE_WRONG);
        }
    }


    /**
     * The stored page number is sent to the detail screen as "currentPagerNum".
     */
    public void setCurrentPageNumber(int currentPageNumber) {
        this.mCurrentPageNumber = currentPageNumber;
    }

    /**
     * 通知权限被禁用且今天未关闭过顶部提示时显示提示
     * @return true:显示提示；false:不显示
     */
    protected boolean showNotifyTopView() {
        // Uses uid 0 as the preference key when there is no setting option, which matches the key
        // written by the banner's close button.
        long uid = 0;
        if (BaseApplication.getInstance().getAppSettingOption() != null) {
            uid  = BaseApplication.getInstance().getAppSettingOption().getUid();
        }
        String wrongListTopDate = PreferencesHelper.getInstance().getWrongListTopDate(uid + "");
        String currentYYMMDD = DateUtils.getCurrentYYMMDD();
        // Both conditions must hold; for example, with notifications off but the banner closed
        // earlier today, the stored date equals today's and the banner stays hidden.
        if (!DeviceUtil.isNotificationEnabled(this) && !currentYYMMDD.equals(wrongListTopDate)) {
            return  true;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void showMenuPop(int position,  WrongDetailEntity wrongEntity) {
        // Set before anything else, because the delayed handler messages apply their change to
        // this index.
        mCurrentPosition = position;

        WrongDetailEntity detailEntity = mList.get(mCurrentPosition);
        LogUtil.i(TAG, "showMenuPop detailEntity hasCollect = " + detailEntity.getHasCollect() + " CollectCount = " + detailEntity.getCollectCount());

        long currentUid = 0;
        if (BaseApplication.getInstance().getAppSettingOption() != null) {
            currentUid = BaseApplication.getInstance().getAppSettingOption().getUid();
        }
        // The delete entry is offered only when the signed-in uid equals the author's user id.
        boolean showDlete = currentUid == wrongEntity.getUserId();
        LogUtil.i(TAG, "showMenuPop currentUid = " + currentUid + " item.getUserId() = " + wrongEntity.getUserId());
        // hasCollect 1 makes the menu show the uncollect choice; any other value shows collect.
        boolean showCollection = (wrongEntity.getHasCollect() == 1) ? true : false;
        final long fCurrentUid = currentUid;
        // The negative button is delete and the neutral button is collect or uncollect; other
        // buttons do nothing.
        DialogManager.showWrongMenmPop(this, showCollection, showDlete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:  //删除
                        TongJiUtils.tongJiOnEvent(ClazzWrongListActivity.this, getResources().getString(R.string.WrongProblemList_ManageDelete_Click));
                        DialogManager.showCustomDialog(ClazzWrongListActivity.this, "提示", "删除后将不可恢复，确认删除吗？", "取消", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TongJiUtils.tongJiOnEvent(ClazzWrongListActivity.this, getResources().getString(R.string.WrongProblemList_ManageDelete_Confirm_Click));
                                // Deletion is sent only after the confirm dialog, using the uid
                                // captured when the menu opened.
                                getPresenter().wrongDelete(fCurrentUid, wrongEntity.getIdentification());
                                dialog.dismiss();
                            }
                        });
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:  //收藏、取消收藏
                        // With no signed-in uid (0), the collect toggle sends nothing.
                        if (fCurrentUid != 0) {
                            // 收藏、取消收藏状态
                            int status = -1;
                            // hasCollect 0 requests status 1 (collect); any other value requests
                            // status 0 (uncollect), and the presenter is called with the
                            // "wrongtitle" type.
                            if (wrongEntity.getHasCollect() == 0) {//没收藏
                                status = mCollectStatus;
                                TongJiUtils.tongJiOnEvent(ClazzWrongListActivity.this, getResources().getString(R.string.WrongProblemList_ManageCollection_Click));
                            } else {
                                status = mUnCollectStatus;
                            }
                            //收藏、取消收藏
                            getPresenter().doCollect(fCurrentUid + "", mClazzId, wrongEntity.getIdentification() + "", status, "wrongtitle");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void onCollectSucceed(int type) {
        // A result with no selected row is dropped, since the handler would have no row to update.
        if (mCurrentPosition != -1) {
            Message msg = new Message();
            msg.what = MESSAGE_CHANGE;
            msg.arg1 = type;
            // The change is applied 100 ms later on the main thread through mHandler rather than
            // immediately.
            mHandler.sendMessageDelayed(msg, 100);
        }
    }

    public void onDeleteSuccedd() {
        // The handler removes the row at mCurrentPosition only if the list is still longer than
        // that index.
        if (mCurrentPosition != -1) {
            Message msg = new Message();
            msg.what = MESSAGE_DELETE;
            mHandler.sendMessageDelayed(msg, 100);
        }
    }

    private void showSharePop(WrongDetailEntity wrongListItem) {
        // A new popup is created on every share click, built from this item's data.
        mSharePopup = new ActivitiesSharePopup(this, getShareData(wrongListItem));
        mSharePopup.showPopWin(this);
    }

    private ShareData getShareData(WrongDetailEntity wrongListItem) {
        ShareData shareData = new ShareData();

        // A null item yields an empty ShareData with no URL or title.
        if (wrongListItem != null) {
            String title = "";
            UserInfoResponse userInfo = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
            IndexClazzBean clazzBean = PreferencesHelper.getInstance().getBean(IndexClazzBean.class);
            if (userInfo != null) {
                UserInfoBean user = userInfo.getUser();
                if (user != null) {
                    // The title stays empty unless both the stored user info and its user are
                    // present.
                    title = getShareTitle(user.getNickname(),wrongListItem.getClazzTempName());
                }
            }
            //错题分享地址:clazzId:班级id + wrongTitleId：错题的主键id
            String shareUrl = Config.wrong_share_Url + "clazzId=" + wrongListItem.getClazzGroupId() + "&wrongTitleId=" + wrongListItem.getIdentification();
            LogUtil.i(TAG, "wrong_share_Url = " + shareUrl);
            // The link appends the group id and the item identification as query parameters; for
            // group 12 and item 34 the query is clazzId=12&wrongTitleId=34.
            shareData.setUrl(shareUrl);
            shareData.setTitle(title);
            // The first picture's thumbnail becomes the share image; with no pictures no image
            // path is set.
            List<ImageInfo> pictures = wrongListItem.getPictures();
            if (pictures != null && pictures.size() > 0) {
                shareData.setPicPath(pictures.get(0).getThu_url());
            }
            // The study section, class template name and course name are joined with no separator
            // and inserted into the wrong_share_content string.
            String courseName = wrongListItem.getStudySectionName() + wrongListItem.getClazzTempName() + wrongListItem.getCourseName();
            String descriptionCustom = getResources().getString(R.string.wrong_share_content,courseName);
            shareData.setDescriptionCustom(descriptionCustom);
            shareData.setDescription(wrongListItem.getContent());
            shareData.setModule("share_module_wrong");

        }
        return shareData;
    }

    /**
     * Formats the wrong_share_title string with the nickname and class name; protected so a
     * subclass can supply another title.
     */
    protected String getShareTitle(String nickName,String className) {
        return getResources().getString(R.string.wrong_share_title,nickName,className);
    }
    /**
     * 1 when the intro was opened from the create icon, 0 when opened from the help icon;
     * onActivityResult reads it to decide whether to open the camera.
     */
    private int mType;
    private void playIntroduce(int type,View targetView) {
        mType = type;
        String videoUrl = getResources().getString(R.string.wrong_introduce_url);
        int wrongIntroduce = 1;
        // The intro is marked as seen before the video starts, so later create clicks by this uid
        // go straight to the camera even if the video is closed early.
        PreferencesHelper.getInstance().saveWrongIntroduce("" + mUid, wrongIntroduce);
        Intent intent = new Intent(this, PlayShortActivity.class);
        intent.putExtra("video_path", videoUrl);
        intent.putExtra("TRANSITION", true);
        intent.putExtra("params1", 1);
        // On Lollipop and later the tapped icon is shared into the player under the "comment"
        // transition name; older versions start the player without the animation.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, new Pair<View, String>(targetView, "comment"));
            ActivityCompat.startActivityForResult(this, intent, REQUESTCODE_WRONG_INTRODUCE, compat.toBundle());
            Log.i("JumpUtils", "goToVideoPlayer android.os.Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT + " android.os.Build.VERSION_CODES.LOLLIPOP = " + android.os.Build.VERSION_CODES.LOLLIPOP);
        } else {
            startActivityForResult(intent, REQUESTCODE_WRONG_INTRODUCE);
            Log.i("JumpUtils", "goToVideoPlayer anim ");
        }
        TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.WrongProblemList_NewGuidance_Click));

    }

}
