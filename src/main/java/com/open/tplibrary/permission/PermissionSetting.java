/*
 * Shows a dialog that names the denied permissions and lets the user open the app's permission
 * settings page or decline. The dialog cannot be dismissed without a choice, and each button
 * settles the AndPermission setting request. Create one per context and call showSetting with the
 * permission strings the library reported.
 */
package com.open.tplibrary.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.open.tplibrary.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

/**
 * Tells the user which permissions were denied for good and offers the app's settings page.
 */
public class PermissionSetting {

    private final Context mContext;

    public PermissionSetting(Context context) {
        this.mContext = context;
    }

    public void showSetting(final List<String> permissions) {
        // Turns raw permission strings into names that the user can read.
        List<String> names = Permission.transformText(mContext, permissions);
        // Joins the names with the Chinese enumeration comma, so two permissions read as one
        // phrase.
        String name = TextUtils.join("、", names);
        // Taken before the dialog is built, so both button listeners act on the same setting
        // request.
        final SettingService settingService = AndPermission.permissionSetting(mContext);
        // The message string takes the joined names twice, once for each placeholder.
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(mContext.getString(R.string.message_permission_rationale, name, name))
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system settings page for this app so the user can grant the
                        // permissions.
                        settingService.execute();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tells the library the user declined to open settings.
                        settingService.cancel();
                    }
                })
                .show();
    }
}
