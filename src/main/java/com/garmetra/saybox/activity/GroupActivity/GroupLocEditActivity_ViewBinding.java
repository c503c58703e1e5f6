/*
 * Connects the four @BindView fields of GroupLocEditActivity to views in its layout, and sets them
 * back to null on unbind.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class GroupLocEditActivity_ViewBinding implements Unbinder {
  private GroupLocEditActivity target;

  public GroupLocEditActivity_ViewBinding(GroupLocEditActivity target) {
    // Uses the window's decor view as the search root for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public GroupLocEditActivity_ViewBinding(GroupLocEditActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mainbodyContainer = Utils.findRequiredViewAsType(source, R.id.mainbody_container, "field 'mainbodyContainer'", LinearLayout.class);
    target.grouplocEditSure = Utils.findRequiredViewAsType(source, R.id.grouploc_edit_sure, "field 'grouplocEditSure'", RelativeLayout.class);
    target.grouplocEditSureTv = Utils.findRequiredViewAsType(source, R.id.grouploc_edit_sure_tv, "field 'grouplocEditSureTv'", TextView.class);
    target.rvGrouplocEdit = Utils.findRequiredViewAsType(source, R.id.rv_grouploc_edit, "field 'rvGrouplocEdit'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupLocEditActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainbodyContainer = null;
    target.grouplocEditSure = null;
    target.grouplocEditSureTv = null;
    target.rvGrouplocEdit = null;
  }
}
