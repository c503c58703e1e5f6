/*
 * Binds rv_conversation into ShareVideonfoFromFindActivity under a root view, the decor view by
 * default. It throws if the view is absent or not a RecyclerView, and unbind nulls the field.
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
    // Calling unbind again throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvConversation = null;
  }
}
