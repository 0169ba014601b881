/*
 * Shows a vertically paged list of wrong-question entries as images, with one shared play area
 * that moves onto whichever page is current, plus a side drawer of comments and an input bar.
 * onCreate reads intent extras, goes fullscreen, binds views, builds the pager and comment
 * adapters, and asks the presenter for the first page according to the detail type. The presenter
 * answers through onSucceed, onFailed, updateList and addCommentSuccess. Pulling at either edge of
 * the refresh layout moves mPagerNumber and requests the previous or the next page. The page
 * transformer detaches the play area from pages that leave and calls attachPlayView to re-add it,
 * which creates the PlayWrongFragment once and afterwards only updates its parameters.
 */
package com.open.teachermanager.business.wrongq.three;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.wrongq.PlayWrongFragment;
import com.open.teachermanager.factory.bean.wrongq.WrongComment;
import com.open.teachermanager.helpers.recoder.JsonScriptPlayer;
import com.open.tpcommon.adapter.PlayWrongAdapter;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.common.view.horizontalrefreshlayout.RefreshCallBack;
import com.open.tplibrary.common.view.horizontalrefreshlayout.VerticalRefreshLayout;
import com.open.tplibrary.common.view.horizontalrefreshlayout.refreshhead.MaterialRefreshHeader;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.SoftKeyBoardState;
import com.open.tplibrary.utils.StrUtils;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(PlayWrongPresenterOld.class)public class PlayWrongActivityOld extends BaseActivity<PlayWrongPresenterOld> implements RefreshCallBack,
        PlayWrongFragment.OnCommentListener {

    private File mNextZipFile;
    /**
     * Created in updateView, stopped by the back key and paused in onPause; it stays null until
     * updateView runs.
     */
    JsonScriptPlayer player;
    View mview;
    String zipPath;

    private String TAG = getClass().getSimpleName();

    private List<WrongDetailEntity> mList;
    private PlayWrongAdapter mAdapter;

    /**
     * One-based page index sent with every list request; it comes from the intent and the edge
     * refresh handlers move it.
     */
    private int mPagerNumber = 1;
    /**
     * Number of entries asked for in each list request.
     */
    private int mPagerSize = 3;

    /**
     * Picks the request: 0 calls getWrongTitleListSquare, 1 calls getSelfWrongTitleList and 2
     * calls getPushADWrongTitleList; any other value sends no request.
     */
    private int mDetailType;
    private int mIdentification;
    private int isNeedSelf = 1;
    /**
     * Order arguments: "gt" goes with next-page requests and "lt" with previous-page requests.
     */
    private String mOrderGt = "gt";
    private String mOrderLt = "lt";

    /**
     * Pager position last reported by onPageScrolled; page views carry their position as id, so
     * the transformer compares ids against this.
     */
    private int mCurrentIndex;
    private PlayWrongFragment mPlayFragment;
    /**
     * Entry shown on the current page; comment loading, commenting and the play fragment all read
     * from it.
     */
    private WrongDetailEntity mCurrentWrongEntity;

    ImageView iv_back;
    @Bind(R.id.play_wrong_refresh)
    VerticalRefreshLayout mRefreshLayout;
    @Bind(R.id.play_wrong_pager)
    VerticalViewPager mViewPager;

    @Bind(R.id.play_wrong_drawerlayout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.right_Layout)
    RelativeLayout mRightlayout;
    @Bind(R.id.play_wrong_comment_tv)
    TextView mCommentBtn;

    @Bind(R.id.id_chat_send_input_layout)
    RelativeLayout mInputlayout;
    @Bind(R.id.id_push_chat_content)
    EditText mCommentEdt;
    @Bind(R.id.id_push_chat_send)
    Button mSendBtn;

    @Bind(R.id.play_wrong_comment_recycler)
    RecyclerView mCommentRecycler;

    private FragmentManager mFragmentManager;
    private FrameLayout mFragmentContainer;
    /**
     * A single inflated view holding the fragment container; it is moved from page to page rather
     * than inflated per page.
     */
    private LinearLayout mRoomContainer;

    private AvatarHelper mAvatarHelper;

    private BaseQuickAdapter<WrongComment> mCommentAdapter;
    private List<WrongComment> mCommentList;

    private InputMethodManager mInputMethodManager;
    /**
     * Watches the keyboard so that the input bar follows it.
     */
    private SoftKeyBoardState mSoftKeyBoardState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before initView because initView sends the first list request with mPagerNumber and
        // mDetailType.
        getIntentData();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_play_wrong);

        // Must come before initView and initInput, which both use the bound views.
        ButterKnife.bind(this);

        initView();

        initInput();
    }

    private void getIntentData(){
        // Missing extras fall back to detail type 0, identification 0 and page 1.
        mDetailType = getIntent().getIntExtra("detail_type", 0);
        mIdentification = getIntent().getIntExtra("identification", 0);
        mPagerNumber = getIntent().getIntExtra("currentPagerNum", 1);
        LogUtil.i(TAG, "currentPagerNum = " +mPagerNumber+" mDetailType = "+mDetailType);
    }

    private void initView(){
        // Inflated without a parent because it becomes the comment list's header; its description
        // text is refreshed as pages scroll.
        View headView = LayoutInflater.from(this).inflate(R.layout.wrong_comment_head_view, null);
        TextView dec = (TextView) headView.findViewById(R.id.play_wrong_dec_tv);

        mRoomContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wrong_surface_view, null);
        mFragmentContainer = (FrameLayout) mRoomContainer.findViewById(R.id.fragment_container);

        mFragmentManager = getSupportFragmentManager();

        mList = new ArrayList<>();
        mAdapter = new PlayWrongAdapter(mList) {
            @Override
            protected void convert(View convertView, ViewGroup container, final int position) {
                WrongDetailEntity entity = mList.get(position);
                ImageView iv = (ImageView) convertView.findViewById(R.id.cources_iv);
                // Defaults used when the entry has no first picture.
                String url = "";
                int width = 700;
                int  height = 500;

                List<ImageInfo> infos = entity.getPictures();
                if (null != infos && infos.size() > 0) {
                    ImageInfo info = infos.get(0);
                    if (null != info) {
                        url = info.getUrl();
                        width = info.getWidth();
                        height = info.getHeight();
                    }
                }

                // 自适应宽高
                int maxWidth = ScreenUtils.dip2px(540);
                int maxHeight = ScreenUtils.dip2px(320);

                int realWidth = maxWidth;
                int realHeight = maxHeight;
                FrameLayout.LayoutParams  params = null;
                // Landscape images are scaled to the full maximum width and portrait or square
                // ones to the full maximum height, keeping the aspect ratio. At density 2 maxWidth
                // is 1080 px, so a 700x500 image gets height 500 * 1080 / 700 = 771. With
                // maxHeight 640 px, a 400x800 image gets width 400 * 640 / 800 = 320.
                if (width > height) {
                    realHeight = (int) (height * (maxWidth * 1.0f / width));
                    params = new FrameLayout.LayoutParams(realWidth, realHeight);
                } else {
                    realWidth = (int) (width * (maxHeight * 1.0f / height));
                    params = new FrameLayout.LayoutParams(realWidth, realHeight);
                }
                params.gravity = Gravity.CENTER;
                iv.setLayoutParams(params);
                ImageLoader.getInstance().displayImage(url, iv);
                // The page transformer relies on this id to know which page view is at which
                // position.
                convertView.setId(position);
                container.addView(convertView);
            }
        };

        mRefreshLayout.setRefreshCallback(this);
        // One refresh header for each of the two edges, which correspond to onLeftRefreshing and
        // onRightRefreshing.
        mRefreshLayout.setRefreshHeader(new MaterialRefreshHeader(0), 0);
        mRefreshLayout.setRefreshHeader(new MaterialRefreshHeader(1), 1);

        // Keeps up to five pages on each side alive, so page views and their ids survive nearby
        // scrolling.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int mCurrentId, float positionOffset, int positionOffsetPixels) {
                LogUtil.i(TAG, "mCurrentId == " + mCurrentId +", positionOffset == "+positionOffset+", positionOffsetPixels == "+positionOffsetPixels);

                // This callback fires repeatedly while a scroll is in progress, so the comment
                // request below can be issued many times for the same entry.
                mCurrentIndex = mCurrentId;
                mRefreshLayout.setPosition(mCurrentIndex);
                // Guards against a position past the loaded entries, for example before the first
                // page has arrived.
                if( mList.size() > mCurrentId ){
                    mCurrentWrongEntity = mList.get(mCurrentId);
                    getCommentList(mCurrentWrongEntity.getIdentification()+"");
                    dec.setText(mCurrentWrongEntity.getContent());
                }
            }
        });

        mViewPager.setPageTransformer(false /*reverseDrawingOrder*/, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                ViewGroup container = (ViewGroup) page;

                LogUtil.i(TAG, "mCurrentIndex = " +mCurrentIndex+"page.id == " +page.getId()+", position == "+position);

                // A negative position means the page is moving out above the viewport; unless it
                // is the current page, any view with id room_container is taken out of it.
                if( position < 0 && container.getId() != mCurrentIndex){
                    View roomContainer = container.findViewById(R.id.room_container);
                    if (null != roomContainer && null != roomContainer.getParent() && roomContainer.getParent() instanceof ViewGroup){
                        ((ViewGroup) roomContainer.getParent()).removeView(roomContainer);
                    }
                }

                // Attaches only once the current page has fully settled (position 0) and it does
                // not already host the play area. The play area is first removed from its old
                // parent, because a view can have only one parent and addView would throw
                // otherwise.
                if(container.getId() == mCurrentIndex && position == 0 &&  mCurrentIndex != mRoomId){
                    if (null != mRoomContainer.getParent() && mRoomContainer.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mRoomContainer.getParent()).removeView(mRoomContainer);
                    }

                    attachPlayView(container,mCurrentIndex);
                }
            }
        });

        // Set after the listener and transformer so that the first pages are laid out with them in
        // place.
        mViewPager.setAdapter(mAdapter);

        mAvatarHelper = new AvatarHelper();
        mCommentRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
        mCommentList = new ArrayList<>();
        mCommentAdapter = new BaseQuickAdapter<WrongComment>(R.layout.paly_wrong_comment_item, mCommentList) {
            @Override
            protected void convert(BaseViewHolder holder, WrongComment entity) {
                SimpleDraweeView head = holder.getView(R.id.top_head_sdv);
                TextView name = holder.getView(R.id.wrong_comment_name_tv);
                TextView subject = holder.getView(R.id.wrong_comment_subject_tv);
                TextView content = holder.getView(R.id.wrong_comment_content_tv);

                mAvatarHelper.initAvatar(head, entity.getAvatar());
                name.setText(entity.getNickname());
                subject.setText("学科待定");
                content.setText(entity.getContent());
            }
        };
        // The load-more helper is shared with the presenter through both the field and the setter;
        // each load-more request fetches comments for the current entry.
        OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault(this, mCommentList);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getCommentList(mCurrentWrongEntity.getIdentification()+"");
            }
        });
        getPresenter().loadMoreContainer = loadMoreDefault;
        getPresenter().setLoadMoreContainer(loadMoreDefault);
        mCommentAdapter.setLoadMoreContainer(loadMoreDefault);
        mCommentAdapter.openLoadAnimation();
        mCommentAdapter.addHeaderView(headView);

        // A pull on the comment list reloads from page 1 only when the entry's view status is
        // "ALL"; otherwise the pull is ended at once.
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String action) {
                if( mCurrentWrongEntity.getViewStatus().equals("ALL")){
                    getPresenter().loadMoreContainer.pagerAble.pageNumber = 1;
                    getCommentList(mCurrentWrongEntity.getIdentification()+"");
                } else {
                    mPtrFrame.refreshComplete();
                }
            }
        });

        mCommentRecycler.setAdapter(mCommentAdapter);


        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // The first request uses the page from the intent, and with types 1 and 2 the "gt" order
        // and the identification from the intent.
        if( mDetailType == 0 ){
            getPresenter().getWrongTitleListSquare( mPagerNumber, mPagerSize);
        } else if( mDetailType == 1 ){
            getPresenter().getSelfWrongTitleList(mPagerNumber, mPagerSize, mIdentification,isNeedSelf, mOrderGt);
        }else if( mDetailType == 2 ){
            getPresenter().getPushADWrongTitleList(mPagerNumber, mPagerSize, mIdentification,isNeedSelf, mOrderGt);
        }
    }

    /**
     * Position of the page that currently hosts the play area; -1 means none yet, so the first
     * settled page always receives it.
     */
    private int mRoomId = -1;

    /**
     * Becomes true once the play fragment has been added, after which attachPlayView only updates
     * it.
     */
    private boolean mInit = false;

    /**
     * Reads the first picture's URL and size, then either creates and adds the play fragment or
     * updates the existing one, adds the play area to the page and records the page in mRoomId.
     */
    private void attachPlayView(ViewGroup container, int mCurrentIndex){
        int slidesWidth = 0;
        int slidesHeight = 0;
        String firstImage = "";
        List<ImageInfo> infos = mCurrentWrongEntity.getPictures();
        if (null != infos && infos.size() > 0){
            firstImage = infos.get(0).getUrl();
            slidesWidth = infos.get(0).getWidth();
            slidesHeight = infos.get(0).getHeight();
        }
        if( !mInit ){
            // At index 0 the entry is read straight from mList.
            if( mCurrentIndex == 0 ) {
                mCurrentWrongEntity = mList.get(mCurrentIndex);
            }
            if( null != mCurrentWrongEntity ){
                mPlayFragment = getPlayFragment(mCurrentWrongEntity.getZipUrl(), firstImage, slidesWidth, slidesHeight, mCurrentWrongEntity.getIdentification(),0);
            }
            if (null != mPlayFragment) {
                mPlayFragment.setOnCommentListener(this);
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state. mInit is set only when a fragment exists, so a failed creation
                // is retried on the next attach.
                mFragmentManager.beginTransaction().add(mFragmentContainer.getId(), mPlayFragment).commitAllowingStateLoss();
                mInit = true;
            }

            LogUtil.i(TAG, "attachPlayView add fragment");
        }else {
            if (null != mPlayFragment) {
                LogUtil.i(TAG, "attachPlayView updateParams");
                mPlayFragment.updateParams(mCurrentWrongEntity.getZipUrl(), firstImage, slidesWidth, slidesHeight, mCurrentWrongEntity.getIdentification(),0);
            }
        }

        container.addView(mRoomContainer);

        mRoomId = mCurrentIndex;
    }

    private PlayWrongFragment getPlayFragment(String playUrl, long mid, int index){
        return PlayWrongFragment.newInstance(1,playUrl, mid, index);
    }

    /**
     * Both overloads build the fragment in mode 1; this one also passes the first image and its
     * size so the fragment can show it.
     */
    private PlayWrongFragment getPlayFragment(String playUrl, String firstImage, int firstImageW, int firstImageH, long identify,int index){
        return PlayWrongFragment.newInstance(1,playUrl,firstImage, firstImageW,firstImageH, identify,index );
    }

    /**
     * Mirrors the keyboard state reported by SoftKeyBoardState.
     */
    private boolean isSoftInput = false;//是否是软键盘

    /**
     * Set to true by onLeftRefreshing and false by onRightRefreshing; decides how onSucceed merges
     * the result.
     */
    private boolean mLoadPrevious = false;

    /**
     * Linear scan by identification, so merging k entries into n existing ones costs about k*n
     * comparisons.
     */
    private boolean containsEntity(WrongDetailEntity entity) {
        for (WrongDetailEntity item : mList) {
            if (item.getIdentification() == entity.getIdentification()) {
                return true;
            }
        }
        return false;
    }

    private void initInput(){
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 监听输入框状态改变
        mSoftKeyBoardState = new SoftKeyBoardState(mDrawerLayout, false);
        mSoftKeyBoardState.setOnSoftKeyBoardStateChangeListener(new SoftKeyBoardState.OnSoftKeyBoardStateChangeListener() {
            @Override
            public void onChange(boolean isShow) {
                isSoftInput = isShow;
                if (!isSoftInput) {
                    showInputComment(false);
                } else {
                    showInputComment(true);
                }
            }
        });
    }

    private void getCommentList(String mCommentId ){
        // The presenter answers with updateList after filling the shared comment list.
        getPresenter().getCommentList(mCommentId);
    }

    /**
     * New pages are appended and never replace existing ones. When paging back, entries not yet
     * listed are put in front instead. The refresh layout is then told the new total.
     */
    public void onSucceed(List<WrongDetailEntity> entityList) {
        mRefreshLayout.onRefreshComplete();
        int added = 0;
        // Example: with [C, D] at index 0 and a previous page returning [A, B, C], A goes to 0 and
        // B to 1, C is skipped, and added becomes 2. The next-page branch appends without any
        // check for duplicates.
        if (mLoadPrevious) {
            for (WrongDetailEntity entity : entityList) {
                if (!containsEntity(entity)) {
                    mList.add(added++, entity);
                }
            }
        } else {
            mList.addAll(entityList);
        }
        mRefreshLayout.setPagerSize(mList.size());
        mAdapter.setNewData(mList);
        if (added > 0) {
            // Without animation, the moves the pager by the number of prepended entries so the
            // viewer stays on the same entry, C moving from 0 to 2 in the example.
            mViewPager.setCurrentItem(mCurrentIndex + added, false);
        }
    }

    /**
     * Only ends the refresh; mPagerNumber keeps the value the refresh handler gave it.
     */
    public void onFailed() {
        mRefreshLayout.onRefreshComplete();
    }

    public void onEmptyView() {

    }

    public void setViewData() {

    }

    public void updateList(){
        // Ends any comment pull-to-refresh and redraws with the comments the presenter loaded.
        mPtrFrame.refreshComplete();
        mCommentAdapter.notifyDataSetChanged();
    }

    public void addCommentSuccess(){
        mCurrentWrongEntity.getCommentCount();
        ScreenUtils.closeKeybord(this);
        showToast("评论成功 ");
        // autoRefresh triggers the pull callback set in initView, which reloads comments from page
        // 1 when the view status is "ALL".
        mPtrFrame.autoRefresh();
        mCommentEdt.getText().clear();
        // Position 1 is the first comment, because position 0 is the header view.
        mCommentRecycler.smoothScrollToPosition(1);
    }

    private void showInputComment(boolean show){
        if( show ){
            mInputlayout.setVisibility(View.VISIBLE);
            mCommentEdt.setFocusableInTouchMode(true);
            mCommentEdt.requestFocus();
            // SHOW_FORCED opens the keyboard even without a user tap on the field.
            mInputMethodManager.showSoftInput(mCommentEdt, InputMethodManager.SHOW_FORCED);
        }else {
            mInputlayout.setVisibility(View.GONE);
            // Hiding is done through the input field's window token, so it works no matter which
            // view has focus.
            mInputMethodManager.hideSoftInputFromWindow(mCommentEdt.getWindowToken(), 0);
        }
    }

    @OnClick({R.id.play_wrong_comment_tv,R.id.id_push_chat_send})
    public void onClickView(View view) {
        // The comment view closes the drawer and opens the input bar; the send view checks the
        // text and posts it.
        switch (view.getId()){
            case R.id.play_wrong_comment_tv:
                LogUtil.i(TAG,"评论点击");
                mDrawerLayout.closeDrawer(mRightlayout);
                showInputComment(true);
                break;
            case R.id.id_push_chat_send:
                try {
                    // checkEditString and checkString throw InputNullException carrying the given
                    // message, which the catch below shows as a toast.
                    String content = StrUtils.checkEditString(mCommentEdt, "请输入评论内容");
                    // content.length() < 201 allows up to 200 characters; 201 is rejected.
                    StrUtils.checkString(content.length() < 201, "评论不能超过200字");
                    getPresenter().comment(mCurrentWrongEntity.getIdentification()+"", content ,"","");
                }catch (InputNullException e) {
                    showToast(e.getMessage());
                }
                break;
        }
    }

    /**
     * Uses the entry at the current position as the anchor of the request. Type 1 sends that
     * entry's identification and type 2 sends the identification from the intent. When there is no
     * entry, the refresh is ended so the header does not keep spinning.
     */
    private void refreshData(String orderType){
        if( mList.size() > mCurrentIndex){
            WrongDetailEntity entity = mList.get(mCurrentIndex);
            if( null != entity){
                LogUtil.i(TAG,"mRefreshLayout refreshData id = "+entity.getIdentification());
                if( mDetailType != 0){
                    if( mDetailType == 1){
                        getPresenter().getSelfWrongTitleList(mPagerNumber, mPagerSize, entity.getIdentification(),isNeedSelf, orderType);
                    }else if( mDetailType == 2 ){
                        getPresenter().getPushADWrongTitleList(mPagerNumber, mPagerSize, mIdentification,isNeedSelf, orderType);
                    }
                }
            } else {
                mRefreshLayout.onRefreshComplete();
            }
        } else {
            mRefreshLayout.onRefreshComplete();
        }
    }

    @Override
    public void onLeftRefreshing() {
        mLoadPrevious = true;
        // The page never drops below 1: 3 becomes 2 and 1 stays 1.
        if( mPagerNumber != 1){
            mPagerNumber--;
        }else {
            mPagerNumber = 1;
        }

        // The request runs 100 ms later on the refresh layout's thread, after the pull has been
        // handed off.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "mRefreshLayout onLeftRefreshing");
                if( mDetailType == 0){
                    getPresenter().getWrongTitleListSquare( mPagerNumber, mPagerSize);
                }else if( mDetailType == 1 ){
                    refreshData( mOrderLt );
                }else if( mDetailType == 2 ){
                    refreshData( mOrderLt );
                }
            }
        },100);
    }

    @Override
    public void onRightRefreshing() {
        mLoadPrevious = false;
        // There is no upper bound here; an empty answer simply adds nothing in onSucceed.
        mPagerNumber++;

        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "mRefreshLayout onRightRefreshing");
                if( mDetailType == 0){
                    getPresenter().getWrongTitleListSquare( mPagerNumber, mPagerSize);
                }else if( mDetailType == 1 ){
                    refreshData( mOrderGt );
                }else if( mDetailType == 2 ){
                    refreshData( mOrderGt );
                }
            }
        },100);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stops the player and then still lets the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            onBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void updateView(String zipPath) {
        // May be called off the UI thread; the player is built through runOnUiThread because it
        // touches views.
        this.zipPath = zipPath;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                player = new JsonScriptPlayer(mview, findViewById(R.id.controllerView), new File(zipPath));

            }
        });
    }
        /**
         * Only the player is stopped; the play fragment is stopped in onDestroy.
         */
        private void onBack(){
            if (player != null){
                player.stop();

            }

        }

    @Override
    protected void onPause() {
        super.onPause();

        if (player != null){
            // Pauses the player while the activity is not in the foreground.
            player.pause();
        }

    }

    @Override
    public void onComment() {
        Toast.makeText( this,"onComment",Toast.LENGTH_LONG).show();
        mDrawerLayout.openDrawer(mRightlayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback in the fragment when the activity is destroyed.
        if(mPlayFragment != null) {
            mPlayFragment.stopPlay();
        }
    }
}
