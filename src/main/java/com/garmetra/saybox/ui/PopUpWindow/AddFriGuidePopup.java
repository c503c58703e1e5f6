/*
 * Guide popup attached to an anchor view and built from a fixed layout. Its cancel area and close
 * button both only dismiss it, and its popup background is swapped for a fully transparent
 * drawable so only the layout's own content shows.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.lxj.xpopup.core.AttachPopupView;
import com.garmetra.saybox.R;

public class AddFriGuidePopup extends AttachPopupView {
    private Context mContext;

    public AddFriGuidePopup(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.addfri_guide_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        RelativeLayout addfri_guide_cancel = findViewById(R.id.addfri_guide_cancel);
        View closeBtn = findViewById(R.id.guide_closebtn);

        // Two separate controls close the popup; neither reports anything back to the caller.
        addfri_guide_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    protected Drawable getPopupBackground() {
        return getResources().getDrawable(R.drawable.bg_full_trans);  //设置全透明效果
    }

}
