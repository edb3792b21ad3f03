/*
 * Implements the permission library's rationale hook: a dialog lists the readable names of the
 * permissions being asked for and lets the user resume the request through the executor or give it
 * up.
 */
package com.dordenex.xdzjinfu.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * Shown when permissions asked before were refused: says which ones the app needs, then asks
 * again or gives up, as the user chooses.
 */
public class PermissionRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        String names = TextUtils.join("、", Permission.transformText(context, permissions));
        // Not cancellable, so neither back nor an outside tap closes it without a button, and the
        // executor always gets either execute or cancel.
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("需要以下权限才能继续：" + names)
                .setCancelable(false)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resumes the pending request, so the system asks for the permissions
                        // again.
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}
