/*
 * Shows an activity detail page in the base browser and adds two separate sharing paths. The
 * activity and class beans come from the launching intent. When the activity has a picture entry
 * of type ACTSHARE, a title-bar button opens ActivitiesSharePopup with data built from that entry
 * and the stored user profile. The invitation hook instead builds a parent-invite ShareData, turns
 * it into shareUrl and opens ShareWindow. That window's WeChat, QQ and SMS buttons read the
 * shareData and shareUrl fields stored by showShareWindow. A lost token exits the app and restarts
 * at login.
 */
package com.open.teachermanager.business.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.ShareWindow;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.login.LoginActivity;
import com.open.tpcommon.factory.bean.IndexClazzBean;
import com.open.tpcommon.factory.bean.ShareData;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.utils.ActivitiesSharePopup;
import com.open.tpcommon.utils.SharePopup;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BrowserActivity;
import com.open.tplibrary.factory.bean.activities.ActivitiesBean;
import com.open.tplibrary.utils.Config;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URLEncoder;
import java.util.List;

/**
 * 活动详情界面
 */
@Route("activitiesBrowserActivity")
public class ActivitiesBrowserActivity extends BrowserActivity{
    private IndexClazzBean mIndexClazzBean;
    /**
     * Built in onCreate; showShareWindow calls showPopWin on it, so it must exist before any
     * invitation.
     */
    private ShareWindow shareWindow;
    /**
     * Last data passed to showShareWindow; the WeChat, QQ and SMS senders read it, so they need
     * showShareWindow to have run first.
     */
    private ShareData shareData;
    /**
     * Stays empty until showShareWindow sees type 1 or 2; any other type leaves the previous value
     * in place.
     */
    private String shareUrl = "";
    private Tencent mTencent;
    private BaseUiListener baseUiListener;
    private TextView mShareTv;

