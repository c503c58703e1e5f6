/*
 * Connects SelectUserInfoActivity's rvConversation field to the RecyclerView with id
 * rv_conversation, found in the window's decor view or in a given root, and clears it again on
 * unbind.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class SelectUserInfoActivity_ViewBinding implements Unbinder {
  private SelectUserInfoActivity target;

  public SelectUserInfoActivity_ViewBinding(SelectUserInfoActivity target) {
    // The one-argument form searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SelectUserInfoActivity_ViewBinding(SelectUserInfoActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView.
    target.rvConversation = Utils.findRequiredViewAsType(source, R.id.rv_conversation, "field 'rvConversation'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectUserInfoActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvConversation = null;
  }
}
