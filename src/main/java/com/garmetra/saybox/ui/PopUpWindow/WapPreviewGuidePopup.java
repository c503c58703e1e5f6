/*
 * Shows an attached guide popup that closes itself when its cancel area is tapped, drawn on the
 * bg_full_trans drawable set as its background.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.lxj.xpopup.core.AttachPopupView;
import com.garmetra.saybox.R;

public class WapPreviewGuidePopup extends AttachPopupView {

    private Context mContext;

    public WapPreviewGuidePopup(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.wappreview_guide_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        RelativeLayout addfri_guide_cancel = (RelativeLayout) findViewById(R.id.addfri_guide_cancel);
        addfri_guide_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected Drawable getPopupBackground() {
        return getResources().getDrawable(R.drawable.bg_full_trans);
    }
}
