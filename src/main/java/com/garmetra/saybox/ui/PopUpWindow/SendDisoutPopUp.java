/*
 * Shows a centered notice with a message and a confirm label. Cancel only dismisses. Confirm
 * dismisses and then opens a screen chosen by the exact confirm label: "查看详情" opens
 * DisableTiXianActivity, and any other label opens MineWalletNewActivity with the extra isFromLog
 * set to 1.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.DisableTiXianActivity;
import com.garmetra.saybox.activity.WalletActivity.MineWalletNewActivity;

public class SendDisoutPopUp extends CenterPopupView {

    private Context mContext;
    private String content;
    private String sureTxt = "";

    /**
     * sureTxt sets the button label and also selects the destination screen. It must be non-null
     * because equals is called on it.
     */
    public SendDisoutPopUp(Context context,String content,String sureTxt) {
        super(context);
        this.mContext = context;
        this.content = content;
        this.sureTxt = sureTxt;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_send_disoutnew;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView content_tit = findViewById(R.id.content_tit);
        RelativeLayout cancel_btn = findViewById(R.id.cancel_btn);
        RelativeLayout sure_btn = findViewById(R.id.sure_btn);
        TextView cancel_btn_title = findViewById(R.id.cancel_btn_title);
        TextView sure_btn_title = findViewById(R.id.sure_btn_title);

        content_tit.setText(content);
        sure_btn_title.setText(sureTxt);

        //取消
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //确认
        sure_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The match is exact string equality on the label, so changing the label a caller
                // passes changes where confirm leads.
                if (sureTxt.equals("查看详情")) { //去封禁页面
                    mContext.startActivity(new Intent(mContext, DisableTiXianActivity.class));
                } else {//去钱包页面
                    mContext.startActivity(new Intent(mContext, MineWalletNewActivity.class).putExtra("isFromLog",1));
                }
            }
        });

    }

    /**
     * This method, getMaxHeight and getPopupAnimator only return the library defaults.
     */
    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

}
