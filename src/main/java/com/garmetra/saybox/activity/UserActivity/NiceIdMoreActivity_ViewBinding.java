/*
 * ButterKnife binding class for NiceIdMoreActivity. The constructors look up mainbodyContainer and
 * rvNiceidMore in the given view (the window's decor view by default) and assign them to the
 * activity's fields. unbind sets those fields back to null.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class NiceIdMoreActivity_ViewBinding implements Unbinder {
  private NiceIdMoreActivity target;

  public NiceIdMoreActivity_ViewBinding(NiceIdMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NiceIdMoreActivity_ViewBinding(NiceIdMoreActivity target, View source) {
    this.target = target;

    target.mainbodyContainer = Utils.findRequiredViewAsType(source, R.id.mainbody_container, "field 'mainbodyContainer'", LinearLayout.class);
    target.rvNiceidMore = Utils.findRequiredViewAsType(source, R.id.rv_niceid_more, "field 'rvNiceidMore'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NiceIdMoreActivity target = this.target;
    // A second unbind fails here because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainbodyContainer = null;
    target.rvNiceidMore = null;
  }
}
