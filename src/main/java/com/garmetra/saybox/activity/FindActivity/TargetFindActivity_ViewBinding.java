/*
 * Links the target-find screen's back and manage buttons, title bar, refresh container and list to
 * fields on the activity, and clears them again on unbind. Construction needs the activity's
 * layout already set, and each binding can be unbound only once.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TargetFindActivity_ViewBinding implements Unbinder {
  private TargetFindActivity target;

  @UiThread
  public TargetFindActivity_ViewBinding(TargetFindActivity target) {
    // Delegates to the two-argument constructor, using the whole window's view tree as the search
    // root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TargetFindActivity_ViewBinding(TargetFindActivity target, View source) {
    this.target = target;

    target.targetFindBack = Utils.findRequiredViewAsType(source, R.id.targetFind_back, "field 'targetFindBack'", RelativeLayout.class);
    target.targetFindManage = Utils.findRequiredViewAsType(source, R.id.targetFind_manage, "field 'targetFindManage'", RelativeLayout.class);
    target.targetFindTitlebar = Utils.findRequiredViewAsType(source, R.id.targetFind_titlebar, "field 'targetFindTitlebar'", RelativeLayout.class);
    // The refresh container is looked up by the same id name used on the detail screen. Each
    // activity searches only its own tree, so the two never clash.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.targetFindList = Utils.findRequiredViewAsType(source, R.id.targetFind_list, "field 'targetFindList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TargetFindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first means a repeated unbind throws instead of resetting the
    // fields twice.
    this.target = null;

    target.targetFindBack = null;
    target.targetFindManage = null;
    target.targetFindTitlebar = null;
    target.refreshLayout = null;
    target.targetFindList = null;
  }
}
