/*
 * Connects the group add-way detail screen's views to fields on its activity, and later
 * disconnects them. The two-argument constructor looks up each id under a root view and writes the
 * cast result straight into the activity's fields, so those fields must not be private. The
 * one-argument form uses the window's decor view as the root. unbind() detaches the activity and
 * nulls every field the constructor set, and it can succeed only once per instance.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class GroupAddWayDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled in. unbind() sets it to null, and that null is how
   * a repeated unbind is detected.
   */
  private GroupAddWayDetailActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the layout must already be set on the
   * activity when this runs, or every lookup fails.
   */
  public GroupAddWayDetailActivity_ViewBinding(GroupAddWayDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an IllegalStateException that quotes the field description string if the id
   * is absent under source or the view is not of the requested class. A failure part-way through
   * leaves the earlier fields already assigned.
   */
  public GroupAddWayDetailActivity_ViewBinding(GroupAddWayDetailActivity target, View source) {
    this.target = target;

    target.mainbodyContainer = Utils.findRequiredViewAsType(source, R.id.mainbody_container, "field 'mainbodyContainer'", LinearLayout.class);
    target.edittxtFinish = Utils.findRequiredViewAsType(source, R.id.edittxt_finish, "field 'edittxtFinish'", RelativeLayout.class);
    target.edittxtFinishTxt = Utils.findRequiredViewAsType(source, R.id.edittxt_finish_txt, "field 'edittxtFinishTxt'", TextView.class);
    target.addwaySelOneParent = Utils.findRequiredViewAsType(source, R.id.addway_sel_one_parent, "field 'addwaySelOneParent'", RelativeLayout.class);
    target.addwaySelOne = Utils.findRequiredViewAsType(source, R.id.addway_sel_one, "field 'addwaySelOne'", ImageView.class);
    target.addwaySelTwoParent = Utils.findRequiredViewAsType(source, R.id.addway_sel_two_parent, "field 'addwaySelTwoParent'", RelativeLayout.class);
    target.addwaySelTwo = Utils.findRequiredViewAsType(source, R.id.addway_sel_two, "field 'addwaySelTwo'", ImageView.class);
    target.addwaySelThreeParent = Utils.findRequiredViewAsType(source, R.id.addway_sel_three_parent, "field 'addwaySelThreeParent'", RelativeLayout.class);
    target.addwaySelThree = Utils.findRequiredViewAsType(source, R.id.addway_sel_three, "field 'addwaySelThree'", ImageView.class);
    // The ids below all start with addway_sel_two. Each LinearLayout row is bound just before its
    // matching ImageView, and every one of them must exist in the layout.
    target.addwaySelTwoChildone = Utils.findRequiredViewAsType(source, R.id.addway_sel_two_childone, "field 'addwaySelTwoChildone'", LinearLayout.class);
    target.ivAddwaySelTwoChildone = Utils.findRequiredViewAsType(source, R.id.iv_addway_sel_two_childone, "field 'ivAddwaySelTwoChildone'", ImageView.class);
    target.addwaySelTwoChildTwo = Utils.findRequiredViewAsType(source, R.id.addway_sel_two_childtwo, "field 'addwaySelTwoChildTwo'", LinearLayout.class);
    target.ivAddwaySelTwoChildtwo = Utils.findRequiredViewAsType(source, R.id.iv_addway_sel_two_childtwo, "field 'ivAddwaySelTwoChildtwo'", ImageView.class);
    target.addwaySelTwoChild = Utils.findRequiredViewAsType(source, R.id.addway_sel_two_child, "field 'addwaySelTwoChild'", LinearLayout.class);
    // The text-entry EditText is bound separately from its RelativeLayout container, and both ids
    // are required.
    target.addwaySelTwoChildtwoInput = Utils.findRequiredViewAsType(source, R.id.addway_sel_two_childtwo_input, "field 'addwaySelTwoChildtwoInput'", RelativeLayout.class);
    target.addwaySelTwoChildtwoInputans = Utils.findRequiredViewAsType(source, R.id.addway_sel_two_childtwo_inputans, "field 'addwaySelTwoChildtwoInputans'", EditText.class);
  }

  @Override
  public void unbind() {
    GroupAddWayDetailActivity target = this.target;
    // Target is read and cleared before any field is touched, so a second call fails fast instead
    // of nulling fields on an activity that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling removes the activity's references to these views so the binding no longer keeps them
    // reachable. Any read of these fields after unbind() returns null.
    target.mainbodyContainer = null;
    target.edittxtFinish = null;
    target.edittxtFinishTxt = null;
    target.addwaySelOneParent = null;
    target.addwaySelOne = null;
    target.addwaySelTwoParent = null;
    target.addwaySelTwo = null;
    target.addwaySelThreeParent = null;
    target.addwaySelThree = null;
    target.addwaySelTwoChildone = null;
    target.ivAddwaySelTwoChildone = null;
    target.addwaySelTwoChildTwo = null;
    target.ivAddwaySelTwoChildtwo = null;
    target.addwaySelTwoChild = null;
    target.addwaySelTwoChildtwoInput = null;
    target.addwaySelTwoChildtwoInputans = null;
  }
}
