/*
 * Binds GroupSearchActivity's six view fields by looking up each id in a root view and casting it
 * to the field's type. A required view that is absent makes the lookup fail. unbind nulls the same
 * fields and can run only once.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class GroupSearchActivity_ViewBinding implements Unbinder {
  private GroupSearchActivity target;

  public GroupSearchActivity_ViewBinding(GroupSearchActivity target) {
    // Uses the window's decor view as the lookup root, so every id must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public GroupSearchActivity_ViewBinding(GroupSearchActivity target, View source) {
    this.target = target;

    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEdt'", EditText.class);
    target.inputDel = Utils.findRequiredViewAsType(source, R.id.input_del, "field 'inputDel'", RelativeLayout.class);
    target.inputCancel = Utils.findRequiredViewAsType(source, R.id.input_cancel, "field 'inputCancel'", TextView.class);
    target.charseaTitlebar = Utils.findRequiredViewAsType(source, R.id.charsea_titlebar, "field 'charseaTitlebar'", LinearLayout.class);
    target.rvSearchGroup = Utils.findRequiredViewAsType(source, R.id.rv_search_group, "field 'rvSearchGroup'", RecyclerView.class);
    target.searchTip = Utils.findRequiredViewAsType(source, R.id.search_tip, "field 'searchTip'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupSearchActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because the target reference was
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdt = null;
    target.inputDel = null;
    target.inputCancel = null;
    target.charseaTitlebar = null;
    target.rvSearchGroup = null;
    target.searchTip = null;
  }
}
