/*
 * Shows a read-only summary of a homework that has just been sent, built from a HomeListEntity
 * passed in the launching intent, and lets the user share a screenshot of that summary. onCreate
 * reads the intent extras, inflates the layout, looks up the views and then fills them, in that
 * order. The isShowShare flag from the intent drives two things: the activity award dialog while
 * the data is bound, and a share popup that opens once when the window first gains focus. The
 * title-bar back arrow and the hardware back key both leave through onBack, which hands the same
 * entity back to the caller as the result.
 */
package com.open.tpcommon.business.homework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.open.tpcommon.R;
import com.open.tpcommon.adapter.HomeworkSucceedNineAdapter;
import com.open.tpcommon.factory.bean.IndexClazzBean;
import com.open.tpcommon.factory.bean.ShareData;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.factory.bean.homewrok.VoiceBean;
import com.open.tpcommon.utils.SharePopup;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.bean.activities.ActivitiesBean;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenShootHelper;
import com.open.tplibrary.utils.StrUtils;

import java.util.List;

import rx.functions.Action1;

/**
 * 发送作业成功界面
 * 返回时把该界面的作业数据回传给上一界面。
 */
public class HomeworkSucceedActivity extends BaseActivity<HomeworkSucceedPresenter> {

    /**
     * Entity read from extra "params1". setViewData only reads it, and onBack returns it to the
     * caller under the same key.
     */
    private HomeListEntity mHomewrokEntity;
    LinearLayout mParentLayout;
    TextView mTitleTv;
    LinearLayout mNameLayout;
    LinearLayout mCodeLayout;
    LinearLayout mSchoolsLayout;
    LinearLayout mFromLayout;
    LinearLayout mSubjectLayout;
    LinearLayout mSendTimeLayout;
    TextView mClazzNameTv;
    TextView mCodeTv;
    TextView mSchoolsTv;
    TextView mFromTv;
    TextView mSubjectTv;
    TextView mSendTimeTv;
    LinearLayout mVoiceLayout;
    TextView mVoiceTv;
    TextView mHomeworkLabel;
    TextView mContentTv;
    RecyclerView mAskRecyclerView;
    NineGridView mNineGv;
    private RelativeLayout mRelevanceLayout;
    private TextView mRelevanceContentTv;
    private TextView mRelevanceWrongHintTv;
    TextView mLongClickTv;
    ImageView m2CodeIv;
    private SharePopup mSharePopup; // 分享的弹窗
    /**
     * Log tag taken from the runtime class name; the award-dialog click handler logs with it.
     */
    private String TAG=getClass().getSimpleName();
    /**
     * A value of 1 makes setViewData show the award dialog and makes onWindowFocusChanged open the
     * share popup. The flag is reset to 0 on the first focus, so the popup opens only once.
     */
    private int isShowShare; // 是否显示分享页面
    /**
     * A value of 0 selects the teacher QR image in initView; any other value selects the parents
     * image.
     */
    private int isParentsShare; // 老师还是家长，用于选择二维码图片


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before initView, which picks the QR image from isParentsShare.
        // setViewData runs last because it writes into the views that initView looks up.
        getIntentData();
        setContentView(R.layout.activity_homework_succeed);
        initView();
        setViewData(mHomewrokEntity);
    }

    private void getIntentData() {
        // If this extra is missing, mHomewrokEntity stays null and setViewData fills nothing.
        // Missing int extras below default to 0, which means no automatic share and the teacher QR
        // image.
        mHomewrokEntity = (HomeListEntity) getIntent().getSerializableExtra("params1");
        isShowShare = getIntent().getIntExtra("params2", 0);
        isParentsShare = getIntent().getIntExtra("params3", 0);
    }



    private void initView() {
        initTitleText(getResources().getString(R.string.homework_share_pre));
        setTitleLeftIcon(R.mipmap.back_arrow, new Action1<View>() {
            @Override
            public void call(View view) { // 返回
                onBack();
            }
        });
        // The right title icon records a statistics event before opening the share popup.
        setTitleRigthIcon(R.mipmap.icon_worklist_share, new Action1<View>() {
            @Override
            public void call(View view) {
                TongJiUtils.tongJiOnEvent(HomeworkSucceedActivity.this,getResources().getString(R.string.id_SharingPagesharebuttons_click));
                showSharePop();
            }
        });
        mParentLayout = (LinearLayout) findViewById(R.id.homework_succeed_layout);
        mTitleTv = (TextView) findViewById(R.id.homework_succeed_title_tv);
        mNameLayout = (LinearLayout) findViewById(R.id.homework_succeed_clazz_name_layout);
        mCodeLayout = (LinearLayout) findViewById(R.id.homework_succeed_clazz_code_layout);
        mSchoolsLayout = (LinearLayout) findViewById(R.id.homework_succeed_clazz_schools_layout);
        mFromLayout = (LinearLayout) findViewById(R.id.homework_succeed_clazz_from_layout);
        mSubjectLayout = (LinearLayout) findViewById(R.id.homework_succeed_clazz_subject_layout);
        mSendTimeLayout = (LinearLayout) findViewById(R.id.homework_succeed_clazz_send_time_layout);
        mClazzNameTv = (TextView) findViewById(R.id.homework_succeed_clazz_name_tv);
        mCodeTv = (TextView) findViewById(R.id.homework_succeed_code_tv);
        mSchoolsTv = (TextView) findViewById(R.id.homework_succeed_schools_tv);
        mFromTv = (TextView) findViewById(R.id.homework_succeed_from_tv);
        mSubjectTv = (TextView) findViewById(R.id.homework_succeed_subject_tv);
        mSendTimeTv = (TextView) findViewById(R.id.homework_succeed_send_time_tv);
        mVoiceLayout = (LinearLayout) findViewById(R.id.homework_succeed_voice_layout);
        mVoiceTv = (TextView) findViewById(R.id.homework_succeed_voice_tv);
        mHomeworkLabel = (TextView) findViewById(R.id.homework_succeed_homework_label);
        mContentTv = (TextView) findViewById(R.id.homework_succeed_content_tv);
        mAskRecyclerView = (RecyclerView) findViewById(R.id.homework_succeed_ask_recycler);
        mNineGv = (NineGridView) findViewById(R.id.homework_succeed_pic_gv);
        mRelevanceLayout = (RelativeLayout) findViewById(R.id.homework_relevance_layout);
        mRelevanceContentTv = (TextView) findViewById(R.id.homework_relevance_tv);
        mRelevanceWrongHintTv = (TextView) findViewById(R.id.homework_relevance_wrong_hint_tv);
        mLongClickTv = (TextView) findViewById(R.id.homework_succeed_long_click_tv);
        m2CodeIv = (ImageView) findViewById(R.id.homework_succeed_code_iv);

        SpannableStringBuilder styled = new SpannableStringBuilder("长按二维码扫描下载\"家长帮手\"");
        // Span indices 10 to 14 cover exactly the four characters between the quote marks. Only
        // the quoted name is tinted, and both quote marks keep the default color.
        styled.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.share_parents_color)), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mLongClickTv.setText(styled);
        if (isParentsShare==0) { // 老师端
            m2CodeIv.setImageResource(R.mipmap.teacher_share_homework_2code_pic);
        } else {
            m2CodeIv.setImageResource(R.mipmap.parents_share_homework_2code_pic);

        }
    }

    /**
     * 设置数据
     *
     * @param homeWrokEntity
     */
    private void setViewData(HomeListEntity homeWrokEntity) {
        // Each optional row is switched to VISIBLE only when its value is non-empty; otherwise its
        // visibility is left as the layout defines it.
        if (homeWrokEntity != null) {

            if (!TextUtils.isEmpty(homeWrokEntity.getTitle())) { // 作业标题
                mTitleTv.setText(homeWrokEntity.getTitle());
                mTitleTv.setVisibility(View.VISIBLE);
            }
            String clazes = homeWrokEntity.getClazzes();
            if (!TextUtils.isEmpty(clazes)) {
                mClazzNameTv.setText(clazes);
                mNameLayout.setVisibility(View.VISIBLE);
            }
            String code = homeWrokEntity.getCode();
            if (!TextUtils.isEmpty(code)) {
                mCodeTv.setText(code);
                mCodeLayout.setVisibility(View.VISIBLE);
            }
            String school = homeWrokEntity.getSchool();
            if (!TextUtils.isEmpty(school)) {
                mSchoolsTv.setText(school);
                mSchoolsLayout.setVisibility(View.VISIBLE);
            }
            String userName = homeWrokEntity.getUserName();
            if (!TextUtils.isEmpty(userName)) {
                mFromTv.setText(userName);
                mFromLayout.setVisibility(View.VISIBLE);
            }
            String courseName = homeWrokEntity.getCourseName();
            if (!TextUtils.isEmpty(courseName)) {
                mSubjectTv.setText(courseName);
                mSubjectLayout.setVisibility(View.VISIBLE);
            }
            long createDate = homeWrokEntity.getCreateDate();
            // A createDate of 0 counts as absent, so no send-time row appears.
            if (createDate != 0) {
                String sendHomeworkDate = DateUtils.getSendHomeworkDate(createDate);
                mSendTimeTv.setText(sendHomeworkDate);
                mSendTimeLayout.setVisibility(View.VISIBLE);
            }
            VoiceBean voice = homeWrokEntity.getVoice();
            if (voice != null) {
                // The voice length arrives as a string and is converted to an int before DateUtils
                // formats it for display.
                int i = StrUtils.strToInt(voice.getVoiceTime());
                String timeVoiceMinute = DateUtils.getTimeVoiceMinute(i);
                mVoiceTv.setText(timeVoiceMinute);
                mVoiceLayout.setVisibility(View.VISIBLE);
            }

            String homeworkPublishType = homeWrokEntity.getHomeworkPublishType();
            // "MULTITY" homework lists its questions in the RecyclerView. Any other publish type,
            // including null, shows the single content text instead.
            if ("MULTITY".equals(homeworkPublishType)) {
                List<String> askList = homeWrokEntity.getItems();
                if (askList != null && askList.size() > 0) {
                    mHomeworkLabel.setVisibility(View.VISIBLE);
                    mAskRecyclerView.setVisibility(View.VISIBLE);
                    mAskRecyclerView.setLayoutManager(new LinearLayoutManager(this)); // 纵向
                    BaseQuickAdapter<String> adapter = new BaseQuickAdapter<String>(R.layout.homework_item_layout, askList) {
                        @Override
                        protected void convert(final BaseViewHolder holder, String askEntity) {
                            int index = holder.getLayoutPosition();
                            TextView mOrderTv = (TextView) holder.getView(R.id.homework_item_order_tv);
                            TextView mContentTv = (TextView) holder.getView(R.id.homework_item_content_tv);
                            // Numbering comes from the holder's layout position and is evaluated
                            // left to right, so index + 1 is added before the "." is appended.
                            // Position 0 therefore shows "1.".
                            mOrderTv.setText(index + 1 + ".");
                            mContentTv.setText(askEntity);
                        }
                    };
                    mAskRecyclerView.setAdapter(adapter);
                } else {
                    mHomeworkLabel.setVisibility(View.GONE);
                    mAskRecyclerView.setVisibility(View.GONE);
                }
            } else {
                mHomeworkLabel.setVisibility(View.VISIBLE);
                mContentTv.setText(homeWrokEntity.getContent());
                mContentTv.setVisibility(View.VISIBLE);
            }
            List<ImageInfo> pictureList = homeWrokEntity.getPictures();
            if (pictureList != null && pictureList.size() > 0) {
                mNineGv.setVisibility(View.VISIBLE);
                // The pictures list is handed to the adapter as is; the grid is hidden when the
                // list is null or empty.
                HomeworkSucceedNineAdapter homeworkSucceedNineAdapter = new HomeworkSucceedNineAdapter(this, pictureList);
                mNineGv.setAdapter(homeworkSucceedNineAdapter);
            } else {
                mNineGv.setVisibility(View.GONE);
            }

            List<WrongDetailEntity> wrongTitles = homeWrokEntity.getWrongTitles();
            if (wrongTitles != null && wrongTitles.size() > 0) {
                // Only the first wrong-question entry is shown; any further entries are ignored.
                WrongDetailEntity wrongDetailEntity = wrongTitles.get(0);
                mRelevanceLayout.setVisibility(View.VISIBLE);
                mRelevanceWrongHintTv.setVisibility(View.VISIBLE);
                String content = wrongDetailEntity.getContent();
                if (!TextUtils.isEmpty(content)) {
                    // Text longer than 13 characters is cut to its first 12 plus "...". A
                    // 20-character text becomes 15 characters, while a text of exactly 13 stays
                    // whole.
                    if (content.length() > 13) {
                        content = content.substring(0,12);
                        content = content+"...";
                    }
                    SpannableString ss = new SpannableString(content);
                    ClickableSpan clickableSpan = new ClickableSpan() {  // 设置错题超链接
                        @Override
                        public void onClick(View widget) {
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(getResources().getColor(R.color.relevance_wrong_color));//设置文字颜色
                            ds.setUnderlineText(true); //设置下划线
                            ds.clearShadowLayer();
                        }
                    };
                    // The span covers the whole text, including any added "...", so the entire
                    // line is drawn as an underlined link in the relevance color.
                    ss.setSpan(clickableSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  //设置点击
                    mRelevanceContentTv.setText(ss);
                    // Without LinkMovementMethod the TextView does not pass touches to the
                    // ClickableSpan.
                    mRelevanceContentTv.setMovementMethod(LinkMovementMethod.getInstance());
                    mRelevanceContentTv.setHighlightColor(getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明，否则会一直出现高亮
                }
            } else {
                mRelevanceLayout.setVisibility(View.GONE);
                mRelevanceWrongHintTv.setVisibility(View.GONE);
            }

            // 活动分享
            ActivitiesBean bean = homeWrokEntity.getActivity();
            // The award dialog needs both an activity on the entity and the share flag set to 1.
            // Opening from a list without the flag skips it.
            if (bean != null&&isShowShare==1) {
                // 显示活动奖励弹窗
                showAwark(bean);

            }
            // The notice dialog is shown at the top of the screen whenever an entity was passed,
            // whatever the share flag is.
            String prompt = getResources().getString(R.string.notify_dialog_message);
            showNotifyDialog(this,Gravity.TOP,prompt);
        }
    }

    /**
     * 创建完界面后弹出窗体
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is cleared before posting, so later focus gains, such as returning from the
        // popup or another screen, do not reopen it. The popup then opens 500 ms after focus
        // arrives.
        if (hasFocus&&isShowShare==1) { // 作业发布完成后显示分享弹窗
            isShowShare=0;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 显示分享弹窗
                    showSharePop();
                }
            }, 500);
        }
    }

    /**
     * 显示分享的弹窗
     */
    private void showSharePop() {
        // A new popup and new ShareData are built on every call, so the screenshot matches the
        // layout at the moment sharing starts. mSharePopup keeps only the latest instance, which
        // dispatchKeyEvent checks.
        mSharePopup = new SharePopup(this,getShareData());
        mSharePopup.showPopWin(this);
    }

    /**
     * 获取分享的参数
     * @return ShareData
     */
    private ShareData getShareData() {
        ShareData shareData = new ShareData();
        shareData.setUrl("&type=2"); // 跳转链接地址
        shareData.setTitle("abc-title"); // 标题
        shareData.setDescription("图片描述"); // 分享内容
        // The image is a capture of mParentLayout taken while this ShareData is built, not when
        // the screen was first shown.
        shareData.setPicPath(getScreenShootPath()); // 本地图片路径
        return shareData;
    }

    /**
     * 截屏获取分享图片路径
     */
    private String getScreenShootPath() {
        // 获取parentLayout的截屏路径
        return ScreenShootHelper.getScreenShoot(mParentLayout);
    }

    /**
     * 点击回退按钮
     */
    private void onBack() {
        // The entity goes back under the same "params1" key it arrived with, together with
        // RESULT_OK, so the caller can read it in onActivityResult.
        Intent intent = new Intent();
        intent.putExtra("params1", mHomewrokEntity);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_UP of a back press is handled here. Key-down events and repeats
        // fall through to the superclass, and consuming the up event keeps the default back
        // handling from also running.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && (event.getRepeatCount() == 0)) {
            // While the share popup is showing, the key is still consumed but the activity stays
            // open.
            if (mSharePopup==null || !mSharePopup.isShowing()) {
                onBack();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 领取活动奖励
     * @param bean
     */
    private void showAwark(final ActivitiesBean bean) {
        if(bean!=null)
        {
            // In the award dialog only the view with id dialog_activities_award_tv reacts; clicks
            // on any other view do nothing here.
            DialogManager.showActivitiesAwardDialog(this,bean,new
                    View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            if
                                    (v.getId()==R.id.dialog_activities_award_tv)
                            {
                                LogUtil.i(TAG,"dialog_activities_tv");
                                String
                                        picLinkUrl = bean.getPicLinkUrl();
                                UserInfoResponse userInfoResponse =
                                        PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
                                IndexClazzBean classBean = PreferencesHelper.getInstance().getBean(IndexClazzBean.class);
                                UserInfoBean user = userInfoResponse.getUser();
                                String token = userInfoResponse.getToken();
                                // When the stored response has no user, uid becomes an empty
                                // string, so the URL still gets a "&uid=" parameter with no value.
                                String uid =
                                        user != null ?
                                                "" +
                                                        user.getIdentification() : "";
                                String clazzId = "" + classBean.getIdentification();
                                // The query parameters are appended to picLinkUrl as it stands, so
                                // it must already hold a "?" for them to form a valid query
                                // string.
                                picLinkUrl = picLinkUrl + "&uid=" + uid + "&token=" +
                                        token + "&clazzId=" + clazzId;
                                LogUtil.i(TAG,"dialog_activities_tv uid = "+uid+" clazzId = "+clazzId);
                                ActivitiesBean activitiesBean =
                                        PreferencesHelper.getInstance().getBean(ActivitiesBean.class);
                                // When an ActivitiesBean is stored, its picture list is copied
                                // onto the dialog's bean. The stored bean, which may be null, is
                                // what goes into the bundle under "params4".
                                if (activitiesBean!=null) {
                                    bean.setPicList(activitiesBean.getPicList());
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("params1", picLinkUrl);
                                bundle.putSerializable("params4", activitiesBean);
                                // The browser screen is opened through the router key
                                // "activitiesBrowserActivity", with the built URL under "params1".
                                Router.build("activitiesBrowserActivity").with(bundle).go(HomeworkSucceedActivity.this);
                            }
                        }
                    });
        }
    }

}
