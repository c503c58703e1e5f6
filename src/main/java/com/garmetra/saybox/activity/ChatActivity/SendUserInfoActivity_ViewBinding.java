/*
 * Links SendUserInfoActivity.rvConversation to the R.id.rv_conversation view and sets it back to
 * null on unbind.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class SendUserInfoActivity_ViewBinding implements Unbinder {
  private SendUserInfoActivity target;

  public SendUserInfoActivity_ViewBinding(SendUserInfoActivity target) {
    // Searches the window's decor view, so the whole activity layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  public SendUserInfoActivity_ViewBinding(SendUserInfoActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView; the field name string is used in
    // that error.
    target.rvConversation = Utils.findRequiredViewAsType(source, R.id.rv_conversation, "field 'rvConversation'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SendUserInfoActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvConversation = null;
  }
}
