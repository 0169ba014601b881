/*
 * A dialog for binding a phone number: it collects the number, an optional picture captcha and an
 * SMS code, checks them, and passes the result to a listener. The host controls the dialog's state
 * through setters: it shows or hides the captcha row, supplies the captcha image (which also turns
 * the submit button on or off), and sets the send-code label. Clicks are routed through one
 * onClick method to the matching listener callback. The send-code callback receives the phone
 * number and, when the captcha row is visible, the captcha text.
 */
package com.open.tpcommon.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.open.tplibrary.R;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;

import java.security.SecureRandom;

public class BindPhoneDialog extends Dialog implements View.OnClickListener{
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    private TextView mCancelBtn,mSubmitBtn;
    //图片验证码布局
    public RelativeLayout mAuthLayout;
    private EditText mPhoneEdt,mPicEdt,mCodeEdt;
    private TextView mSendCodeTv;
    private ImageView mAuthCodeIv;
    /**
     * Every click is ignored while this is null, including cancel.
     */
    private BindPhoneLisenter mLisenter;
    public BindPhoneDialog(@NonNull Context context,BindPhoneLisenter lisenter) {
        super(context, R.style.MyDialog3);
        this.mLisenter = lisenter;
        init(context);
    }

    private void init(Context context) {
        // The content view must be set before the findViewById calls below, or they would return
        // null.
        setContentView(R.layout.dialog_bind_phone_layout);
        this.mContext = context;
        mCancelBtn = (TextView) findViewById(R.id.bind_cancle);
        mSubmitBtn = (TextView) findViewById(R.id.bind_dialog_submit);
        mAuthLayout = (RelativeLayout) findViewById(R.id.bind_auth_layout);
        mPhoneEdt = (EditText) findViewById(R.id.bind_phone_edt);
        mPicEdt = (EditText) findViewById(R.id.bind_auth_edt);
        mAuthCodeIv = (ImageView) findViewById(R.id.bind_auth_img);
        mCodeEdt = (EditText) findViewById(R.id.bind_code_edt);
        mSendCodeTv = (TextView) findViewById(R.id.bind_code_send);

        mCancelBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mAuthCodeIv.setOnClickListener(this);
        mSendCodeTv.setOnClickListener(this);

        // The back key dismisses the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public void setAuthLayoutVis(int vis){
        mAuthLayout.setVisibility(vis);
    }
    /**
     * A non-null bitmap shows the captcha and enables submit. A null one toasts a retry hint,
     * shows the refresh placeholder image and disables submit until a later call succeeds.
     */
    public void setAuthBitmap(Bitmap bitmap){
        if (bitmap!=null) {
            mAuthCodeIv.setImageBitmap(bitmap);
            mSubmitBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_green_selector));
            mSubmitBtn.setEnabled(true);
        }else{
            Toast.makeText(BaseApplication.getInstance(),"获取失败,请点击重试",Toast.LENGTH_LONG).show();
            mAuthCodeIv.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.bj_login_renovate));
            mSubmitBtn.setBackgroundColor(mContext.getResources().getColor(R.color.black_gray_white));
            mSubmitBtn.setEnabled(false);
        }
    }
    public void setAuthCode(String code){
        mCodeEdt.setText(code);
    }
    public void setSendCodeText(String text){
        setSendCodeText(text,true);
    }
    /**
     * Uses main_color as the default text color; the one-argument overload also leaves the label
     * clickable.
     */
    public void setSendCodeText(String text,boolean isEnable){
        setSendCodeText(text,mContext.getResources().getColor(R.color.main_color),isEnable);
    }
    public void setSendCodeText(String text, int textColor, boolean isEnable){
        mSendCodeTv.setText(text);
        mSendCodeTv.setTextColor(textColor);
        mSendCodeTv.setEnabled(isEnable);
    }
    @Override
    public void onClick(View view) {
        // With no listener there is nowhere to send input, so clicks do nothing.
        if (mLisenter == null){
            return;
        }
        // R.id values of a library module are not constants, so no switch here
        int id = view.getId();
        if (id == R.id.bind_cancle) {
            mLisenter.onCancel();
        } else if (id == R.id.bind_dialog_submit) {
            //点击提交
            String phone = mPhoneEdt.getText().toString().trim();
            String code = mCodeEdt.getText().toString().trim();
            String picCode = mPicEdt.getText().toString().trim();
            try {
                // The first check that throws InputNullException stops the submit, and the catch
                // below toasts its message.
                phone = StrUtils.checkEditString(mPhoneEdt,"请填写手机号");
                code = StrUtils.checkEditString(mCodeEdt,"请填写验证码");
                StrUtils.checkString(StrUtils.isMobileNum(phone),"请输入正确的手机号");
                // The account gets a password that no one can work out from the phone number.
                String password = String.format("%012x", new SecureRandom().nextLong() & 0xffffffffffffL);
                // The arguments are passed as phone, generated password, then SMS code.
                mLisenter.onSubmit(phone,password,code);
            } catch (InputNullException e) {
                e.printStackTrace();
                ToastUtils.show(mContext,e.getMessage());
            }
        } else if (id == R.id.bind_auth_img) {
            //点击获取图片验证码
            mLisenter.onGetPicAuth();
        } else if (id == R.id.bind_code_send) {
            //发送验证码
            try {
                String phone1 = StrUtils.checkEditString(mPhoneEdt,"请填写手机号");
                StrUtils.checkString(StrUtils.isMobileNum(phone1),"请输入正确的手机号");
                String pictureCode = null;
                // The captcha is required only while its row is visible; otherwise null is sent as
                // the picture code.
                if (mAuthLayout.getVisibility() == View.VISIBLE){
                    pictureCode = StrUtils.checkEditString(mPicEdt,"请填写图片验证码");
                }
                // The listener gets the checked phone number and either the captcha text or null.
                mLisenter.onSendCode(phone1,pictureCode);
            } catch (InputNullException e){
                e.printStackTrace();
                ToastUtils.show(mContext,e.getMessage());
            }
        }
    }

    /**
     * The host implements these callbacks; the dialog itself sends no network requests.
     */
    public interface BindPhoneLisenter{
        //取消
        void onCancel();
        //提交
        void onSubmit(String phone,String password,String code);
        //发送验证码
        void onSendCode(String phone, String picCode);
        //获取图片验证码
        void onGetPicAuth();
    }
}
