/*
 * Looks up each view that NearByActivity marks with @BindView in a root view and stores it in the
 * matching field. unbind sets them all back to null. The one-argument constructor searches the
 * window's decor view. findRequiredViewAsType throws when an id is missing from the layout.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.garmetra.saybox.R;

public class NearByActivity_ViewBinding implements Unbinder {
  private NearByActivity target;

  public NearByActivity_ViewBinding(NearByActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NearByActivity_ViewBinding(NearByActivity target, View source) {
    this.target = target;

    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    target.tvBarBack = Utils.findRequiredViewAsType(source, R.id.tv_bar_back, "field 'tvBarBack'", LinearLayout.class);
    target.chatMore = Utils.findRequiredViewAsType(source, R.id.chat_more, "field 'chatMore'", RelativeLayout.class);
    target.tvBarSex = Utils.findRequiredViewAsType(source, R.id.tv_bar_sex, "field 'tvBarSex'", TextView.class);
    target.ctlNearby = Utils.findRequiredViewAsType(source, R.id.ctl_nearby, "field 'ctlNearby'", CommonTabLayout.class);
    target.vpNearby = Utils.findRequiredViewAsType(source, R.id.vp_nearby, "field 'vpNearby'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NearByActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to its views so they can be garbage collected after
    // unbinding.
    target.rlChatTitlebar = null;
    target.tvBarBack = null;
    target.chatMore = null;
    target.tvBarSex = null;
    target.ctlNearby = null;
    target.vpNearby = null;
  }
}
