/*
 * Connects the friend-search screen's fields to the views in its layout and later releases them.
 * Construction either fills all six fields or fails: a missing ID or a view of the wrong class
 * throws from the lookup, naming the field in the message. unbind nulls the same six fields and
 * works only once per binding.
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

public class SearchFriendActivity_ViewBinding implements Unbinder {
  private SearchFriendActivity target;

  public SearchFriendActivity_ViewBinding(SearchFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchFriendActivity_ViewBinding(SearchFriendActivity target, View source) {
    this.target = target;

    // The resource ID and the field name differ in form here; the quoted string names the field in
    // any error from the lookup.
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEdt'", EditText.class);
    target.inputDel = Utils.findRequiredViewAsType(source, R.id.input_del, "field 'inputDel'", RelativeLayout.class);
    target.inputCancel = Utils.findRequiredViewAsType(source, R.id.input_cancel, "field 'inputCancel'", TextView.class);
    target.searchTip = Utils.findRequiredViewAsType(source, R.id.search_tip, "field 'searchTip'", TextView.class);
    target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", TextView.class);
    target.searchResContainer = Utils.findRequiredViewAsType(source, R.id.search_res_container, "field 'searchResContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so a repeat call finds null and throws above.
    this.target = null;

    target.searchEdt = null;
    target.inputDel = null;
    target.inputCancel = null;
    target.searchTip = null;
    target.searchContent = null;
    target.searchResContainer = null;
  }
}
