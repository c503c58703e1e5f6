/*
 * Connects the views of the group detail screen to fields of GroupDetailActivity and clears them
 * again. The one-argument constructor searches the activity's decor view, and the other searches a
 * given root. Each view is looked up by id, checked against its class and assigned, and one absent
 * or mistyped view makes construction throw. The views cover the member list and count, name,
 * notice, nickname and exit rows, four Switch toggles, an error panel and a group info header.
 * unbind works once: it drops the stored target and then nulls every field, so the activity must
 * not touch these fields after it.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class GroupDetailActivity_ViewBinding implements Unbinder {
  private GroupDetailActivity target;

  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    // Works only once the activity's content layout is set, because the decor view is searched for
    // every id below.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any root view that holds all of these ids can be passed here, and the lookups search only
   * beneath it.
   */
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the exception text if this id is missing from source or is
    // not a RecyclerView.
    target.rvGroupmember = Utils.findRequiredViewAsType(source, R.id.rv_groupmember, "field 'rvGroupmember'", RecyclerView.class);
    target.groupMemberNum = Utils.findRequiredViewAsType(source, R.id.group_member_num, "field 'groupMemberNum'", TextView.class);
    target.groupmemberContainer = Utils.findRequiredViewAsType(source, R.id.groupmember_container, "field 'groupmemberContainer'", RelativeLayout.class);
    target.groupnameTitle = Utils.findRequiredViewAsType(source, R.id.groupname_title, "field 'groupnameTitle'", TextView.class);
    target.groupnameContainer = Utils.findRequiredViewAsType(source, R.id.groupname_container, "field 'groupnameContainer'", RelativeLayout.class);
    target.groupqrcodeContainer = Utils.findRequiredViewAsType(source, R.id.groupqrcode_container, "field 'groupqrcodeContainer'", RelativeLayout.class);
    target.groupnoticeTitle = Utils.findRequiredViewAsType(source, R.id.groupnotice_title, "field 'groupnoticeTitle'", TextView.class);
    target.groupnoticeContainer = Utils.findRequiredViewAsType(source, R.id.groupnotice_container, "field 'groupnoticeContainer'", RelativeLayout.class);
    target.groupmanageContainer = Utils.findRequiredViewAsType(source, R.id.groupmanage_container, "field 'groupmanageContainer'", RelativeLayout.class);
    target.groupsearchContainer = Utils.findRequiredViewAsType(source, R.id.groupsearch_container, "field 'groupsearchContainer'", RelativeLayout.class);
    // The four toggles, at this id and three others below, are bound as android.widget.Switch, so
    // replacing one in the layout with another widget class makes this lookup throw.
    target.groupdisturbBtn = Utils.findRequiredViewAsType(source, R.id.groupdisturb_btn, "field 'groupdisturbBtn'", Switch.class);
    target.grouptopBtn = Utils.findRequiredViewAsType(source, R.id.grouptop_btn, "field 'grouptopBtn'", Switch.class);
    target.groupsaveBtn = Utils.findRequiredViewAsType(source, R.id.groupsave_btn, "field 'groupsaveBtn'", Switch.class);
    target.groupmynameTitle = Utils.findRequiredViewAsType(source, R.id.groupmyname_title, "field 'groupmynameTitle'", TextView.class);
    target.groupmynameContainer = Utils.findRequiredViewAsType(source, R.id.groupmyname_container, "field 'groupmynameContainer'", RelativeLayout.class);
    target.groupnickshowBtn = Utils.findRequiredViewAsType(source, R.id.groupnickshow_btn, "field 'groupnickshowBtn'", Switch.class);
    target.groupshareContainer = Utils.findRequiredViewAsType(source, R.id.groupshare_container, "field 'groupshareContainer'", RelativeLayout.class);
    target.groupjubaoContainer = Utils.findRequiredViewAsType(source, R.id.groupjubao_container, "field 'groupjubaoContainer'", RelativeLayout.class);
    target.groupclearrecContainer = Utils.findRequiredViewAsType(source, R.id.groupclearrec_container, "field 'groupclearrecContainer'", RelativeLayout.class);
    target.groupexitContainer = Utils.findRequiredViewAsType(source, R.id.groupexit_container, "field 'groupexitContainer'", RelativeLayout.class);
    // The error panel and its image are required like every other view, so the layout must always
    // contain them even when they are hidden.
    target.rlNeterror = Utils.findRequiredViewAsType(source, R.id.rl_neterror, "field 'rlNeterror'", RelativeLayout.class);
    target.imgNeterror = Utils.findRequiredViewAsType(source, R.id.img_neterror, "field 'imgNeterror'", ImageView.class);
    target.groupnoticeContent = Utils.findRequiredViewAsType(source, R.id.groupnotice_content, "field 'groupnoticeContent'", TextView.class);
    target.groupexitTitle = Utils.findRequiredViewAsType(source, R.id.groupexit_title, "field 'groupexitTitle'", TextView.class);
    // The header views from here down are bound last; a failure earlier in the list stops
    // construction before these fields are set.
    target.groupInfoParent = Utils.findRequiredViewAsType(source, R.id.group_info_parent, "field 'groupInfoParent'", RelativeLayout.class);
    target.groupInfoAvatar = Utils.findRequiredViewAsType(source, R.id.group_info_avatar, "field 'groupInfoAvatar'", ImageView.class);
    target.groupInfoName = Utils.findRequiredViewAsType(source, R.id.group_info_name, "field 'groupInfoName'", TextView.class);
    target.groupInfoIntro = Utils.findRequiredViewAsType(source, R.id.group_info_intro, "field 'groupInfoIntro'", TextView.class);
    // The field name grouyInfoNumber must match the field declared in GroupDetailActivity exactly,
    // because this code assigns it directly.
    target.grouyInfoNumber = Utils.findRequiredViewAsType(source, R.id.grouy_info_number, "field 'grouyInfoNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupDetailActivity target = this.target;
    // A null target means unbind already ran, so a repeated call throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so a second call fails at the
    // check above.
    this.target = null;

    // Every field set in the constructor is nulled here, and a binding added above needs a
    // matching line in this list.
    target.rvGroupmember = null;
    target.groupMemberNum = null;
    target.groupmemberContainer = null;
    target.groupnameTitle = null;
    target.groupnameContainer = null;
    target.groupqrcodeContainer = null;
    target.groupnoticeTitle = null;
    target.groupnoticeContainer = null;
    target.groupmanageContainer = null;
    target.groupsearchContainer = null;
    target.groupdisturbBtn = null;
    target.grouptopBtn = null;
    target.groupsaveBtn = null;
    target.groupmynameTitle = null;
    target.groupmynameContainer = null;
    target.groupnickshowBtn = null;
    target.groupshareContainer = null;
    target.groupjubaoContainer = null;
    target.groupclearrecContainer = null;
    target.groupexitContainer = null;
    target.rlNeterror = null;
    target.imgNeterror = null;
    target.groupnoticeContent = null;
    target.groupexitTitle = null;
    target.groupInfoParent = null;
    target.groupInfoAvatar = null;
    target.groupInfoName = null;
    target.groupInfoIntro = null;
    target.grouyInfoNumber = null;
  }
}
