/*
 * Builds an alert showing the given phone number and returns it already shown, so callers can
 * dismiss it themselves.
 */
package com.dalbevik.coachstudio.studio.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * “联系客服”对话框：显示客服电话，点“拨打”打开系统拨号界面并填好号码（不直接拨出，
 * 所以不需要拨号权限），点“取消”关闭。
 */
public class MyDialogUtils {

    private MyDialogUtils() {
    }

    public static AlertDialog showDialog(final Context context, final String phone) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("联系客服")
                .setMessage("客服电话：" + phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // ACTION_DIAL with a tel: URI only opens the dialer with the number filled
                        // in. FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is
                        // not an activity.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
