/*
 * Centred yes/no prompt for the nearby feature that closes on either button and then reports the
 * choice through ManageCallBaclk.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;

public class NearByTipPopup extends CenterPopupView {

    private Context mContext;
    /**
     * May be null: both handlers check it, and without it each button only closes the popup.
     */
    private ManageCallBaclk manageCallBaclk;

    public NearByTipPopup(Context context,ManageCallBaclk manageCallBaclk) {
        super(context);
        this.mContext = context;
        this.manageCallBaclk = manageCallBaclk;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView nearby_tip_cancel = findViewById(R.id.nearby_tip_cancel);
        TextView nearby_tip_sure = findViewById(R.id.nearby_tip_sure);

        nearby_tip_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // For both buttons, dismissal comes first, so the callback always runs after the
                // popup has started closing.
                dismiss();
                if(manageCallBaclk!=null)
                    manageCallBaclk.cancel();
            }
        });

        nearby_tip_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(manageCallBaclk!=null)
                    manageCallBaclk.sure();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_nearby_tip;
    }


    /**
     * The shown code calls these only from the two buttons, so exactly one of them runs per tap.
     */
    public interface ManageCallBaclk{
        void sure();
        void cancel();
    }
}
