/*
 * Shows a centered tip dialog with a title, a subtitle and one labelled button that only closes
 * it. It reports no result to the caller and shares its layout with
 * CustomTipWithSingleBtnCallBackPopup.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;

public class CustomTipWithSingleBtnPopup extends CenterPopupView{
    private String title="";
    private String subtitle="";
    private String btntitle="";
    private Context mContext;


    public CustomTipWithSingleBtnPopup(Context context, String title, String subtitle, String btntitle) {
        super(context);
        this.mContext=context;
        this.title=title;
        this.subtitle=subtitle;
        this.btntitle=btntitle;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tip_title=findViewById(R.id.tip_title);
        TextView tip_subtitle=findViewById(R.id.tip_subtitle);

        tip_title.setText(title);
        tip_subtitle.setText(subtitle);

        // The parent layout is the click target, so the whole button area closes the popup.
        RelativeLayout tip_btn_parent=findViewById(R.id.tip_btn_parent);
        TextView tip_btn=findViewById(R.id.tip_btn);
        tip_btn.setText(btntitle);

        tip_btn_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is the only action; no result is sent anywhere.
                dismiss();
            }
        });
    }

    @Override
    protected com.lxj.xpopup.animator.PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain tip_title, tip_subtitle, tip_btn_parent and tip_btn, or
        // findViewById returns null here.
        return R.layout.dialog_customtip_withsinglebtn;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }
}
