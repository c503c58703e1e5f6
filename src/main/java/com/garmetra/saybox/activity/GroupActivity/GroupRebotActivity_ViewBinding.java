/*
 * Connects the sixteen view fields of GroupRebotActivity to views under a root view, and sets each
 * one back to null in unbind. Field names mix "Rebot" and "Robot" spellings; each must match the
 * field declared in the activity exactly. Fifteen lookups cast to a concrete widget type.
 * groupRobotDivider is fetched as a plain View without a cast. Any missing id makes construction
 * throw, so the activity layout must contain every listed id.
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

/**
 * Holds the activity until unbind, which clears this reference first and then clears the fields.
 */
public class GroupRebotActivity_ViewBinding implements Unbinder {
  private GroupRebotActivity target;

  /**
   * Searches the activity window's decor view as the root for all ids.
   */
  public GroupRebotActivity_ViewBinding(GroupRebotActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupRebotActivity_ViewBinding(GroupRebotActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call fails when the id is missing or the view has a different
    // type; the quoted field name appears in that error.
    target.groupRebotApidoc = Utils.findRequiredViewAsType(source, R.id.group_rebot_apidoc, "field 'groupRebotApidoc'", TextView.class);
    target.groupRebotAddbtn = Utils.findRequiredViewAsType(source, R.id.group_rebot_addbtn, "field 'groupRebotAddbtn'", LinearLayout.class);
    target.groupRobotAvatarparent = Utils.findRequiredViewAsType(source, R.id.group_robot_avatarparent, "field 'groupRobotAvatarparent'", RelativeLayout.class);
    target.groupRobotAvatar = Utils.findRequiredViewAsType(source, R.id.group_robot_avatar, "field 'groupRobotAvatar'", ImageView.class);
    target.groupRobotAvataredit = Utils.findRequiredViewAsType(source, R.id.group_robot_avataredit, "field 'groupRobotAvataredit'", ImageView.class);
    target.groupRobotName = Utils.findRequiredViewAsType(source, R.id.group_robot_name, "field 'groupRobotName'", TextView.class);
    target.groupRobotNameedit = Utils.findRequiredViewAsType(source, R.id.group_robot_nameedit, "field 'groupRobotNameedit'", ImageView.class);
    target.groupRobotApiinfo = Utils.findRequiredViewAsType(source, R.id.group_robot_apiinfo, "field 'groupRobotApiinfo'", LinearLayout.class);
    target.groupRobotNumber = Utils.findRequiredViewAsType(source, R.id.group_robot_number, "field 'groupRobotNumber'", TextView.class);
    target.groupRobotSecret = Utils.findRequiredViewAsType(source, R.id.group_robot_secret, "field 'groupRobotSecret'", TextView.class);
    target.groupRobotResetbtn = Utils.findRequiredViewAsType(source, R.id.group_robot_resetbtn, "field 'groupRobotResetbtn'", TextView.class);
    target.groupRobotCopyapiifno = Utils.findRequiredViewAsType(source, R.id.group_robot_copyapiifno, "field 'groupRobotCopyapiifno'", TextView.class);
    target.groupRebotDelbtnparent = Utils.findRequiredViewAsType(source, R.id.group_rebot_delbtnparent, "field 'groupRebotDelbtnparent'", RelativeLayout.class);
    target.groupRebotDelbtn = Utils.findRequiredViewAsType(source, R.id.group_rebot_delbtn, "field 'groupRebotDelbtn'", TextView.class);
    target.groupRobotNameparent = Utils.findRequiredViewAsType(source, R.id.group_robot_nameparent, "field 'groupRobotNameparent'", LinearLayout.class);
    // Uses findRequiredView instead of the typed lookup, so any view class is accepted for the
    // divider as long as the id exists.
    target.groupRobotDivider = Utils.findRequiredView(source, R.id.group_robot_divider, "field 'groupRobotDivider'");
  }

  @Override
  public void unbind() {
    GroupRebotActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets all sixteen fields to null, including the divider, so the activity holds no view after
    // unbind.
    target.groupRebotApidoc = null;
    target.groupRebotAddbtn = null;
    target.groupRobotAvatarparent = null;
    target.groupRobotAvatar = null;
    target.groupRobotAvataredit = null;
    target.groupRobotName = null;
    target.groupRobotNameedit = null;
    target.groupRobotApiinfo = null;
    target.groupRobotNumber = null;
    target.groupRobotSecret = null;
    target.groupRobotResetbtn = null;
    target.groupRobotCopyapiifno = null;
    target.groupRebotDelbtnparent = null;
    target.groupRebotDelbtn = null;
    target.groupRobotNameparent = null;
    target.groupRobotDivider = null;
  }
}
