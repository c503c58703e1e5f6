/*
 * Shows an anchored popup menu with two entries, each of which closes the menu and starts an
 * activity from the stored context. One entry opens SearchFriendGroupActivity and the other opens
 * AutoReplyActivity. The menu uses a white rounded-corner background drawable.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.lxj.xpopup.core.AttachPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.GroupActivity.SearchFriendGroupActivity;
import com.garmetra.saybox.activity.UserActivity.AutoReplyActivity;

public class FriReqMorePopup extends AttachPopupView{

    private Context mContext;

    public FriReqMorePopup(Context context) {
        super(context);
        this.mContext=context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        LinearLayout add_friend=findViewById(R.id.add_friend);
        LinearLayout my_welcomeword=findViewById(R.id.my_welcomeword);

        add_friend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is dismissed before the new activity starts, so it is already closed
                // when the user returns.
                dismiss();
                mContext.startActivity(new Intent(mContext, SearchFriendGroupActivity.class));
            }
        });

        my_welcomeword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mContext.startActivity(new Intent(mContext, AutoReplyActivity.class));
            }
        });

    }

    @Override
    protected Drawable getPopupBackground() {
        // Replaces the library's default popup background with the bg_white_corner drawable.
        return getResources().getDrawable(R.drawable.bg_white_corner);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_frireq_more;
    }
}
