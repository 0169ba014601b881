/*
 * Shows the confirmation screen after a class notice has been sent. It reads the notice and the
 * class from the launching intent, fills a card layout with the sender's avatar, name, time, text
 * and pictures, and highlights parts of the footer. The share button captures that card to an
 * image file and passes it to sendWX only when the WeChat client is installed; the path is kept so
 * onDestroy can delete the file. The back button and the hardware back key both go through onBack,
 * which returns the notice as an OK result. When the notice carries an activity, an award dialog
 * opens a browser with a URL built from the stored user and class.
 */
package com.open.teachermanager.business.clazz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.R;
import com.open.teachermanager.business.activities.ActivitiesBrowserActivity;
import com.open.teachermanager.business.baseandcommon.ShareBaseActitvity;
import com.open.teachermanager.helpers.ScreenShootHelper;
import com.open.tpcommon.factory.bean.ClazzItemBean;
import com.open.tpcommon.factory.bean.IndexClazzBean;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.factory.bean.activities.ActivitiesBean;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.TeUtils;
import com.open.tplibrary.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class SendNotifySucessActivity extends ShareBaseActitvity {
    // 通知内容
    ClazzNotify clazzNotify;
    /**
     * Class the notice was sent to, read from extra params2; initView reads its code and remark
     * name directly, so it must be present.
     */
    ClazzItemBean clazzItemBean;
    // 跳转修改通知
    @Bind(R.id.toPreview)
    TextView toPreview;
    @Bind(R.id.sucess_note)
    TextView sucess_note;
    // 发送微信
    @Bind(R.id.toWeiXin)
    LinearLayout toWeiXin;
    // 返回键
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.bottom_text)
    TextView bottomText;
    @Bind(R.id.tv_clazzname)
    TextView tv_clazzname;
    // 需要截图的布局
    LinearLayout llroot;
    private String TAG = getClass().getSimpleName();
    /**
     * Path of the screenshot written by createImg; it stays null until the share button is
     * pressed, and onDestroy deletes the file it names.
     */
    String imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notify_sucess);
        // Binding must come first because initView writes to the bound text views.
        ButterKnife.bind(this);
        // params1 通知对象
        clazzNotify = (ClazzNotify) getIntent().getSerializableExtra("params1");
        // 班级
        clazzItemBean = (ClazzItemBean) getIntent().getSerializableExtra("params2");
        // Runs after both extras are read, since initView and setNotifyData use them.
        initView();
    }

    private void initView() {
        // The card root is found by hand rather than bound; setNotifyData and createImg both need
        // it, so this lookup must come before setNotifyData.
        llroot = (LinearLayout) findViewById(R.id.ll_root);
        // The second string is the last sentence of the first; the helper receives the full text,
        // the part to emphasise and the color text_6.
        TeUtils.partTextViewBoldColor(sucess_note, "部分家长可能没有安装家长端，教师秘书会帮您生成一张美观的通知图片，您转发到家长微信群会保证所有家长都能接收到通知!", "您转发到家长微信群会保证所有家长都能接收到通知!", R.color.text_6);

        // 班级学号颜色不相同
        String mStr = this.getResources().getString(R.string.allStr, clazzItemBean.getCode());
        String mStr1 = this.getResources().getString(
                R.string.colorStr1);
        // Spans cover the range from index up to but not including indexEnd; for example, if
        // colorStr1 starts at offset 4 and has 3 characters, offsets 4 to 6 are colored.
        int index = mStr.indexOf(mStr1);
        int indexEnd = index + mStr1.length();

        // The second range covers the class code itself and uses the same end-exclusive
        // arithmetic.
        int index2 = mStr.indexOf(clazzItemBean.getCode());
        int indexEnd2 = index2 + clazzItemBean.getCode().length();
        SpannableStringBuilder mss = new SpannableStringBuilder(mStr);
        // Two span objects are needed because a span instance can mark only one range; setting the
        // same instance again would move it rather than add a second range.
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(this.getResources().getColor(
                R.color.bottom_text_color));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(this.getResources().getColor(
                R.color.bottom_text_color));
        mss.setSpan(colorSpan1, index, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mss.setSpan(colorSpan2, index2, indexEnd2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        bottomText.setText(mss);

        // Fills the card inside llroot that createImg later captures.
        setNotifyData();
        tv_clazzname.setText(clazzItemBean.getClazzRemarkName());
        // The award dialog appears only when the notice carries an activity.
        if (clazzNotify != null) {
            ActivitiesBean activitiesBean = clazzNotify.getActivity();
            if (activitiesBean != null) {
                showAwark(activitiesBean);
            }
        }


        // This dialog, anchored to the top of the screen, is shown on every creation whether or
        // not an award is present.
        showNotifyDialog(this, Gravity.TOP, getResources().getString(R.string.notify_dialog_msg_teacher));
    }

    @OnClick({R.id.toPreview, R.id.toWeiXin, R.id.btn_back})
    public void onClick(View view) {
        // All three ids reach this method through the generated binder's debouncing listeners.
        switch (view.getId()) {
            case R.id.toPreview:
                TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_WeChatsharePreview_click));
                // The preview gets the same two extras under the same keys this screen was started
                // with.
                Intent intent = new Intent(this, NotifyPreviewActivity.class);
                intent.putExtra("params1", clazzNotify);
                intent.putExtra("params2", clazzItemBean);
                startActivity(intent);
                break;
            case R.id.toWeiXin:
                TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_WeChatshare_click));
                createImg();
                break;
            case R.id.btn_back:
                onBack();
                break;
        }
    }

    /**
     * 判断微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        // Walks every installed package and returns true on the first exact name match; a null or
        // empty list gives false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 截图并发送到微信
     */
    private void createImg() {
        // The path is stored even when sharing is then skipped, so onDestroy still removes the
        // file.
        imgPath = ScreenShootHelper.getScreenShoot(llroot);
        // 判断微信是否安装，
        if (isWeixinAvilible(this)) {
            sendWX(imgPath);
        } else {
            ToastUtils.show(this,"请先安装微信客户端");
        }
    }


    /**
     * 删除生成的图片
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing to delete if the share button was never pressed.
        if (imgPath != null) {
            File file = new File(imgPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 显示通知内容
     */
    private void setNotifyData() {
        // 头像
        SimpleDraweeView iv_avatar = (SimpleDraweeView) llroot
                .findViewById(R.id.iv_avatar);
        // The avatar, name, time, text and pictures are all looked up inside llroot, so they end
        // up in the captured screenshot.
        new AvatarHelper().initAvatar(iv_avatar,
                clazzNotify.getCreaterAvatar());
        // 名字
        ((android.widget.TextView) llroot.findViewById(R.id.textSpeakUserName))
                .setText(clazzNotify.getCreaterNickname());
        //时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        ((android.widget.TextView) llroot.findViewById(R.id.textSpeakTime))
                .setText(sdf.format(clazzNotify.getTime()));
        // 内容
        ((android.widget.TextView) llroot.findViewById(R.id.textSpeakContent))
                .setText(clazzNotify.getContent());
        // 图片
        List<ImageInfo> list = clazzNotify.getAttachPic();
        NineGridView nineGridView = (NineGridView) llroot.findViewById(R.id.gv_pic);
        // An empty list hides the grid with INVISIBLE, so the grid keeps its space in the layout;
        // otherwise a click adapter over the pictures is attached.
        if (list.isEmpty()) {
            nineGridView.setVisibility(View.INVISIBLE);
        } else {
            nineGridView.setVisibility(View.VISIBLE);
            nineGridView.setAdapter(new NineGridViewClickAdapter(this, list));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the release of the first, non-repeated back event, so one press calls
        // onBack once; returning true stops the default back handling from also finishing the
        // screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && event.getRepeatCount() == 0) {
            onBack();

            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Every exit returns the notice under params1 with RESULT_OK, so the caller always receives
     * it.
     */
    private void onBack() {
        Intent intent = new Intent();
        intent.putExtra("params1", clazzNotify);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 展示奖品
     */
    private void showAwark(final ActivitiesBean bean) {
        if (bean != null) {
            DialogManager.showActivitiesAwardDialog(this, bean, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only clicks on the award text view act; other views of the dialog do nothing
                    // here.
                    int id = v.getId();
                    if (id == R.id.dialog_activities_award_tv) {
                        LogUtil.i(TAG, "dialog_activities_tv");
                        String url = bean.getPicLinkUrl();


                        // User and class come from stored preferences, not from this screen's
                        // intent extras.
                        UserInfoResponse userInfoResponse = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
                        IndexClazzBean clazz = PreferencesHelper.getInstance().getBean(IndexClazzBean.class);
                        UserInfoBean userInfo = userInfoResponse.getUser();
                        String token = userInfoResponse.getToken();

                        // The uid stays empty when no user object is stored.
                        String userIdentification = "";
                        if (userInfo != null) {
                            userIdentification = userInfo.getIdentification() + "";
                        }

                        String clazzIdentification = "" + clazz.getIdentification();

                        // Parameters are appended with '&', so picLinkUrl is expected to already
                        // have a query; for example, base?a=1 becomes
                        // base?a=1&uid=…&token=…&clazzId=….
                        url = url + "&uid=" + userIdentification + "&token=" + token + "&clazzId=" + clazzIdentification;

                        // When a stored activity exists, its picture list replaces the one on
                        // bean; the browser receives the stored bean under params4, which can be
                        // null.
                        ActivitiesBean newActivitiesBean = PreferencesHelper.getInstance().getBean(ActivitiesBean.class);


                        if (newActivitiesBean != null) {
                            bean.setPicList(newActivitiesBean.getPicList());
                        }

                        Intent intent = new Intent(SendNotifySucessActivity.this, ActivitiesBrowserActivity.class);
                        intent.putExtra("params1", url);
                        intent.putExtra("params4", newActivitiesBean);

                        SendNotifySucessActivity.this.startActivity(intent);
                    }
                }
            });
        }
    }
}
