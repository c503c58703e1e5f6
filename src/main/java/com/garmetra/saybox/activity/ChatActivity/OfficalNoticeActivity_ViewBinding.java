/*
 * Binds the notice list view of an OfficalNoticeActivity and clears it again. The constructor
 * stores the required RecyclerView in rvOfficalNotice, and unbind() nulls it once; a second call
 * throws.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class OfficalNoticeActivity_ViewBinding implements Unbinder {
  private OfficalNoticeActivity target;

  public OfficalNoticeActivity_ViewBinding(OfficalNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Throws if rv_offical_notice is missing or is not a RecyclerView, so the activity never
   * receives a null list.
   */
  public OfficalNoticeActivity_ViewBinding(OfficalNoticeActivity target, View source) {
    this.target = target;

    target.rvOfficalNotice = Utils.findRequiredViewAsType(source, R.id.rv_offical_notice, "field 'rvOfficalNotice'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OfficalNoticeActivity target = this.target;
    // A second unbind() fails here because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOfficalNotice = null;
  }
}
