/*
 * Shows a picture-captcha dialog. The caller supplies the captcha image with setAuthBitmap,
 * registers DialogListener callbacks for the cancel button, the submit button and the image, and
 * reads the typed text back with getAuthCode. setAuthBitmap enables the submit button for a
 * non-null bitmap and disables it otherwise. A tap on the image is only forwarded to the listener.
 * Cancelling clears the typed text and dismisses the dialog, while submitting only notifies the
 * listener, so the caller decides when to dismiss.
 */
package com.open.tplibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.open.tplibrary.R;
import com.open.tplibrary.base.BaseApplication;

/**
 * 图片验证码对话框
 */
public class PicAuthDialog extends Dialog {

    private Context mContext;
    private TextView mCancelBtn;//取消按钮
    private TextView mSubmitBtn;//确定按钮
    private EditText mEditText;//验证码输入框
    private ImageView mAuthCodeIv;//验证码bitmap

    public PicAuthDialog(@NonNull Context context) {
        super(context, R.style.MyDialog3);
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.dialog_pic_auth_code_layout);
        mContext = context;
        mCancelBtn = (TextView) findViewById(R.id.auth_dialog_cancle);
        mSubmitBtn = (TextView) findViewById(R.id.auth_dialog_submit);
        mEditText = (EditText) findViewById(R.id.auth_dialog_edt);
        mAuthCodeIv = (ImageView) findViewById(R.id.auth_dialog_img);
        // The back key can close the dialog, but touches outside it are ignored and leave it open.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Default cancel behaviour that closes the dialog even if the caller never sets a cancel
        // listener; a later setCancelBtnListener call replaces this click handler.
        setCancelBtnListener(new DialogListener() {
            @Override
            public void doClickButton(TextView cancelTv, PicAuthDialog picAuthDialog) {
                dismiss();
            }

            @Override
            public void doClickButton(ImageView authIv, PicAuthDialog picAuthDialog) {

            }

        });
    }

    /**
     * 获取验证码
     */
    public String getAuthCode() {
        // Leading and trailing whitespace is trimmed, so "  ab12 " returns "ab12", and an empty
        // field returns "".
        return mEditText.getText().toString().trim();
    }

    /**
     * 设置输入的验证码
     */
    public void setAuthCode(String string) {
        mEditText.setText(string);
    }

    /**
     * 设置验证图片
     */
    public void setAuthBitmap(Bitmap bitmap) {
        // A null bitmap counts as a failed load: a refresh placeholder is shown, and the submit
        // button is greyed out and disabled until a non-null bitmap is set.
        if (bitmap != null) {
            mAuthCodeIv.setImageBitmap(bitmap);
            mSubmitBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_green_selector));
            mSubmitBtn.setEnabled(true);
        } else {
            Toast.makeText(BaseApplication.getInstance(), "获取失败,请点击重试", Toast.LENGTH_LONG).show();
            mAuthCodeIv.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.bj_login_renovate));
            mSubmitBtn.setBackgroundColor(mContext.getResources().getColor(R.color.black_gray_white));
            mSubmitBtn.setEnabled(false);
        }

    }

    /**
     * 设置取消按钮监听
     */
    public void setCancelBtnListener(final DialogListener listener) {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // mCancelBtn is declared as a TextView, so the TextView overload of
                    // doClickButton is the one called.
                    listener.doClickButton(mCancelBtn, PicAuthDialog.this);
                }
                // The text is cleared only after the listener has run, so the listener can still
                // read it with getAuthCode.
                setAuthCode("");
                dismiss();
            }
        });
    }

    /**
     * 设置提交按钮监听
     */
    public void setSubmitBtnListener(final DialogListener listener) {

        // Only forwards the click; neither the input nor the dialog is changed here, so the
        // listener must dismiss the dialog itself.
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.doClickButton(mSubmitBtn, PicAuthDialog.this);
                }
            }
        });
    }

    /**
     * 设置验证码图片监听
     */
    public void setAuthPicListenter(final DialogListener listener) {
        mAuthCodeIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // mAuthCodeIv is declared as an ImageView, so this calls the ImageView
                    // overload of doClickButton.
                    listener.doClickButton(mAuthCodeIv, PicAuthDialog.this);
                }
            }
        });

    }

    /**
     * The TextView overload fires for both cancel and submit, so implementers tell those two apart
     * by comparing btn; the ImageView overload fires for image taps.
     */
    public interface DialogListener {
        void doClickButton(TextView btn, PicAuthDialog dialog);

        void doClickButton(ImageView btn, PicAuthDialog dialog);
    }
}
