/*
 * Stand-in for the EHKing wallet SDK (com.ehking.sdk.wepay), not served (vendor AAR).
 * The SDK's waiting dialog: a plain dialog with a spinner.
 */
package com.ehking.sdk.wepay.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
