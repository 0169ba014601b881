/*
 * Drives one phone form in three modes chosen by the "showType" intent extra: "verify" registers a
 * new account, "bindPhone" binds a phone and then goes on to find or create a class, and any other
 * value resets a forgotten password. Each mode sends its own SMS type ("1", "3" or "2") to the
 * presenter when a code is requested. A single click listener checks input and calls the
 * presenter. The presenter reports back through timeCountDown, bindPhoneSuccess, setPicAuthCode,
 * needAuthCode and dissminAuthDialog, which update the resend button, the picture captcha row and
 * dialog, and the screen's result.
 */
package com.open.teachermanager.business.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.clazz.ClazzCreateActivity;
import com.open.teachermanager.business.clazz.ClazzMainActivity;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.PicAuthDialog;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.SMSUtil;
import com.open.tplibrary.utils.StrUtils;

import rx.functions.Action1;

@RequiresPresenter(RegisterPresenter.class)
public class RegisterActivity extends BaseActivity<RegisterPresenter> {
    TextView btn_getcode;
    Button btn_login;
    CheckBox chk_show_pwd;
    EditText et_code;
    EditText et_password;
    EditText et_phone;
    private PicAuthDialog mAuthDialog;
    /**
     * Number from the last get-code or submit click; bindPhoneSuccess and the captcha dialog both
     * reuse it, so it must have been set by one of those clicks first.
     */
    String phone;
    private LinearLayout register_auth_code_layout;
    private ImageView register_auth_code_line;
    private EditText register_auth_edt;
    private ImageView register_auth_img;
    /**
     * Read from the intent in initData and compared with equals, so the extra must be present: a
     * missing extra leaves it null and throws.
     */
    String showType;
    String smsType;
    SMSUtil smsUtil;
    private boolean tongji_pw;

