/*
 * Binds the eight views that GroupMutiSendSeaResActivity declares with @BindView, all IDs taken
 * from com.garmetra.saybox.R, and nulls them in unbind. The field names and classes here match
 * that activity's declarations, so renaming a field or changing a view type there needs the same
 * change here, or the assignment no longer compiles.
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

public class GroupMutiSendSeaResActivity_ViewBinding implements Unbinder {
  private GroupMutiSendSeaResActivity target;

  /**
   * Binds against the decor view, the root of the activity's window.
   */
  public GroupMutiSendSeaResActivity_ViewBinding(GroupMutiSendSeaResActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupMutiSendSeaResActivity_ViewBinding(GroupMutiSendSeaResActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view's class does not fit the field, naming
    // the field in the message.
    target.seachfri_titlebar = Utils.findRequiredViewAsType(source, R.id.seachfri_titlebar, "field 'seachfri_titlebar'", LinearLayout.class);
    target.charseaTitlebar = Utils.findRequiredViewAsType(source, R.id.charsea_titlebar, "field 'charseaTitlebar'", RelativeLayout.class);
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEdt'", EditText.class);
    target.input_del_container = Utils.findRequiredViewAsType(source, R.id.input_del_container, "field 'input_del_container'", RelativeLayout.class);
    target.inputDel = Utils.findRequiredViewAsType(source, R.id.input_del, "field 'inputDel'", RelativeLayout.class);
    target.inputCancel = Utils.findRequiredViewAsType(source, R.id.input_cancel, "field 'inputCancel'", TextView.class);
    target.search_tip = Utils.findRequiredViewAsType(source, R.id.search_tip, "field 'search_tip'", TextView.class);
    target.rvSearchUser = Utils.findRequiredViewAsType(source, R.id.rv_search_user, "field 'rvSearchUser'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupMutiSendSeaResActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a second unbind fails at the check above.
    this.target = null;

    target.seachfri_titlebar = null;
    target.charseaTitlebar = null;
    target.searchEdt = null;
    target.input_del_container = null;
    target.inputDel = null;
    target.inputCancel = null;
    target.search_tip = null;
    target.rvSearchUser = null;
  }
}
