/*
 * Connects a GroupInviteMasterSureActivity to eight views of its layout and later releases them.
 * The constructor looks up each view by id under a root view, casts it to the expected class and
 * stores it in the matching activity field. The one-argument form uses the window's decor view as
 * that root, so it works only once the layout has been set. unbind() clears the stored target
 * before it nulls every field it filled.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;

public class GroupInviteMasterSureActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled in unbind(); a null value means the bindings have already
     * been cleared.
     */
    private GroupInviteMasterSureActivity target;

    public GroupInviteMasterSureActivity_ViewBinding(GroupInviteMasterSureActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupInviteMasterSureActivity_ViewBinding(GroupInviteMasterSureActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is absent under
        // source or the view is not of the given class, so a layout missing any of these ids makes
        // construction fail.
        target.groupinviteAvatar = Utils.findRequiredViewAsType(source, R.id.groupinvite_avatar, "field 'groupinviteAvatar'", SimpleDraweeView.class);
        target.groupinviteName = Utils.findRequiredViewAsType(source, R.id.groupinvite_name, "field 'groupinviteName'", TextView.class);
        target.groupinviteNum = Utils.findRequiredViewAsType(source, R.id.groupinvite_num, "field 'groupinviteNum'", TextView.class);
        target.groupinviteReason = Utils.findRequiredViewAsType(source, R.id.groupinvite_reason, "field 'groupinviteReason'", TextView.class);
        target.rvGroupinvite = Utils.findRequiredViewAsType(source, R.id.rv_groupinvite, "field 'rvGroupinvite'", RecyclerView.class);
        target.groupinviteSurebtn = Utils.findRequiredViewAsType(source, R.id.groupinvite_surebtn, "field 'groupinviteSurebtn'", ImageView.class);
        target.rl_noexpire = Utils.findRequiredViewAsType(source, R.id.rl_noexpire, "field 'rl_noexpire'", RelativeLayout.class);
        target.llExpire = Utils.findRequiredViewAsType(source, R.id.ll_expire, "field 'llExpire'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GroupInviteMasterSureActivity target = this.target;
        // A second unbind() finds target already null and throws here, so unbind() may be called
        // at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.groupinviteAvatar = null;
        target.groupinviteName = null;
        target.groupinviteNum = null;
        target.groupinviteReason = null;
        target.rvGroupinvite = null;
        target.groupinviteSurebtn = null;
        target.rl_noexpire = null;
        target.llExpire = null;
    }
}
