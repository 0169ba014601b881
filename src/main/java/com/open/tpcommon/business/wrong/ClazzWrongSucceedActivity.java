/*
 * Shows a just-published wrong question and offers to share it. onCreate reads the entity from the
 * "params1" extra, inflates the layout, finds the views and fills them; a null entity leaves the
 * views unfilled. The first time the window gains focus with an entity present, the share popup
 * and a top notice dialog open after a 500 ms delay. Leaving through the title back icon or the
 * back key returns the entity under "params1" with result code 71. Share results that come back
 * through onActivityResult are handed to the Tencent SDK.
 */
package com.open.tpcommon.business.wrong;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.factory.bean.IndexClazzBean;
import com.open.tpcommon.factory.bean.ShareData;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.utils.ActivitiesSharePopup;
import com.open.tpcommon.utils.ClazzUtils;
import com.open.tpcommon.utils.SharePopup;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.Config;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Date;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(value = ClazzWrongSucceedPresenter.class)
public class ClazzWrongSucceedActivity extends BaseActivity<ClazzWrongSucceedPresenter> {

    private TextView mClazzNameTv;
    private SimpleDraweeView mHeadView;
    private TextView mCreaterTv;
    private TextView mSubjectTv;
    private TextView mDateTv;
    private TextView mContentTv;
    private SimpleDraweeView mPicView;
    private WrongDetailEntity mWrongDetailEntity;
    private String mUrlPath;
    private SharePopup mSharePopup;
    /**
     * Result code sent by onBack; public and static so the calling screen can compare it.
     */
    public static int RESULTCODE_SCUCCEED = 71;
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Read before the views exist; setViewData runs only after initView has found them,
        // because it writes to those view fields.
        getIntentData();
        setContentView(R.layout.activity_clazz_wrong_succeed);
        initView();
        setViewData(mWrongDetailEntity);
    }

    private void getIntentData() {
        // If the extra is missing, the field is null and setViewData returns at once.
        mWrongDetailEntity = (WrongDetailEntity) getIntent().getSerializableExtra("params1");
    }

    private void initView() {
        initTitleText("错题发布");
        setTitleLeftIcon(R.mipmap.back_arrow, new Action1<View>() {
            @Override
            public void call(View view) {
                onBack();
            }
        });
        setTitleRigthIcon(R.mipmap.icon_worklist_share, new Action1<View>() {
            @Override
            public void call(View view) {
                showSharePop();
            }
        });
        mClazzNameTv = (TextView) findViewById(R.id.wrong_succeed_name_tv);
        mHeadView = (SimpleDraweeView) findViewById(R.id.wrong_succeed_head);
        mCreaterTv = (TextView) findViewById(R.id.wrong_succeed_creater_tv);
        mSubjectTv = (TextView) findViewById(R.id.wrong_succeed_subject_tv);
        mDateTv = (TextView) findViewById(R.id.wrong_succeed_date_tv);
        mContentTv = (TextView) findViewById(R.id.wrong_succeed_content_tv);
        mPicView = (SimpleDraweeView) findViewById(R.id.wrong_succeed_pic);
    }

    private void setViewData(WrongDetailEntity wrongDetailEntity) {
        if (wrongDetailEntity == null)
            return;
        // The class code also selects the header image: only a numeric code, e.g. "3", is parsed
        // and mapped by ClazzUtils to a drawable id, then shown through a res: URI. Otherwise the
        // head view is left as it is.
        String className = wrongDetailEntity.getClazzCode();
        mClazzNameTv.setText(getResources().getString(R.string.wrong_succeed_clazz_name,
                wrongDetailEntity.getGradeName(), className));
        if (!TextUtils.isEmpty(className) && StrUtils.isNumeric(className)) {
            int clazzHeadresId = ClazzUtils.getInstance().getClazzHead(Integer.valueOf(className));
            mHeadView.setImageURI(new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(clazzHeadresId))
                    .build());
        }
        mCreaterTv.setText(getResources().getString(R.string.wrong_succeed_creater,
                wrongDetailEntity.getNickname()));
        mSubjectTv.setText(getResources().getString(R.string.wrong_succeed_subject,
                wrongDetailEntity.getCourseName()));
        mDateTv.setText(getResources().getString(R.string.wrong_succeed_date,
                DateUtils.getTimeFormatText(new Date(wrongDetailEntity.getCreateTime()))));
        mContentTv.setText(wrongDetailEntity.getContent());
        List<ImageInfo> pictrues = wrongDetailEntity.getPictures();
        // Only the first picture's thumbnail is shown; its URL is kept in mUrlPath, which
        // getShareData later uses as the share image. With no pictures, mUrlPath stays null.
        if (pictrues != null && pictrues.size() > 0) {
            mUrlPath = pictrues.get(0).getThu_url();
            if (!TextUtils.isEmpty(mUrlPath)) {
                Uri uri = Uri.parse(mUrlPath);
                mPicView.setImageURI(uri);
            }
        }
    }

    /**
     * 0 until the automatic share has been scheduled, then 1, so later focus gains do not open it
     * again.
     */
    private int isShowShare;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isShowShare == 0 && mWrongDetailEntity != null) {
            isShowShare = 1;
            // Runs 500 ms after focus and opens the share popup first, then the notice dialog at
            // the top.
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            showSharePop();
                            showNotifyDialog(ClazzWrongSucceedActivity.this,
                                    Gravity.TOP,
                                    getResources().getString(R.string.notify_dialog_message));
                        }
                    }, 500);

        }
    }

    private void showSharePop() {
        // A new popup on each call; the field keeps the latest one, which dispatchKeyEvent checks.
        mSharePopup = new ActivitiesSharePopup(ClazzWrongSucceedActivity.this, getShareData());
        mSharePopup.showPopWin(ClazzWrongSucceedActivity.this);
    }

    private ShareData getShareData() {
        ShareData shareData = new ShareData();
        // With a null entity, an empty ShareData is returned.
        if (mWrongDetailEntity != null) {
            // The title stays empty when no user or user bean is stored.
            String title = "";
            UserInfoResponse userBean = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
            IndexClazzBean indexClazzBean = PreferencesHelper.getInstance().getBean(IndexClazzBean.class);
            if (userBean != null) {
                UserInfoBean bean = userBean.getUser();
                if (bean != null) {
                    String name = bean.getNickname();
                    title = getResources().getString(R.string.wrong_share_title, name,
                            mWrongDetailEntity.getClazzTempName());
                }
            }
            // The link is the configured base with the class group id and wrong-question id
            // appended as query parameters, e.g. clazzId=5&wrongTitleId=9.
            shareData.setUrl(Config.wrong_share_Url + "clazzId=" + mWrongDetailEntity.getClazzGroupId() +
                    "&wrongTitleId=" + mWrongDetailEntity.getIdentification());
            shareData.setTitle(title);
            shareData.setPicPath(mUrlPath);
            // Section, class and course names are joined with no separator before they go into the
            // description string.
            String clazzName = mWrongDetailEntity.getStudySectionName()+
                    mWrongDetailEntity.getClazzTempName() + mWrongDetailEntity.getCourseName();
            String content = getResources().getString(R.string.wrong_share_content,
                    clazzName);
            shareData.setDescription(content);
            shareData.setModule("share_module_succeed_wrong");
        }
        return shareData;
    }

    private void onBack() {
        Intent intent = new Intent();
        // The caller gets the same entity back under the key it was sent with.
        intent.putExtra("params1", mWrongDetailEntity);
        setResult(RESULTCODE_SCUCCEED, intent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts on key release, first event only, and always consumes it. It leaves only when a
        // share popup has been created and is not showing, so back is ignored before any popup
        // exists and while one is open.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && event.getRepeatCount() == 0) {
            if (mSharePopup != null && !mSharePopup.isShowing()) {
                onBack();
            }

            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the Tencent SDK so a share started from the popup can complete;
        // each listener callback only logs.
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
    }
}
