/*
 * Fills the six view fields of RemoveManageActivity by looking up each id under a root view and
 * casting it to the declared type, and clears them again on unbind. The one-argument constructor
 * uses the window's decor view as the root. The toolbar, title and title-bar container ids come
 * from io.rong.imkit.R, the rest from the app's R.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class RemoveManageActivity_ViewBinding implements Unbinder {
  private RemoveManageActivity target;

  public RemoveManageActivity_ViewBinding(RemoveManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RemoveManageActivity_ViewBinding(RemoveManageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is missing or the view
    // has another type.
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.mastermoveFinish = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.mastermove_finish, "field 'mastermoveFinish'", RelativeLayout.class);
    target.mastermoveFinishTxt = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.mastermove_finish_txt, "field 'mastermoveFinishTxt'", ImageView.class);
    target.titlebarContainer = Utils.findRequiredViewAsType(source, R.id.titlebar_container, "field 'titlebarContainer'", RelativeLayout.class);
    target.rvMastermove = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mastermove, "field 'rvMastermove'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RemoveManageActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBarToolbar = null;
    target.tvBarTitle = null;
    target.mastermoveFinish = null;
    target.mastermoveFinishTxt = null;
    target.titlebarContainer = null;
    target.rvMastermove = null;
  }
}
