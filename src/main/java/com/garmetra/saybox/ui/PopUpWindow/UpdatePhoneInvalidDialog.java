/*
 * Centered notice dialog that inflates dialog_updatephone_invalid and offers a single know_btn
 * button, which only dismisses it. It takes no data and reports no result to the caller.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;

public class UpdatePhoneInvalidDialog extends CenterPopupView {
    private Context mContext;

    public UpdatePhoneInvalidDialog(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        TextView know_btn = findViewById(R.id.know_btn);

        know_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The max width, max height and animator overrides return the CenterPopupView values
     * unchanged.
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
    protected int getImplLayoutId() {
        return R.layout.dialog_updatephone_invalid;
    }

    /**
     * The popup height and width overrides both return 0 instead of a computed size.
     */
    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }
}
