/*
 * Shows an untitled dialog holding one centred orange text on a white rounded card, and closes it
 * on its own after a set number of seconds. The constructor builds the whole view, setLevelUpTv
 * fills in the level text, and holdDismiss shows the dialog and starts a one-shot timer that
 * dismisses it.
 */
package com.open.tplibrary.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * 功能：等级提升提示框，显示若干秒后自动关闭
 */
public class LevelUpDialog extends Dialog {
    private final TextView mLevelUpTv;

    public LevelUpDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float d = context.getResources().getDisplayMetrics().density;
        mLevelUpTv = new TextView(context);
        mLevelUpTv.setTextSize(18);
        mLevelUpTv.setTextColor(0xFFFF8A00);
        mLevelUpTv.setGravity(Gravity.CENTER);
        // 24 dp turned into pixels by hand, e.g. density 2 gives 48 px on every side.
        int pad = (int) (24 * d);
        mLevelUpTv.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * d);
        mLevelUpTv.setBackgroundDrawable(bg);
        setContentView(mLevelUpTv);
        // A transparent window background lets only the rounded card show, not the default dialog
        // frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public void setLevelUpTv(String levelUp) {
        mLevelUpTv.setText("恭喜升到 " + levelUp + " 级");
    }

    /** 显示对话框，second 秒后自动关闭 */
    public void holdDismiss(int second) {
        show();
        // The long multiply keeps large values of second from overflowing int, e.g. 3 gives 3000
        // ms; onTick does nothing, so only onFinish matters.
        new CountDownTimer(second * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The back key may already have closed the dialog before the timer ends, so
                // dismiss only if it is still showing.
                if (isShowing()) {
                    dismiss();
                }
            }
        }.start();
    }
}
