package com.open.tplibrary.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.open.tplibrary.R;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * <p>Default display.</p>
 */
public final class DefaultRationale implements Rationale {

    /**
     * Display the dialog.
     *
     * @param context  the context.
     * @param executor the executor, if continue to perform the task, it will request permission again when you click the agree button;
     *                 if you terminate the task directly, you must call the cancel method to avoid not being executed.
     */
    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // One permission name per line; the same text fills both placeholders of the message.
        String permissionText = TextUtils.join("\n", Permission.transformText(context, permissions));
        String message = context.getString(R.string.message_permission_rationale, permissionText,permissionText);
        // Not cancelable, so the user must press a button and the executor always gets execute or
        // cancel.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks the system for the permissions again.
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Must be called on refusal, or the pending request is never finished.
                        executor.cancel();
                    }
                })
                .show();
    }

}
