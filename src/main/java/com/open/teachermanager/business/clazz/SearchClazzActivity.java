/*
 * Looks up a class by its 6-digit code so the user can join it. The code comes from one of three
 * places: typed into the PasswordInputView and sent with the join button, the "classCode" query
 * parameter of a link that opens this screen, or the int "params1" extra. Each path calls
 * searchClazz only for a 6-character code. On a hit the presenter calls onSucceed, which opens
 * ClazzCreateSuccessActivity for a result. When that screen returns RESULT_CREATE_SUCCESS_CODE,
 * this activity passes the class id back with MainFragment.RESUL_ADD_CLAZZ_CODE and finishes.
 */
package com.open.teachermanager.business.clazz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.login.LoginActivity;
import com.open.teachermanager.business.main.MainFragment;
import com.open.teachermanager.factory.bean.clazz.ClazzContentBean;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.PasswordInputView;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;

@RequiresPresenter(SearchClazzPresenter.class)
public class SearchClazzActivity extends BaseActivity<SearchClazzPresenter> {


    /**
     * Class code from "params1"; 0 means none was passed.
     */
    private int mClazzCode;
    /**
     * From "params2"; only the value 1 is forwarded to the success screen.
     */
    private int mType;
    /**
     * Request code for ClazzCreateSuccessActivity, and the result code that screen must return for
     * this activity to close.
     */
    public static final int REQUEST_CREATE_SUCCESS_CODE = 20;
    public static final int RESULT_CREATE_SUCCESS_CODE = 21;
    PasswordInputView password_view;
    String searchCode;
    View btn_join;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so that setViewData, called later, sees the extras.
        getIntentData();
        setContentView(R.layout.activity_searchclazz);
        initTitle("查找班级");
        password_view = (PasswordInputView) findViewById(R.id.password_view);
        btn_join = findViewById(R.id.btn_join);
        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtils.closeKeybord(SearchClazzActivity.this);
                searchCode = password_view.getOriginText();
                try {
                    // The empty check comes first so the length check never runs on null. An entry
                    // like "12345" passes the first check and fails the second, and both show the
                    // same toast.
                    StrUtils.checkString(!TextUtils.isEmpty(searchCode), "请输入6位班级编码");
                    StrUtils.checkString(searchCode.length() == 6, "请输入6位班级编码");
                    getPresenter().searchClazz(searchCode);
                    // The event is logged once the search is requested, before any server reply.
                    TongJiUtils.tongJiOnEvent(SearchClazzActivity.this, getResources().getString(R.string.id_JoinClassCodeSuccess_click));
                } catch (InputNullException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        });
        // Both calls write into password_view, so they must come after it is found.
        initFromWeb();
        setViewData();
    }


    private void initFromWeb() {
        Uri uri = getIntent().getData();
        Log.i("onion", "uri" + uri);
        if (uri != null) {
            // null when the link has no classCode parameter, and it is still written into the
            // input view.
            String dat = uri.getQueryParameter("classCode");//这里类似于从网页传参，然后从app 这种接收并使用
            Log.i("onion", "dat" + dat);
            password_view.setOriginText(dat);
            if (!PreferencesHelper.getInstance().isLogin()) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
            if (!TextUtils.isEmpty(dat)) {
                searchCode = dat;
                if (searchCode.length() == 6) {
                    // A static flag on ClazzMainActivity, set only when the search starts from a
                    // link.
                    ClazzMainActivity.actionCode = 1;
                    getPresenter().searchClazz(searchCode);
                }
            }

        }
    }

    private void getIntentData() {
        mClazzCode = getIntent().getIntExtra("params1", 0);
        mType = getIntent().getIntExtra("params2", 0);
    }

    private void setViewData() {
        if (mClazzCode != 0) {
            // The int is turned into text, so 123456 becomes "123456" and is searched. A code
            // whose digits start with 0 loses that zero in the int, has 5 characters and is not
            // searched.
            String clazzCode = String.valueOf(mClazzCode);
            password_view.setOriginText(clazzCode);
            if (!PreferencesHelper.getInstance().isLogin()) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
            if (!TextUtils.isEmpty(clazzCode)) {
                searchCode = clazzCode;
                if (searchCode.length() == 6) {
                    getPresenter().searchClazz(searchCode);
                }
            }
        }

    }


    /**
     * Called by the presenter only with a non-null result.
     */
    public void onSucceed(ClazzContentBean clazzItemBean) {
        Intent joinIntent = new Intent(this, ClazzCreateSuccessActivity.class);
        joinIntent.putExtra("params1", clazzItemBean);
        if (mType == 1) {
            joinIntent.putExtra("params2", mType);
        }
        // The reply arrives in onActivityResult under REQUEST_CREATE_SUCCESS_CODE.
        startActivityForResult(joinIntent, REQUEST_CREATE_SUCCESS_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the success screen, leaves this activity open.
        if (requestCode == REQUEST_CREATE_SUCCESS_CODE && resultCode == RESULT_CREATE_SUCCESS_CODE) {
            if (data != null) {
                // 0 is passed back when the reply has no "params1" extra.
                setResultData(data.getLongExtra("params1", 0));
            } else {
                setResultData(0);
            }
        }
    }

    /**
     * Sends the class id to the caller of this activity and closes it.
     */
    private void setResultData(long clazzId) {
        Intent intent = new Intent();
        intent.putExtra("params1", clazzId);
        setResult(MainFragment.RESUL_ADD_CLAZZ_CODE, intent);
        finish();
    }

    public void onBack() {
    }
}
