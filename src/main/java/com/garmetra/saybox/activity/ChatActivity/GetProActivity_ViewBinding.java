/*
 * Connects the four views that GetProActivity declares with @BindView to its fields, either from
 * the activity window or from a given root view. unbind clears them and may run only once.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class GetProActivity_ViewBinding implements Unbinder {
  private GetProActivity target;

  public GetProActivity_ViewBinding(GetProActivity target) {
    // The activity's content view must already be set, because the lookups search its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GetProActivity_ViewBinding(GetProActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, so the layout must contain all four
    // views.
    target.rvVipfuc = Utils.findRequiredViewAsType(source, R.id.rv_vipfuc, "field 'rvVipfuc'", RecyclerView.class);
    target.getproPhone = Utils.findRequiredViewAsType(source, R.id.getpro_phone, "field 'getproPhone'", TextView.class);
    target.contactConsult = Utils.findRequiredViewAsType(source, R.id.contact_consult, "field 'contactConsult'", RelativeLayout.class);
    target.freeUse = Utils.findRequiredViewAsType(source, R.id.free_use, "field 'freeUse'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GetProActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVipfuc = null;
    target.getproPhone = null;
    target.contactConsult = null;
    target.freeUse = null;
  }
}
