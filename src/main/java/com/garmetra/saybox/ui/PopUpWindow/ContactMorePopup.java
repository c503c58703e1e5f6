/*
 * Shows an attach popup with three rows, each of which closes the popup and then opens a different
 * activity. The rows are looked up in onCreate, and each one gets its own click listener. Every
 * listener calls dismiss first and starts its activity only when a context was supplied. The
 * user_active row also writes "1" under the preference key order_unreadmsg before it starts its
 * activity.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lxj.xpopup.core.AttachPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.FriendListOrderActivity;
import com.garmetra.saybox.activity.GroupActivity.SearchFriendGroupActivity;
import com.garmetra.saybox.kotlin.activity.ClearFriendActivity;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

public class ContactMorePopup extends AttachPopupView {
    /**
     * Used only by the click handlers to start activities; if it is null, the rows just close the
     * popup.
     */
    private Context mContext;

    public ContactMorePopup(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        LinearLayout add_friend = findViewById(R.id.add_friend);
        LinearLayout user_active = findViewById(R.id.user_active);
        LinearLayout clear_friend = findViewById(R.id.clear_friend);
        add_friend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss runs before the null check, so the popup closes even when nothing can be
                // started.
                dismiss();
                if (mContext != null) {
                    mContext.startActivity(new Intent(mContext, SearchFriendGroupActivity.class));
                }
            }
        });
        user_active.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mContext != null) {
                    // The preference is written before startActivity is called, so the value is
                    // already stored when the launch is requested.
                    PreferencesUtils.putString(mContext, "order_unreadmsg", "1");
                    mContext.startActivity(new Intent(mContext, FriendListOrderActivity.class));
                }
            }
        });
        clear_friend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mContext != null) {
                    mContext.startActivity(new Intent(mContext, ClearFriendActivity.class));
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain add_friend, user_active and clear_friend; if an id is missing,
        // findViewById returns null and setOnClickListener throws in onCreate.
        return R.layout.dialog_contact_more;
    }
}
