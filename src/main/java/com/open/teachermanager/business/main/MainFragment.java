package com.open.teachermanager.business.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.teachermanager.R;
import com.open.teachermanager.business.activities.ActivitiesBrowserActivity;
import com.open.teachermanager.business.baseandcommon.BaseFragment;
import com.open.teachermanager.business.baseandcommon.ShareWindow;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.clazz.ClazzCreateActivity;
import com.open.teachermanager.business.clazz.ClazzInfoActivity;
import com.open.teachermanager.business.clazz.SearchClazzActivity;
import com.open.teachermanager.business.clazz.SendNotifyActivity;
import com.open.teachermanager.business.group.GroupSpeakActivity;
import com.open.teachermanager.business.group.SpeakListActivity;
import com.open.teachermanager.business.homework.CreateHomeworkActivity;
import com.open.teachermanager.business.wrongq.three.PlayWrongActivity;
import com.open.tpcommon.adapter.MultipleItemQuickAdapter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.business.help.HelpActivity;
import com.open.tpcommon.business.homework.HomeworkDetailActivity;
import com.open.tpcommon.business.homework.HomeworkListActivity;
import com.open.tpcommon.business.notify.ClazzNotifyDetailActivity;
import com.open.tpcommon.business.notify.ClazzNotifyListActivity;
import com.open.tpcommon.business.play.PlayShortActivity;
import com.open.tpcommon.business.wrong.ClazzWrongListActivity;
import com.open.tpcommon.factory.bean.ClazzRecentBean;
import com.open.tpcommon.factory.bean.CrowdEntity;
import com.open.tpcommon.factory.bean.IndexBean;
import com.open.tpcommon.factory.bean.IndexClazzBean;
import com.open.tpcommon.factory.bean.Loginwholeweek;
import com.open.tpcommon.factory.bean.ShareData;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.factory.bean.homewrok.VoiceBean;
import com.open.tpcommon.helpers.OrderListHelper;
import com.open.tpcommon.utils.ClazzUtils;
import com.open.tpcommon.utils.MediaPlayerUtils;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.camera.CameraActivity;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.activities.ActivitiesBean;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.Config;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.DeviceUtil;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.FileUtils;
import com.open.tplibrary.utils.ImageUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.TextViewUtils;
import com.open.tplibrary.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

/**
 * Declares MainPresenter as the presenter type behind getPresenter(). This fragment uses it for
 * index loading, likes, the circle dot, the invitation limit and packing list data.
 */
@RequiresPresenter(MainPresenter.class)
public class MainFragment extends BaseFragment<MainPresenter> implements View.OnClickListener {
    /**
     * Most request codes pair with a result code. onActivityResult reloads only when both match,
     * for example REQUESTCODE_HOMEWORK 10 together with RESULTCODE_HOMEWORK 20. The fields are
     * public and not final, so any class can read or reassign them.
     */
    public static int REQUESTCODE_HOMEWORK = 10;
    public static int RESULTCODE_HOMEWORK = 20;
    public static int REQUESTCODE_NOTIFY = 40;
    public static int RESULTCODE_NOTIFY = 50;
    /**
     * onActivityResult handles REQUESTCODE_WRONG whatever the result code, so RESULTCODE_WRONG is
     * not compared there.
     */
    public static int REQUESTCODE_WRONG = 70;
    public static int RESULTCODE_WRONG = 80;
    /**
     * The introduction video is accepted on Activity.RESULT_OK, not on RESULTCODE_WRONG_INTRODUCE.
     * That result then opens the camera under REQUESTCODE_WRONG.
     */
    public static int REQUESTCODE_WRONG_INTRODUCE = 90;
    public static int RESULTCODE_WRONG_INTRODUCE = 100;
    public static int REQUEST_CREATE_CLAZZ_CODE = 130;
    public static int RESUL_CREATE_CLAZZ_CODE = 131;

    /**
     * Used by both the row click and the inner question click of homework rows. onActivityResult
     * has no branch for it, so isLoad stays true and the next onResume reloads the index.
     */
    public static int REQUESTCODE_HOMEWORK_DETAIL = 120;
    public static int RESULTCODE_HOMEWORK_DETAIL = 121;

    public static int REQUEST_ADD_CLAZZ_CODE = 140;
    public static int RESUL_ADD_CLAZZ_CODE = 141;
    /**
     * Request code for GroupSpeakActivity, started from the circle send button. onActivityResult
     * has no branch for it, so the ordinary onResume reload follows.
     */
    public static int REQUEST_CREATE_SPEAK_TO_LIST = 151;

    /**
     * Floating send menu. Its toggle listener in setActionMenu swaps the publish-activity image
     * for the matching button while the menu is open.
     */
    @Bind(R.id.fragment_main_seng_menu)
    FloatingActionMenu mActionMenu;

    @Bind(R.id.send_circle_fab)
    FloatingActionButton mSendCircleFab;

    @Bind(R.id.send_wrong_fab)
    FloatingActionButton mSendWrongFab;

    @Bind(R.id.send_notify_fab)
    FloatingActionButton mSendNotifyFab;

    @Bind(R.id.send_homewrok_fab)
    FloatingActionButton mSendHomeworkFab;

