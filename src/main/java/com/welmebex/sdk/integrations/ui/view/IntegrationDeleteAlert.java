/*
 * Shows a platform AlertDialog with the given message, a cancel button that only dismisses and a
 * confirm button wired to confirmAlert.
 */
package com.welmebex.sdk.integrations.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welmebex.sdk.integrations.ui.other.IntegrationAlertInterface;

/**
 * Asks before a record is deleted; only the confirm button reaches the listener.
 */
public class IntegrationDeleteAlert {
    /**
     * The context must be able to host a dialog, such as an Activity; the call returns at once and
     * the answer arrives later through the listener.
     */
    public static void show(Context context, String message, final IntegrationAlertInterface alertInterface) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertInterface.confirmAlert();
                    }
                })
                .show();
    }
}
