/*
 * Shows a dialog naming, in readable form, the permissions the user refused for good, with a
 * button that opens this app's system settings page; cancel only closes the dialog. The activity
 * is kept for building the dialog and launching settings.
 */
package com.dordenex.xdzjinfu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.yanzhenjie.permission.Permission;

import java.util.List;

/**
 * What to do when the user has refused permissions for good: explain which ones and offer the
 * app's settings page, where they can still be granted.
 */
public class PermissionHandler {
    private final Activity activity;

    public PermissionHandler(Activity activity) {
        this.activity = activity;
    }

    public void onAlwaysDenied(List<String> permissions) {
        // The permission strings become readable names joined with the Chinese enumeration comma,
        // e.g. two names give "A、B".
        String names = TextUtils.join("、", Permission.transformText(activity, permissions));
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("请在设置中允许以下权限：" + names)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package Uri picks this app's own details page rather than the
                        // general settings list.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
