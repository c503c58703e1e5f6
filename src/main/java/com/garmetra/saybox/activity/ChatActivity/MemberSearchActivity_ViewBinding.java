/*
 * Binds each annotated view field of the search activity by looking up its id in a root view and
 * casting it to the field's type. With a single argument, the root is the activity window's decor
 * view. Each lookup is required, so a missing id or a view of the wrong type stops the binding.
 * unbind nulls every field and drops the target, and calling unbind a second time throws.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class MemberSearchActivity_ViewBinding implements Unbinder {
  private MemberSearchActivity target;

  public MemberSearchActivity_ViewBinding(MemberSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberSearchActivity_ViewBinding(MemberSearchActivity target, View source) {
    this.target = target;

    // The quoted field name appears only in the error raised when this id is missing or has
    // another type.
    target.charseaTitlebar = Utils.findRequiredViewAsType(source, R.id.charsea_titlebar, "field 'charseaTitlebar'", LinearLayout.class);
    target.input_del = Utils.findRequiredViewAsType(source, R.id.input_del, "field 'input_del'", RelativeLayout.class);
    target.inputCancel = Utils.findRequiredViewAsType(source, R.id.input_cancel, "field 'inputCancel'", TextView.class);
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.ac_et_search, "field 'mSearchEditText'", EditText.class);
    target.search_tip = Utils.findRequiredViewAsType(source, R.id.search_tip, "field 'search_tip'", TextView.class);
    target.rvMemberSeares = Utils.findRequiredViewAsType(source, R.id.rv_member_seares, "field 'rvMemberSeares'", RecyclerView.class);
    target.input_del_container = Utils.findRequiredViewAsType(source, R.id.input_del_container, "field 'input_del_container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MemberSearchActivity target = this.target;
    // Clearing target makes unbind usable once. A repeated call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.charseaTitlebar = null;
    target.input_del = null;
    target.inputCancel = null;
    target.mSearchEditText = null;
    target.search_tip = null;
    target.rvMemberSeares = null;
    target.input_del_container = null;
  }
}
