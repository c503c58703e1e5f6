/*
 * Shows a centered tip popup that uses the same layout and cancel-label rule as
 * CustomTipFromAddFriPopup but takes no listener. The cancel button only dismisses the popup. The
 * confirm button dismisses it and starts ProOpenActivity with the extra fromType set to 3. Title
 * and subtitle are set in onCreate from the constructor values.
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
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;

public class CustomTipPopup extends CenterPopupView {
    /**
     * The confirm button uses this context without a null check, so the popup must be built with a
     * non-null context that can start activities.
     */
    private Context mContext;
    private String title = "", subtitle = "", code = "";

    public CustomTipPopup(Context context, String title, String subtitle, String code) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.subtitle = subtitle;
        this.code = code;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tip_title = findViewById(R.id.tip_title);
        TextView tip_subtitle = findViewById(R.id.tip_subtitle);
        tip_title.setText(title);
        tip_subtitle.setText(subtitle);
        RelativeLayout clear_no = findViewById(R.id.clearsure_no);
        RelativeLayout clear_yes = findViewById(R.id.clearsure_yes);
        TextView clear_no_title = findViewById(R.id.clearsure_no_title);
        // A null code keeps the layout's own cancel label, because equals is called on the
        // literal.
        if ("2005".equals(code)) {
            clear_no_title.setText("继续添加");
        }
        clear_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        clear_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // dismiss runs first, and then the launch Intent carries the integer extra
                // fromType = 3.
                mContext.startActivity(new Intent(mContext, ProOpenActivity.class).putExtra("fromType", 3));
            }
        });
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

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_custom_tip;
    }
}
