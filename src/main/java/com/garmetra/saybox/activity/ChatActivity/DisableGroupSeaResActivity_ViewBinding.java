/*
 * Connects DisableGroupSeaResActivity's view fields to its layout. The constructor finds each view
 * id in the source view and casts it to the field's type. unbind clears the target and then nulls
 * every field, so the activity no longer holds its views.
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

public class DisableGroupSeaResActivity_ViewBinding implements Unbinder {
  private DisableGroupSeaResActivity target;

  public DisableGroupSeaResActivity_ViewBinding(DisableGroupSeaResActivity target) {
    // With no source given, ids are looked up in the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DisableGroupSeaResActivity_ViewBinding(DisableGroupSeaResActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type; the quoted
    // field name goes into that error.
    target.seachfri_titlebar = Utils.findRequiredViewAsType(source, R.id.seachfri_titlebar, "field 'seachfri_titlebar'", LinearLayout.class);
    target.charseaTitlebar = Utils.findRequiredViewAsType(source, R.id.charsea_titlebar, "field 'charseaTitlebar'", RelativeLayout.class);
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEdt'", EditText.class);
    target.inputDel = Utils.findRequiredViewAsType(source, R.id.input_del, "field 'inputDel'", RelativeLayout.class);
    target.inputCancel = Utils.findRequiredViewAsType(source, R.id.input_cancel, "field 'inputCancel'", TextView.class);
    target.search_tip = Utils.findRequiredViewAsType(source, R.id.search_tip, "field 'search_tip'", TextView.class);
    target.rvSearchUser = Utils.findRequiredViewAsType(source, R.id.rv_search_user, "field 'rvSearchUser'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DisableGroupSeaResActivity target = this.target;
    // unbind works only once; a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seachfri_titlebar = null;
    target.charseaTitlebar = null;
    target.searchEdt = null;
    target.inputDel = null;
    target.inputCancel = null;
    target.search_tip = null;
    target.rvSearchUser = null;
  }
}
