/*
 * Centered tip dialog with one message and one button, both texts passed in by the caller. Tapping
 * the button runs the optional BtnClickListener callback and then dismisses the dialog.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;

public class SingleBtnTipDialog extends CenterPopupView {
    private Context mContext;
    private String title = "";//提示文本
    private String btn = "";//按钮名称
    private BtnClickListener btnClickListener;

    public SingleBtnTipDialog(Context context, String title, String btn, BtnClickListener btnClickListener) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.btn = btn;
        this.btnClickListener = btnClickListener;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView signlebtn_title = findViewById(R.id.signlebtn_title);
        TextView tv1 = findViewById(R.id.signlebtn_btn);
        signlebtn_title.setText(title);
        tv1.setText(btn);
        tv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, and then the button only dismisses. sure() runs before
                // dismiss(), so it is called while the dialog is still showing.
                if (btnClickListener != null) {
                    btnClickListener.sure();
                }
                dismiss();

            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_singlebtn_tip;
    }

    /**
     * Callback for the single button, called once for each tap before the dialog closes.
     */
    public interface BtnClickListener {
        void sure();
    }

}
