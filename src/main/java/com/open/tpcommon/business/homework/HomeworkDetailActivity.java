/*
 * Shows one homework assignment for a class. Class and homework ids come from the launching
 * intent, and the presenter is asked for the detail. When onSuccess delivers a HomeListEntity,
 * setViewData fills in the title, numbered items, voice clip, pictures, one related wrong question
 * and a two-tab member pager. The entity's signable flag decides whether the tabs track sign-off
 * or reading, and the chosen lists stay in unUsers/users for the "more" click. Voice playback uses
 * a cached file in the voice directory, or else downloads it, writes it on a background thread and
 * plays it on the UI thread.
 */
package com.open.tpcommon.business.homework;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.open.tpcommon.R;
import com.open.tpcommon.adapter.PagerAdapter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.business.member.HorizontalMemberFragment;
import com.open.tpcommon.business.member.SignMemnerActivity;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.factory.bean.homewrok.VoiceBean;
import com.open.tpcommon.utils.MediaPlayerUtils;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.MaterialTabLayout;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.FileUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

/**
 * The annotation binds the presenter, so every getPresenter() call here goes to a
 * HomeworkDetailPresenter, which reports back through onSuccess, deleteSuccess and the remind
 * callbacks.
 */
@RequiresPresenter(HomeworkDetailPresenter.class)
public class HomeworkDetailActivity extends BaseActivity<HomeworkDetailPresenter> implements View.OnClickListener{

