/*
 * Connects the group info detail screen's views to fields on its activity, and later disconnects
 * them. The constructor looks up each id under the given root and assigns the result directly to a
 * same-named field on the activity. Every lookup is required, so the layout must contain all of
 * these ids at once, including alternative panels such as the joined and not-joined sections.
 * unbind() reverses the work once by nulling each assigned field.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class GroupInfoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound. A null value means unbind() has already run, and a further
   * call throws.
   */
  private GroupInfoDetailActivity target;

  /**
   * Delegates with the window's decor view as root, so the activity's content view must already be
   * inflated before this constructor is called.
   */
  public GroupInfoDetailActivity_ViewBinding(GroupInfoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lookups run in order, and the first missing id or wrong view type throws an
   * IllegalStateException naming that field. Fields already assigned by that point stay set.
   */
  public GroupInfoDetailActivity_ViewBinding(GroupInfoDetailActivity target, View source) {
    this.target = target;

    // Here mainbodyContainer is requested as a RelativeLayout, while the other screens bind the
    // same id as a LinearLayout. This layout must therefore declare a RelativeLayout under that
    // id, or the cast check throws.
    target.mainbodyContainer = Utils.findRequiredViewAsType(source, R.id.mainbody_container, "field 'mainbodyContainer'", RelativeLayout.class);
    target.channeleditFinish = Utils.findRequiredViewAsType(source, R.id.channeledit_finish, "field 'channeleditFinish'", RelativeLayout.class);
    target.groupInfoAvatar = Utils.findRequiredViewAsType(source, R.id.group_info_avatar, "field 'groupInfoAvatar'", ImageView.class);
    target.groupInfoName = Utils.findRequiredViewAsType(source, R.id.group_info_name, "field 'groupInfoName'", TextView.class);
    target.groupInfoNumber = Utils.findRequiredViewAsType(source, R.id.group_info_number, "field 'groupInfoNumber'", TextView.class);
    target.groupInfoLocParent = Utils.findRequiredViewAsType(source, R.id.group_info_loc_parent, "field 'groupInfoLocParent'", RelativeLayout.class);
    target.groupInfoLoc = Utils.findRequiredViewAsType(source, R.id.group_info_loc, "field 'groupInfoLoc'", TextView.class);
    target.groupInfoIntro = Utils.findRequiredViewAsType(source, R.id.group_info_intro, "field 'groupInfoIntro'", TextView.class);
    target.groupInfoTagParent = Utils.findRequiredViewAsType(source, R.id.group_info_tag_parent, "field 'groupInfoTagParent'", RelativeLayout.class);
    target.groupInfoTag = Utils.findRequiredViewAsType(source, R.id.group_info_tag, "field 'groupInfoTag'", LinearLayout.class);
    target.groupInfoShare = Utils.findRequiredViewAsType(source, R.id.group_info_share, "field 'groupInfoShare'", TextView.class);
    target.groupInfoSendmsg = Utils.findRequiredViewAsType(source, R.id.group_info_sendmsg, "field 'groupInfoSendmsg'", TextView.class);
    target.groupInfoIntroParent = Utils.findRequiredViewAsType(source, R.id.group_info_intro_parent, "field 'groupInfoIntroParent'", LinearLayout.class);
    // Requested as a FrameLayout, so the activity field must be declared with a type that a
    // FrameLayout can be assigned to.
    target.dazhaohuAdv = Utils.findRequiredViewAsType(source, R.id.dazhaohu_adv, "field 'dazhaohuAdv'", FrameLayout.class);
    target.svChild = Utils.findRequiredViewAsType(source, R.id.sv_child, "field 'svChild'", LinearLayout.class);
    // groupInfoHasin and groupInfoHasnotin are both required at bind time. The layout therefore
    // holds both containers, whatever the activity later shows or hides.
    target.groupInfoHasin = Utils.findRequiredViewAsType(source, R.id.group_info_hasin, "field 'groupInfoHasin'", LinearLayout.class);
    target.groupInfoHasnotin = Utils.findRequiredViewAsType(source, R.id.group_info_hasnotin, "field 'groupInfoHasnotin'", LinearLayout.class);
    target.groupInfoRequestadd = Utils.findRequiredViewAsType(source, R.id.group_info_requestadd, "field 'groupInfoRequestadd'", TextView.class);
    target.groupinviteState = Utils.findRequiredViewAsType(source, R.id.groupinvite_state, "field 'groupinviteState'", TextView.class);
    target.groupinviteBtn = Utils.findRequiredViewAsType(source, R.id.groupinvite_btn, "field 'groupinviteBtn'", RelativeLayout.class);
    target.llExpire = Utils.findRequiredViewAsType(source, R.id.ll_expire, "field 'llExpire'", RelativeLayout.class);
    target.groupinviteAccept = Utils.findRequiredViewAsType(source, R.id.groupinvite_accept, "field 'groupinviteAccept'", TextView.class);
    // The frominvite and fromqrcode containers are likewise both required together, so neither id
    // can be removed from the layout without breaking binding.
    target.groupInfoFrominvite = Utils.findRequiredViewAsType(source, R.id.group_info_frominvite, "field 'groupInfoFrominvite'", LinearLayout.class);
    target.groupInfoFromqrcode = Utils.findRequiredViewAsType(source, R.id.group_info_fromqrcode, "field 'groupInfoFromqrcode'", LinearLayout.class);
    target.joingroupBtn = Utils.findRequiredViewAsType(source, R.id.joingroup_btn, "field 'joingroupBtn'", TextView.class);
    target.joingroupWarning = Utils.findRequiredViewAsType(source, R.id.joingroup_warning, "field 'joingroupWarning'", LinearLayout.class);
    target.joingroupTip = Utils.findRequiredViewAsType(source, R.id.joingroup_tip, "field 'joingroupTip'", TextView.class);
    target.joingroupTipContainer = Utils.findRequiredViewAsType(source, R.id.joingroup_tip_container, "field 'joingroupTipContainer'", RelativeLayout.class);
    target.joingroupAccept = Utils.findRequiredViewAsType(source, R.id.joingroup_accept, "field 'joingroupAccept'", TextView.class);
    target.rlGroupinfoTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_groupinfo_titlebar, "field 'rlGroupinfoTitlebar'", RelativeLayout.class);
    // The outer ScrollView and its LinearLayout child are bound separately, so code can work with
    // the scroll container and its content directly.
    target.svParent = Utils.findRequiredViewAsType(source, R.id.sv_parent, "field 'svParent'", ScrollView.class);
    target.svParentChild = Utils.findRequiredViewAsType(source, R.id.sv_parent_child, "field 'svParentChild'", LinearLayout.class);
    // This is the only lookup that uses findRequiredView. It still throws on a missing id but
    // performs no cast, so the field receives a plain View of any subclass.
    target.groupinfoPlaceholder = Utils.findRequiredView(source, R.id.groupinfo_placeholder, "field 'groupinfoPlaceholder'");
  }

  @Override
  public void unbind() {
    GroupInfoDetailActivity target = this.target;
    // Clearing target first turns a second unbind() into an immediate exception rather than a
    // repeated pass over the activity's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in the same order the constructor filled them. This drops every view
    // reference so the views are not kept reachable through the activity after unbinding.
    target.mainbodyContainer = null;
    target.channeleditFinish = null;
    target.groupInfoAvatar = null;
    target.groupInfoName = null;
    target.groupInfoNumber = null;
    target.groupInfoLocParent = null;
    target.groupInfoLoc = null;
    target.groupInfoIntro = null;
    target.groupInfoTagParent = null;
    target.groupInfoTag = null;
    target.groupInfoShare = null;
    target.groupInfoSendmsg = null;
    target.groupInfoIntroParent = null;
    target.dazhaohuAdv = null;
    target.svChild = null;
    target.groupInfoHasin = null;
    target.groupInfoHasnotin = null;
    target.groupInfoRequestadd = null;
    target.groupinviteState = null;
    target.groupinviteBtn = null;
    target.llExpire = null;
    target.groupinviteAccept = null;
    target.groupInfoFrominvite = null;
    target.groupInfoFromqrcode = null;
    target.joingroupBtn = null;
    target.joingroupWarning = null;
    target.joingroupTip = null;
    target.joingroupTipContainer = null;
    target.joingroupAccept = null;
    target.rlGroupinfoTitlebar = null;
    target.svParent = null;
    target.svParentChild = null;
    target.groupinfoPlaceholder = null;
  }
}
