/*
 * Connects the twelve view fields of ThirdConflictActivity to the views in its layout and clears
 * them again. The one-argument constructor searches the window's decor view. The two-argument one
 * looks up each id under the given root, checks its type and assigns it to the matching field, and
 * fails if any view is missing or has another type. unbind releases the activity and its views and
 * may be called only once.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class ThirdConflictActivity_ViewBinding implements Unbinder {

    /**
     * Kept only until unbind; null here means the bindings are already cleared.
     */
    private ThirdConflictActivity target;

    public ThirdConflictActivity_ViewBinding(ThirdConflictActivity target) {
        // Searching the decor view needs the layout already set on the window, or the required
        // lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public ThirdConflictActivity_ViewBinding(ThirdConflictActivity target, View source){
        this.target = target;
        // The quoted field name is used only in the error message when this lookup fails.
        target.thirdconflictTitle = Utils.findRequiredViewAsType(source, R.id.thirdconflict_title, "field 'thirdconflictTitle'", TextView.class);
        target.curraccountAvatar = Utils.findRequiredViewAsType(source, R.id.curraccount_avatar, "field 'curraccountAvatar'", ImageView.class);
        target.curraccountPhone = Utils.findRequiredViewAsType(source, R.id.curraccount_phone, "field 'curraccountPhone'", TextView.class);
        target.curraccountAchatnum = Utils.findRequiredViewAsType(source, R.id.curraccount_achatnum, "field 'curraccountAchatnum'", TextView.class);
        target.curraccountNickname = Utils.findRequiredViewAsType(source, R.id.curraccount_nickname, "field 'curraccountNickname'", TextView.class);
        target.conflictaccountAvatar = Utils.findRequiredViewAsType(source, R.id.conflictaccount_avatar, "field 'conflictaccountAvatar'", ImageView.class);
        target.conflictaccountPhone = Utils.findRequiredViewAsType(source, R.id.conflictaccount_phone, "field 'conflictaccountPhone'", TextView.class);
        target.conflictaccountAchatnum = Utils.findRequiredViewAsType(source, R.id.conflictaccount_achatnum, "field 'conflictaccountAchatnum'", TextView.class);
        target.conflictaccountNickname = Utils.findRequiredViewAsType(source, R.id.conflictaccount_nickname, "field 'conflictaccountNickname'", TextView.class);
        target.joingroupWarning = Utils.findRequiredViewAsType(source, R.id.joingroup_warning, "field 'joingroupWarning'", LinearLayout.class);
        target.btnBondConflict = Utils.findRequiredViewAsType(source, R.id.btn_bond_conflict, "field 'btnBondConflict'", ImageView.class);
        target.btnCancelConflict = Utils.findRequiredViewAsType(source, R.id.btn_cancel_conflict, "field 'btnCancelConflict'", ImageView.class);
    }

    @Override
    public void unbind() {
        ThirdConflictActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field means the activity no longer holds these views after unbinding.
        target.thirdconflictTitle = null;
        target.curraccountAvatar = null;
        target.curraccountPhone = null;
        target.curraccountAchatnum = null;
        target.curraccountNickname = null;
        target.conflictaccountAvatar = null;
        target.conflictaccountPhone = null;
        target.conflictaccountAchatnum = null;
        target.conflictaccountNickname = null;
        target.joingroupWarning = null;
        target.btnBondConflict = null;
        target.btnCancelConflict = null;
    }
}
