/*
 * Shows a centered yes/no confirmation with an optional title and subtitle; an empty string for
 * either one collapses its view. Each button first notifies the listener, if it is non-null, and
 * then dismisses. It uses the same layout as SecondSurePopup and takes that class's
 * ClickItemListener type, so one listener implementation works with both popups.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;

/* 二次确认框
* */
public class SecondSureNewPopup extends CenterPopupView {

    private Context mContext;
    /**
     * This field is typed as SecondSurePopup.ClickItemListener, not this class's own nested
     * interface, so callers must implement that one.
     */
    private SecondSurePopup.ClickItemListener clickItemListener;
    private String title = "";
    private String subtitle = "";
    private String cancelTxt = "";
    private String sureTxt = "";

    /**
     * title and subtitle must be non-null because onCreate calls equals on them. cancelTxt and
     * sureTxt are shown as the button labels unchanged.
     */
    public SecondSureNewPopup(Context context, SecondSurePopup.ClickItemListener clickItemListener, String title, String subtitle, String cancelTxt, String sureTxt) {
        super(context);
        this.mContext = mContext;
        this.clickItemListener = clickItemListener;
        this.title = title;
        this.subtitle = subtitle;
        this.cancelTxt = cancelTxt;
        this.sureTxt = sureTxt;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_second_sure;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView scondsure_title = findViewById(R.id.scondsure_title);
        TextView scondsure_subtitle = findViewById(R.id.scondsure_subtitle);
        RelativeLayout scondsure_no = findViewById(R.id.scondsure_no);
        RelativeLayout scondsure_yes = findViewById(R.id.scondsure_yes);
        TextView scondsure_no_txt = findViewById(R.id.scondsure_no_txt);
        TextView scondsure_yes_txt = findViewById(R.id.scondsure_yes_txt);

        // An empty title uses GONE rather than leaving a blank line. The subtitle follows the same
        // rule below.
        if (!this.title.equals("")) {
            scondsure_title.setText(this.title);
            scondsure_title.setVisibility(VISIBLE);
        } else {
            scondsure_title.setVisibility(GONE);
        }

        if (!this.subtitle.equals("")) {
            scondsure_subtitle.setText(this.subtitle);
            scondsure_subtitle.setVisibility(VISIBLE);
        } else {
            scondsure_subtitle.setVisibility(GONE);
        }

        scondsure_no_txt.setText(this.cancelTxt);
        scondsure_yes_txt.setText(this.sureTxt);

        scondsure_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss. A null listener simply closes the popup.
                if (clickItemListener != null) {
                    clickItemListener.cancel();
                }
                dismiss();
            }
        });
        scondsure_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickItemListener != null) {
                    clickItemListener.sure();
                }
                dismiss();
            }
        });
    }

    /**
     * Has the same two methods as SecondSurePopup.ClickItemListener, but the constructor accepts
     * that interface rather than this one.
     */
    public interface ClickItemListener {
        public void cancel();
        public void sure();
    }
}
