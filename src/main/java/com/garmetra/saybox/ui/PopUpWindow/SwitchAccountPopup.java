/*
 * Attached popup that inflates switchaccount_popup and offers two ways to close it: the
 * addfri_guide_cancel area and the guide_closebtn view. Both only dismiss the popup, and no other
 * action or data is involved.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.lxj.xpopup.core.AttachPopupView;
import com.garmetra.saybox.R;

public class SwitchAccountPopup extends AttachPopupView {
    private Context mContext;


    public SwitchAccountPopup(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout addfri_guide_cancel = findViewById(R.id.addfri_guide_cancel);
        // guide_closebtn is read as a plain View, so any view type in the layout works with this
        // click listener.
        View guide_closebtn = findViewById(R.id.guide_closebtn);
        addfri_guide_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        guide_closebtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.switchaccount_popup;
    }
}
