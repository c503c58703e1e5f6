/*
 * Connects the group info edit screen's views to fields on its activity and clears them on
 * unbind(). The constructor looks up each required id under a root view and stores it, cast to the
 * requested type, on the activity. Row containers such as the avatar, name, location, tag and
 * intro parents are bound separately from the views they contain.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class GroupInfoEditActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(). A null value marks the binding as already cleared.
   */
  private GroupInfoEditActivity target;

  /**
   * Takes the decor view as root, so this must run after the activity has set its content layout.
   */
  public GroupInfoEditActivity_ViewBinding(GroupInfoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of the wrong class throws an IllegalStateException that names the field
   * from the description string. Assignments made before the failure remain.
   */
  public GroupInfoEditActivity_ViewBinding(GroupInfoEditActivity target, View source) {
    this.target = target;

    target.mainbodyContainer = Utils.findRequiredViewAsType(source, R.id.mainbody_container, "field 'mainbodyContainer'", LinearLayout.class);
    target.groupInfoSubmit = Utils.findRequiredViewAsType(source, R.id.group_info_submit, "field 'groupInfoSubmit'", RelativeLayout.class);
    target.groupInfoSubmitTxt = Utils.findRequiredViewAsType(source, R.id.group_info_submit_txt, "field 'groupInfoSubmitTxt'", TextView.class);
    target.groupInfoAvatar = Utils.findRequiredViewAsType(source, R.id.group_info_avatar, "field 'groupInfoAvatar'", ImageView.class);
    target.groupInfoName = Utils.findRequiredViewAsType(source, R.id.group_info_name, "field 'groupInfoName'", TextView.class);
    target.groupInfoLoc = Utils.findRequiredViewAsType(source, R.id.group_info_loc, "field 'groupInfoLoc'", TextView.class);
    target.groupInfoTag = Utils.findRequiredViewAsType(source, R.id.group_info_tag, "field 'groupInfoTag'", LinearLayout.class);
    target.groupInfoIntro = Utils.findRequiredViewAsType(source, R.id.group_info_intro, "field 'groupInfoIntro'", TextView.class);
    // The parent rows from here down are distinct ids from the child views above them, so the
    // layout must declare both the child and its container.
    target.groupInfoAvatarParent = Utils.findRequiredViewAsType(source, R.id.group_info_avatar_parent, "field 'groupInfoAvatarParent'", RelativeLayout.class);
    target.groupInfoNameParent = Utils.findRequiredViewAsType(source, R.id.group_info_name_parent, "field 'groupInfoNameParent'", RelativeLayout.class);
    target.groupInfoLocParent = Utils.findRequiredViewAsType(source, R.id.group_info_loc_parent, "field 'groupInfoLocParent'", RelativeLayout.class);
    target.groupInfoTagParent = Utils.findRequiredViewAsType(source, R.id.group_info_tag_parent, "field 'groupInfoTagParent'", RelativeLayout.class);
    target.groupInfoIntroParent = Utils.findRequiredViewAsType(source, R.id.group_info_intro_parent, "field 'groupInfoIntroParent'", LinearLayout.class);
    // Required like every other view here, so this TextView must be present in the layout even
    // when tags exist.
    target.groupTagNone = Utils.findRequiredViewAsType(source, R.id.group_tag_none, "field 'groupTagNone'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupInfoEditActivity target = this.target;
    // Target is nulled before the fields are cleared, so calling unbind() again throws instead of
    // silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field that the constructor assigned, so the activity no longer references these
    // views once the binding is cleared.
    target.mainbodyContainer = null;
    target.groupInfoSubmit = null;
    target.groupInfoSubmitTxt = null;
    target.groupInfoAvatar = null;
    target.groupInfoName = null;
    target.groupInfoLoc = null;
    target.groupInfoTag = null;
    target.groupInfoIntro = null;
    target.groupInfoAvatarParent = null;
    target.groupInfoNameParent = null;
    target.groupInfoLocParent = null;
    target.groupInfoTagParent = null;
    target.groupInfoIntroParent = null;
    target.groupTagNone = null;
  }
}
