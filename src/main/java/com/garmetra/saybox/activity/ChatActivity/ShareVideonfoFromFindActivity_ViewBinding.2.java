/*
 * Looks up the conversation RecyclerView under the given root and stores it in the activity's
 * rvConversation field, then clears that field on unbind; the activity is held only from
 * construction until the one allowed unbind call.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class ShareVideonfoFromFindActivity_ViewBinding implements Unbinder {
  private ShareVideonfoFromFindActivity target;

  public ShareVideonfoFromFindActivity_ViewBinding(ShareVideonfoFromFindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareVideonfoFromFindActivity_ViewBinding(ShareVideonfoFromFindActivity target,
      View source) {
    this.target = target;

    target.rvConversation = Utils.findRequiredViewAsType(source, R.id.rv_conversation, "field 'rvConversation'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShareVideonfoFromFindActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvConversation = null;
  }
}
