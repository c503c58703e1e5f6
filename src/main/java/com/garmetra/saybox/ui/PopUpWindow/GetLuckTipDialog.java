/*
 * Shows a centered tip popup with two actions, built from dialog_jifen_noenough, and sets only the
 * title and the confirm label from the constructor arguments. The close area calls cancel and the
 * confirm button calls sure, each after dismissing and only when a callback was supplied. Its
 * GetLuckCallBack is its own nested interface, separate from the one with the same name in
 * GetLuckDialog.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;

public class GetLuckTipDialog extends CenterPopupView {

    private String title = "";
    private String sureTxt = "";
    private Context mContext;
    private GetLuckCallBack getLuckCallBack;

    public GetLuckTipDialog(Context context, String title, String sureTxt, GetLuckCallBack getLuckCallBack) {
        super(context);
        mContext = context;
        this.title = title;
        this.sureTxt = sureTxt;
        this.getLuckCallBack = getLuckCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_jifen_noenough;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // These are the same getluck_ ids that GetLuckDialog uses, so dialog_jifen_noenough must
        // declare views with these ids.
        RelativeLayout cancelLayout = findViewById(R.id.getluck_cancel);
        TextView titleView = findViewById(R.id.getluck_title);
        TextView okButton = findViewById(R.id.getluck_okbtn);

        titleView.setText(title);
        okButton.setText(sureTxt);
        cancelLayout.setOnClickListener(v -> {
            dismiss();
            if (getLuckCallBack != null) {
                getLuckCallBack.cancel();
            }
        });
        okButton.setOnClickListener(v -> {
            dismiss();
            if (getLuckCallBack != null) {
                getLuckCallBack.sure();
            }
        });
    }

    public interface GetLuckCallBack {
        void sure();

        void cancel();
    }

}
