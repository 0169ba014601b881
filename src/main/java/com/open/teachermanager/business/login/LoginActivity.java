package com.open.teachermanager.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.main.MainActivity;
import com.open.teachermanager.business.register.RegisterActivity;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;

/**
 * Log-in by phone and password, or by QQ; a new user goes to registration.
 */
@RequiresPresenter(LoginPresenter.class)
public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener {

    private static final int REQUEST_REGISTER = 1;

    private EditText et_phone;
    private EditText et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lead_activity_login);
        et_phone = (EditText) findViewById(R.id.login_phone_et);
        et_password = (EditText) findViewById(R.id.login_password_et);
        et_phone.setText(PreferencesHelper.getInstance().getUserLoginName());
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_qq_btn).setOnClickListener(this);
        findViewById(R.id.login_register_tv).setOnClickListener(this);
        findViewById(R.id.login_forget_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                try {
                    String phone = StrUtils.checkEditString(et_phone, "请填写手机号");
                    String password = StrUtils.checkEditString(et_password, "请填写密码");
                    getPresenter().login(phone, StrUtils.string2md5(password));
                } catch (InputNullException e) {
                    showToast(e.getMessage());
                }
                break;
            case R.id.login_qq_btn:
                getPresenter().qqLogin(this);
                break;
            case R.id.login_register_tv:
                startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("showType", "verify"), REQUEST_REGISTER);
                break;
            case R.id.login_forget_tv:
                startActivity(new Intent(this, RegisterActivity.class).putExtra("showType", "forget"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123: registered and the profile completed, the main screen is open
        if (requestCode == REQUEST_REGISTER && resultCode == 123) {
            finish();
        }
        getPresenter().tencentResult(requestCode, resultCode, data);
    }

    public void loginSuccess() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void todoCompleteUserInfo(Intent intent) {
        startActivity(intent);
        finish();
    }
}