    private ActivitiesBean mActivitiesBean;
    /**
     * Picture entry whose type is ACTSHARE; while it is null, initTitle sets up no share button
     * and getShareData returns null.
     */
    private ActivitiesBean.PicListBean mShareActBean;
    private String TAG = this.getClass().getSimpleName();
    private SharePopup mSharePopup;
    /**
     * Picture type that marks the entry used for sharing.
     */
    private String actshare_type = "ACTSHARE";
    @Override
    protected void initTitle() {
        super.initTitle();
        mShareTv = (TextView) findViewById(R.id.title_rigth_tv);
        // Depends on getIntentData having set mActivitiesBean; without it no share button is set
        // up.
        if(null != mActivitiesBean) {
            List<ActivitiesBean.PicListBean> picLists = mActivitiesBean.getPicList();
            // No pictures means nothing to share, so the title view keeps its default state.
            if (null == picLists || picLists.isEmpty()) {
                return ;
            }
            mShareActBean = getPicListBean(actshare_type, picLists);
            if(null != mShareActBean) {
                mShareTv.setText("分享");
                mShareTv.setVisibility(View.VISIBLE);
            }else{
                return ;
            }
            mShareTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSharePop();
                }
            });
        }
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Bundle bundle = getIntent().getExtras();
        // Both branches read the same keys, params3 for the class and params4 for the activity;
        // the first reads the activity from the extras bundle, the second straight from the
        // intent.
        if (null != bundle) {
            LogUtil.i(TAG,"getIntentData bundle not null");
            mActivitiesBean = (ActivitiesBean) bundle.getSerializable("params4");
            mIndexClazzBean = (IndexClazzBean) getIntent().getSerializableExtra("params3");
        } else {
            LogUtil.i(TAG,"getIntentData bundle is null");
            mIndexClazzBean = (IndexClazzBean) getIntent().getSerializableExtra("params3");
            mActivitiesBean = (ActivitiesBean) getIntent().getSerializableExtra("params4");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so shareWindow is non-null before doInvitation can reach showShareWindow.
        initShareWindow();
    }

    @Override
    protected void doInvitation() {
        // The base browser's invitation hook always invites parents on this screen.
        shareParents();
    }

    @Override
    protected void userTokenLose() {
        TApplication.getInstance().exit();
        // The flags clear the back stack and start login in a fresh task, so Back cannot return to
        // pages that need the lost token.
        Intent intent = new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    // 邀请家长
    private void shareParents(){

        // Without a class there is nothing to invite to, so only a toast asks the user to create
        // one first.
        if(mIndexClazzBean != null) {
            // 点击“邀请家长”

            if(mIndexClazzBean.getCreaterId() != TApplication.getInstance().getUid()){
                // Non-creators only get a warning; the share still goes ahead.
                ToastUtils.show(ActivitiesBrowserActivity.this,"您不是该班级的创建者，邀请家长后无奖励哦");
            }
            TongJiUtils.tongJiOnEvent(ActivitiesBrowserActivity.this,getResources().getString(R.string.id_InvitedParents_click));
            // The class label falls back to the bean's name when getClazz is null.
            String shareTitle = getResources().getString(R.string.share_title, mIndexClazzBean.getUserNickName(), mIndexClazzBean.getGradeName(), mIndexClazzBean.getClazz()==null? mIndexClazzBean.getName(): mIndexClazzBean.getClazz());
            String description = "使用“家长帮手”一起关注孩子学习点滴，班级号:" + mIndexClazzBean.getCode();
            String data = mIndexClazzBean.getCode();
            String shareLinkTitle = mIndexClazzBean.getClazzTempName();
            String content = getResources().getString(R.string.share_to_parents, mIndexClazzBean.getUserNickName(), mIndexClazzBean.getGradeName(), mIndexClazzBean.getCode(), mIndexClazzBean.getClazz());
            String shareLabel = getResources().getString(R.string.share_parent);
            String userId = "" + mIndexClazzBean.getIdentification();
            // Type 2 makes showShareWindow use the parents dialog title and build shareUrl.
            showShareWindow(new ShareData("&type=2", shareTitle, description, data, content, shareLabel,userId,shareLinkTitle,"2"));
            TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_InviteActivity_Info_InviteParents_Click));
        }else {
            ToastUtils.show(ActivitiesBrowserActivity.this,"请先回首页创建班级！");
        }
    }
    // 邀请老师
    private void shareTeacher(){

        // Mirrors shareParents with type 1 and the teacher strings and event id.
        if(mIndexClazzBean != null) {
            // 点击“邀请老师”

            if(mIndexClazzBean.getCreaterId() != TApplication.getInstance().getUid()){
                ToastUtils.show(ActivitiesBrowserActivity.this,"您不是该班级的创建者，邀请家长后无奖励哦");
            }
            TongJiUtils.tongJiOnEvent(ActivitiesBrowserActivity.this,getResources().getString(R.string.id_InvitedTeachers_click));
            String shareTitle = getResources().getString(R.string.share_title, mIndexClazzBean.getUserNickName(), mIndexClazzBean.getGradeName(), mIndexClazzBean.getClazz()==null? mIndexClazzBean.getName(): mIndexClazzBean.getClazz());
            String description = "使用“教师秘书”共同管理班级，让工作更高效。班级号：" + mIndexClazzBean.getCode();
            String data = mIndexClazzBean.getCode();
            String shareLinkTitle = mIndexClazzBean.getClazzTempName();
            String content = getResources().getString(R.string.share_to_teacher, mIndexClazzBean.getUserNickName(), mIndexClazzBean.getGradeName(), mIndexClazzBean.getClazz(), mIndexClazzBean.getCode());
            String shareLabel = getResources().getString(R.string.share_teacher);
            String userId = "" + mIndexClazzBean.getIdentification();
            // Type 1 makes showShareWindow use the teacher dialog title.
            showShareWindow(new ShareData("&type=1", shareTitle, description, data, content, shareLabel,userId,shareLinkTitle,"1"));
        }else {
            ToastUtils.show(ActivitiesBrowserActivity.this,"请先回首页创建班级！");
        }
    }

    public void showShareWindow(ShareData shareData){
        this.shareData = shareData;
        String title = getResources().getString(R.string.share_dialog_defult_title);
        String type = shareData.getType();
        if("1".equals(type)) {
            title = getResources().getString(R.string.share_dialog_teacher_title);
            // Example: class id 12, code AB3 and description "a b" give Config.shareUrl followed
            // by ?clazzId=12&code=AB3&des=a+b and then the share data's own URL part.
            shareUrl = Config.shareUrl+"?clazzId="+shareData.getClazzId()+"&code="+shareData.getClazzCode()+"&des="+reBuildUrl(shareData.getDes())+shareData.getUrl();
        }else if("2".equals(type)){
            title = getResources().getString(R.string.share_dialog_parents_title);
            shareUrl = Config.shareUrl+"?clazzId="+shareData.getClazzId()+"&code="+shareData.getClazzCode()+"&des="+reBuildUrl(shareData.getDes())+shareData.getUrl();
        }
        // The popup shows the content text; the chosen button later uses the stored shareData and
        // shareUrl.
        shareWindow.showPopWin(this,shareData.getContent(),title);
    }

    /**
     * Percent-encodes text as UTF-8 for a query value; any exception, such as null input, leaves
     * the result empty instead of failing the share.
     */
    private String reBuildUrl(String shareData){
        String sharDate = "";
        try {
            sharDate = URLEncoder.encode(shareData, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sharDate;
    }

    private void initShareWindow() {
        // Each button sends first and then dismisses the popup, so the popup closes even when
        // sending is skipped.
        shareWindow = new ShareWindow(this, new ShareWindow.ShareButtonListener() {
            @Override
            public void sharePhone() {
                sendPhone();
                shareWindow.dismissPopWin();
            }

            @Override
            public void shareWX() {
                // WeChat sharing only runs when the client is installed; otherwise a toast asks
                // the user to install it.
                if(StrUtils.isWeixinAvilible(ActivitiesBrowserActivity.this)){
                    sendWX();
                }else{
                    ToastUtils.show(ActivitiesBrowserActivity.this, "请先安装微信客户端");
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

    private void sendWX() {
        // Creates a new API handle with the configured app id on every share.
        IWXAPI api = WXAPIFactory.createWXAPI(this, Config.getWeixinAppId());
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Appending an empty string turns a null title or description into the text null.
        msg.title = shareData.getTitle()+"";
        msg.description = shareData.getDescription()+"";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // WXSceneSession sends the page to a single conversation.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private void sendPhone(){
        // Uses the SMS text held by the stored shareData.
        this.sendSMS(shareData.getSmsString());
    }

    //发送短信息
    private void sendSMS(String sending){
        // smsto: with no number opens the messaging composer with the body prefilled and the
        // recipient left for the user.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body",sending);
        startActivity(intent);
    }

    private void sendQQ(){

        // A new listener and Tencent instance are created on every share; the listener only logs
        // the result.
        baseUiListener = new BaseUiListener();
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
        //设置分享的内容跳转URL
        Bundle bundle = new Bundle();
        // Links to the shareUrl built by showShareWindow.
        bundle.putString("targetUrl", shareUrl);
        bundle.putString("title", shareData.getTitle()+"");//标题
        //设置分享的图片URL
        bundle.putString("imageUrl", "http://service.example/favicon.ico");
        bundle.putString("summary", shareData.getDescription()+"");//摘要
        bundle.putString("appName", "");
        bundle.putInt("req_type", 1);
        mTencent.shareToQQ(ActivitiesBrowserActivity.this, bundle, baseUiListener);

    }

    private void showSharePop() {
        // Uses ActivitiesSharePopup with data from the activity's share entry, not ShareWindow;
        // does nothing when there is no share entry.
        ShareData shareData = getShareData();
        if(shareData != null) {
            mSharePopup = new ActivitiesSharePopup(this,shareData);
            mSharePopup.showPopWin(ActivitiesBrowserActivity.this);
            if(null != mActivitiesBean){
                String type = mActivitiesBean.getActivityType();
                // Logs a click event only for invitation and publish activities; other types share
                // without one.
                if("INVITATION".equals(type)){
                    TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_InviteActivity_Share_Click));
                }else if("PUBLISH".equals(type)){
                    TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_PublishedActivity_Share_Click));
                }
            }
        }
    }

    private ShareData getShareData() {
        ShareData shareData = null;
        // Returns null unless initTitle found an ACTSHARE entry.
        if(mShareActBean != null){
            shareData = new ShareData();
            UserInfoResponse response = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
            IndexClazzBean indexClazzBean = PreferencesHelper.getInstance().getBean(IndexClazzBean.class);
            String url = mShareActBean.getPicShareUrl();
            String title = mActivitiesBean.getTitle();
            // Example: share URL p and nickname Li give p?name=Li, after the nickname passes
            // through StrUtils.reBuildUrl.
            url = url+"?name="+StrUtils.reBuildUrl(response.getUser().getNickname());

            shareData.setUrl(url);
            shareData.setTitle(title);
            shareData.setPicPath(mShareActBean.getPicUrl());
            shareData.setDescription(mActivitiesBean.getContent());
            // The module is the activity type, such as INVITATION or PUBLISH.
            shareData.setModule(mActivitiesBean.getActivityType());
        }

        return shareData;
    }

    /**
     * Callback for QQ sharing that only logs completion, error or cancel; nothing is shown to the
     * user.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

            LogUtil.i(TAG,"BaseUiListener onComplete");
        }

        @Override
        public void onError(UiError uiError) {
            LogUtil.i(TAG,"BaseUiListener onError");
        }

        @Override
        public void onCancel() {

            LogUtil.i(TAG,"BaseUiListener onCancel");
        }
    }

    /**
     * Returns the first entry whose type equals actshare_type and also stores it in mShareActBean;
     * with no match or an empty list the field's previous value comes back, null on first use.
     */
    private ActivitiesBean.PicListBean getPicListBean(String actshare_type, List<ActivitiesBean.PicListBean> picList) {

        if(null == picList || picList.isEmpty()){
            return mShareActBean;
        }
        for (int i = 0; i < picList.size(); i++) {
            ActivitiesBean.PicListBean picBean = picList.get(i);
            // Example: types PIC, ACTSHARE, ACTSHARE pick index 1, because the break stops at the
            // first match.
            if(actshare_type.equals(picBean.getType())){
                mShareActBean = picBean;
                break;
            }
        }

        return mShareActBean;
    }
}