    /**
     * Recent-activity list. The adapter is attached first and mHeadView is then added as its
     * header.
     */
    @Bind(R.id.home_clazz_recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Class switch entry. setViewData shows it only while a class is loaded, and onClick opens
     * showSwitchClazzDialog from it.
     */
    @Bind(R.id.main_clzz_manager_tv)
    TextView mClazzManagerTv;

    private View mHeadView;

    /**
     * Multi-type adapter. Its convert switches on view types 106, 109, 111 and 113, and
     * setViewData replaces its data as a whole through setNewData.
     */
    private MultipleItemQuickAdapter<ClazzRecentBean> mAdapter;
    /**
     * Backing list handed to the adapter at construction. setViewData clears it and may swap the
     * field for the presenter's packed list.
     */
    private List<ClazzRecentBean> mClazzRecentList;
    //班级列表
    private List<IndexClazzBean> mClazzList;
    /**
     * Last payload passed to onSuccess. isPass, onClick and the wrong-question result branch read
     * the class counts and the crowd from it.
     */
    private IndexBean mIndexBean;

    //邀请活动按钮
    @Bind(R.id.home_clazz_activities_btn)
    ImageView mActivitiesBtn;
    //参与时间活动
    @Bind(R.id.home_clazz_time_activities_iv)
    ImageView mTimeActivitiesIv;
    //参与时间活动按钮
    @Bind(R.id.home_clazz_time_activities_btn)
    ImageView mTimeActivitiesBtn;

    //班级信息
    private IndexClazzBean mIndexClazzBean;

    /**
     * Image of the clip that is playing or was last played. onStopVoice and the completion
     * listener reset its drawable to the voice animation.
     */
    protected ImageView mCurrentVoiceImg;

    /**
     * Holds the file name of the current clip, that is the last path segment, not the full URL.
     * Voice taps and the detach listener compare their tags with it.
     */
    protected String mCurrentUrl;

    /**
     * One player shared by every homework row, so a new clip first goes through onStopVoice on the
     * old image.
     */
    private MediaPlayerUtils mMediaPlayer;

    //保存活动
    private ActivitiesBean mActivitiesBean;
    //保存活动
    private ActivitiesBean mTimeActivitiesBean;

    /**
     * Pic entry types matched by getPicListBean. An invitation activity with getActCompStatus 0
     * looks up uncompleteact_type, and any other status looks up completeact_type.
     */
    private String uncompleteact_type = "UNCOMPLETEACT";
    private String completeact_type = "COMPLETEACT";
    private String actshare_type = "ACTSHARE";


    /**
     * Created in initHeadView and used by setHeadView to load the class avatar and attach its tap
     * handler.
     */
    private AvatarHelper mAvatarHelper;

    //邀请分享
    private ShareWindow shareWindow;
    /**
     * Last data given to showShareWindow. sendWX, sendQQ and sendPhone read the title,
     * description, picture and SMS text from it, so a share window must have been shown before any
     * of them runs.
     */
    private ShareData shareData;
    /**
     * Invite link built by showShareWindow for types "1" and "2". It stays empty until such a
     * call.
     */
    private String shareUrl = "";
    private Tencent mTencent;
    private BaseUiListener baseUiListener;
    /**
     * Cleared by the onActivityResult branches that already started a reload, so the onResume that
     * follows skips a second getMainIndexData call. onResume always sets it back to true.
     */
    private boolean isLoad = true;
    /**
     * Set when a class is created without the invite flag. The next onSuccess that carries a class
     * opens the parent share window once and clears it.
     */
    private boolean isCreateClazz = false;

    /**
     * Builds all views and listeners here, so the bound views and getActivity() must already be
     * available when onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    /**
     * Routes the four send buttons to this fragment's onClick and makes their labels text-only.
     * The menu also closes when the user touches outside it.
     */
    private void setActionMenu() {
        mActionMenu.setClosedOnTouchOutside(true);
        mSendCircleFab.setOnClickListener(this);
        mSendWrongFab.setOnClickListener(this);
        mSendNotifyFab.setOnClickListener(this);
        mSendHomeworkFab.setOnClickListener(this);
        setFabStyle(mSendCircleFab);
        setFabStyle(mSendWrongFab);
        setFabStyle(mSendNotifyFab);
        setFabStyle(mSendHomeworkFab);
        mActionMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean b) {
                LogUtil.i(TAG, "mActionMenu opened = " + b);
                // When the menu opens and a publish activity exists, the static image hides and
                // its clickable button shows. On close, the image returns if the activity exists
                // and the button always hides. For example, opening with mTimeActivitiesBean null
                // takes the else branch and leaves both hidden.
                if (mTimeActivitiesBean != null && b) {
                    mTimeActivitiesIv.setVisibility(View.GONE);
                    mTimeActivitiesBtn.setVisibility(View.VISIBLE);
                } else {
                    if (mTimeActivitiesBean != null) {
                        mTimeActivitiesIv.setVisibility(View.VISIBLE);
                    }
                    mTimeActivitiesBtn.setVisibility(View.GONE);
                }

                // The send-menu event is logged only when the menu opens, not when it closes.
                if (b) {
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_Sender_click));
                }
            }
        });
    }

    /**
     * Sets all three label background colors to transparent and the label text to text_3, so only
     * the label text is visible.
     */
    private void setFabStyle(FloatingActionButton btn) {
        btn.setLabelColors(ContextCompat.getColor(getActivity(), R.color.transparent),
                ContextCompat.getColor(getActivity(), R.color.transparent),
                ContextCompat.getColor(getActivity(), R.color.transparent));
        btn.setLabelTextColor(ContextCompat.getColor(getActivity(), R.color.text_3));
    }

    /**
     * Order of setup: player, recent list and header views, then the multi-type adapter, row click
     * handling and the detach listener. After that the adapter and header are attached, and
     * finally the notification prompt check runs.
     */
    private void initView() {
        mClazzManagerTv.setOnClickListener(this);
        setActionMenu();
        mMediaPlayer = new MediaPlayerUtils();
        mClazzRecentList = new ArrayList<>();

        // Inflated without a parent because the adapter, not the RecyclerView, hosts it as a
        // header row.
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.home_clazz_head_layout, null);
        initHeadView(mHeadView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new MultipleItemQuickAdapter<ClazzRecentBean>(mClazzRecentList) {
            @Override
            protected void convert(final BaseViewHolder holder, final ClazzRecentBean item) {
                TextView typeTv = (TextView) holder.getView(R.id.home_clazz_type_tv);
                TextView courseTv = (TextView) holder.getView(R.id.home_clazz_course_tv);
                TextView dateTv = (TextView) holder.getView(R.id.home_clazz_date_tv);
                ImageView newIv = (ImageView) holder.getView(R.id.home_clazz_new_iv);
                TextView commentTv = (TextView) holder.getView(R.id.home_clazz_comment_tv);
                TextView likeTv = (TextView) holder.getView(R.id.home_clazz_like_tv);
                View bottomLine = holder.getView(R.id.home_item_common_bottem_line);
                typeTv.setVisibility(View.VISIBLE);

                String typeName = "";
                String courseName = "";
                long createTime = 0;
                int signable = -1;
                item.getModelType();
                // Switches on the holder's view type, so each case reads views from the layout
                // that was inflated for that holder.
                int itemViewType = holder.getItemViewType();
                int resId = R.drawable.home_homework_flag_shap;
                switch (itemViewType) {
                    //作业
                    case 109:
                        // Homework row: view or sign counts, up to two question lines, an optional
                        // voice clip, pictures and one linked wrong question.
                        View convertView = holder.getConvertView();
                        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.homework_list_recycler);
                        TextView more_tv = (TextView) holder.getView(R.id.homework_list_more_tv);
                        LinearLayout layout = (LinearLayout) holder.getView(R.id.homework_list_voice_layout);
                        ImageView voice_iv = (ImageView) holder.getView(R.id.homework_list_voice_iv);
                        TextView voice_tv = (TextView) holder.getView(R.id.homework_list_voice_tv);
                        NineGridView gridView = (NineGridView) holder.getView(R.id.homework_list_gv);
                        TextView signTv = (TextView) holder.getView(R.id.home_clazz_sign_flag_tv);
                        LinearLayout relevanceLayout = (LinearLayout) holder.getView(R.id.homework_relevance_layout);
                        TextView relevanceTv = (TextView) holder.getView(R.id.homework_relevance_tv);

                        typeName = getResources().getString(R.string.homework);
                        courseTv.setVisibility(View.VISIBLE);
                        courseName = item.getCourseName();
                        createTime = item.getCreateDate();
                        signable = item.getSignable();
                        int hasRead = 0;
                        int notRead = 0;
                        String text = "";
                        //显示签名
                        if (signable == 1) {
                            // With signing enabled the text counts signatures; otherwise it counts
                            // views. Both pass done and total, for example 12 signed and 18
                            // unsigned give the arguments 12 and 30.
                            hasRead = item.getSignCount();
                            notRead = item.getUnSignCount();
                            signTv.setVisibility(View.VISIBLE);
                            text = getResources().getString(R.string.already_signed_count, hasRead, hasRead + notRead);
                        } else {
                            hasRead = item.getLookCount();
                            notRead = item.getUnLookCount();
                            int reder = hasRead + notRead;
                            signTv.setVisibility(View.GONE);
                            text = getResources().getString(R.string.already_look_count, hasRead, reder);
                        }
                        // Here the count label is display only. Its left icon is removed and it is
                        // disabled, unlike wrong-question rows where the same view is the like
                        // button.
                        TextViewUtils.setDrawablesLeft(likeTv, 0);
                        likeTv.setText(StrUtils.setAreadyTextColor(text, 3, R.color.already_text_color));
                        likeTv.setEnabled(false);
                        resId = R.drawable.home_homework_flag_shap;
                        // Homework rows have no comment button, so the divider stays hidden but
                        // keeps its space.
                        bottomLine.setVisibility(View.INVISIBLE);
                        commentTv.setVisibility(View.GONE);
                        final List<String> items = item.getItems();
                        // The inner list shows at most two questions. Five items give a copy of
                        // the first two and show the more label; one or two items are used as they
                        // are and the label hides.
                        if (items != null && items.size() > 0) {
                            LogUtil.i(MainFragment.this.TAG, "TYPE_HOMEWORK_LIST item size = " + items.size());
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setLayoutManager(new LinearLayoutManager(holder.getConvertView().getContext()));
                            List<String> asks = null;
                            if (items.size() > 2) {
                                // The ArrayList constructor copies the subList view, so the inner
                                // adapter gets its own two-element list.
                                asks = new ArrayList<>(items.subList(0, 2));
                                more_tv.setVisibility(View.VISIBLE);
                            } else {
                                asks = items;
                                more_tv.setVisibility(View.GONE);
                            }
                            BaseQuickAdapter<String> adapter = new BaseQuickAdapter<String>(R.layout.homework_item_layout, asks) {
                                @Override
                                protected void convert(BaseViewHolder holder, String s) {
                                    // Numbering comes from the layout position, so the second
                                    // question shows "2.". Questions of homework with status 0 are
                                    // drawn in text_c and all others in text_6.
                                    int position = holder.getLayoutPosition();
                                    TextView order_tv = (TextView) holder.getView(R.id.homework_item_order_tv);
                                    TextView content_tv = (TextView) holder.getView(R.id.homework_item_content_tv);
                                    order_tv.setText((position + 1) + ".");
                                    content_tv.setText(s);
                                    LogUtil.i(TAG, "TYPE_HOMEWORK_LIST ask = " + s);
                                    if (item.getStatus() == 0) {
                                        content_tv.setTextColor(TApplication.getInstance().getResources().getColor(R.color.text_c));
                                        order_tv.setTextColor(TApplication.getInstance().getResources().getColor(R.color.text_c));
                                    } else {
                                        content_tv.setTextColor(TApplication.getInstance().getResources().getColor(R.color.text_6));
                                        order_tv.setTextColor(TApplication.getInstance().getResources().getColor(R.color.text_6));
                                    }
                                }
                            };
                            recyclerView.setAdapter(adapter);
                            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // A question tap opens the homework detail only when status is
                                    // not 0. params3 carries the question's position in the inner
                                    // list, whereas a row tap passes the outer adapter position.
                                    if (item.getStatus() != 0) {
                                        long homeworkId = item.getIdentification();
                                        // The class id falls back to 0 when no class is loaded.
                                        long clazzId = mIndexClazzBean != null ? mIndexClazzBean.getIdentification() : 0;
                                        Intent intent = new Intent(getActivity(), HomeworkDetailActivity.class);
                                        intent.putExtra("params1", clazzId);
                                        intent.putExtra("params2", homeworkId);
                                        intent.putExtra("params3", position);
                                        startActivityForResult(intent, REQUESTCODE_HOMEWORK_DETAIL);
                                    }
                                }
                            });
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            LogUtil.i(MainFragment.this.TAG, "TYPE_HOMEWORK_LIST recyclerView gont");
                            more_tv.setVisibility(View.GONE);
                        }


                        //语音
                        final VoiceBean voiceBean = item.getVoice();
                        if (voiceBean != null) {
                            // The clip length string is parsed with StrUtils.strToInt and shown in
                            // the minute format from DateUtils.
                            int vioceTime = StrUtils.strToInt(voiceBean.getVoiceTime());
                            String time = DateUtils.getTimeVoiceMinute(vioceTime);
                            voice_tv.setText(time);
                            layout.setVisibility(View.VISIBLE);
                            final View finalConvertView = convertView;
                            layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String voiceUrl = voiceBean.getUrl();
                                    if (!TextUtils.isEmpty(voiceUrl)) {
                                        // The text after the last slash identifies the clip, so a
                                        // URL ending in /a1.amr gives a1.amr. A URL with no slash
                                        // is used whole, because lastIndexOf returns -1. The name
                                        // is stored as the row's tag so the detach listener can
                                        // match it against mCurrentUrl.
                                        int indexOf = voiceUrl.lastIndexOf("/");
                                        String urls = voiceUrl.substring(indexOf + 1);
                                        finalConvertView.setTag(urls);
                                        // Tapping the same clip toggles between stop and play.
                                        // Tapping another clip stops any playing one on
                                        // mCurrentVoiceImg before starting, so the shared player
                                        // is stopped before reuse.
                                        if (urls.equals(mCurrentUrl)) {
                                            if (isPlaying()) {
                                                onStopVoice(voice_iv);
                                            } else {
                                                prePlayVoice(voiceUrl, voice_iv);
                                            }
                                        } else {
                                            if (isPlaying()) {
                                                onStopVoice(mCurrentVoiceImg);
                                                prePlayVoice(voiceUrl, voice_iv);
                                            } else {
                                                prePlayVoice(voiceUrl, voice_iv);
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            layout.setVisibility(View.GONE);
                        }

                        //图片
                        NineGridViewClickAdapter pictureAdapter = new NineGridViewClickAdapter(mContext, item.getPictures());
                        // The picture grid gets a new adapter built from item.getPictures() on
                        // every bind.
                        gridView.setAdapter(pictureAdapter);

                        List<WrongDetailEntity> wrongEntities = item.getWrongTitles();
                        // Only the first linked wrong question is shown. Its click opens
                        // PlayWrongActivity when its status is 1 and shows the deleted toast
                        // otherwise.
                        if (wrongEntities != null && wrongEntities.size() > 0) {
                            final WrongDetailEntity wrongDetailEntity = wrongEntities.get(0);
                            relevanceLayout.setVisibility(View.VISIBLE);
                            relevanceTv.setText(wrongDetailEntity.getContent());
                            relevanceTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_RecentDevelopments_WrongPromblem_View));
                                    if (wrongDetailEntity.getStatus() == 1) {
                                        // The group id is turned into text with + "" because
                                        // toDetail takes the class id as a String.
                                        toDetail(wrongDetailEntity.getIdentification(), 0, wrongDetailEntity.getClazzGroupId() + "");
                                    } else {
                                        ToastUtils.show(getActivity(), getResources().getString(R.string.wrong_deleted));
                                    }
                                }
                            });
                        } else {
                            relevanceLayout.setVisibility(View.GONE);
                        }

                        break;


                    //通知
                    case 106:
                        // Notice row: content text, attached pictures, read or signed counts and
                        // an optional reply button.
                        typeName = getResources().getString(R.string.notify);
                        courseTv.setVisibility(View.GONE);

                        TextView content_tv = (TextView) holder.getView(R.id.notify_list_content);
                        TextView sign_tv = (TextView) holder.getView(R.id.home_clazz_sign_flag_tv);
                        NineGridView notify_gv = (NineGridView) holder.getView(R.id.notify_list_gv);

                        content_tv.setText(item.getContent());

                        NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, item.getAttachPic());
                        notify_gv.setAdapter(adapter);

                        createTime = item.getTime();
                        //显示签名
                        signable = item.getSignable();
                        long readCount = 0;
                        long unreadCount = 0;
                        String unreadTxt = "";
                        // For signed notices the unsigned count is derived from total recipients.
                        // With 30 recipients and 12 signed, the arguments are 12 and 30. Notices
                        // without signing use the look counts instead.
                        if (signable == 1) {
                            readCount = item.getSignedRecipients();
                            unreadCount = item.getTotalRecipients() - readCount;
                            sign_tv.setVisibility(View.VISIBLE);
                            unreadTxt = getResources().getString(R.string.already_signed_count, readCount, readCount + unreadCount);
                        } else {
                            readCount = item.getLookCount();
                            unreadCount = item.getUnLookCount();
                            long aLookCount = readCount + unreadCount;
                            sign_tv.setVisibility(View.GONE);
                            unreadTxt = getResources().getString(R.string.already_look_count, readCount, aLookCount);
                        }
                        TextViewUtils.setDrawablesLeft(likeTv, 0);
                        likeTv.setText(StrUtils.setAreadyTextColor(unreadTxt, 3, R.color.already_text_color));
                        likeTv.setEnabled(false);

                        //判断是否显示回复按钮
                        if (item.getRepliable() == 1) {
                            // The reply button shows the reply count and opens the notice detail
                            // with the notice id and the repliable flag, the same extras as a row
                            // tap.
                            commentTv.setVisibility(View.VISIBLE);
                            commentTv.setText(item.getReplyCount() + "");

                            bottomLine.setVisibility(View.VISIBLE);

                            commentTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_homeNoticeComment_click));
                                    Intent intent = new Intent(getActivity(), ClazzNotifyDetailActivity.class);
                                    intent.putExtra("params1", item.getNoticeId());
                                    intent.putExtra("params2", item.getRepliable());
                                    startActivity(intent);

                                }
                            });
                        } else {
                            commentTv.setVisibility(View.GONE);
                            bottomLine.setVisibility(View.INVISIBLE);
                        }
                        resId = R.drawable.home_notify_flag_shap;
                        break;

                    //错题
                    case 111:
                        // Wrong-question row: course, influence count, first picture as video
                        // thumbnail, duration, text, and the comment and like counts.
                        TextView influence_tv = (TextView) holder.getView(R.id.wrong_influence_tv);
                        SimpleDraweeView play_iv = (SimpleDraweeView) holder.getView(R.id.wrong_play_img);
                        TextView duration_tv = (TextView) holder.getView(R.id.wrong_duration_tv);
                        TextView wrongContent = (TextView) holder.getView(R.id.wrong_content_tv);

                        typeName = getResources().getString(R.string.wrong_title);
                        courseName = item.getCourseName();
                        courseTv.setVisibility(View.VISIBLE);
                        influence_tv.setText(" 影响力 " + item.getBrowseCount());
                        influence_tv.setVisibility(View.VISIBLE);

                        List<ImageInfo> pList = item.getPictures();
                        if (pList != null && pList.size() > 0) {
                            play_iv.setImageURI(item.getPictures().get(0).getThu_url());
                        }
                        duration_tv.setText(item.getVideoTime());
                        wrongContent.setText(item.getContent());
                        createTime = item.getCreateDate();

                        int commentCount = item.getCommentCount();
                        int likeCount = item.getLikeCount();

                        commentTv.setText(commentCount + "");
                        likeTv.setText(likeCount + "");

                        commentTv.setVisibility(View.VISIBLE);
                        likeTv.setVisibility(View.VISIBLE);
                        // Re-enabled here because homework and notice rows disable the same like
                        // view when holders are reused.
                        likeTv.setEnabled(true);

                        // hasLike 0 shows the outline praise icon; any other value shows the
                        // filled icon. The selected state is true only when hasLike is exactly 1.
                        int isLove = item.getHasLike();
                        if (isLove == 0) {
                            TextViewUtils.setDrawablesLeft(likeTv, R.mipmap.icon_teacherhome_praise_nor, 4);
                        } else {
                            TextViewUtils.setDrawablesLeft(likeTv, R.mipmap.icon_teacherhome_praise_set, 4);
                        }
                        likeTv.setSelected(isLove == 1);
                        commentTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_homeWrongQuestionComment_click));
                                toDetail(item.getIdentification(), 1, TApplication.getInstance().getClassId());
                            }
                        });
                        likeTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A like is sent only while hasLike is 0. doLike hands the item
                                // and the label view to the presenter; otherwise a toast says the
                                // item is already liked.
                                if (item.getHasLike() == 0) {
                                    doLike(item, likeTv);
                                } else {
                                    ToastUtils.showShort(mContext, TApplication.getInstance().getResources().getString(R.string.already_flover));
                                }
                            }
                        });
                        resId = R.drawable.home_wrong_flag_shap;
                        break;

                    //空数据
                    case 113:
                        // Empty placeholder row. It only reveals the no-data view and sets its
                        // text and color.
                        LinearLayout no_data_view = (LinearLayout) holder.getView(R.id.no_data_view);
                        TextView empty_tv = (TextView) holder.getView(R.id.tv_empty);
                        no_data_view.setVisibility(View.VISIBLE);
                        empty_tv.setText("暂无近期动态");
                        empty_tv.setTextColor(getResources().getColor(R.color.text_3));
                        break;
                }

                // Common tail for every view type. A type with no case keeps the blank defaults
                // and the homework flag background.
                typeTv.setText(typeName);
                typeTv.setBackground(getResources().getDrawable(resId));

                courseTv.setText(courseName);
                dateTv.setText(DateUtils.getTimeFormatText(new Date(createTime)));
            }
        };


        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Without a loaded class, any row tap opens the create-or-join dialog instead of a
                // detail screen.
                if (mIndexClazzBean == null) {
                    showCreateClazzDialog();
                    return;
                }
                final ClazzRecentBean item = mAdapter.getData().get(i);
                // Item types here match the view types in convert: 106 notice, 109 homework, 111
                // wrong question. The empty row, 113, has no case, so tapping it does nothing.
                int viewType = item.getItemType();
                switch (viewType) {
                    //通知
                    case 106:
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_NewNotice_click));
                        Intent intent = new Intent(getActivity(), ClazzNotifyDetailActivity.class);
                        intent.putExtra("params1", item.getNoticeId());
                        intent.putExtra("params2", item.getRepliable());
                        startActivity(intent);
                        break;

                    //作业
                    case 109:
                        long homework_id = item.getIdentification();
                        long clazz_id = mIndexClazzBean != null ? mIndexClazzBean.getIdentification() : 0;

                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_NewHomework_click));
                        Intent intent2 = new Intent(getActivity(), HomeworkDetailActivity.class);
                        intent2.putExtra("params1", clazz_id);
                        intent2.putExtra("params2", homework_id);
                        intent2.putExtra("params3", i);
                        startActivityForResult(intent2, REQUESTCODE_HOMEWORK_DETAIL);
                        break;

                    //错题
                    case 111:
                        // Opens the wrong question with isComment 0, while the row's comment
                        // button passes 1.
                        toDetail(item.getIdentification(), 0, TApplication.getInstance().getClassId());
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_newWrongQuestion_click));
                        break;
                }
            }
        });
        //列表项移出屏幕时停止播放其语音
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // The row tag is the clip file name set by the voice click handler. A row that
                // scrolls off stops playback only when it holds the clip now playing.
                if (view != null && view.getTag() != null) {
                    String viewTag = (String) view.getTag();
                    if (isPlaying() && !TextUtils.isEmpty(viewTag)
                            && viewTag.equals(mCurrentUrl)) {
                        onStopVoice(mCurrentVoiceImg);
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The header is added after the adapter is set on the RecyclerView.
        mAdapter.addHeaderView(mHeadView);
        // Checks the notification prompt with a threshold of 96 in the unit that
        // DateUtils.getTimeDifferenceHour reports. After a wrong question is posted,
        // onActivityResult uses 48.
        showNotifyDialog(96, getResources().getString(R.string.notify_dialog_msg_teacher));
    }

    /**
     * Header views live in the inflated mHeadView layout, so initHeadView looks them up with
     * findViewById.
     */
    TextView mClazzNameTv;
    RelativeLayout mHeadLayout;
    SimpleDraweeView mClazzHeadIv;
    TextView mClazzNumberTv;
    TextView mClazzTeacherTv;
    TextView mClazzParentsTv;
    TextView mClazzInviteTeacherTv;
    TextView mClazzInviteParentsTv;
    TextView mHomeworkTv;
    TextView mNotifyTv;
    ImageView mNotifyPointIv;
    TextView mWrongTv;
    TextView mCircleTv;
    ImageView mCirclePointIv;


    /**
     * Looks up the header views and creates the QQ listener and the share window. The info area,
     * both invite links and the four counters are then routed to this fragment's onClick.
     */
    private void initHeadView(View view) {
        LinearLayout infoLayout = (LinearLayout) view.findViewById(R.id.clazz_info_root_layout);
        mHeadLayout = (RelativeLayout) view.findViewById(R.id.clazz_head_layout);
        mClazzNameTv = (TextView) view.findViewById(R.id.clazz_name_tv);
        mClazzHeadIv = (SimpleDraweeView) view.findViewById(R.id.clazz_head_iv);
        mClazzNumberTv = (TextView) view.findViewById(R.id.clazz_number_tv);
        mClazzTeacherTv = (TextView) view.findViewById(R.id.clazz_teacher_tv);
        mClazzParentsTv = (TextView) view.findViewById(R.id.clazz_parents_tv);
        mClazzInviteTeacherTv = (TextView) view.findViewById(R.id.clazz_invite_teacher_tv);
        mClazzInviteParentsTv = (TextView) view.findViewById(R.id.clazz_invite_parents_tv);
        mHomeworkTv = (TextView) view.findViewById(R.id.teacher_head_homework_tv);
        mNotifyTv = (TextView) view.findViewById(R.id.teacher_head_notify_tv);
        mNotifyPointIv = (ImageView) view.findViewById(R.id.teacher_head_notify_iv);
        mWrongTv = (TextView) view.findViewById(R.id.teacher_head_wrong_tv);
        mCircleTv = (TextView) view.findViewById(R.id.teacher_head_circle_tv);
        mCirclePointIv = (ImageView) view.findViewById(R.id.teacher_head_circle_iv);

        baseUiListener = new BaseUiListener();
        //初始化分享窗口
        initShareWindow();
        infoLayout.setOnClickListener(this);
        mClazzInviteTeacherTv.setOnClickListener(this);
        mClazzInviteParentsTv.setOnClickListener(this);
        mHomeworkTv.setOnClickListener(this);
        mNotifyTv.setOnClickListener(this);
        mWrongTv.setOnClickListener(this);
        mCircleTv.setOnClickListener(this);
        mAvatarHelper = new AvatarHelper();
    }

    /**
     * Logs the praise event, then hands the request and the label update to the presenter.
     */
    private void doLike(ClazzRecentBean entity, TextView likeTv) {
        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_WrongQuestionPraise_click));
        getPresenter().doLike(entity, likeTv);
    }

    /**
     * Opens PlayWrongActivity for one wrong question by id, with page 1, position 0, detail type 5
     * and an empty list in params5. isComment is 1 from comment buttons and 0 from row and link
     * taps.
     */
    private void toDetail(int wrong_id, int isComment, String classId) {
        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_homeWrongQuestiondetail_click));
        List<WrongDetailEntity> wrongList = new ArrayList<>();
        Intent intent = new Intent(getActivity(), PlayWrongActivity.class);
        intent.putExtra("identification", wrong_id);
        intent.putExtra("currentPagerNum", 1);
        intent.putExtra("currentPosition", 0);
        intent.putExtra("isComment", isComment);
        intent.putExtra("detail_type", 5);
        intent.putExtra("params6", classId);
        // The cast to Serializable selects the Serializable overload of putExtra for the list.
        intent.putExtra("params5", (Serializable) wrongList);
        startActivity(intent);
    }

    private void toAnim(View view) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in);
        view.setAnimation(animation);
        view.startAnimation(animation);
    }

    /**
     * Callback for the host after each onSuccess. It receives the current class, which is null
     * when the user has none, and the payload's class list.
     */
    public interface OnClazzLoadListener {
        public void onSucceed(IndexClazzBean indexClazzBean, List<IndexClazzBean> clazzList);
    }

    OnClazzLoadListener mOnClazzLoadListener;

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_main_layout;
    }

    /**
     * Fills the header from a payload. Class name, code, avatar and member counts change only when
     * a class exists. The homework, notice, wrong and circle counters are always set, with the
     * circle count 0 when there is no crowd.
     */
    private void setHeadView(IndexBean indexBean) {
        IndexClazzBean bean = indexBean.getClazz();
        if (bean != null) {
            mClazzList = indexBean.getClazzs();

            String clazzCode = bean.getCode();
            int headForId = -1;
            // A numeric class code picks the header background and the default avatar from
            // ClazzUtils; the code 2031, for example, goes to both lookups. An empty or
            // non-numeric code leaves the background and avatar as they were.
            if (!TextUtils.isEmpty(clazzCode) && StrUtils.isNumeric(clazzCode)) {
                int resId = ClazzUtils.getInstance().getClazzResBg(Integer.valueOf(clazzCode));
                mHeadLayout.setBackgroundResource(resId);

                headForId = ClazzUtils.getInstance().getClazzHeadForBg(Integer.valueOf(clazzCode));
                mAvatarHelper.initAvatar(mClazzHeadIv, headForId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = (Activity) v.getContext();
                        String url = (String) v.getTag();
                        // Tapping the avatar opens an image preview unless the view's tag is
                        // "empty".
                        if (!"empty".equals(url)) {
                            ScreenUtils.onImgClick(activity, url, (ImageView) v);
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_HomePageClassPhoto_click));
                            LogUtil.i(TAG, "setHeadView onImgClick ");
                        }
                    }
                });
            }
            mClazzNameTv.setText(bean.getClazzRemarkName());
            mClazzNumberTv.setText("班级号：" + bean.getCode());
            mClazzTeacherTv.setText(getResources().getString(R.string.teacher_count, bean.getTeacherCount()));
            mClazzParentsTv.setText(getResources().getString(R.string.parents_count, bean.getParentCount()));
        }
        mHomeworkTv.setText(getResources().getString(R.string.clazz_homework_count, indexBean.getHomeWorkCount()));
        mNotifyTv.setText(getResources().getString(R.string.clazz_notify_count, indexBean.getNoticeCount()));
        mWrongTv.setText(getResources().getString(R.string.clazz_wrong_count, indexBean.getWrongTitleCount()));
        int circleCount = 0;
        CrowdEntity crowd = indexBean.getCrowd();
        if (crowd != null) {
            circleCount = crowd.getTopicCount();
            long crowdId = crowd.getIdentification();
            long userId = TApplication.getInstance().getUid();
            // The OrderListHelper key is the MD5 of "clazzTopic" plus the user id and the crowd
            // id, so user 7 with crowd 42 hashes "clazzTopic742". Each user and crowd pair
            // therefore keeps its own stored list, whose maximum order is sent to getCrowdPoint.
            String fileName = "clazzTopic" + userId + crowdId;
            String str = StrUtils.string2md5(fileName);
            OrderListHelper helper = new OrderListHelper(str);
            getPresenter().getCrowdPoint(crowdId, helper.getMaxOrderList());
        }
        mCircleTv.setText(getResources().getString(R.string.clazz_circle_count, circleCount));
    }


    private void setViewData(IndexBean indexBean) {
        setViewData(indexBean, 0);
    }

    /**
     * Shows the circle dot when the count is above 0 and hides it for 0 or less.
     */
    public void updateCirclePoint(Integer count) {
        if (count > 0) {
            mCirclePointIv.setVisibility(View.VISIBLE);
        } else {
            mCirclePointIv.setVisibility(View.GONE);
        }
    }

    private void setViewData(IndexBean indexBean, int type) {
        IndexClazzBean bean = indexBean.getClazz();
        // mIndexClazzBean must already be updated, since it decides whether the switch button
        // shows. onSuccess sets the field before calling setViewData.
        if (mIndexClazzBean == null) {
            mClazzManagerTv.setVisibility(View.GONE);
        } else {
            mClazzManagerTv.setVisibility(View.VISIBLE);
        }

        setHeadView(indexBean);

        //更新邀请权限
        getPresenter().getLimitSize();
        List<ClazzRecentBean> recentBeanList = indexBean.getRecentList();
        // When the payload has recent items, the field is replaced by the presenter's packed list.
        // Otherwise it stays empty and the adapter gets the placeholder list from
        // getPackClazzEmptyList.
        mClazzRecentList.clear();
        if (recentBeanList != null && !recentBeanList.isEmpty()) {
            mClazzRecentList = getPresenter().getPackClazzRecentList(recentBeanList);
        }
        if (!mClazzRecentList.isEmpty()) {
            mAdapter.setNewData(mClazzRecentList);
        } else {
            mAdapter.setNewData(getPresenter().getPackClazzEmptyList());
        }
        Loginwholeweek loginwholeweek = indexBean.getLoginwholeweek();
        // A weekly login reward in the payload opens the integral dialog. The integral is cast to
        // int before display, so 12.7 would show as 12.
        if (loginwholeweek != null) {
            String dsc = getResources().getString(R.string.week_login_integral, loginwholeweek.getCount());
            DialogManager.showIntegralUplDialog(getActivity(), (int) loginwholeweek.getIntegral() + "", dsc);
        }
    }

    /**
     * Scans the activity list. INVITATION goes to showActivities and PUBLISH to showTimeActivites.
     * Any other type hides both entrances and forgets both beans, which also discards matches seen
     * earlier: [INVITATION, OTHER] ends with mActivitiesBean null and the invite button hidden. A
     * null payload changes nothing.
     */
    private void setActivities(IndexBean indexBean) {
        if (indexBean != null) {
            List<ActivitiesBean> actList = indexBean.getActivityList();
            if (actList != null && !actList.isEmpty()) {
                mActivitiesBean = null;
                mTimeActivitiesBean = null;
                for (int i = 0; i < actList.size(); i++) {
                    ActivitiesBean ab = actList.get(i);
                    String actType = ab.getActivityType();
                    if ("INVITATION".equals(actType)) {
                        showActivities(ab);
                        LogUtil.i(TAG, "setActivities INVITATION ");
                    } else if ("PUBLISH".equals(actType)) {
                        showTimeActivites(ab);
                        LogUtil.i(TAG, "setActivities PUBLISH ");
                    } else {
                        LogUtil.i(TAG, "setActivities else ");
                        setActivitiesBtnState(false);
                        setTimeActivitiesBtnState(false);
                        mActivitiesBean = null;
                        mTimeActivitiesBean = null;
                    }
                }
                // Hides an entrance whose activity type did not appear, or was wiped by a later
                // unknown type.
                if (mActivitiesBean == null) {
                    setActivitiesBtnState(false);
                }
                if (mTimeActivitiesBean == null) {
                    setTimeActivitiesBtnState(false);
                }
            } else {
                // With no activities both entrances reset and the saved picture counts go to 0. A
                // later activity with a non-zero picture count then differs from the saved value,
                // and showActivities can pop its dialog again while the first tab is shown.
                resetActivities();
                String uid = TApplication.getInstance().getUid() + "";
                //没有活动时清除保存的图片数量
                PreferencesHelper.getInstance().saveUnPicCount(uid, 0);
                PreferencesHelper.getInstance().saveCompletPicCount(uid, 0);
            }
        }
    }

    /**
     * Hides both entrances and forgets both activity beans, so intoActivities and the menu toggle
     * do nothing until a new payload sets them.
     */
    private void resetActivities() {
        setActivitiesBtnState(false);
        setTimeActivitiesBtnState(false);
        mActivitiesBean = null;
        mTimeActivitiesBean = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the index on every resume unless an onActivityResult branch just started the same
        // request.
        if (isLoad) {
            String classId = TApplication.getInstance().getClassId();
            getPresenter().getMainIndexData(getNotificationEnabled());
        }
        isLoad = true;
        LogUtil.i(TAG, "MainFragment onResume()");
    }

    //关闭播放语音
    public void onStopVoice() {
        if (isPlaying()) {
            onStopVoice(mCurrentVoiceImg);
        }
    }

    /**
     * Stores a loaded payload. With a class, the fields, the global class id and name and the
     * persisted beans follow it, and the view is filled. Without one, a placeholder payload is
     * shown and the persisted beans are cleared. Then the listener is notified, activities are
     * applied, and the first load checks the newbie-task dialog.
     */
    public void onSuccess(IndexBean indexBean) {
        mIndexBean = indexBean;
        IndexClazzBean bean = indexBean.getClazz();
        if (bean != null) {
            mIndexClazzBean = indexBean.getClazz();
            long identification = mIndexClazzBean.getIdentification();
            TApplication.getInstance().setClassId(String.valueOf(identification));
            TApplication.getInstance().setClassName(mIndexClazzBean.getClazzRemarkName());
            setViewData(indexBean);
            // Runs only after a class was created without the invite flag. The flag is cleared
            // either way, so the parent share window opens at most once.
            if (isCreateClazz) {
                shareParents(mIndexClazzBean);
            }
            isCreateClazz = false;
            // Both beans are persisted because intoActivities, showActivitiesDialog and showAwark
            // read the class bean from preferences, not from the field.
            PreferencesHelper.getInstance().saveBean(mIndexBean);
            PreferencesHelper.getInstance().saveBean(mIndexClazzBean);
        } else {
            mIndexClazzBean = null;
            // With no class, the presenter's placeholder payload fills the header and the list.
            // The persisted beans are cleared so readers of preferences find no class.
            IndexBean indexBeans = getPresenter().getPackIndexBean();
            setViewData(indexBeans);
            PreferencesHelper.getInstance().clearBean(IndexClazzBean.class);
            PreferencesHelper.getInstance().clearBean(IndexBean.class);
        }
        if (mOnClazzLoadListener != null) {
            // The listener gets the class list from the received payload even when the placeholder
            // was displayed.
            mOnClazzLoadListener.onSucceed(mIndexClazzBean, indexBean.getClazzs());
        }
        // Activities come from mIndexBean, which holds the received payload in both branches.
        setActivities(mIndexBean);
        // mIsFrist limits the newbie-task dialog check to the first successful load of this
        // fragment instance.
        if (mIsFrist) {
            showIntegralPathDialog(null);
            mIsFrist = false;
        }

    }

    private boolean mIsFrist = true;

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        LogUtil.i(TAG, "onMultiWindowModeChanged = " + isInMultiWindowMode);
    }

    /**
     * Field initialisers run before any method of the instance, so TAG is set even though earlier
     * code already uses it.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Shown whenever an action needs a class but none is loaded. Create and join start their
     * screens for a result, whose codes onActivityResult turns into a reload of the new class.
     * Cancel only logs an event.
     */
    private void showCreateClazzDialog() {
        DialogManager.showCreateClazzDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.dialog_clazz_create_tv:
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_noneClazzCreateClazz_click));
                        Intent createIntent = new Intent(getActivity(), ClazzCreateActivity.class);
                        startActivityForResult(createIntent, REQUEST_CREATE_CLAZZ_CODE);
                        break;

                    case R.id.dialog_clazz_add_tv:
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_noneClazzSearchClazz_click));
                        Intent addIntent = new Intent(getActivity(), SearchClazzActivity.class);
                        startActivityForResult(addIntent, REQUEST_ADD_CLAZZ_CODE);
                        break;
                    case R.id.dialog_clazz_cancle_iv:
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_noneClazzCloseSwitchoverClazzAlert_click));
                        break;
                }
            }
        });
    }

    /**
     * Lists the user's classes with a check mark on the current one, next to create and join
     * actions. Picking a class switches the global class id and reloads the index for it.
     */
    private void showSwitchClazzDialog(List<IndexClazzBean> clazzBeanList) {
        // Read once when the dialog opens, so the check mark stays on the class that was current
        // at that moment.
        final String clazzId = TApplication.getInstance().getClassId();
        DialogManager.showSwitchClazzDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_clazz_create_tv:
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_createClazz_click));
                        UserInfoResponse userInfoResponse = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
                        Intent createIntent = new Intent(getActivity(), ClazzCreateActivity.class);
                        startActivityForResult(createIntent, REQUEST_CREATE_CLAZZ_CODE);
                        break;

                    case R.id.dialog_clazz_add_tv:
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_searchClazz_click));
                        Intent addIntent = new Intent(getActivity(), SearchClazzActivity.class);
                        startActivityForResult(addIntent, REQUEST_ADD_CLAZZ_CODE);
                        break;
                    case R.id.dialog_clazz_cancle_iv:
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_closeSwitchoverClazzAlert_click));
                        break;

                    case R.id.switch_clazz_layout:
                        LogUtil.i(TAG, "view tag = " + v.getTag());
                        // The tag set in convert holds the class id. The global class id is
                        // switched before the reload request is made.
                        long id = (long) v.getTag();
                        TApplication.getInstance().setClassId(String.valueOf(id));
                        getPresenter().getMainIndexData(String.valueOf(id), getNotificationEnabled());
                        break;
                }
            }
        }, new BaseQuickAdapter<IndexClazzBean>(R.layout.switch_clazz_item, clazzBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, IndexClazzBean bean) {
                LinearLayout layout = (LinearLayout) helper.getView(R.id.switch_clazz_layout);
                ImageView iconIv = (ImageView) helper.getView(R.id.switch_clazz_iv);
                TextView clazzTv = (TextView) helper.getView(R.id.switch_clazz_name_tv);
                clazzTv.setText(bean.getName());
                layout.setTag(bean.getIdentification());
                if (clazzId.equals(String.valueOf(bean.getIdentification()))) {
                    iconIv.setImageResource(R.mipmap.icon_class_choss);
                } else {
                    iconIv.setImageResource(R.mipmap.icon_class_choss_nor);
                }
            }
        });
    }

    /**
     * Each share channel dismisses the popup after it runs. WeChat is attempted only when the
     * client is installed; otherwise a toast asks the user to install it.
     */
    private void initShareWindow() {
        shareWindow = new ShareWindow(getActivity(), new ShareWindow.ShareButtonListener() {
            @Override
            public void sharePhone() {
                sendPhone();
                shareWindow.dismissPopWin();
            }

            @Override
            public void shareWX() {
                if (StrUtils.isWeixinAvilible(getActivity())) {
                    sendWX();
                } else {
                    ToastUtils.show(getActivity(), "请先安装微信客户端");
                }
                shareWindow.dismissPopWin();
            }

            @Override
            public void shareQQ() {
                sendQQ();
                shareWindow.dismissPopWin();
            }
        });
    }

    /**
     * URL-encodes text as UTF-8 for one query value, so "a b&c" becomes "a+b%26c". Any exception,
     * including the one for a null input, is printed and gives an empty string.
     */
    private String reBuildUrl(String url) {
        String dec = "";
        try {
            dec = URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dec;
    }

    private String mShareType;

    /**
     * Stores the data and builds the title and shareUrl from the share type. Type "1" is the
     * teacher invite and "2" the parent invite, and each saves a different invite flag. Any other
     * type keeps the default title and leaves shareUrl as the previous call set it.
     */
    public void showShareWindow(ShareData data) {
        this.shareData = data;
        String title = getResources().getString(R.string.share_dialog_defult_title);
        String type = shareData.getType();
        if ("1".equals(type)) {
            PreferencesHelper.getInstance().setWeiChatFriendForInvite(2);
            title = getResources().getString(R.string.share_dialog_teacher_title);
            // Link shape: Config.shareUrl, then ?clazzId, &code and the encoded &des, then
            // data.getUrl() appended as it is.
            shareUrl = Config.shareUrl + "?clazzId=" + data.getClazzId() + "&code=" + data.getClazzCode() + "&des=" + reBuildUrl(data.getDes()) + data.getUrl();
        } else if ("2".equals(type)) {
            PreferencesHelper.getInstance().setWeiChatFriendForInvite(1);
            title = getResources().getString(R.string.share_dialog_parents_title);
            shareUrl = Config.shareUrl + "?clazzId=" + data.getClazzId() + "&code=" + data.getClazzCode() + "&des=" + reBuildUrl(data.getDes()) + data.getUrl();
        }
        shareWindow.showPopWin(getActivity(), data.getContent(), title);
    }

    /**
     * Sends shareUrl as a web page with the stored title and description into a WeChat chat
     * session, not the moments timeline.
     */
    private void sendWX() {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), Config.getWeixinAppId());

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareData.getTitle() + "";
        msg.description = shareData.getDescription() + "";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }

    /**
     * Edge length in pixels of the square preview for image shares.
     */
    final int THUMB_SIZE = 128;

    /**
     * 分享图片
     */
    protected void sendWX(String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), Config.getWeixinAppId());
        WXImageObject imgObj = new WXImageObject();
        //设置图片的本地路径
        imgObj.setImagePath(path);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.description = "图片描述";
        //设置分享图片预览
        Bitmap bmps = BitmapFactory.decodeFile(path);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmps, THUMB_SIZE, THUMB_SIZE, true);
        bmps.recycle();
        msg.thumbData = ImageUtils.bmpToByteArray(thumbBmp);
        msg.title = "abc-title";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp in the transaction tag keeps separate image shares distinct.
        req.transaction = "img" + String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }


    /**
     * QQ listener with empty callbacks, created in initHeadView; sendQQ passes its own anonymous
     * listener instead.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
        }


        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Creates the Tencent instance on each call and shares shareUrl with the stored title, picture
     * and summary. Success shows a toast and logs an event.
     */
    private void sendQQ() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
        Bundle params = new Bundle();
        params.putString("targetUrl", shareUrl);
        params.putString("title", shareData.getTitle() + "");
        params.putString("imageUrl", shareData.getPicPath());
        params.putString("summary", shareData.getDescription() + "");
        params.putString("appName", "");
        params.putInt("req_type", 1);
        mTencent.shareToQQ(getActivity(), params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                LogUtil.i(TAG, "sendQQ onComplete = " + response.toString());
                Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
                // Success events are logged only for the invite type that opened the window.
                // mShareType is then cleared so a later QQ share is not counted again.
                if (!TextUtils.isEmpty(mShareType)) {
                    if ("SHARETEACHERSUCCESS".equals(mShareType)) {
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_HomeInvitedTeachersSuccess_click));
                    } else if ("SHAREPARENTSSUCCESS".equals(mShareType)) {
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_HomeInvitedParentsSuccess_click));
                    }
                    mShareType = "";
                }

            }


            @Override
            public void onError(UiError uiError) {
                LogUtil.i(TAG, "sendQQ onError");

            }

            @Override
            public void onCancel() {
                LogUtil.i(TAG, "sendQQ onCancel");
            }
        });
    }


    /**
     * Sends the stored SMS text through the device messaging app.
     */
    private void sendPhone() {
        sendSMS(shareData.getSmsString());
    }

    private void sendSMS(String smsBody) {
        // smsto: with no number lets the user choose recipients in the messaging app; the text
        // goes in the sms_body extra.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        startActivity(sendIntent);
    }


    /**
     * Opens the invitation activity page in ActivitiesBrowserActivity. It picks the uncompleted or
     * completed picture entry by getActCompStatus and adds the user and class ids from
     * preferences. Nothing happens without a matching entry.
     */
    @OnClick(R.id.home_clazz_activities_btn)
    public void intoActivities() {
        if (mActivitiesBean != null) {
            int type = mActivitiesBean.getActCompStatus();
            List<ActivitiesBean.PicListBean> picBeanList = mActivitiesBean.getPicList();
            ActivitiesBean.PicListBean picBean = null;
            if (type == 0) {
                picBean = getPicListBean(uncompleteact_type, picBeanList);
            } else {
                picBean = getPicListBean(completeact_type, picBeanList);
            }
            if (picBean != null) {
                String url = picBean.getPicLinkUrl();
                UserInfoResponse userInfo = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
                IndexClazzBean indexClazzBean = PreferencesHelper.getInstance().getBean(IndexClazzBean.class);
                String token = "";
                String userId = "";
                String clazzId = "";
                if (userInfo != null) {
                    token = userInfo.getToken();
                    UserInfoBean ub = userInfo.getUser();
                    if (ub != null) {
                        userId = ub.getIdentification() + "";
                    }
                }
                if (indexClazzBean != null) {
                    clazzId = indexClazzBean.getIdentification() + "";
                }
                // The ids are appended with '&' as extra query parameters after those already in
                // the link. Missing user info or class leaves the value empty, giving for example
                // &uid=&token=&clazzId=.
                String newUrl = url + "&uid=" + userId + "&token=" + token + "&clazzId=" + clazzId;
                Intent intent = new Intent(getActivity(), ActivitiesBrowserActivity.class);
                intent.putExtra("params1", newUrl);
                intent.putExtra("params3", mIndexClazzBean);
                intent.putExtra("params4", mActivitiesBean);
                startActivity(intent);
                TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_InviteActivity_Home_PSuspensionEntrance_Click));
            }
        }
    }

    /**
     * Closes the send menu first, then opens the publish activity page using its first picture
     * entry, with the same appended parameters as intoActivities.
     */
    @OnClick(R.id.home_clazz_time_activities_btn)
    public void intoTimeActivities() {
        mActionMenu.close(true);
        if (mTimeActivitiesBean != null) {
            List<ActivitiesBean.PicListBean> picBeanList = mTimeActivitiesBean.getPicList();
            if (picBeanList != null && picBeanList.size() > 0) {
                ActivitiesBean.PicListBean picBean = picBeanList.get(0);
                if (picBean != null) {
                    String url = picBean.getPicLinkUrl();
                    UserInfoResponse userInfo = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
                    IndexClazzBean indexClazzBean = PreferencesHelper.getInstance().getBean(IndexClazzBean.class);
                    String token = "";
                    String userId = "";
                    String clazzId = "";
                    if (userInfo != null) {
                        token = userInfo.getToken();
                        UserInfoBean ub = userInfo.getUser();
                        if (ub != null) {
                            userId = ub.getIdentification() + "";
                        }
                    }
                    if (indexClazzBean != null) {
                        clazzId = indexClazzBean.getIdentification() + "";
                    }
                    String newUrl = url + "&uid=" + userId + "&token=" + token + "&clazzId=" + clazzId;
                    Intent intent = new Intent(getActivity(), ActivitiesBrowserActivity.class);
                    intent.putExtra("params1", newUrl);
                    intent.putExtra("params3", mIndexClazzBean);
                    intent.putExtra("params4", mTimeActivitiesBean);
                    startActivity(intent);
                    TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_PublishedActivity_Publish_ActivityButton_Click));
                }
            }
        }
    }

    /**
     * Returns true when the loaded class has at least as many parents as the invitation limit.
     * With a limit of 5, a class with 3 parents returns false and one with 5 returns true. No
     * payload or no class returns false.
     */
    private boolean isPass() {
        if (mIndexBean != null) {
            IndexClazzBean bean = mIndexBean.getClazz();
            if (bean != null) {
                int count = bean.getParentCount();
                // Refreshes mLimitSize as a side effect, so the toasts and extras read after a
                // call show the current limit.
                mLimitSize = TApplication.getInstance().getLimitSize();
                if ("release".equals("debug")) {
                    return true;
                }
                if (count >= mLimitSize) {
                    return true;
                }
            }
        }
        return false;
    }

    private int mLimitSize;

    /**
     * Every branch needs a loaded class; without one the create-or-join dialog opens instead. Send
     * buttons close the menu and check isPass, and when it fails they toast the invitation limit.
     */
    @Override
    public void onClick(View v) {
        if (mIndexClazzBean != null) {
            long clazzId = mIndexClazzBean.getIdentification();
            switch (v.getId()) {
                case R.id.main_clzz_manager_tv:
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_switchoverClazz_click));
                    if (mIndexBean != null) {
                        List<IndexClazzBean> clazzList = mIndexBean.getClazzs();
                        if (clazzList == null) {
                            clazzList = new ArrayList<>();
                        }
                        showSwitchClazzDialog(clazzList);
                    }
                    break;
                // Opens the class circle composer for the crowd, with 1 in params2, only when the
                // limit is met and the payload has a crowd.
                case R.id.send_circle_fab:
                    mActionMenu.close(true);
                    if (isPass()) {
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_ClassringSender_click));
                        if (mIndexBean != null) {
                            CrowdEntity crowdEntity = mIndexBean.getCrowd();
                            if (crowdEntity != null) {
                                Intent intent = new Intent(getActivity(), GroupSpeakActivity.class);
                                intent.putExtra("params1", crowdEntity.getIdentification());
                                intent.putExtra("params2", 1);
                                startActivityForResult(intent, REQUEST_CREATE_SPEAK_TO_LIST);
                            }
                        }
                    } else {
                        ToastUtils.show(getActivity(), getResources().getString(R.string.invite_count, mLimitSize));
                    }
                    break;
                case R.id.send_wrong_fab:
                    mActionMenu.close(true);
                    if (isPass()) {
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_WrongQeustionSender_click));
                        if (isPass()) {
                            // The first time a user sends a wrong question, the introduction video
                            // plays and the flag is saved before playback, so the video is shown
                            // once per user. Later the camera opens directly.
                            int status = PreferencesHelper.getInstance().getWrongIntroduce(TApplication.getInstance().getUid() + "");
                            if (status == 1) {
                                Intent intent = new Intent(getActivity(), CameraActivity.class);
                                startActivityForResult(intent, REQUESTCODE_WRONG);
                            } else {
                                String videoUrl = getResources().getString(R.string.wrong_introduce_url);
                                PreferencesHelper.getInstance().saveWrongIntroduce(TApplication.getInstance().getUid() + "", 1);
                                Intent intent = new Intent(getActivity(), PlayShortActivity.class);
                                intent.putExtra("video_path", videoUrl);
                                startActivityForResult(intent, REQUESTCODE_WRONG_INTRODUCE);
                            }
                        } else {
                            ToastUtils.show(getActivity(), getResources().getString(R.string.invite_count, mLimitSize));
                        }
                    } else {
                        ToastUtils.show(getActivity(), getResources().getString(R.string.invite_count, mLimitSize));
                    }
                    break;
                case R.id.send_notify_fab:
                    mActionMenu.close(true);
                    // Unlike the circle and wrong buttons, the notice and homework events are
                    // logged before the limit check, so they count refused attempts too.
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_senderNotice_click));
                    if (isPass()) {
                        if (mIndexClazzBean != null) {
                            Intent intent = new Intent(getActivity(), SendNotifyActivity.class);
                            intent.putExtra("params1", mIndexClazzBean);
                            startActivityForResult(intent, REQUESTCODE_NOTIFY);
                        }
                    } else {
                        ToastUtils.show(getActivity(), getResources().getString(R.string.invite_count, mLimitSize));
                    }
                    break;
                case R.id.send_homewrok_fab:
                    mActionMenu.close(true);
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_senderHomework_click));
                    if (isPass()) {
                        Intent intent = new Intent(getActivity(), CreateHomeworkActivity.class);
                        intent.putExtra("params1", clazzId);
                        startActivityForResult(intent, REQUESTCODE_HOMEWORK);
                    } else {
                        ToastUtils.show(getActivity(), getResources().getString(R.string.invite_count, mLimitSize));
                    }
                    break;

                case R.id.clazz_info_root_layout:
                    if (mIndexClazzBean != null) {
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_ClassInformation_click));
                        Intent intent = new Intent(getActivity(), ClazzInfoActivity.class);
                        // The class id is narrowed to int for ClazzInfoActivity.
                        intent.putExtra("params1", (int) mIndexClazzBean.getIdentification());
                        startActivityForResult(intent, 0);
                    }
                    break;

                case R.id.clazz_invite_parents_tv:
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_homeInvitedParents_click));
                    if (mIndexClazzBean != null) {
                        // mShareType lets a QQ success log the parents event. The title uses
                        // getClazz() and falls back to getName() when it is null.
                        mShareType = "SHAREPARENTSSUCCESS";
                        String title = getResources().getString(R.string.share_title, mIndexClazzBean.getUserNickName(), mIndexClazzBean.getGradeName(), mIndexClazzBean.getClazz() == null ? mIndexClazzBean.getName() : mIndexClazzBean.getClazz());
                        String des = "使用“家长帮手”一起关注孩子学习点滴" + "，班级号:" + mIndexClazzBean.getCode();
                        String code = mIndexClazzBean.getCode();
                        String clazzName = mIndexClazzBean.getClazzTempName();
                        String dec = getResources().getString(R.string.share_to_parents, mIndexClazzBean.getUserNickName(), mIndexClazzBean.getCode(), mIndexClazzBean.getGradeName(), clazzName);
                        String content = getResources().getString(R.string.share_parent);
                        String clazzId1 = mIndexClazzBean.getIdentification() + "";
                        // Builds parent invite data with "&type=2", share type "2" and the parent
                        // QQ logo. showShareWindow reads the type to choose the title and link.
                        ShareData data = new ShareData("&type=2", title, des, code, dec, content, clazzId1, clazzName, "2", Config.share_qq_p_logo);
                        showShareWindow(data);
                    }
                    break;

                case R.id.clazz_invite_teacher_tv:
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_InvitedTeachers_click));
                    if (mIndexClazzBean != null) {
                        mShareType = "SHARETEACHERSUCCESS";
                        String title = getResources().getString(R.string.share_title, mIndexClazzBean.getUserNickName(), mIndexClazzBean.getGradeName(), mIndexClazzBean.getClazz() == null ? mIndexClazzBean.getName() : mIndexClazzBean.getClazz());
                        String des = "使用“教师秘书”共同管理班级，让工作更高效。班级号：" + mIndexClazzBean.getCode();
                        String code = mIndexClazzBean.getCode();
                        String clazzName = mIndexClazzBean.getClazzTempName();
                        String dec = getResources().getString(R.string.share_to_teacher, mIndexClazzBean.getUserNickName(), mIndexClazzBean.getGradeName(), clazzName, mIndexClazzBean.getCode());
                        String content = getResources().getString(R.string.share_teacher);
                        String clazzId1 = mIndexClazzBean.getIdentification() + "";
                        // Builds teacher invite data with "&type=1", share type "1" and the
                        // teacher QQ logo.
                        ShareData data = new ShareData("&type=1", title, des, code, dec, content, clazzId1, clazzName, "1", Config.share_qq_t_logo);
                        showShareWindow(data);
                    }
                    break;

                case R.id.teacher_head_homework_tv:
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_homework_click));
                    long ciId = (mIndexClazzBean != null) ? mIndexClazzBean.getIdentification() : clazzId;
                    Intent homeworkIntent = new Intent(getActivity(), HomeworkListActivity.class);
                    homeworkIntent.putExtra("params1", ciId);
                    // isPass() is called before mLimitSize is read on the next line, so params2
                    // carries the freshly read limit.
                    homeworkIntent.putExtra("params3", isPass());
                    homeworkIntent.putExtra("params2", mLimitSize);
                    startActivity(homeworkIntent);
                    break;


                case R.id.teacher_head_notify_tv:
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_notice_click));
                    long currentClazzId = (mIndexClazzBean != null) ? mIndexClazzBean.getIdentification() : clazzId;
                    Intent noticeIntent = new Intent(getActivity(), ClazzNotifyListActivity.class);
                    noticeIntent.putExtra("params1", currentClazzId);
                    noticeIntent.putExtra("params2", mIndexClazzBean);
                    // As in the homework branch, isPass() runs before mLimitSize is read for
                    // params4.
                    noticeIntent.putExtra("params3", isPass());
                    noticeIntent.putExtra("params4", mLimitSize);

                    startActivity(noticeIntent);
                    break;

                case R.id.teacher_head_wrong_tv:
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_WrongQeustion_click));
                    Intent wrongIntent = new Intent(getActivity(), ClazzWrongListActivity.class);
                    // isPass() runs before mLimitSize is read, so both extras use the limit from
                    // the same call.
                    wrongIntent.putExtra("params1", isPass());
                    wrongIntent.putExtra("params2", mLimitSize);
                    wrongIntent.putExtra("params6", TApplication.getInstance().getClassId());
                    startActivity(wrongIntent);
                    break;

                case R.id.teacher_head_circle_tv:
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_Classring_click));
                    if (isPass()) {
                        if (mIndexBean != null) {
                            CrowdEntity crowdEntity = mIndexBean.getCrowd();
                            if (crowdEntity != null) {
                                // Entering the circle hides its new-topic dot right away.
                                if (mCirclePointIv.getVisibility() == View.VISIBLE) {
                                    mCirclePointIv.setVisibility(View.GONE);
                                }
                                Intent circleInent = new Intent(getActivity(), SpeakListActivity.class);
                                circleInent.putExtra("params1", crowdEntity.getIdentification());
                                if (mIndexClazzBean != null) {
                                    circleInent.putExtra("intentstring", mIndexClazzBean.getClazzRemarkName());
                                }
                                startActivity(circleInent);
                            }
                        }
                    } else {
                        ToastUtils.show(getActivity(), getResources().getString(R.string.invite_count, mLimitSize));
                    }
                    break;
            }
        } else {
            showCreateClazzDialog();
        }

    }

    /**
     * Reloads the index after a homework or notice is sent, or after a class is created or joined.
     * Each reload clears isLoad so onResume does not repeat it. The wrong-question return also
     * redraws cached data, may show an award and re-checks the notification prompt. An accepted
     * introduction video opens the camera.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "MainFragment onActivityResult() requestCode = " + requestCode + " resultCode = " + resultCode);
        if (requestCode == REQUESTCODE_HOMEWORK && resultCode == RESULTCODE_HOMEWORK) {
            if (data != null) {
                isLoad = false;
                if (mIndexClazzBean != null) {
                    long clazzId = mIndexClazzBean.getIdentification();
                    getPresenter().getMainIndexData(clazzId + "", getNotificationEnabled());
                } else {
                    getPresenter().getMainIndexData(getNotificationEnabled());
                }
            }
        } else if (requestCode == REQUESTCODE_NOTIFY && resultCode == RESULTCODE_NOTIFY) {
            if (data != null) {
                isLoad = false;
                if (mIndexClazzBean != null) {
                    long clazzId = mIndexClazzBean.getIdentification();
                    getPresenter().getMainIndexData(clazzId + "", getNotificationEnabled());
                } else {
                    getPresenter().getMainIndexData(getNotificationEnabled());

                }
            }
        } else if (requestCode == REQUESTCODE_WRONG) {
            // The branch acts only when a WrongDetailEntity is found in preferences; without one,
            // a return from the camera does nothing.
            WrongDetailEntity wde = PreferencesHelper.getInstance().getBean(WrongDetailEntity.class);
            if (wde != null) {
                ActivitiesBean actb = wde.getActivity();
                if (actb != null) {
                    showAwark(actb);
                }
                isLoad = false;
                if (mIndexBean != null) {
                    IndexClazzBean ib = mIndexBean.getClazz();
                    // Sets the parent count on the stored entity and redraws the cached payload
                    // before the reload finishes. The stored entity is then removed, so a later
                    // camera return without a new one is ignored.
                    wde.setShouldLookCount(ib != null ? ib.getParentCount() : 0);
                    setViewData(mIndexBean, 3);
                    PreferencesHelper.getInstance().clearBean(WrongDetailEntity.class);
                }
                if (mIndexClazzBean != null) {
                    long clazzId = mIndexClazzBean.getIdentification();
                    getPresenter().getMainIndexData(clazzId + "", getNotificationEnabled());
                } else {
                    getPresenter().getMainIndexData(getNotificationEnabled());
                }
                // Repeats the notification prompt check with a lower threshold of 48 than the 96
                // used at startup.
                showNotifyDialog(48, getResources().getString(R.string.notify_dialog_message));
            }
        } else if (requestCode == REQUEST_CREATE_CLAZZ_CODE && resultCode == RESUL_CREATE_CLAZZ_CODE) {
            LogUtil.i(TAG, "onActivityResult create clazz = ");
            if (data != null) {
                isLoad = false;
                isCreateClazz = true;
                long id = data.getLongExtra("params1", 0);
                // A params2 value of 1 turns off the automatic parent share that isCreateClazz
                // would otherwise trigger in onSuccess.
                boolean isInvite = data.getIntExtra("params2", 0) == 1 ? true : false;
                if (isInvite) {
                    isCreateClazz = false;
                }
                getPresenter().getMainIndexData(String.valueOf(id), getNotificationEnabled());
            }
        } else if (requestCode == REQUEST_ADD_CLAZZ_CODE && resultCode == RESUL_ADD_CLAZZ_CODE) {
            LogUtil.i(TAG, "onActivityResult create clazz = ");
            if (data != null) {
                isLoad = false;
                long id = data.getLongExtra("params1", 0);
                getPresenter().getMainIndexData(String.valueOf(id), getNotificationEnabled());
            }
        } else if (requestCode == REQUESTCODE_WRONG_INTRODUCE && resultCode == Activity.RESULT_OK) {
            // A finished introduction video leads straight to the camera under REQUESTCODE_WRONG.
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            startActivityForResult(intent, REQUESTCODE_WRONG);
        }
    }

    /**
     * Only one listener is held; a second call replaces the first.
     */
    public void setOnClazzLoadListener(OnClazzLoadListener listener) {
        mOnClazzLoadListener = listener;
    }

    /**
     * Opens the parent invite window for a newly created class. Unlike the header invite link, it
     * takes the nickname from TApplication and builds ShareData without a logo argument.
     */
    private void shareParents(IndexClazzBean clazzBean) {
        if (clazzBean != null) {
            String title = getResources().getString(R.string.share_title, TApplication.getInstance().getUserNickname(), clazzBean.getGradeName(), clazzBean.getName());
            String des = "使用“家长帮手”一起关注孩子学习点滴" + "，班级号:" + clazzBean.getCode();
            String code = clazzBean.getCode();
            String clazzName = clazzBean.getClazzTempName();
            String dec = getResources().getString(R.string.share_to_parents, TApplication.getInstance().getUserNickname(), clazzBean.getCode(), clazzBean.getGradeName(), clazzBean.getClazz());
            String content = getResources().getString(R.string.share_parent);
            String clazzId = clazzBean.getIdentification() + "";
            ShareData data = new ShareData("&type=2", title, des, code, dec, content, clazzId, clazzName, "2");
            showShareWindow(data);
        }
    }

    //语音
    protected void prePlayVoice(String url, final ImageView voiceImg) {
        // Tag 1 on the image is set whenever a play starts; onStopVoice sets it back to 0.
        voiceImg.setTag(1);
        if (!TextUtils.isEmpty(url)) {
            int indexOf = url.lastIndexOf("/");
            String name = url.substring(indexOf + 1);
            // Cached clips live in the voice directory under the last URL segment, so a file
            // already there is played without a download.
            final File voiceFile = new File(FileUtils.getDir("voice"), name);
            if (voiceFile != null && voiceFile.exists()) {
                String path = voiceFile.getAbsolutePath();
                onPlayVoice(path, voiceImg);
            } else {
                downLoadVoice(url, new Action1<String>() {
                    @Override
                    public void call(final String voicePath) {
                        // The download callback runs on a worker thread, so playback is posted
                        // back to the UI thread. Nothing is played if the fragment has been
                        // detached by then.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onPlayVoice(voicePath, voiceImg);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Records the clip name and the image as current, then starts playback and the image's
     * animation together. The completion listener stops the animation and resets the current
     * image.
     */
    private void onPlayVoice(String voicePath, ImageView img) {
        if (!TextUtils.isEmpty(voicePath)) {
            int indexOf = voicePath.lastIndexOf("/");
            String name = voicePath.substring(indexOf + 1);
            // The local path ends in the same name as the URL, so mCurrentUrl matches the tags set
            // by voice taps.
            mCurrentUrl = name;
        }
        mCurrentVoiceImg = img;
        // The image must hold an AnimationDrawable; any other drawable makes this cast fail.
        final AnimationDrawable animationDrawable = (AnimationDrawable) img.getDrawable();
        mMediaPlayer.onPlay(voicePath);
        animationDrawable.start();
        mMediaPlayer.onCompletionListener(new Action1<MediaPlayer>() {
            @Override
            public void call(MediaPlayer mediaPlayer) {
                animationDrawable.stop();
                // Resets mCurrentVoiceImg as it is when playback completes, not necessarily the
                // img passed to this call.
                mCurrentVoiceImg.setImageResource(R.drawable.homework_voice_anim);
            }
        });
    }

    /**
     * Returns false before the player exists, so stop requests made before initView are skipped.
     */
    protected boolean isPlaying() {
        boolean result = false;
        if (mMediaPlayer != null) {
            result = mMediaPlayer.isPlaying();
        }
        return result;
    }

    /**
     * Resets the tag and, if the animation is running, restores a fresh voice drawable. The player
     * is stopped even when voiceImg is null.
     */
    protected void onStopVoice(ImageView voiceImg) {
        if (voiceImg != null) {
            voiceImg.setTag(0);
            final AnimationDrawable animationDrawable = (AnimationDrawable) voiceImg.getDrawable();
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
                voiceImg.setImageResource(R.drawable.homework_voice_anim);
            }
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.onStop();
        }
    }

    /**
     * Downloads the clip with Retrofit into the voice directory under the last URL segment and
     * calls back with the local path. A failed response, transport error or failed write only
     * logs, so the callback is not called and nothing plays.
     */
    private void downLoadVoice(String url, final Action1<String> callback) {
        if (!TextUtils.isEmpty(url)) {
            Call<ResponseBody> call = HttpMethods.getInstance().getCommonServerAPI().downloadFileWithDynamicUrlSync(url);
            int indexOf = url.lastIndexOf("/");
            String key = url.substring(indexOf + 1);
            final File voiceFile = new File(FileUtils.getDir("voice"), key);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        LogUtil.i(TAG, "downLoadVoice isSuccessfull");
                        // Retrofit's enqueue callbacks run on the main thread on Android, so the
                        // blocking body copy runs on a new thread. The callback is then invoked
                        // from that thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                boolean isSuss = writeResponseBodyToDisk(response.body(), voiceFile);
                                if (isSuss) {
                                    String path = voiceFile.getAbsolutePath();
                                    LogUtil.i(TAG, "downLoadVoice writtenToDisk true path = " + path);
                                    callback.call(path);
                                } else {
                                    LogUtil.i(TAG, "downLoadVoice writtenToDisk false");
                                }
                            }
                        }).start();
                    } else {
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
     * Copies the body to the file in 4096-byte chunks. It returns false on any IOException,
     * including a failure while closing, even after a complete write. A failed read or write
     * deletes the partial file, so prePlayVoice does not take it as cached.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, File file) {
        // A null file returns false before any stream opens.
        if (file == null) {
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
            return true;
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
                return false;
            }
        }
    }

    public void displayFromDrawable(int id, ImageView imageView) {
        String imageUri = "drawable://" + id;
        ImageLoader.getInstance().displayImage(imageUri, imageView);
    }

    //邀请活动按钮
    private void setActivitiesBtnState(boolean isShow) {
        // The null check covers the case where the bound view is not set. Each show logs an
        // exposure event.
        if (mActivitiesBtn != null) {
            mActivitiesBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow) {
                TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_InviteActivity_Home_SuspensionEntrance_Exposure));
            }
        }
    }

    public void showActivitiesEntrance() {

    }

    /**
     * Stores the invitation activity, even when the early return follows, so intoActivities can
     * still use it. It then compares the chosen picture entry's count with the count saved for the
     * user. A change on the first tab pops the dialog; otherwise the floating button shows.
     */
    public void showActivities(ActivitiesBean bean) {
        LogUtil.i(TAG, "showActivities ");
        mActivitiesBean = bean;
        // Returns early when the host MainActivity reports no bound phone, or reports a single
        // course.
        if (getActivity() != null && (!((MainActivity) getActivity()).isBindPhone() || ((MainActivity) getActivity()).getIsSingleCourse())) {
            LogUtil.i(TAG, "showActivities return ");
            return;
        }
        List<ActivitiesBean.PicListBean> picBeanList = bean.getPicList();
        int completeStatus = bean.getActCompStatus();
        ActivitiesBean.PicListBean picBean = null;
        if (completeStatus == 0) {
            picBean = getPicListBean(uncompleteact_type, picBeanList);
        } else {
            picBean = getPicListBean(completeact_type, picBeanList);
        }
        String uid = TApplication.getInstance().getUid() + "";
        if (picBean != null) {
            String type = picBean.getType();
            //如果是未完成的弹框
            boolean isUnBolean = false;
            boolean isCoBolean = false;
            if (uncompleteact_type.equals(type)) {
                int picCount = picBean.getPicCount();
                int savePicCount = PreferencesHelper.getInstance().getUnPicCount(uid);
                // With a saved count of 0 and a picCount of 3 on tab 0, the dialog shows and 3 is
                // saved. The next load then finds 3 equal to 3 and shows only the button.
                if (picCount != savePicCount) {
                    if (getActivity() != null && ((MainActivity) getActivity()).currentTabIndex == 0) {
                        TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_InviteActivity_Home_ProjectileFrame_Exposure));
                        showActivitiesDialog(picBean);
                        isUnBolean = false;
                    } else {
                        isUnBolean = true;
                    }
                } else {
                    isUnBolean = true;
                }
                // The count is saved even when another tab deferred the dialog, so that count will
                // not pop the dialog later; the button appears instead.
                PreferencesHelper.getInstance().saveUnPicCount(uid, picCount);
                isCoBolean = false;
            } else if (completeact_type.equals(type)) {
                int picCount = picBean.getPicCount();
                int savePicCount = PreferencesHelper.getInstance().getCompletPicCount(uid);
                if (picCount != savePicCount) {
                    if (getActivity() != null && ((MainActivity) getActivity()).currentTabIndex == 0) {
                        showActivitiesDialog(picBean);
                        isCoBolean = false;
                    } else {
                        isCoBolean = true;
                    }
                } else {
                    isCoBolean = true;
                }
                isUnBolean = false;
                PreferencesHelper.getInstance().saveCompletPicCount(uid, picCount);
            }
            if (isUnBolean || isCoBolean) {
                setActivitiesBtnState(true);
            }
        }
    }

    /**
     * Re-runs showActivities for the stored invitation activity; it does nothing while none is
     * stored.
     */
    public void showActivities() {
        if (mActivitiesBean != null) {
            showActivities(mActivitiesBean);
        }
    }

    /**
     * Returns the first entry whose type equals the given type, or null when none does. The list
     * must not be null, because the loop calls size() on it.
     */
    private ActivitiesBean.PicListBean getPicListBean(String type, List<ActivitiesBean.PicListBean> picBeanList) {
        ActivitiesBean.PicListBean picBean = null;
        for (int i = 0; i < picBeanList.size(); i++) {
            picBean = picBeanList.get(i);
            if (type.equals(picBean.getType())) {
                return picBean;
            }
        }
        return null;
    }

    /**
     * Shows the invitation picture dialog. Its action opens the activity page with the user and
     * class ids appended as in intoActivities.
     */
    public void showActivitiesDialog(final ActivitiesBean.PicListBean picBean) {
        DialogManager.showActivitiesDialog(getActivity(), picBean, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_activities_tv:
                        LogUtil.i(TAG, "dialog_activities_tv");
                        String url = picBean.getPicLinkUrl();
                        UserInfoResponse userInfo = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
                        IndexClazzBean indexClazzBean = PreferencesHelper.getInstance().getBean(IndexClazzBean.class);
                        String token = "";
                        String userId = "";
                        String clazzId = "";
                        if (userInfo != null) {
                            token = userInfo.getToken();
                            UserInfoBean ub = userInfo.getUser();
                            if (ub != null) {
                                userId = ub.getIdentification() + "";
                            }
                        }
                        if (indexClazzBean != null) {
                            clazzId = indexClazzBean.getIdentification() + "";
                        }
                        String newUrl = url + "&uid=" + userId + "&token=" + token + "&clazzId=" + clazzId;
                        LogUtil.i(TAG, "dialog_activities_tv linkUrl = " + url);
                        Intent intent = new Intent(getActivity(), ActivitiesBrowserActivity.class);
                        intent.putExtra("params1", newUrl);
                        intent.putExtra("params3", mIndexClazzBean);
                        intent.putExtra("params4", mActivitiesBean);
                        startActivity(intent);

                        TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_InviteActivity_Home_ProjectileFrame_Click));
                        break;
                }
            }
        }, new Action1<String>() {
            @Override
            public void call(String s) {
                // A plain dismissal reports "onDismiss" and leaves the floating button showing;
                // any other report hides it.
                if ("onDismiss".equals(s)) {
                    setActivitiesBtnState(true);
                } else {
                    setActivitiesBtnState(false);
                }
            }
        });
    }

    public void showTimeActivitesEntrance() {

    }

    /**
     * Stores the publish activity and also persists it, where showAwark reads it back. The
     * entrance image is always shown, even for a null bean.
     */
    public void showTimeActivites(ActivitiesBean bean) {
        mTimeActivitiesBean = bean;
        if (mTimeActivitiesBean != null) {
            PreferencesHelper.getInstance().saveBean(mTimeActivitiesBean);
        }
        setTimeActivitiesBtnState(true);
    }

    //时间活动入口
    private void setTimeActivitiesBtnState(boolean isShow) {
        // Toggles only the static image. The clickable button is shown and hidden by the menu
        // toggle listener.
        LogUtil.i(TAG, "setActivities setTimeActivitiesBtnState isShow = " + isShow);
        if (mTimeActivitiesIv != null) {
            mTimeActivitiesIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the award dialog for an activity that came back with a posted wrong question. Its
     * action copies the picture list from the persisted activity into the bean and passes the
     * persisted activity as params4. User info and the class bean are read without null checks, so
     * both must already be in preferences.
     */
    private void showAwark(ActivitiesBean bean) {
        if (bean != null) {
            DialogManager.showActivitiesAwardDialog(getActivity(), bean, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialog_activities_award_tv:
                            LogUtil.i(TAG, "dialog_activities_tv");
                            String url = bean.getPicLinkUrl();
                            UserInfoResponse userInfo = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
                            IndexClazzBean indexClazzBean = PreferencesHelper.getInstance().getBean(IndexClazzBean.class);
                            UserInfoBean ub = userInfo.getUser();
                            String token = userInfo.getToken();
                            String userId = "";
                            if (ub != null) {
                                userId = ub.getIdentification() + "";
                            }
                            String classId = indexClazzBean.getIdentification() + "";
                            String newUrl = url + "&uid=" + userId + "&token=" + token + "&clazzId=" + classId;

                            ActivitiesBean bean1 = PreferencesHelper.getInstance().getBean(ActivitiesBean.class);
                            if (bean1 != null) {
                                bean.setPicList(bean1.getPicList());
                            }
                            Intent intent = new Intent(getActivity(), ActivitiesBrowserActivity.class);
                            intent.putExtra("params1", newUrl);
                            intent.putExtra("params4", bean1);
                            startActivity(intent);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Prompts to enable notifications when they are off and the gap between the saved date and
     * today exceeds hour. A first call only stores today. With hour 96, a gap of 120 shows the
     * dialog and saves today, restarting the count. With notifications on, no dialog shows and the
     * saved date is left as it is.
     */
    private void showNotifyDialog(int hour, String dsc) {
        String nowDate = DateUtils.getCurrentYYMMDD();
        String saveDate = PreferencesHelper.getInstance().getNotifyDialogDate(TApplication.getInstance().getUid() + "");
        if (TextUtils.isEmpty(saveDate)) {
            //保存当前时间
            PreferencesHelper.getInstance().saveNotifyDialogDate(TApplication.getInstance().getUid() + "", nowDate);
        }

        int difference = DateUtils.getTimeDifferenceHour(saveDate, nowDate);
        LogUtil.i(TAG, "showNotifyDialog = " + difference);
        if (!DeviceUtil.isNotificationEnabled(getActivity())) {
            if (difference > hour) {
                DialogManager.showNotifyDialog(getActivity(),
                        getResources().getString(R.string.notify_dialog_title),
                        dsc,
                        getResources().getString(R.string.notify_dialog_open),
                        getResources().getString(R.string.notify_dialog_unopen),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.Frame_DeployButton));
                                DeviceUtil.gotoSet(getActivity());
                                dialog.dismiss();
                            }
                        });
                //弹框后保存日期
                PreferencesHelper.getInstance().saveNotifyDialogDate(TApplication.getInstance().getUid() + "", nowDate);
            }
        }
    }

    /**
     * Maps the device notification setting to 1 or 0 for the index request.
     */
    private int getNotificationEnabled() {
        if (DeviceUtil.isNotificationEnabled(getActivity())) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Shows the newbie-task dialog while the stored per-user flag is true. The positive button
     * opens HelpActivity but keeps the flag, so the dialog can show again on a later first load.
     * The negative button clears the flag for good.
     */
    private void showIntegralPathDialog(String des) {
        boolean isShow = PreferencesHelper.getInstance().getIntegraDialog(TApplication.getInstance().getUid() + "");
        if (isShow) {
            DialogManager.showIntegralDialog(getActivity(),
                    des,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.home_newbieTask_toSee));
                                    Intent intent = new Intent(getActivity(), HelpActivity.class);
                                    startActivity(intent);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.home_newbieTask_seen));
                                    PreferencesHelper.getInstance().saveIntegralDialog(TApplication.getInstance().getUid() + "", false);
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
        }
    }
}
