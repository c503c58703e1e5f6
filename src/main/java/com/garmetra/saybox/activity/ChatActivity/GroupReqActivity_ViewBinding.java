/*
 * Binds the nine views of GroupReqActivity's layout into its @BindView fields and clears them
 * again. The constructor looks up each id under a root view with ButterKnife and fails if any view
 * is missing or of the wrong type. unbind nulls the same fields once. The target field doubles as
 * the flag that the binding is still live.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class GroupReqActivity_ViewBinding implements Unbinder {
    private GroupReqActivity target;

    public GroupReqActivity_ViewBinding(GroupReqActivity target) {
        // Searches the whole window through the decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public GroupReqActivity_ViewBinding(GroupReqActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field if the id is absent
        // from source or if the view is not the requested type.
        target.groupreqAvatar = Utils.findRequiredViewAsType(source, R.id.groupreq_avatar, "field 'groupreqAvatar'", ImageView.class);
        target.groupreqNickname = Utils.findRequiredViewAsType(source, R.id.groupreq_nickname, "field 'groupreqNickname'", TextView.class);
        target.groupreqAchatnum = Utils.findRequiredViewAsType(source, R.id.groupreq_achatnum, "field 'groupreqAchatnum'", TextView.class);
        target.groupreqUsercontainer = Utils.findRequiredViewAsType(source, R.id.groupreq_usercontainer, "field 'groupreqUsercontainer'", RelativeLayout.class);
        target.groupreqContentone = Utils.findRequiredViewAsType(source, R.id.groupreq_contentone, "field 'groupreqContentone'", TextView.class);
        target.groupreqContenttwo = Utils.findRequiredViewAsType(source, R.id.groupreq_contenttwo, "field 'groupreqContenttwo'", TextView.class);
        target.groupreqContentthree = Utils.findRequiredViewAsType(source, R.id.groupreq_contentthree, "field 'groupreqContentthree'", TextView.class);
        target.groupreqRefuse = Utils.findRequiredViewAsType(source, R.id.groupreq_refuse, "field 'groupreqRefuse'", RelativeLayout.class);
        target.groupreqAgree = Utils.findRequiredViewAsType(source, R.id.groupreq_agree, "field 'groupreqAgree'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        GroupReqActivity target = this.target;
        // A second unbind call fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These nine assignments mirror the constructor's nine lookups. Keep both lists in step
        // when a view is added or removed.
        target.groupreqAvatar = null;
        target.groupreqNickname = null;
        target.groupreqAchatnum = null;
        target.groupreqUsercontainer = null;
        target.groupreqContentone = null;
        target.groupreqContenttwo = null;
        target.groupreqContentthree = null;
        target.groupreqRefuse = null;
        target.groupreqAgree = null;
    }
}
