/*
 * Connects each view field of MyGroupNewActivity to the view with the matching id inside a root
 * view, and clears those fields again on unbind. The one-argument constructor uses the activity
 * window's decor view as that root. Ids for the toolbar and its title come from the imported
 * io.rong.imkit.R, all others from com.garmetra.saybox.R, matching the ids named in the activity's
 * annotations.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;

import io.rong.imkit.R;

public class MyGroupNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are set; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private MyGroupNewActivity target;

  public MyGroupNewActivity_ViewBinding(MyGroupNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws with a message naming the field if the view is missing under source or has
   * the wrong type, so the layout must contain every one of these ids.
   */
  public MyGroupNewActivity_ViewBinding(MyGroupNewActivity target, View source) {
    this.target = target;

    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.rlCreategroupContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_creategroup_container, "field 'rlCreategroupContainer'", RelativeLayout.class);
    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    target.rvMygroupSeares = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mygroup_seares, "field 'rvMygroupSeares'", LinearLayout.class);
    target.acEtSearch = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.ac_et_search, "field 'acEtSearch'", EditText.class);
    target.inputDel = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.input_del, "field 'inputDel'", RelativeLayout.class);
    target.inputDelContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.input_del_container, "field 'inputDelContainer'", RelativeLayout.class);
    target.inputCancel = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.input_cancel, "field 'inputCancel'", TextView.class);
    target.rlSearchTitlebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_search_titlebar, "field 'rlSearchTitlebar'", RelativeLayout.class);
    // rlListCover is declared as a plain View, so this lookup needs no type check.
    target.rlListCover = Utils.findRequiredView(source, com.garmetra.saybox.R.id.rl_list_cover, "field 'rlListCover'");
    target.rvMygroupYesres = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mygroup_yesres, "field 'rvMygroupYesres'", RecyclerView.class);
    target.rvMygroupNores = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mygroup_nores, "field 'rvMygroupNores'", TextView.class);
    target.ctlMygroupNew = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.ctl_mygroup_new, "field 'ctlMygroupNew'", CommonTabLayout.class);
    target.vpMygroupNew = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.vp_mygroup_new, "field 'vpMygroupNew'", ViewPager.class);
    target.rlSearchContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_search_container, "field 'rlSearchContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyGroupNewActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views once the binding is
    // released.
    target.tvBarToolbar = null;
    target.tvBarTitle = null;
    target.rlCreategroupContainer = null;
    target.rlChatTitlebar = null;
    target.rvMygroupSeares = null;
    target.acEtSearch = null;
    target.inputDel = null;
    target.inputDelContainer = null;
    target.inputCancel = null;
    target.rlSearchTitlebar = null;
    target.rlListCover = null;
    target.rvMygroupYesres = null;
    target.rvMygroupNores = null;
    target.ctlMygroupNew = null;
    target.vpMygroupNew = null;
    target.rlSearchContainer = null;
  }
}
