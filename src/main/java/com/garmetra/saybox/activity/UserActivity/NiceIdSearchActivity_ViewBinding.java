/*
 * Looks up the search screen's views in a root view and assigns them to the activity's fields,
 * then clears those fields on unbind. The one-argument constructor passes the window's decor view
 * to the two-argument one, which resolves five views by id. A missing view or a view of the wrong
 * type makes ButterKnife throw.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class NiceIdSearchActivity_ViewBinding implements Unbinder {
  private NiceIdSearchActivity target;

  public NiceIdSearchActivity_ViewBinding(NiceIdSearchActivity target) {
    // The decor view is the window's root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public NiceIdSearchActivity_ViewBinding(NiceIdSearchActivity target, View source) {
    this.target = target;

    // The quoted field name appears in ButterKnife's error message if this lookup fails.
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEdt'", EditText.class);
    target.inputDel = Utils.findRequiredViewAsType(source, R.id.input_del, "field 'inputDel'", RelativeLayout.class);
    target.inputCancel = Utils.findRequiredViewAsType(source, R.id.input_cancel, "field 'inputCancel'", TextView.class);
    target.charseaTitlebar = Utils.findRequiredViewAsType(source, R.id.charsea_titlebar, "field 'charseaTitlebar'", LinearLayout.class);
    target.rvSearchGroup = Utils.findRequiredViewAsType(source, R.id.rv_search_group, "field 'rvSearchGroup'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NiceIdSearchActivity target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binding no longer keeps the activity alive.
    this.target = null;

    target.searchEdt = null;
    target.inputDel = null;
    target.inputCancel = null;
    target.charseaTitlebar = null;
    target.rvSearchGroup = null;
  }
}