    protected RelativeLayout mTabParentLayout;
    private NineGridView mImgGridView;
    private TextView mVoiceTv;
    private LinearLayout mVoiceLayout;
    private ImageView mVoiceImg;
    private MaterialTabLayout mTablayout;
    protected ViewPager mViewPager;
    protected int mPosition;
    private AvatarHelper mAvatarHelper;
    private TextView mRemindTv;
    protected TextView mLookLabel;
    private RecyclerView mRecyclerView;
    private TextView mSubjectTv;
    private TextView mRelevanceContentTv;
    private LinearLayout mRelevanceLayout;
    protected NestedScrollView mNestedScrollView;
    protected AppBarLayout mAppBarLayout;
    private TextView mTitleTv;
    /**
     * Boxed ids that getIntentData always assigns, falling back to 0 when the intent lacks them;
     * they are sent with every request and passed to fragments.
     */
    protected Long mClazzId;
    protected Long mHomeworkId;
    private List<Fragment> mFragments;
    private String[] mTabTitle;
    private MediaPlayerUtils mMediaPlayer;
    /**
     * Type and time of the last remind from the entity; onClick uses them to decide whether
     * another remind may be sent, and they are handed on to the member fragments and
     * SignMemnerActivity.
     */
    private String mLastReminType;
    private long mlastRemindDate;
    private TextView mDateTv;
    protected LinearLayout mLookLayout;
    protected TextView mMoreTv;
    /**
     * The not-yet and already lists for the active mode (sign or read); setViewData replaces null
     * with empty lists, so later readers get a list.
     */
    private List<UserInfoBean> unUsers;
    private List<UserInfoBean> users;
    /**
     * 1 means parents must sign the homework; any other value switches the page to read tracking.
     */
    private int mSignable;
    private TextView mUserNameTv;
    private ImageView mDeleteIv;
    /**
     * Set only in sign mode, true when nothing is left to sign; in read mode it keeps its earlier
     * value, false by default.
     */
    private boolean mISAllSign;
    /**
     * Uses getClass() so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent data must be read before initView, because initView fires the detail request with
        // those ids.
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView(R.layout.activity_homework_detail);
        initView();
    }

    /**
     * With a Bundle the ids come from it, otherwise from the intent directly; both paths yield 0
     * for missing keys, and the list position in params3 is read either way.
     */
    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            mClazzId = extras.getLong("params1",0);
            mHomeworkId = extras.getLong("params2",0);
        }else {
            mClazzId = getIntent().getLongExtra("params1", 0);
            mHomeworkId = getIntent().getLongExtra("params2", 0);
        }
        mPosition = getIntent().getIntExtra("params3",0);
    }

    protected void initView() {
        // The title gets the configured class name as a prefix when one exists, and plain "作业详情"
        // when the setting or name is absent or empty.
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance().getAppSettingOption();
        String className = null;
        if (appSettingOption != null){
            className = appSettingOption.getClassName();
        }
        initTitleText(TextUtils.isEmpty(className)?"作业详情":className+"作业详情");
        mDeleteIv = (ImageView) findViewById(R.id.homework_delete_iv);
        mTitleTv = (TextView) findViewById(R.id.home_clazz_type_tv);
        mUserNameTv = (TextView) findViewById(R.id.homework_username_tv);
        mSubjectTv = (TextView) findViewById(R.id.home_clazz_course_tv);
        mDateTv = (TextView) findViewById(R.id.home_clazz_date_tv);
        mRecyclerView = (RecyclerView) findViewById(R.id.homework_list_recycler);
        mVoiceLayout = (LinearLayout) findViewById(R.id.homework_list_voice_layout);
        mVoiceImg = (ImageView) findViewById(R.id.homework_list_voice_iv);
        mVoiceTv = (TextView) findViewById(R.id.homework_list_voice_tv);
        mImgGridView = (NineGridView) findViewById(R.id.homework_list_gv);
        mRelevanceLayout = (LinearLayout) findViewById(R.id.homework_relevance_layout);//相关错题布局
        mRelevanceContentTv = (TextView) findViewById(R.id.homework_relevance_tv);

        LinearLayout commonBottomLayout = (LinearLayout) findViewById(R.id.home_item_common_bottom_layout);//父母签收 点赞评论布局
        mTablayout = (MaterialTabLayout) findViewById(R.id.toolbar_tab);
        mLookLayout = (LinearLayout) findViewById(R.id.homework_detail_look_layout);
        mViewPager = (ViewPager) findViewById(R.id.main_vp_container);
        mAvatarHelper = new AvatarHelper();
        mRemindTv = (TextView) findViewById(R.id.homework_detail_remind_tv);
        mLookLabel = (TextView) findViewById(R.id.homework_detail_look_label);
        mTabParentLayout = (RelativeLayout) findViewById(R.id.homework_detail_tab_layout);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.nsv);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mMoreTv = (TextView) findViewById(R.id.homework_detail_look_more_tv);
        LinearLayout homeworkLayout = (LinearLayout) findViewById(R.id.home_clazz_homework_layout);
        // 16 dp of bottom padding, converted to pixels because setPadding takes pixels.
        homeworkLayout.setPadding(0,0,0, ScreenUtils.dip2px(16));
        mSubjectTv.setVisibility(View.VISIBLE);
        mLookLayout.setVisibility(View.VISIBLE);
        commonBottomLayout.setVisibility(View.GONE);
        mMoreTv.setOnClickListener(this);
        unUsers = new ArrayList<>();
        users = new ArrayList<>();
        // Only starts the request; the view is filled later when the presenter calls onSuccess.
        getPresenter().getHomeworkDetail(mHomeworkId,mClazzId);
        showNotifyDialog(this, Gravity.TOP, getResources().getString(R.string.notify_dialog_message));
    }

    /**
     * Adds a share icon to the title bar that opens the success screen with the whole entity in
     * params1 and 1 in params2.
     */
    protected void toShare(final HomeListEntity item) {
        setTitleRigthIcon(R.mipmap.icon_worklist_share, new Action1<View>() {
            @Override
            public void call(View v) {
                TongJiUtils.tongJiOnEvent(HomeworkDetailActivity.this,getResources().getString(R.string.id_JobdetailsShare_button_click));
                Intent intent = new Intent(HomeworkDetailActivity.this, HomeworkSucceedActivity.class);
                intent.putExtra("params1",item);
                intent.putExtra("params2",1);
                startActivity(intent);
            }
        });
    }

    protected void setViewData(final HomeListEntity entity) {
        // The uid is narrowed to int before comparing; only the poster of the homework gets the
        // recall icon.
        int myUid = (int) BaseApplication.getInstance().getAppSettingOption().getUid();
        int mEntityUid = entity.getUserId();
        toShare(entity);
        if (myUid == mEntityUid ){
            setTitleRightSecondIcon(R.mipmap.icon_workdetails_recall, new Action1<View>() {
                @Override
                public void call(View o) {
                    // Recall needs confirmation; on success the presenter calls deleteSuccess,
                    // which closes this screen.
                    DialogManager.showNormalDialog(HomeworkDetailActivity.this, "提示", "是否确认撤回该作业?", "撤回", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TongJiUtils.tongJiOnEvent(HomeworkDetailActivity.this,getResources().getString(R.string.id_Revocationbutton_click));
                            getPresenter().deleteHomeWork(String.valueOf(mHomeworkId));
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
        // Same ownership test as above: the poster does not see their own name.
        if ((int) BaseApplication.getInstance().getAppSettingOption().getUid() == entity.getUserId()){
            mUserNameTv.setVisibility(View.GONE);
        } else {
            mUserNameTv.setText(entity.getUserName());
            mUserNameTv.setVisibility(View.VISIBLE);
        }
        mTitleTv.setText(entity.getTitle());
        mTitleTv.setBackgroundResource(0);
        mTitleTv.setTextColor(getResources().getColor(R.color.text_3));
        mTitleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // setTextSize takes scaled units, so the pixel dimension is converted back to a dp figure
        // first.
        mTitleTv.setTextSize(ScreenUtils.px2dip(getResources().getDimension(R.dimen.textsize_normal_title)));
        mSubjectTv.setText(entity.getCourseName());
        mDateTv.setText(DateUtils.getSendHomeworkDate(entity.getCreateDate()));
        List<String> items = entity.getItems();
        // Each item string becomes a numbered row, and a null or empty list hides the list
        // entirely.
        if (items != null && items.size() >0){
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            BaseQuickAdapter<String> mAdapter = new BaseQuickAdapter<String>(R.layout.homework_item_layout,items) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    int position = helper.getLayoutPosition();
                    TextView itemOrderTv = helper.getView(R.id.homework_item_order_tv);
                    TextView itemContentTv = helper.getView(R.id.homework_item_content_tv);
                    // Layout position is zero-based, so the first row reads "1." and the third
                    // "3.".
                    itemOrderTv.setText((position+1)+".");
                    itemContentTv.setText(item);
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }else {
            mRecyclerView.setVisibility(View.GONE);
        }
        // Final so the click listener can read it; no voice hides the voice row and leaves
        // mMediaPlayer unset.
        final VoiceBean voiceBean = entity.getVoice();
        if (voiceBean != null){
            // A new player is created per entity; isPlaying treats a missing player as not
            // playing.
            mMediaPlayer = new MediaPlayerUtils();
            // The voice time string is parsed to an int and then formatted as minutes for display.
            String voiceTime = DateUtils.getTimeVoiceMinute(StrUtils.strToInt(voiceBean.getVoiceTime()));
            mVoiceTv.setText(voiceTime);
            mVoiceLayout.setVisibility(View.VISIBLE);
            mVoiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row toggles: a tap while playing stops playback, otherwise it plays from
                    // the cache or from the network.
                    if (isPlaying()){
                        onStopVoice(mVoiceImg);
                    }else {
                        TongJiUtils.tongJiOnEvent(HomeworkDetailActivity.this,getResources().getString(R.string.id_Playvoice_click));
                        String url = voiceBean.getUrl();
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        // The cache file is named after the last URL segment, e.g. ".../a/b.amr"
                        // gives "b.amr"; downLoadVoice uses the same rule, so a downloaded clip is
                        // found here next time.
                        File voiceFile = new File(FileUtils.getDir("voice"),url.substring(url.lastIndexOf("/")+1));
                        if (voiceFile != null && voiceFile.exists()){
                            LogUtil.i(TAG, "voiceFile exists = "+voiceFile.exists());
                            String path = voiceFile.getAbsolutePath();
                            onPlayVoice(path,mVoiceImg);
                        }else {
                            LogUtil.i(TAG, "voiceFile exists not ");
                            // The download callback runs on a worker thread, so playback is posted
                            // back to the UI thread.
                            downLoadVoice(url, new Action1<String>() {
                                @Override
                                public void call(final String s) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onPlayVoice(s,mVoiceImg);
                                        }
                                    });

                                }
                            });
                        }
                    }
                }
            });
        } else {
            mVoiceLayout.setVisibility(View.GONE);
        }
        // Stored before setTab runs, because getFragments passes both values into each fragment.
        mLastReminType = entity.getLastRemindType();
        mlastRemindDate = entity.getLastRemindDate();
        // Keeps the adapter's default preview on an image tap and only adds an analytics event.
        mImgGridView.setAdapter(new NineGridViewClickAdapter(this,entity.getPictures()){
            @Override
            protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
                super.onImageItemClick(context, nineGridView, index, imageInfo);
                TongJiUtils.tongJiOnEvent(context,getResources().getString(R.string.id_viewpicture_click));
            }
        });
        // Only the first related wrong question is shown.
        final List<WrongDetailEntity> wrongTitles = entity.getWrongTitles();
        if (wrongTitles != null && wrongTitles.size()>0) {
            final WrongDetailEntity wrongDetailEntity = wrongTitles.get(0);
            mRelevanceLayout.setVisibility(View.VISIBLE);
            String content = wrongDetailEntity.getContent();
            if (!TextUtils.isEmpty(content)) {
                // Text over 13 characters keeps its first 12 plus "...", so a 20-character text
                // shows as 15 characters; exactly 13 is kept whole.
                if (content.length() > 13) {
                    String substring = content.substring(0, 12);
                    content = new StringBuilder(substring).append("...").toString();
                }
                SpannableString ss = new SpannableString(content);
                // The span covers the whole text; a tap opens the wrong question only when its
                // status is 1, otherwise a toast says it was deleted.
                ss.setSpan(new GreenClickSpan(){
                    @Override
                    public void onClick(View v) {
                        //跳转到错题详情界面
                        TongJiUtils.tongJiOnEvent(HomeworkDetailActivity.this,getResources().getString(R.string.id_TaskInfo_WrongPromblem_View));
                        if (wrongDetailEntity.getStatus()== 1) {
                            toDetail(0,wrongDetailEntity.getIdentification(), 0,wrongDetailEntity.getClazzGroupId()+"");
                        }else{
                            ToastUtils.show(HomeworkDetailActivity.this,getResources().getString(R.string.wrong_deleted));
                        }
                    }
                },0,content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mRelevanceContentTv.setText(ss);
                // ClickableSpan gets clicks only with a link movement method, and the transparent
                // highlight hides the press colour.
                mRelevanceContentTv.setMovementMethod(LinkMovementMethod.getInstance());
                mRelevanceContentTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
            }
        }else {
            mRelevanceLayout.setVisibility(View.GONE);
        }

        //共数量
        int unLookCount = entity.getUnLookCount();
        int lookCount = entity.getLookCount();
        //签收的数量
        int unSignCount = entity.getUnSignCount();
        int signCount = entity.getSignCount();
        //共名单
        List<UserInfoBean> unLookUsers = entity.getUnLookUsers();
        List<UserInfoBean> lookUsers = entity.getLookUsers();
        //签收名单
        List<UserInfoBean> unSignUsers = entity.getUnSignUsers();
        List<UserInfoBean> SignUsers = entity.getSignUsers();

        mSignable = entity.getSignable();
        //作业签收状态 Signable  1表示需要签收
        if (mSignable == 1){
            mRemindTv.setOnClickListener(this);
            mRemindTv.setVisibility(View.VISIBLE);
            unUsers = unSignUsers;
            users = SignUsers;
            mLookLabel.setText(getResources().getString(R.string.parente_singed_title));
            // Called for its side effect on mISAllSign; the return value is ignored.
            isAllSign(unSignCount);
            // When everything is signed, the remind button is greyed out and disabled and the
            // signed stamp is shown.
            if (mISAllSign){
                mRemindTv.setBackgroundResource(R.drawable.shap_unremind_bg);
                mRemindTv.setEnabled(false);
                setAllFlag(View.VISIBLE,R.mipmap.img_class_sign);
            }else {
                setAllFlag(View.GONE,0);
            }
        }else {
            unUsers = unLookUsers;
            users = lookUsers;
            // With zero unread members, the read stamp is shown instead.
            if (unLookCount == 0){
                setAllFlag(View.VISIBLE,R.mipmap.img_class_look);
            }else {
                setAllFlag(View.GONE,0);
            }
            unSignCount = unLookCount;
            signCount = lookCount;
        }

        // Empty lists instead of null keep the fragments and the Serializable extras in onClick
        // away from null.
        if (unUsers == null){
            unUsers = new ArrayList<>();
        }
        if (users == null){
            users = new ArrayList<>();
        }
        // Counts here are sign counts in sign mode and read counts otherwise, as reassigned above.
        setTab(mSignable,unSignCount,signCount,unUsers,users);
    }

    /**
     * Reuses the delete image view as a status stamp; the image is only set when shown, so 0 is
     * passed just to hide it.
     */
    protected void setAllFlag(int visible,int img) {
        mDeleteIv.setVisibility(visible);
        if (visible == View.VISIBLE){
            mDeleteIv.setImageResource(img);
        }
    }

    /**
     * 跳转到错题讲解
     */
    protected void toDetail(int position, int identification, int group_type,String clazzId) {
        TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_wQInfoComment_click));

        List<String> selectList = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putInt("identification", identification);
        bundle.putInt("currentPosition", position);//代表当前part位置
        bundle.putInt("currentPagerNum", 0);//当前part第几个
        bundle.putInt("isComment", group_type);
        bundle.putInt("detail_type", 5);
        bundle.putString("params6",clazzId);
        bundle.putSerializable("params5", (Serializable) selectList);
        Router.build("playWrongActivity").with(bundle).go(this);
    }


    /**
     * Builds both tab titles and both member fragments, attaches them to the pager and links the
     * tab layout; the page listener shows the remind button only on a tab whose title contains
     * "未签收".
     */
    protected void setTab(int signable,int unSignCount, int signCount, List<UserInfoBean> unUsers, List<UserInfoBean> users) {
        mTabTitle = getTabTitle(signable, unSignCount, signCount);
        mFragments = getFragments(signable, unUsers, users);
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), mTabTitle, mFragments);
        mViewPager.setAdapter(adapter);
        mTablayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (adapter.getCount() > 0){
                    // Titles come from mTabTitle, so the cast to String holds for this adapter.
                    String pageTitle = (String) adapter.getPageTitle(position);
                    if (pageTitle.contains("未签收")) {
                        mRemindTv.setVisibility(View.VISIBLE);
                    } else {
                        mRemindTv.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Always uses the unread/read strings, whatever the mode, and also stores the result in
     * mTabTitle.
     */
    private String[] getTabTitle(int unLookCount, int lookCount) {
        mTabTitle = new String[]{getResources().getString(R.string.unlook_count, unLookCount), getResources().getString(R.string.look_count, lookCount)};
        return mTabTitle;
    }

    /**
     * Signable 1 picks the unsigned/signed strings, any other value the unread/read ones; each
     * count is formatted into its string, e.g. 3 into the unsigned title.
     */
    private String[] getTabTitle(int signable, int unCount, int count) {
        if (signable == 1) {
            mTabTitle = new String[]{getResources().getString(R.string.unSign_count, unCount), getResources().getString(R.string.sign_count, count)};
        } else {
            mTabTitle = new String[]{getResources().getString(R.string.unlook_count, unCount), getResources().getString(R.string.look_count, count)};
        }
        return mTabTitle;
    }

    /**
     * Delegates with signable 0, which means read mode.
     */
    private List<Fragment> getFragments(List<UserInfoBean> unUsers, List<UserInfoBean> users) {
        return getFragments(0, unUsers, users);
    }

    /**
     * The two fragments get the same lists and differ only in the second argument: 0 for the first
     * tab (not yet), 1 for the second (done).
     */
    private List<Fragment> getFragments(int signable, List<UserInfoBean> unUsers, List<UserInfoBean> users) {
        mFragments = new ArrayList<>();
        mFragments.add(HorizontalMemberFragment.newInstance(signable,0,unUsers, users, mHomeworkId,mClazzId,mLastReminType,mlastRemindDate));
        mFragments.add(HorizontalMemberFragment.newInstance(signable,1,unUsers, users, mHomeworkId,mClazzId,mLastReminType,mlastRemindDate));
        return mFragments;
    }

    /**
     * Presenter callback with the loaded detail; all view filling happens in setViewData.
     */
    public void onSuccess(HomeListEntity data) {
        setViewData(data);
    }

    /**
     * After a recall, the list position from params3 goes back under params1 with the
     * homework-detail result code, so the caller can drop that row.
     */
    public void deleteSuccess() {
        ToastUtils.show(this,"撤回成功");
        Intent intent = new Intent();
        intent.putExtra("params1",mPosition);
        setResult(HomeworkListActivity.RESULTCODE_HOMEWORK_DETAIL,intent);
        finish();
    }

    public void onRemindSuccess() {
        ToastUtils.show(this,"成功提醒家长签收");
    }

    public void onRemindFaile(String msg) {
        ToastUtils.show(this,msg);
    }

    protected void onParentSignSuccess() {
        ToastUtils.show(this,"签收成功");
    }

    protected void onParentSignFaile(String msg) {
        ToastUtils.show(this,msg);
    }

    /**
     * Subclasses supply onClick; this draws the text in the relevance colour, underlined and
     * without shadow.
     */
    abstract class GreenClickSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.relevance_wrong_color));//设置文字颜色
            ds.setUnderlineText(true);      // 设置下划线
            ds.clearShadowLayer();
        }
    }

    /**
     * Expects the image's drawable to be an AnimationDrawable; the animation runs with playback,
     * and on completion the drawable resource is set again to reset the frames.
     */
    private void onPlayVoice(String voicePath, final ImageView record_iv){
        final AnimationDrawable animationDrawable = (AnimationDrawable) record_iv.getDrawable();
        mMediaPlayer.onPlay(voicePath);
        animationDrawable.start();
        mMediaPlayer.onCompletionListener(new Action1<MediaPlayer>() {
            @Override
            public void call(MediaPlayer mediaPlayer) {
                animationDrawable.stop();
                record_iv.setImageResource(R.drawable.homework_voice_anim);
            }
        });
    }

    /**
     * No voice in the entity means no player, which counts as not playing.
     */
    private boolean isPlaying(){
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }else {
            return false;
        }
    }

    /**
     * Resets the animation only when it is running, then stops the player; callers reach this only
     * after isPlaying() returned true, so the player exists.
     */
    private void onStopVoice(ImageView recordIv) {
        if (recordIv != null) {
            AnimationDrawable animDrawable = (AnimationDrawable) recordIv.getDrawable();
            if (animDrawable.isRunning()) {
                animDrawable.stop();
                recordIv.setImageResource(R.drawable.homework_voice_anim);
            }
        }
        mMediaPlayer.onStop();
    }

    /**
     *  下载语音
     */
    private void downLoadVoice(String url, final Action1<String> callback){
        if (TextUtils.isEmpty(url)){
            return;
        }
        Call<ResponseBody> call = HttpMethods.getInstance().getCommonServerAPI().downloadFileWithDynamicUrlSync(url);
        // Same naming rule as the cache lookup in the voice click handler, so both agree on the
        // file.
        final File voiceFile = new File(FileUtils.getDir("voice"),url.substring(url.lastIndexOf("/")+1));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    LogUtil.i(TAG, "downLoadVoice isSuccessfull");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean writtenToDisk = writeResponseBodyToDisk(response.body(), voiceFile);
                            if (writtenToDisk){
                                String path = voiceFile.getAbsolutePath();
                                LogUtil.i(TAG, "downLoadVoice writtenToDisk true path = "+path);
                                callback.call(path);
                            }else {
                                LogUtil.i(TAG, "downLoadVoice writtenToDisk false");
                            }
                        }
                    }).start();
                }else {
                    LogUtil.i(TAG, "downLoadVoice isFaile");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.i(TAG, "downLoadVoice error");
            }
        });
    }

    /**
     * 将下载好的文件写入手机
     *当传入的文件为空时，直接返回false
     */
    private boolean writeResponseBodyToDisk(ResponseBody body,File file) {
        if (file == null){
            return false;
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] fileReader = new byte[4096];
            body.contentLength();
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);

            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);
            }

            outputStream.flush();
        } catch (IOException e) {
            file.delete();
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                file.delete();
                return false;
            }
        }
        return true;
    }

    /**
     * Stops any playback when the screen leaves the foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isPlaying()){
            onStopVoice(mVoiceImg);
        }
    }

    /**
     * Asks the presenter to record the parent's sign-off, with the clazz id sent as a string.
     */
    protected void parentSginHomework() {
        getPresenter().signHomework(mHomeworkId,""+mClazzId);
    }

    /**
     * Zero unsigned members means everyone has signed; any other count clears the flag.
     */
    private boolean isAllSign(int unSignCount) {
        if (unSignCount == 0){
            mISAllSign = true;
        }else {
            mISAllSign = false;
        }
        return mISAllSign;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // No earlier remind sends one directly; an earlier "SYSTEM" remind asks for confirmation
        // and shows its date; any other type only shows a toast that each homework can be reminded
        // once.
        if (id == R.id.homework_detail_remind_tv) {
            TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_Remindingtosignin_click));
            if (TextUtils.isEmpty(mLastReminType)) {
                getPresenter().remindHomeworkSign(mHomeworkId, "" + mClazzId);
            } else if ("SYSTEM".equals(mLastReminType)) {
                DialogManager.showNormalDialog(this, "提示", getResources().getString(R.string.homework_remind_hint, DateUtils.getSendHomeworkDate(mlastRemindDate)), "提醒", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter().remindHomeworkSign(mHomeworkId, "" + mClazzId);
                        dialog.dismiss();
                    }
                });
            }else {
                ToastUtils.show(this,"每个作业仅能提醒一次哦～");
            }
        } else if (id == R.id.homework_detail_look_more_tv) {
            TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_Parentscheckmore_click));
            //跳转到查看更多
            int item = mViewPager.getCurrentItem();
            Intent intent = new Intent(this, SignMemnerActivity.class);
            intent.putExtra("params1",mSignable);
            intent.putExtra("params4",item);
            intent.putExtra("params2",(Serializable)users);
            intent.putExtra("params3",(Serializable)unUsers);
            intent.putExtra("params5",mHomeworkId);
            intent.putExtra("params6",mClazzId);
            intent.putExtra("params7",mLastReminType);
            intent.putExtra("params8",mlastRemindDate);
            intent.putExtra("params9",0);
            intent.putExtra("params11",mISAllSign);
            startActivity(intent);
        }
    }
}
