/*
 * Shows a class's homework in a pull-to-refresh, load-more list, where each row shows up to two
 * numbered entries, a voice clip, a picture grid, sign-in or view counts, a share action and the
 * first linked wrong question. The same mList instance is handed to the adapter and to the
 * OpenLoadMoreDefault whose container the presenter also holds; onResume, refresh, load-more and
 * the create-homework result all call getClazzHomewrokList, and updateList ends the refresh and
 * redraws. Voice clips are cached in a "voice" directory under the URL's last path segment, and
 * mCurrentUrl with mCurrentVoiceImg track the playing clip so that a tap, a row scrolling off or
 * onStop can halt it and reset its animation. A top banner asks the user to enable notifications
 * and stays hidden for the rest of the day once closed.
 */
package com.open.tpcommon.business.homework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.open.tpcommon.R;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.factory.bean.homewrok.VoiceBean;
import com.open.tpcommon.utils.MediaPlayerUtils;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.DeviceUtil;
import com.open.tplibrary.utils.FileUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.TextViewUtils;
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
import retrofit2.Response;

import rx.functions.Action1;

/**
 * 作业列表 已发作业，未发作业列表
 */
@RequiresPresenter(HomeworkListPresenter.class)
public class HomeworkListActivity extends BaseActivity<HomeworkListPresenter> {
    private TextView mTitleTv;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<HomeListEntity> mAdapter;
    protected List<HomeListEntity> mList;
    protected AvatarHelper mAvatarHelper;
    /**
     * Read from the "params1" extra; it defaults to 0 when absent and is passed on to the detail
     * screen, the create screen and every list request.
     */
    protected Long mClazzId;
    /**
     * Gates the title's create button: when false, a tap only shows a toast built from mLimitSize.
     */
    private boolean isPass;
    private int mLimitSize;
    private MediaPlayerUtils mMediaPlayer;
    private String TAG = getClass().getSimpleName();
    /**
     * Request and result code pair checked in onActivityResult; a detail screen that returns
     * RESULTCODE_HOMEWORK_DETAIL turns the item back into a draft.
     */
    public static int REQUESTCODE_HOMEWORK_DETAIL = 10;
    public static int RESULTCODE_HOMEWORK_DETAIL = 20;
    /**
     * Request code for the create-homework screen; any result for it reloads the list from page
     * one.
     */
    public static int REQUEST_CODE_HOMEWORK = 33;
    /**
     * 正在播放动画的ImageView 停止播放的时候 停止动画
     */
    protected ImageView mCurrentVoiceImg;
    /**
     * 当前音频播放的URL
     */
    protected String mCurrentUrl;
    protected FrameLayout mNotifyTopLayout;
    protected TextView mNotifyTopContentTv;
    protected TextView mNotifyTopOpenBtn;
    protected ImageView mNotifyTopCloseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initView so that the title click handler and the list callbacks
        // see mClazzId, isPass and mLimitSize.
        getIntentData();
        setContentView(R.layout.activity_homework_list);
        initView();
    }

    private void getIntentData() {
        // Missing extras fall back to 0 or false, so an intent without "params3" leaves the create
        // button limited to the toast.
        mClazzId = getIntent().getLongExtra("params1", 0L);
        isPass = getIntent().getBooleanExtra("params3", false);
        mLimitSize = getIntent().getIntExtra("params2", 0);
    }

    protected void setTitle() {
        // The application settings may be null, in which case the title falls back to the plain
        // suffix.
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance().getAppSettingOption();
        String clazzName = null;
        if (appSettingOption != null) {
            clazzName = appSettingOption.getClassName();
        }
        // For example, a class name "A" gives the title "A作业", while a null or empty name gives
        // just "作业".
        initTitleText(TextUtils.isEmpty(clazzName) ? "作业" : clazzName + "作业");
        setTitleRigthIcon(R.mipmap.icon_speak_create, new Action1<View>() {
            @Override
            public void call(View view) {
                // Only permitted users go on to the create screen, which carries the class id and
                // returns under REQUEST_CODE_HOMEWORK so the list reloads.
                if (isPass) {
                    TongJiUtils.tongJiOnEvent(HomeworkListActivity.this, getResources().getString(R.string.id_TaskListSender_click));
                    LogUtil.i(TAG, "mList size = " + mList.size());
                    Bundle b = new Bundle();
                    b.putLong("params1", mClazzId);
                    Router.build("createHomeworkActivity").with(b).requestCode(REQUEST_CODE_HOMEWORK).go(HomeworkListActivity.this);
                } else {
                    // mLimitSize fills the placeholder of the invite_count string; with no
                    // "params2" extra it is 0.
                    ToastUtils.show(HomeworkListActivity.this, getResources().getString(R.string.invite_count, mLimitSize));
                }
            }
        });
    }

    protected void initView() {
        setTitle();
        mNotifyTopLayout = (FrameLayout) findViewById(R.id.notify_top_layout);
        mNotifyTopContentTv = (TextView) findViewById(R.id.notify_top_content_tv);
        // Fixed message for the notification banner, whose visibility is decided in onResume.
        mNotifyTopContentTv.setText(getResources().getString(R.string.notify_homework_top_msg));
        mNotifyTopOpenBtn = (TextView) findViewById(R.id.notify_top_open_btn);
        mNotifyTopCloseBtn = (ImageView) findViewById(R.id.notify_top_close_btn);
        mNotifyTopOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TongJiUtils.tongJiOnEvent(HomeworkListActivity.this, getResources().getString(R.string.FixedHints_DeployButton));
                DeviceUtil.gotoSet(HomeworkListActivity.this);
            }
        });

        mNotifyTopCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no settings the uid falls back to 0, so the dismissal is stored under the
                // key "0".
                long uid = BaseApplication.getInstance().getAppSettingOption() != null ? BaseApplication.getInstance().getAppSettingOption().getUid
                        () : 0;
                String currentDate = DateUtils.getCurrentYYMMDD();
                // Stores today's date for this user so that showNotifyTopView returns false until
                // the date changes.
                PreferencesHelper.getInstance().saveNotifyHomeworkListTopDate(uid + "", currentDate);
                mNotifyTopLayout.setVisibility(View.GONE);
            }
        });
        // Created here, after the first onCreate steps; isPlaying checks for null, so calls made
        // before this point report not playing.
        mMediaPlayer = new MediaPlayerUtils();
        mTitleTv = (TextView) findViewById(R.id.title_title_tv);
        mRecyclerView = (RecyclerView) findViewById(R.id.homework_recycler);
        // This same list instance is given to the adapter and to the load-more helper, so it has
        // to be changed in place and never swapped for a new list.
        mList = new ArrayList<>();
        mAvatarHelper = new AvatarHelper();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The uid is cast to int and compared with each item's user id, which hides the author's
        // name on the user's own homework.
        final int userId = (int) BaseApplication.getInstance().getAppSettingOption().getUid();
        // convert runs on every bind of a recycled row, so every branch below sets visibility,
        // text and listeners in both directions so that state from the previous item cannot leak
        // through.
        mAdapter = new BaseQuickAdapter<HomeListEntity>(R.layout.homework_list_item, mList) {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            protected void convert(BaseViewHolder helper, final HomeListEntity item) {
                final View itemView = helper.getConvertView();
                final TextView usernameTv = (TextView) helper.getView(R.id.homework_username_tv);
                final TextView typeTv = (TextView) helper.getView(R.id.home_clazz_type_tv);
                final TextView coureseNameTv = (TextView) helper.getView(R.id.home_clazz_course_tv);
                final TextView createDateTv = (TextView) helper.getView(R.id.home_clazz_date_tv);
                final TextView signFlagTv = (TextView) helper.getView(R.id.home_clazz_sign_flag_tv);

                final TextView moreTv = (TextView) helper.getView(R.id.homework_list_more_tv);
                final RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.homework_list_recycler);
                LinearLayout layoutVoice = (LinearLayout) helper.getView(R.id.homework_list_voice_layout);
                final ImageView imgVoice = (ImageView) helper.getView(R.id.homework_list_voice_iv);
                TextView tvVoice = (TextView) helper.getView(R.id.homework_list_voice_tv);
                NineGridView ngvPicGrid = (NineGridView) helper.getView(R.id.homework_list_gv);
                LinearLayout layoutRelevance = (LinearLayout) helper.getView(R.id.homework_relevance_layout);
                TextView tvRelevance = (TextView) helper.getView(R.id.homework_relevance_tv);
                ImageView imgDelete = (ImageView) helper.getView(R.id.homework_delete_iv);
                final TextView tvZan = (TextView) helper.getView(R.id.home_clazz_like_tv);
                TextView tvStar = (TextView) helper.getView(R.id.home_clazz_comment_tv);
                View viewBottem = helper.getView(R.id.home_item_common_bottem_line);

                // A non-empty title is styled as a bold heading with no background; an empty or
                // null title hides the view.
                String content_type = item.getTitle();
                if (!TextUtils.isEmpty(content_type)) {
                    typeTv.setText(content_type);
                    typeTv.setBackgroundResource(0);
                    typeTv.setTextColor(getResources().getColor(R.color.text_3));
                    typeTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // The dimension resource comes back in pixels and is converted to a dip number
                    // before it is passed to setTextSize.
                    typeTv.setTextSize(ScreenUtils.px2dip(getResources().getDimension(R.dimen.textsize_normal_title)));
                    typeTv.setVisibility(View.VISIBLE);
                } else {
                    typeTv.setVisibility(View.GONE);
                }
                if (userId == item.getUserId()) {
                    usernameTv.setVisibility(View.GONE);
                } else {
                    usernameTv.setText(item.getUserName());
                    usernameTv.setVisibility(View.VISIBLE);
                }
                String courseName = item.getCourseName();
                coureseNameTv.setText(courseName);
                coureseNameTv.setVisibility(View.VISIBLE);
                createDateTv.setText(DateUtils.getSendHomeworkDate(item.getCreateDate()));
                // A value of 1 marks homework that needs sign-in; it also selects the sign-in
                // counts over the view counts further down.
                final int signable = item.getSignable();  // 1：需要签到的作业
                if (signable == 1) {
                    signFlagTv.setVisibility(View.VISIBLE);
                } else {
                    signFlagTv.setVisibility(View.GONE);
                }
                /*基本信息*/
                final List<String> items = item.getItems();
                // Rows with no entries hide both the inner list and the "more" label.
                if (items != null && items.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setLayoutManager(new LinearLayoutManager(helper.getConvertView().getContext()));
                    moreTv.setVisibility(View.GONE);
                    List<String> itemList = items;
                    // For example, five entries show only the first two, numbered "1." and "2.",
                    // and the "more" label appears; two or fewer are shown in full.
                    if (items.size() > 2) {          // 只显示两条数据
                        // The sublist is copied into a new ArrayList so the inner adapter holds
                        // its own list rather than a view over the item's data.
                        itemList = new ArrayList<>(items.subList(0, 2));
                        moreTv.setVisibility(View.VISIBLE);
                    } else {
                        moreTv.setVisibility(View.GONE);
                    }
                    /**
                     * 左侧数字列表
                     */
                    BaseQuickAdapter<String> recyclerAdapter = new BaseQuickAdapter<String>(R.layout.homework_item_layout, itemList) {
                        @Override
                        protected void convert(BaseViewHolder helper, String con) {
                            int position = helper.getLayoutPosition();
                            TextView tvOrder = (TextView) helper.getView(R.id.homework_item_order_tv);
                            TextView tv = (TextView) helper.getView(R.id.homework_item_content_tv);
                            // The layout position is zero-based, so position 0 displays "1.".
                            tvOrder.setText(position + 1 + ".");
                            tv.setText(con);
                            // Status 0 marks a draft, which is drawn in light grey; any other
                            // status uses the darker text colour.
                            if (item.getStatus() == 0) {             //　是草稿的话　显示浅灰颜色
                                tv.setTextColor(getResources().getColor(R.color.text_c));
                                tvOrder.setTextColor(getResources().getColor(R.color.text_c));
                            } else {
                                tv.setTextColor(getResources().getColor(R.color.text_6));
                                tvOrder.setTextColor(getResources().getColor(R.color.text_6));
                            }
                        }
                    };
                    recyclerView.setAdapter(recyclerAdapter);
                    recyclerAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            /*跳转作业详情*/
                            if (item.getStatus() != 0) {          // 已发送的
                                long homeId = item.getIdentification();
                                Intent intent = new Intent(HomeworkListActivity.this, HomeworkDetailActivity.class);
                                intent.putExtra("params1", mClazzId);
                                intent.putExtra("params2", homeId);
                                // The item's index in mList comes back as "params1" in
                                // onActivityResult and picks the row to mark as a draft.
                                intent.putExtra("params3", mList.indexOf(item));
                                startActivityForResult(intent, REQUESTCODE_HOMEWORK_DETAIL);
                            }
                        }
                    });
                } else {
                    recyclerView.setVisibility(View.GONE);
                    moreTv.setVisibility(View.GONE);
                }

                // Status 0 (draft) shows the delete icon; the same value decides voice playback
                // and sharing below.
                final int status = item.getStatus();
                if (status == 0) {      // 草稿
                    imgDelete.setVisibility(View.VISIBLE);
                } else {
                    imgDelete.setVisibility(View.GONE);
                }

                /*音频*/
                final VoiceBean voiceBean = item.getVoice();
                if (voiceBean != null) {
                    // The clip length arrives as a string and is turned into an int before being
                    // formatted as minutes.
                    tvVoice.setText(DateUtils.getTimeVoiceMinute(StrUtils.strToInt(voiceBean.getVoiceTime())));
                    layoutVoice.setVisibility(View.VISIBLE);
                    // Only status 1 items get playback; for any other status the listener is
                    // cleared so that a recycled view does not keep an earlier item's handler.
                    if (status == 1) {
                        layoutVoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TongJiUtils.tongJiOnEvent(BaseApplication.getInstance().getApplicationContext(), v.getResources()
                                        .getString(R.string.id_Joblistvoiceplayback_click));       //统计事件
                                String url = voiceBean.getUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    // The key is the URL's last path segment, for example
                                    // ".../v/abc.amr" gives "abc.amr"; onPlayVoice stores the same
                                    // form in mCurrentUrl, and the tag on the row lets the detach
                                    // listener find the playing row.
                                    String currentTag = url.substring(url.lastIndexOf("/") + 1);     // 获取当前Item的Tag
                                    itemView.setTag(currentTag);
                                    // Tapping the clip that is already loaded toggles it: it stops
                                    // if it is playing and restarts if it is not.
                                    if (currentTag.equals(mCurrentUrl)) {      // 播放的是当前的Item
                                        if (isPlaying()) {                     //  播放状态
                                            onStopVoice(imgVoice);
                                        } else {
                                            prePlayVoice(url, imgVoice);
                                        }
                                    } else {                  // 播放的不是当前点击的Item
                                        // A different clip first stops the one that is playing and
                                        // resets that clip's icon through mCurrentVoiceImg, so
                                        // only one animation runs at a time.
                                        if (isPlaying()) {
                                            onStopVoice(mCurrentVoiceImg);
                                            prePlayVoice(url, imgVoice);
                                        } else {
                                            prePlayVoice(url, imgVoice);
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        layoutVoice.setOnClickListener(null);
                    }
                } else {
                    layoutVoice.setVisibility(View.GONE);
                }

                /*图片*/
                ngvPicGrid.setAdapter(new NineGridViewClickAdapter(mContext, item.getPictures()));

                // Passing 0 as the drawable clears any left icon, so the count text stands alone
                // with only the padding set.
                TextViewUtils.setDrawablesLeft(tvZan, 0, (int) getResources().getDimension(R.dimen.margin_drawable_padding_min));
                if (signable == 1) {
                    int signCount = item.getSignCount();     // 签到人数
                    // The total is the signed count plus the unsigned count; for example, 3 signed
                    // and 7 unsigned give the string arguments 3 and 10.
                    int signTotal = signCount + item.getUnSignCount();
                    String signStr = getResources().getString(R.string.already_signed_count, signCount, signTotal);
                    tvZan.setText(StrUtils.setAreadyTextColor(signStr, 3, R.color.already_text_color));
                } else {
                    // Ordinary homework shows viewed against total in the same way, with total =
                    // viewed + not yet viewed.
                    int lookCount = item.getLookCount();        // 普通作业的 已查看 和为查看
                    int lookTotal = lookCount + item.getUnLookCount();
                    String lookStr = getResources().getString(R.string.already_look_count, lookCount, lookTotal);
                    tvZan.setText(StrUtils.setAreadyTextColor(lookStr, 3, R.color.already_text_color));
                }

                /*分享*/
                if (status == 1) {
                    tvStar.setText("分享");
                    tvStar.setVisibility(View.VISIBLE);
                    TextViewUtils.setDrawablesLeft(tvStar, R.mipmap.wrong_share_img, (int) getResources().getDimension(R.dimen.margin_drawable_padding_min));
                    tvStar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TongJiUtils.tongJiOnEvent(HomeworkListActivity.this, getResources().getString(R.string.id_JoblistSharebutton_click));
                            Intent intent = new Intent(HomeworkListActivity.this, HomeworkSucceedActivity.class);
                            intent.putExtra("params1", item);
                            intent.putExtra("params2", 1);
                            startActivity(intent);
                        }


                    });
                    viewBottem.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the share area's space, so drafts keep the
                    // same row height.
                    tvStar.setVisibility(View.INVISIBLE);
                    viewBottem.setVisibility(View.INVISIBLE);
                }

                final List<WrongDetailEntity> wrongTitles = item.getWrongTitles();
                if (wrongTitles != null && wrongTitles.size() > 0) {
                    // Only the first linked wrong question is shown, and a tap opens it through
                    // toDetail at position 0 with isCheck 0.
                    final WrongDetailEntity wrongDetailEntity = wrongTitles.get(0);
                    layoutRelevance.setVisibility(View.VISIBLE);
                    tvRelevance.setText(wrongDetailEntity.getContent());
                    tvRelevance.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TongJiUtils.tongJiOnEvent(HomeworkListActivity.this, getResources().getString(R.string.id_TaskList_WrongPromblem_View));
                            toDetail(0, wrongDetailEntity.getIdentification(), 0, wrongDetailEntity.getClazzGroupId() + "");
                        }
                    });
                } else {
                    layoutRelevance.setVisibility(View.GONE);
                }
            }
        };
        // 加载更多
        final OpenLoadMoreDefault olmd = new OpenLoadMoreDefault<>(this, mList);
        olmd.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getClazzHomewrokList(mClazzId);
            }
        });
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's data list, which is mList itself, so it is sent
                // as "params3" for onActivityResult.
                HomeListEntity entity = mAdapter.getData().get(position);
                if (entity.getStatus() != 0) {
                    long homeId = entity.getIdentification();
                    Intent intent = new Intent(HomeworkListActivity.this, HomeworkDetailActivity.class);
                    intent.putExtra("params1", mClazzId);
                    intent.putExtra("params2", homeId);
                    intent.putExtra("params3", position);
                    startActivityForResult(intent, REQUESTCODE_HOMEWORK_DETAIL);
                } else {
                    // Drafts (status 0) do not open the detail screen; the toast says the homework
                    // was recalled.
                    ToastUtils.show(HomeworkListActivity.this, "该作业已撤回");
                }
            }
        });

        // item移出屏幕时停止其正在播放的音频
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows are tagged only when their voice layout is tapped, so untagged rows are
                // skipped; playback stops only when the detached row's key matches the clip that
                // is playing.
                if (view != null && view.getTag() != null) {
                    String currentTag = (String) view.getTag();
                    if (isPlaying() && !TextUtils.isEmpty(currentTag) && currentTag.equals(mCurrentUrl)) {
                        onStopVoice(mCurrentVoiceImg);
                    }
                }
            }
        });

        ((HomeworkListPresenter) getPresenter()).setLoadMoreContainer(olmd);
        mAdapter.setLoadMoreContainer(olmd);
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);

        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                ((HomeworkListPresenter) getPresenter()).loadMoreContainer.pagerAble.pageNumber = 1;
                getPresenter().getClazzHomewrokList(mClazzId);
            }
        });

    }

    /**
     * 跳转到错题详情页面
     */
    protected void toDetail(int position, int wid, int isCheck, String clazzGroupId) {
        /*统计事件*/
        TongJiUtils.tongJiOnEvent(HomeworkListActivity.this, getResources().getString(R.string.id_wQInfoComment_click));
        // An empty id list is still sent, cast to Serializable, under "params5"; detail_type 5 and
        // currentPagerNum 0 are fixed values for this entry point.
        List<String> wrongIdList = new ArrayList<>();
        Bundle b = new Bundle();
        b.putInt("identification", wid);               // 错题详情id
        b.putInt("currentPosition", position);        // 当前错题在列表中的位置
        b.putInt("currentPagerNum", 0);
        b.putInt("isComment", isCheck);
        b.putInt("detail_type", 5);
        b.putString("params6", clazzGroupId);
        b.putSerializable("params5", (Serializable) wrongIdList);
        Router.build("playWrongActivity").with(b).go(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, including the return from detail or create
        // screens, alongside any reload triggered in onActivityResult.
        getPresenter().getClazzHomewrokList(mClazzId);
        // 判断是否显示顶部通知栏
        if (showNotifyTopView()) {
            mNotifyTopLayout.setVisibility(View.VISIBLE);
        } else {
            mNotifyTopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 下载完毕之后播放音频
     */
    protected void prePlayVoice(final String url, final ImageView img) {
        if (!TextUtils.isEmpty(url)) {
            // The cache file name is the URL's last path segment, the same name downLoadVoice
            // writes, so a clip is downloaded only once.
            File dir = FileUtils.getDir("voice");
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            File file = new File(dir, fileName);
            if (file != null && file.exists()) {              // 有缓存
                onPlayVoice(file.getAbsolutePath(), img);
            } else {               // 没有缓存
                // The download callback runs on a worker thread, so playback is posted back to the
                // UI thread before the views and animation are touched.
                downLoadVoice(url, new Action1<String>() {
                    @Override
                    public void call(final String path) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onPlayVoice(path, img);
                            }
                        });
                    }
                });
            }
        }
    }

    private void onPlayVoice(String path, final ImageView img) {
        if (!TextUtils.isEmpty(path)) {
            // mCurrentUrl keeps only the file name, which matches the row tag computed from the
            // remote URL because both use the last path segment.
            mCurrentUrl = path.substring(path.lastIndexOf("/") + 1);
        }
        // Recorded before playback starts so that onStopVoice, the detach listener and onStop can
        // reset this icon later.
        mCurrentVoiceImg = img;
        // The image's drawable is expected to be the voice AnimationDrawable; it is started
        // together with the media player.
        final AnimationDrawable animationDrawable = (AnimationDrawable) img.getDrawable();
        mMediaPlayer.onPlay(path);
        animationDrawable.start();
        // On completion the animation stops and the icon is reset through the field, which holds
        // whichever image was set by the last onPlayVoice call.
        mMediaPlayer.onCompletionListener(new Action1<MediaPlayer>() {
            @Override
            public void call(MediaPlayer mp) {
                animationDrawable.stop();
                mCurrentVoiceImg.setImageResource(R.drawable.homework_voice_anim);      // 停止播放 将AinimationDrawable第一个图片赋值到图片上
            }
        });
    }

    /**
     * Returns false before mMediaPlayer exists, which keeps the detach listener and onStop from
     * calling into a null player.
     */
    protected boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }


    /**
     * A null image skips the animation reset but still stops the player; the icon is reset to its
     * first frame only while the animation is running.
     */
    protected void onStopVoice(ImageView img) {
        if (img != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) img.getDrawable();
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
                img.setImageResource(R.drawable.homework_voice_anim);      // 停止播放 将AinimationDrawable第一个图片赋值到图片上
            }
        }
        mMediaPlayer.onStop();
    }

    /**
     * Ends the pull-to-refresh indicator and redraws every row after mList has changed.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 下载指定URL音频文件
     */
    private void downLoadVoice(String downloadUrl, final Action1<String> callback) {
        if (!TextUtils.isEmpty(downloadUrl)) {
            // enqueue runs the request asynchronously, so this method returns at once and the
            // callback receives the path only if the download and the write both succeed.
            Call<ResponseBody> call = HttpMethods.getInstance().getCommonServerAPI().downloadFileWithDynamicUrlSync
                    (downloadUrl);
            // Same directory and file name as in prePlayVoice, so a finished download is found as
            // a cache hit on the next tap.
            final File dir = FileUtils.getDir("voice");
            final String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
            final File voiceFile = new File(dir, fileName);
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        LogUtil.i(TAG, "downLoadVoice isSuccessfull");
                        // The response body is written on a new thread so the file copy does not
                        // run on the thread that delivers the callback.
                        new Thread(new Runnable() {
                            public void run() {
                                boolean writtenToDisk = writeResponseBodyToDisk(response.body(), voiceFile);    // 下载到指定下载目录
                                if (writtenToDisk) {
                                    String path = voiceFile.getAbsolutePath();
                                    LogUtil.i(TAG, "downLoadVoice writtenToDisk true path = " + path);
                                    // Called on the worker thread; prePlayVoice's callback moves
                                    // playback to the UI thread.
                                    callback.call(path);
                                } else {
                                    LogUtil.i(TAG, "downLoadVoice writtenToDisk false");
                                }
                            }
                        }).start();
                    } else {
                        // HTTP errors and network failures are only logged, so the tap plays
                        // nothing and leaves no file behind.
                        LogUtil.i(TAG, "downLoadVoice isFaile");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    LogUtil.i(TAG, "downLoadVoice error");
                }
            });
        }
    }

    /**
     * 将响应体写入文件
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, File file) {
        // A null target file returns false before any stream is opened.
        if (file == null) {
            return false;
        }
        InputStream is = null;
        OutputStream os = null;
        boolean written = false;
        try {
            // The body is copied in 4096-byte chunks until read returns -1 at end of stream.
            byte[] fileReader = new byte[4096];
            body.contentLength();
            is = body.byteStream();
            os = new FileOutputStream(file);
            while (true) {
                int read = is.read(fileReader);
                if (read == -1) {
                    break;
                }
                os.write(fileReader, 0, read);
            }
            os.flush();
            written = true;
        } catch (IOException e) {
            // Returning from catch still runs the finally block, which closes the streams and,
            // since written is false, deletes the partial file.
            return false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                // 关闭失败视为写入失败
                written = false;
            }
            // Any failed write or close removes the file, so a truncated clip is never taken for a
            // cache hit in prePlayVoice.
            if (!written) {
                file.delete();
            }
        }
        return written;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping when the screen is no longer visible also resets the icon of the row that was
        // playing.
        if (isPlaying()) {
            onStopVoice(mCurrentVoiceImg);
        }
    }

    // 用于更新item草稿的状态
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult requestCode = " + requestCode + " resultCoude = " + resultCode);
        // A matching result sets the returned position back to status 0 (draft), and
        // notifyItemChanged rebinds only that row with the draft styling.
        if (requestCode == REQUESTCODE_HOMEWORK_DETAIL && resultCode == RESULTCODE_HOMEWORK_DETAIL) {
            if (data != null) {
                int position = data.getIntExtra("params1", 0);
                mList.get(position).setStatus(0);
                mAdapter.notifyItemChanged(position);
            }
        } else if (requestCode == REQUEST_CODE_HOMEWORK) {
            ((HomeworkListPresenter) getPresenter()).loadMoreContainer.pagerAble.pageNumber = 1;
            getPresenter().getClazzHomewrokList(mClazzId);
        }
    }

    /**
     * 判断是否显示开启作业通知顶部通知栏
     * 结果 ture ：需要显示
     */
    protected boolean showNotifyTopView() {
        // The dismissal date is looked up under the same uid key, with 0 when settings are
        // missing, that the close button wrote.
        long uid = BaseApplication.getInstance().getAppSettingOption() != null ? BaseApplication.getInstance().getAppSettingOption().getUid() : 0;
        String preDate = PreferencesHelper.getInstance().getHomeworkListTopDate(uid + "");
        String currentDate = DateUtils.getCurrentYYMMDD();
        // Shown only when notifications are disabled and the banner was not closed today; for
        // example, closing it today stores today's date, so the dates match until tomorrow.
        if (!DeviceUtil.isNotificationEnabled(this) && !currentDate.equals(preDate)) {
            return true;
        }
        return false;
    }
}
