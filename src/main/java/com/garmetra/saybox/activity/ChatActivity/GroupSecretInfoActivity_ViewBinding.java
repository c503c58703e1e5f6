/*
 * Connects the twenty views of GroupSecretInfoActivity's layout, a mix of Switch toggles, TextView
 * titles and RelativeLayout containers, to the activity's fields, and releases them again. The
 * constructor resolves each id under a root view through ButterKnife, and unbind nulls the same
 * fields, so both lists must change together. The target reference is the only state: it is
 * non-null while bound and null after unbind, which is what makes a second unbind throw.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class GroupSecretInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It is cleared by unbind.
     */
    private GroupSecretInfoActivity target;

    public GroupSecretInfoActivity_ViewBinding(GroupSecretInfoActivity target) {
        // Uses the decor view as the root, so ids are searched across the whole window and the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public GroupSecretInfoActivity_ViewBinding(GroupSecretInfoActivity target, View source) {
        this.target = target;

        // The requested class is enforced. If groupinvitesure_btn were inflated as a widget other
        // than Switch, this would throw IllegalStateException with the field name in the message,
        // and a missing id throws the same way.
        target.groupinvitesureBtn = Utils.findRequiredViewAsType(source, R.id.groupinvitesure_btn, "field 'groupinvitesureBtn'", Switch.class);
        target.groupvirtifyTitle = Utils.findRequiredViewAsType(source, R.id.groupvirtify_title, "field 'groupvirtifyTitle'", TextView.class);
        target.groupsizeTitle = Utils.findRequiredViewAsType(source, R.id.groupsize_title, "field 'groupsizeTitle'", TextView.class);
        target.groupsizeContainer = Utils.findRequiredViewAsType(source, R.id.groupsize_container, "field 'groupsizeContainer'", RelativeLayout.class);
        target.groupmanmoveContainer = Utils.findRequiredViewAsType(source, R.id.groupmanmove_container, "field 'groupmanmoveContainer'", RelativeLayout.class);
        target.groupmemberprotectContainer = Utils.findRequiredViewAsType(source, R.id.groupmemberprotect_container, "field 'groupmemberprotectContainer'", RelativeLayout.class);
        target.groupmemberprotectBtn = Utils.findRequiredViewAsType(source, R.id.groupmemberprotect_btn, "field 'groupmemberprotectBtn'", Switch.class);
        target.groupqrcodeBtn = Utils.findRequiredViewAsType(source, R.id.groupqrcode_btn, "field 'groupqrcodeBtn'", Switch.class);
        target.groupmanagerContainer = Utils.findRequiredViewAsType(source, R.id.groupmanager_container, "field 'groupmanagerContainer'", RelativeLayout.class);
        target.groupdisablesendContainer = Utils.findRequiredViewAsType(source, R.id.groupdisablesend_container, "field 'groupdisablesendContainer'", RelativeLayout.class);
        target.groupvertifyContainer = Utils.findRequiredViewAsType(source, R.id.groupvertify_container, "field 'groupvertifyContainer'", RelativeLayout.class);
        target.groupmanagerTitle = Utils.findRequiredViewAsType(source, R.id.groupmanager_title, "field 'groupmanagerTitle'", TextView.class);
        target.groupaddwayContainer = Utils.findRequiredViewAsType(source, R.id.groupaddway_container, "field 'groupaddwayContainer'", RelativeLayout.class);
        target.groupaddwayTitle = Utils.findRequiredViewAsType(source, R.id.groupaddway_title, "field 'groupaddwayTitle'", TextView.class);
        target.groupseawayContainer = Utils.findRequiredViewAsType(source, R.id.groupseaway_container, "field 'groupseawayContainer'", RelativeLayout.class);
        target.groupseawayTitle = Utils.findRequiredViewAsType(source, R.id.groupseaway_title, "field 'groupseawayTitle'", TextView.class);
        target.grouprobotContainer = Utils.findRequiredViewAsType(source, R.id.grouprobot_container, "field 'grouprobotContainer'", RelativeLayout.class);
        target.groupredpacketContainer = Utils.findRequiredViewAsType(source, R.id.groupredpacket_container, "field 'groupredpacketContainer'", RelativeLayout.class);
        target.grouprecContainer = Utils.findRequiredViewAsType(source, R.id.grouprec_container, "field 'grouprecContainer'", RelativeLayout.class);
        target.groupSolitaireBtn = Utils.findRequiredViewAsType(source, R.id.group_solitaire_btn, "field 'groupSolitaireBtn'", Switch.class);
    }

    @Override
    public void unbind() {
        // Copies target to a local and then clears the field, so the nulling below still reaches
        // the activity while any later unbind call throws.
        GroupSecretInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Twenty fields are cleared here, matching the constructor's twenty assignments one for
        // one. A field left out here would keep its view referenced after unbind.
        target.groupinvitesureBtn = null;
        target.groupvirtifyTitle = null;
        target.groupsizeTitle = null;
        target.groupsizeContainer = null;
        target.groupmanmoveContainer = null;
        target.groupmemberprotectContainer = null;
        target.groupmemberprotectBtn = null;
        target.groupqrcodeBtn = null;
        target.groupmanagerContainer = null;
        target.groupdisablesendContainer = null;
        target.groupvertifyContainer = null;
        target.groupmanagerTitle = null;
        target.groupaddwayContainer = null;
        target.groupaddwayTitle = null;
        target.groupseawayContainer = null;
        target.groupseawayTitle = null;
        target.grouprobotContainer = null;
        target.groupredpacketContainer = null;
        target.grouprecContainer = null;
        target.groupSolitaireBtn = null;
    }
}
