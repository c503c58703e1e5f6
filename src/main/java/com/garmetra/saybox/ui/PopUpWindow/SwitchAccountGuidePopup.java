/*
 * Attached popup that shows the switchaccount_guide_popup layout on the bg_full_trans drawable. It
 * holds no data and dismisses itself when the addfri_guide_cancel view is tapped.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.lxj.xpopup.core.AttachPopupView;
import com.garmetra.saybox.R;

public class SwitchAccountGuidePopup extends AttachPopupView {
    private Context mContext;


    public SwitchAccountGuidePopup(Context context) {
        super(context);
        this.mContext = context;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        // SwitchAccountPopup looks up the same cancel id in its own layout.
        RelativeLayout addfri_guide_cancel = findViewById(R.id.addfri_guide_cancel);
        addfri_guide_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the background that AttachPopupView would otherwise supply with the bg_full_trans
     * drawable.
     */
    @Override
    protected Drawable getPopupBackground() {
        //返回自定义的bg
        return getResources().getDrawable(R.drawable.bg_full_trans);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.switchaccount_guide_popup;
    }
}
