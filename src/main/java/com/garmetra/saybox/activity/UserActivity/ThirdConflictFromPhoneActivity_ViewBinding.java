/*
 * Connects the sixteen view fields of ThirdConflictFromPhoneActivity to its layout and clears them
 * again, in the same way as ThirdConflictActivity_ViewBinding. Besides the title, the detail views
 * for both accounts and the two buttons, it binds a container layout and a selection image for
 * each of the two accounts. One constructor searches the window's decor view, the other any given
 * root, and unbind may run only once.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class ThirdConflictFromPhoneActivity_ViewBinding implements Unbinder {

    /**
     * Kept only until unbind; null here means the bindings are already cleared.
     */
    private ThirdConflictFromPhoneActivity target;

    public ThirdConflictFromPhoneActivity_ViewBinding(ThirdConflictFromPhoneActivity target) {
        // Searching the decor view needs the activity's layout already set on the window, or the
        // lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public ThirdConflictFromPhoneActivity_ViewBinding(ThirdConflictFromPhoneActivity target, View source){
        this.target = target;
        // This field is looked up by thirdconflictfromphone_title, not by the thirdconflict_title
        // id that ThirdConflictActivity_ViewBinding uses for its field of the same name.
        target.thirdconflictTitle = Utils.findRequiredViewAsType(source, R.id.thirdconflictfromphone_title, "field 'thirdconflictTitle'", TextView.class);
        // Both containers must be RelativeLayouts; a view with this id of any other type makes the
        // lookup throw.
        target.curraccountContainer = Utils.findRequiredViewAsType(source, R.id.curraccount_container, "field 'curraccountContainer'", RelativeLayout.class);
        target.conflictaccountContainer = Utils.findRequiredViewAsType(source, R.id.conflictaccount_container, "field 'conflictaccountContainer'", RelativeLayout.class);
        target.curraccountAvatar = Utils.findRequiredViewAsType(source, R.id.curraccount_avatar, "field 'curraccountAvatar'", ImageView.class);
        target.curraccountPhone = Utils.findRequiredViewAsType(source, R.id.curraccount_phone, "field 'curraccountPhone'", TextView.class);
        target.curraccountAchatnum = Utils.findRequiredViewAsType(source, R.id.curraccount_achatnum, "field 'curraccountAchatnum'", TextView.class);
        target.curraccountNickname = Utils.findRequiredViewAsType(source, R.id.curraccount_nickname, "field 'curraccountNickname'", TextView.class);
        // The two selection images are bound as plain ImageViews, the same way as the avatars.
        target.curraccountIssel = Utils.findRequiredViewAsType(source, R.id.curraccount_issel, "field 'curraccountIssel'", ImageView.class);
        target.conflictaccountAvatar = Utils.findRequiredViewAsType(source, R.id.conflictaccount_avatar, "field 'conflictaccountAvatar'", ImageView.class);
        target.conflictaccountPhone = Utils.findRequiredViewAsType(source, R.id.conflictaccount_phone, "field 'conflictaccountPhone'", TextView.class);
        target.conflictaccountAchatnum = Utils.findRequiredViewAsType(source, R.id.conflictaccount_achatnum, "field 'conflictaccountAchatnum'", TextView.class);
        target.conflictaccountNickname = Utils.findRequiredViewAsType(source, R.id.conflictaccount_nickname, "field 'conflictaccountNickname'", TextView.class);
        target.conflictaccountIssel = Utils.findRequiredViewAsType(source, R.id.conflictaccount_issel, "field 'conflictaccountIssel'", ImageView.class);
        target.joingroupWarning = Utils.findRequiredViewAsType(source, R.id.joingroup_warning, "field 'joingroupWarning'", LinearLayout.class);
        target.btnBondConflict = Utils.findRequiredViewAsType(source, R.id.btn_bond_conflict, "field 'btnBondConflict'", ImageView.class);
        // The quoted field names only label the error raised when a required view is missing.
        target.btnCancelConflict = Utils.findRequiredViewAsType(source, R.id.btn_cancel_conflict, "field 'btnCancelConflict'", ImageView.class);
    }

    @Override
    public void unbind() {
        ThirdConflictFromPhoneActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All sixteen fields are nulled in the order they were bound, so the activity no longer
        // holds these views.
        target.thirdconflictTitle = null;
        target.curraccountContainer = null;
        target.conflictaccountContainer = null;
        target.curraccountAvatar = null;
        target.curraccountPhone = null;
        target.curraccountAchatnum = null;
        target.curraccountNickname = null;
        target.curraccountIssel = null;
        target.conflictaccountAvatar = null;
        target.conflictaccountPhone = null;
        target.conflictaccountAchatnum = null;
        target.conflictaccountNickname = null;
        target.conflictaccountIssel = null;
        target.joingroupWarning = null;
        target.btnBondConflict = null;
        target.btnCancelConflict = null;
    }
}