    /**
     * Each failed input check surfaces as InputNullException, and its message is shown as a toast,
     * so no request is sent.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_login:
                    try {
                        RegisterActivity.this.phone = StrUtils.checkEditString(RegisterActivity.this.et_phone, "请填写手机号");
                        String verifyCode = StrUtils.checkEditString(RegisterActivity.this.et_code, "请填写验证码");
                        StrUtils.checkString(StrUtils.isMobileNum(RegisterActivity.this.phone), "请输入正确的手机号");
                        // Binding has no password row, so it returns before the password check.
                        if (RegisterActivity.this.showType.equals("bindPhone")) {
                            RegisterActivity.this.getPresenter().bindPhone(RegisterActivity.this.phone, verifyCode);
                            return;
                        }
                        String pwd = StrUtils.checkPassword(RegisterActivity.this.et_password);
                        // Only the MD5 of the password is passed on, never the plain text.
                        RegisterActivity.this.setRegisterData(RegisterActivity.this.phone, verifyCode, StrUtils.string2md5(pwd));
                        TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), RegisterActivity.this.getResources().getString(R.string.id_Registrationbutton_click));
                        return;
                    } catch (InputNullException e) {
                        e.printStackTrace();
                        RegisterActivity.this.showToast(e.getMessage());
                        return;
                    }
                case R.id.chk_show_pwd:
                    // A checked box shows the password in plain text; unchecked masks it again.
                    if (RegisterActivity.this.chk_show_pwd.isChecked()) {
                        TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), RegisterActivity.this.getResources().getString(R.string.id_Displaycipher_click));
                        RegisterActivity.this.et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        return;
                    }
                    RegisterActivity.this.et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    return;
                case R.id.btn_getcode:
                    try {
                        RegisterActivity.this.phone = StrUtils.checkEditString(RegisterActivity.this.et_phone, "请填写手机号");
                        StrUtils.checkString(StrUtils.isMobileNum(RegisterActivity.this.phone), "请输入正确的手机号");
                        TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), RegisterActivity.this.getResources().getString(R.string.id_Gettheverifyingcode_click));
                        // 0 is View.VISIBLE: once the server has asked for a picture captcha, the
                        // typed captcha goes with the request, and otherwise an empty string does.
                        if (RegisterActivity.this.register_auth_code_layout.getVisibility() == 0) {
                            RegisterActivity.this.getPresenter().getCode(RegisterActivity.this.phone, RegisterActivity.this.smsType, RegisterActivity.this.register_auth_edt.getText().toString().trim());
                        } else {
                            RegisterActivity.this.getPresenter().getCode(RegisterActivity.this.phone, RegisterActivity.this.smsType, "");
                        }
                        DialogManager.showNetLoadingView(RegisterActivity.this);
                        return;
                    } catch (InputNullException e2) {
                        e2.printStackTrace();
                        RegisterActivity.this.showToast(e2.getMessage());
                        return;
                    }
                case R.id.register_auth_img:
                    RegisterActivity.this.getPresenter().getPicAuthCode();
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Field initializers run in declaration order, so this is set after the listener above is
     * created.
     */
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initData();
    }

    private void initView() {
        this.et_password = (EditText) findViewById(R.id.et_password);
        this.et_phone = (EditText) findViewById(R.id.et_phone);
        this.et_code = (EditText) findViewById(R.id.et_code);
        this.btn_getcode = (TextView) findViewById(R.id.btn_getcode);
        this.btn_getcode.setOnClickListener(this.onClickListener);
        this.btn_login = (Button) findViewById(R.id.btn_login);
        this.chk_show_pwd = (CheckBox) findViewById(R.id.chk_show_pwd);
        this.btn_login.setOnClickListener(this.onClickListener);
        this.chk_show_pwd.setOnClickListener(this.onClickListener);
        this.register_auth_code_layout = (LinearLayout) findViewById(R.id.register_auth_code_layout);
        this.register_auth_code_line = (ImageView) findViewById(R.id.register_auth_code_line);
        this.register_auth_edt = (EditText) findViewById(R.id.register_auth_edt);
        this.register_auth_img = (ImageView) findViewById(R.id.register_auth_img);
        this.register_auth_img.setOnClickListener(this.onClickListener);
        initAuthCodeDialog();
    }

    private void initData() {
        // Puts text the SMS helper reports into the code field.
        this.smsUtil = new SMSUtil(this, new Action1<String>() {

            @Override
            public void call(String str) {
                RegisterActivity.this.et_code.setText("" + str);
                if (!TextUtils.isEmpty(str) && StrUtils.isMobileNum(str) && Integer.parseInt("" + str) == 1) {
                    RegisterActivity.this.et_code.setEnabled(false);
                }
            }
        });
        this.showType = getIntent().getStringExtra("showType");
        if (this.showType.equals("verify")) {
            this.btn_login.setText("完成注册");
            initTitle("注册");
            this.smsType = "1";
            this.et_password.setHint("输入密码，6-16位数字或字母");
        } else if (this.showType.equals("bindPhone")) {
            this.btn_login.setText("完成");
            initTitle(ClazzMainActivity.actionCode == 1 ? "查找班级" : "创建班级");
            this.smsType = "3";
            // 8 is View.GONE, hiding the password row, which this mode never reads.
            findViewById(R.id.ll_pwd).setVisibility(8);
        } else {
            this.btn_login.setText("完成");
            initTitle("忘记密码");
            this.smsType = "2";
            this.et_password.setHint("新密码(6-16位)");
        }
    }

    /**
     * Below 1 the button is re-enabled with its original label and main color; otherwise it shows
     * the seconds left and stays disabled. For 59 it reads "59秒后重发"; for 0 it resets.
     */
    public void timeCountDown(Integer integer) {
        if (integer.intValue() < 1) {
            this.btn_getcode.setText("获取验证码");
            this.btn_getcode.setEnabled(true);
            this.btn_getcode.setTextColor(getResources().getColor(R.color.main_color));
            return;
        }
        this.btn_getcode.setText(integer + "秒后重发");
        this.btn_getcode.setEnabled(false);
        this.btn_getcode.setTextColor(getResources().getColor(R.color.text_9));
    }

    /**
     * Stores the bound number in the cached user, which must already be saved. With actionCode 1
     * it returns RESULT_OK (-1) to the caller, and otherwise it opens class creation; either way
     * this screen closes.
     */
    public void bindPhoneSuccess() {
        UserInfoResponse manager = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        manager.getUser().setBindPhone(this.phone);
        PreferencesHelper.getInstance().saveBean(manager);
        if (ClazzMainActivity.actionCode == 1) {
            setResult(-1);
        } else {
            startActivity(new Intent(this, ClazzCreateActivity.class));
        }
        finish();
    }

    private void setRegisterData(String phone, String code, String password) {
        getPresenter().phoneRegister(phone, code, password, this.showType);
    }

    /**
     * A result for request 456 always closes this screen, passing result code 123 on to its own
     * caller when it came back with that code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 456) {
            if (resultCode == 123) {
                setResult(123);
            }
            finish();
        }
    }

    /**
     * A null bitmap means loading failed: a long toast (duration 1) asks the user to tap, and a
     * refresh image is shown, whose click listener reloads the captcha.
     */
    public void setPicAuthCode(Bitmap bitmap) {
        if (bitmap != null) {
            this.register_auth_img.setImageBitmap(bitmap);
            return;
        }
        Toast.makeText(BaseApplication.getInstance(), "获取失败,请点击重试", 1).show();
        this.register_auth_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.bj_login_renovate));
    }

    /**
     * The dialog's image click reloads the captcha. Its submit button refuses an empty code, and
     * otherwise requests the SMS code with the typed captcha for the current phone and mode.
     */
    private void initAuthCodeDialog() {
        this.mAuthDialog = new PicAuthDialog(this);
        this.mAuthDialog.setAuthPicListenter(new PicAuthDialog.DialogListener() {

            @Override
            public void doClickButton(TextView view, PicAuthDialog picAuthDialog) {
            }

            @Override
            public void doClickButton(ImageView view, PicAuthDialog picAuthDialog) {
                RegisterActivity.this.getPresenter().getPicAuthCode();
            }
        });
        this.mAuthDialog.setSubmitBtnListener(new PicAuthDialog.DialogListener() {

            @Override
            public void doClickButton(ImageView view, PicAuthDialog picAuthDialog) {
            }

            @Override
            public void doClickButton(TextView view, PicAuthDialog picAuthDialog) {
                String authcode = RegisterActivity.this.mAuthDialog.getAuthCode();
                if (TextUtils.isEmpty(authcode)) {
                    RegisterActivity.this.showToast("请填写验证码");
                    return;
                }
                RegisterActivity.this.getPresenter().getCode(RegisterActivity.this.phone, RegisterActivity.this.smsType, authcode);
                DialogManager.showNetLoadingView(RegisterActivity.this);
            }
        });
    }

    private void showAuthCodeDialog() {
        if (!isFinishing() && this.mAuthDialog != null && !this.mAuthDialog.isShowing()) {
            this.mAuthDialog.show();
            getPresenter().getPicAuthCode();
        }
    }

    /**
     * Clears the typed code before dismissing so the dialog reopens blank; it does nothing when
     * the dialog is not showing.
     */
    public void dissminAuthDialog() {
        if (!isFinishing() && this.mAuthDialog != null && this.mAuthDialog.isShowing()) {
            setAuthCode();
            this.mAuthDialog.dismiss();
        }
    }

    public void setAuthCode() {
        if (this.mAuthDialog != null) {
            this.mAuthDialog.setAuthCode("");
        }
    }

    /**
     * Loads a captcha image and shows the inline captcha row; from then on get-code clicks send
     * the typed captcha.
     */
    public void needAuthCode() {
        getPresenter().getPicAuthCode();
        this.register_auth_code_layout.setVisibility(0);
        this.register_auth_code_line.setVisibility(0);
    }
}
