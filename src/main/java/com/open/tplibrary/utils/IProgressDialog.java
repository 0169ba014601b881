/*
 * Shows a centered, full-width progress dialog with an editable message line and can dismiss
 * itself after a set number of seconds. holdDismiss shows the dialog and starts an inner countdown
 * timer whose only job is to close it when time runs out.
 */
package com.open.tplibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.open.tplibrary.R;

import java.io.Serializable;

public class IProgressDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView contextHint;


    public IProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);

        setContentView(R.layout.dialog_upload_layout);

        Window dialogWindow = getWindow();
        // The dialog is centered vertically, spans the full width and is as tall as its content.
        dialogWindow.getAttributes().gravity = Gravity.CENTER;
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The back key can cancel the dialog, but a touch outside it does nothing.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        contextHint = (TextView) findViewById(R.id.context);
    }

    public void setMessage(String message) {
        contextHint.setText(message);
    }

    /**
     * The dialog closes after the given number of seconds; for example, passing 3 gives a 3000 ms
     * countdown.
     */
    public void holdDismiss(int time) {
        this.show();
        new HoldTimer(time).start();
    }

    private class HoldTimer extends CountDownTimer implements Serializable {

        private static final long serialVersionUID = 1L;

        public HoldTimer(int time) {
            // Ticks come once per second but are ignored, so only the final callback matters.
            super(time * 1000L, 1000L);
        }

        @Override
        public void onFinish() {
            this.cancel();
            // The timer is an inner class, which lets it dismiss the enclosing dialog directly.
            IProgressDialog.this.dismiss();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

    }
}
