/*
 * Fills the search screen's seven view fields from a layout, and clears them again on unbind. Each
 * field is found by id and must exist with the stated view type, or the lookup fails.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class SearchFriendNewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity, and null after unbind, which is how a second unbind is detected.
   */
  private SearchFriendNewActivity target;

  public SearchFriendNewActivity_ViewBinding(SearchFriendNewActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public SearchFriendNewActivity_ViewBinding(SearchFriendNewActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has another type, naming the field in
    // the error.
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEdt'", EditText.class);
    target.inputDel = Utils.findRequiredViewAsType(source, R.id.input_del, "field 'inputDel'", RelativeLayout.class);
    target.inputCancel = Utils.findRequiredViewAsType(source, R.id.input_cancel, "field 'inputCancel'", TextView.class);
    target.searchTip = Utils.findRequiredViewAsType(source, R.id.search_tip, "field 'searchTip'", TextView.class);
    target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", TextView.class);
    target.searchResContainer = Utils.findRequiredViewAsType(source, R.id.search_res_container, "field 'searchResContainer'", LinearLayout.class);
    target.charseaTitlebar = Utils.findRequiredViewAsType(source, R.id.charsea_titlebar, "field 'charseaTitlebar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchFriendNewActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field so the activity no longer holds references to views from this layout.
    target.searchEdt = null;
    target.inputDel = null;
    target.inputCancel = null;
    target.searchTip = null;
    target.searchContent = null;
    target.searchResContainer = null;
    target.charseaTitlebar = null;
  }
}
