/*
 * Shows a centered confirmation popup with a title and subtitle, and reports the user's choice
 * through TipBtnClickListener. Both buttons dismiss the popup first and then call cancel or sure,
 * when a listener was given. When code is "2005", the cancel button's label becomes 继续添加 (continue
 * adding); for any other code, the layout's text stays.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;

public class CustomTipFromAddFriPopup extends CenterPopupView {
    private Context mContext;
    private String title = "", subtitle = "", code = "";
    /**
     * May be null; then both buttons only close the popup.
     */
    private TipBtnClickListener tbcl;

    public CustomTipFromAddFriPopup(Context context, String title, String subtitle, String code, TipBtnClickListener tbcl) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.subtitle = subtitle;
        this.code = code;
        this.tbcl = tbcl;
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
        // equals is called on the literal, so a null code does not throw and keeps the layout's
        // own label.
        if ("2005".equals(code)) {
            clear_no_title.setText("继续添加");
        }
        clear_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss comes before the callback, so the popup is already closing when cancel
                // or sure runs.
                dismiss();
                if (tbcl != null) {
                    tbcl.cancel();
                }
            }
        });
        clear_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (tbcl != null) {
                    tbcl.sure();
                }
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
        // This layout is shared with CustomTipPopup, and both look up the same tip_ and clearsure_
        // ids in onCreate.
        return R.layout.dialog_custom_tip;
    }

    /**
     * sure is called for the clearsure_yes button and cancel for clearsure_no.
     */
    public interface TipBtnClickListener {
        void sure();

        void cancel();
    }
}
