package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.event.FriendsListOrderByAddTime;
import com.garmetra.saybox.event.FriendsListOrderByOnlineTime;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows an anchored menu with two ways of ordering the friends list; each option closes the menu
 * and posts an event on the default EventBus. The sorting itself is done by whatever subscribes to
 * FriendsListOrderByOnlineTime or FriendsListOrderByAddTime.
 */
public class FriendsListOrderPopUp extends AttachPopupView {
    private Context mContext;

    public FriendsListOrderPopUp(Context context) {
        super(context);
        this.mContext=context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

     TextView order_onlinetime=findViewById(R.id.order_onlinetime);
     TextView order_addfritime=findViewById(R.id.order_addfritime);

        order_onlinetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A new event object is posted on each tap; it carries no data, so its type alone
                // selects the ordering.
                EventBus.getDefault().post(new FriendsListOrderByOnlineTime());
            }
        });

        order_addfritime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventBus.getDefault().post(new FriendsListOrderByAddTime());
            }
        });
    }

    @Override
    protected Drawable getPopupBackground() {
        // Uses the same white rounded-corner background as the other anchored menus.
        return getResources().getDrawable(R.drawable.bg_white_corner);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_firendslit_order;
    }
}
