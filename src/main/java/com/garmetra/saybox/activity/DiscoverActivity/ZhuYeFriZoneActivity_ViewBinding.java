/*
 * Binds ten views of a ZhuYeFriZoneActivity to its fields: a SmartRefreshLayout with its
 * RecyclerView, a header with an alpha layer, back button, icon and title, and a message entry
 * with its icon and red-dot image. unbind sets each field back to null. Every lookup is required:
 * a missing id or a wrong view type throws while binding.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ZhuYeFriZoneActivity_ViewBinding implements Unbinder {
  private ZhuYeFriZoneActivity target;

  public ZhuYeFriZoneActivity_ViewBinding(ZhuYeFriZoneActivity target) {
    // The decor view is the search root, so every id must lie somewhere in the activity's window
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public ZhuYeFriZoneActivity_ViewBinding(ZhuYeFriZoneActivity target, View source) {
    this.target = target;

    // The SmartRefreshLayout type check needs the layout to use that class or a subclass; a plain
    // SwipeRefreshLayout would fail here.
    target.srlZhuyeFrizone = Utils.findRequiredViewAsType(source, R.id.srl_zhuye_frizone, "field 'srlZhuyeFrizone'", SmartRefreshLayout.class);
    target.rvZhuyeFrizone = Utils.findRequiredViewAsType(source, R.id.rv_zhuye_frizone, "field 'rvZhuyeFrizone'", RecyclerView.class);
    target.zhuyeFrizoneHeadercontainer = Utils.findRequiredViewAsType(source, R.id.zhuye_frizone_headercontainer, "field 'zhuyeFrizoneHeadercontainer'", RelativeLayout.class);
    // The header container and its alpha layer are two separate RelativeLayouts, and each must
    // have its own id in the layout.
    target.zhuyeFrizoneHeadercontainerAlpha = Utils.findRequiredViewAsType(source, R.id.zhuye_frizone_headercontainer_alpha, "field 'zhuyeFrizoneHeadercontainerAlpha'", RelativeLayout.class);
    target.zhuyeFrizoneHeaderBack = Utils.findRequiredViewAsType(source, R.id.zhuye_frizone_header_back, "field 'zhuyeFrizoneHeaderBack'", RelativeLayout.class);
    target.zhuyeFrizoneHeaderTitle = Utils.findRequiredViewAsType(source, R.id.zhuye_frizone_header_title, "field 'zhuyeFrizoneHeaderTitle'", TextView.class);
    target.zhuyeFrizoneHeaderBackIcon = Utils.findRequiredViewAsType(source, R.id.zhuye_frizone_header_back_icon, "field 'zhuyeFrizoneHeaderBackIcon'", ImageView.class);
    // The red dot and the message icon are both ImageViews inside the message entry, which is
    // bound at 205 as a RelativeLayout.
    target.mymessageReddot = Utils.findRequiredViewAsType(source, R.id.mymessage_reddot, "field 'mymessageReddot'", ImageView.class);
    target.mymessageIcon = Utils.findRequiredViewAsType(source, R.id.mymessage_icon, "field 'mymessageIcon'", ImageView.class);
    target.zhuyeFrizoneMymessage = Utils.findRequiredViewAsType(source, R.id.zhuye_frizone_mymessage, "field 'zhuyeFrizoneMymessage'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ZhuYeFriZoneActivity target = this.target;
    // unbind can succeed only once per binding, since the target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlZhuyeFrizone = null;
    target.rvZhuyeFrizone = null;
    target.zhuyeFrizoneHeadercontainer = null;
    target.zhuyeFrizoneHeadercontainerAlpha = null;
    target.zhuyeFrizoneHeaderBack = null;
    target.zhuyeFrizoneHeaderTitle = null;
    target.zhuyeFrizoneHeaderBackIcon = null;
    target.mymessageReddot = null;
    target.mymessageIcon = null;
    target.zhuyeFrizoneMymessage = null;
  }
}
