/*
 * Connects each @BindView field of SearchGroupFragment to its view in the inflated layout, and
 * clears those fields again on unbind. The constructor looks up each required view by id and casts
 * it to the field's type.
 */
package com.garmetra.saybox.fragment.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class SearchGroupFragment_ViewBinding implements Unbinder {
  private SearchGroupFragment target;

  public SearchGroupFragment_ViewBinding(SearchGroupFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, with the quoted field name
    // in the message.
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEdt'", TextView.class);
    target.inputDel = Utils.findRequiredViewAsType(source, R.id.input_del, "field 'inputDel'", RelativeLayout.class);
    target.inputCancel = Utils.findRequiredViewAsType(source, R.id.input_cancel, "field 'inputCancel'", TextView.class);
    target.rvSearchGroup = Utils.findRequiredViewAsType(source, R.id.rv_search_group, "field 'rvSearchGroup'", RecyclerView.class);
    target.stargroupTitle = Utils.findRequiredViewAsType(source, R.id.stargroup_title, "field 'stargroupTitle'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchGroupFragment target = this.target;
    // A second unbind finds target already null and throws, so the fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdt = null;
    target.inputDel = null;
    target.inputCancel = null;
    target.rvSearchGroup = null;
    target.stargroupTitle = null;
  }
}
