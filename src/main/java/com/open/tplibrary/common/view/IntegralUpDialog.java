/*
 * Shows a centred, full-width dialog announcing a points increase, which can close itself after a
 * set number of seconds. The text setters fill two TextViews looked up in the constructor.
 * holdDismiss shows the dialog and starts a HoldTimer, whose finish dismisses the dialog if it is
 * still open. A back press can cancel it, but touches outside cannot.
 */
package com.open.tplibrary.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.open.tplibrary.R;
import com.open.tplibrary.utils.StrUtils;

import java.io.Serializable;

/**
 * 功能：积分上升提示框
 */

public class IntegralUpDialog extends Dialog {
    private Context mContext;
    private TextView mIntegralUpTv;
    private TextView mUpContentTv;

    public IntegralUpDialog(Context context) {
        super(context, R.style.MyDialog2);
        setContentView(R.layout.dialog_integral_up_layout);
        mContext = context;
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mIntegralUpTv = (TextView) findViewById(R.id.integral_up_tv);
        mUpContentTv = (TextView) findViewById(R.id.integral_up_content_tv);
    }

    public void setIntegralUp(String integralUp) {
        String content = mContext.getResources().getString(R.string.integral_up_hint, integralUp);
        // The formatted string goes to StrUtils.setIntegralUpColor with a colour resource and a
        // range from 0 to three characters before its end.
        CharSequence mSpannableString = StrUtils.setIntegralUpColor(content, 0, content.length() - 3, R.color.level_up_color);
        mIntegralUpTv.setText(mSpannableString);
    }

    public void setUpContent(String upContent) {
        mUpContentTv.setText(upContent);
    }

    public void holdDismiss(int second) {
        show();
        final HoldTimer holdTimer = new HoldTimer(second);
        holdTimer.start();
    }

    private class HoldTimer extends CountDownTimer implements Serializable {

        private static final long serialVersionUID = 1L;

        public HoldTimer(int second) {
            // Multiplying by 1000L keeps the millisecond total in long arithmetic; ticks come each
            // second, but onTick does nothing.
            super(second * 1000L, 1000L);
        }

        @Override
        public void onFinish() {
            cancel();
            // Dismisses only if still showing, so a dialog the user already cancelled is left
            // alone.
            if (isShowing()) {
                dismiss();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) { }
    }
}
