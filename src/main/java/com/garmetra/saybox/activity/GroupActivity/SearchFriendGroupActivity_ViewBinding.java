/*
 * Connects the activity's five annotated view fields to the views found by id in a root view. When
 * only the activity is given, the window's decor view is used as that root. unbind clears them
 * all, and a second unbind call throws.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class SearchFriendGroupActivity_ViewBinding implements Unbinder {
   private SearchFriendGroupActivity target;

   public SearchFriendGroupActivity_ViewBinding(SearchFriendGroupActivity target) {
      // Searching from the decor view covers the whole window content.
      this(target, target.getWindow().getDecorView());
   }

   /**
    * Each lookup is required, so a layout missing any of these ids or holding a different view
    * type fails here instead of leaving a null field.
    */
   public SearchFriendGroupActivity_ViewBinding(SearchFriendGroupActivity target, View source) {
      this.target = target;
      target.ctlRedpacketRecord = Utils.findRequiredViewAsType(source, R.id.ctl_redpacket_record, "field 'ctlRedpacketRecord'", com.flyco.tablayout.SegmentTabLayout.class);
      target.redpacketTitlbarBack = Utils.findRequiredViewAsType(source, R.id.redpacket_titlbar_back, "field 'redpacketTitlbarBack'", RelativeLayout.class);
      target.sendRedpacketTitlebar = Utils.findRequiredViewAsType(source, R.id.send_redpacket_titlebar, "field 'sendRedpacketTitlebar'", RelativeLayout.class);
      target.vpRedpacketRecord = Utils.findRequiredViewAsType(source, R.id.vp_redpacket_record, "field 'vpRedpacketRecord'", ViewPager.class);
      target.rec_rule = Utils.findRequiredViewAsType(source, R.id.rec_rule, "field 'rec_rule'", RelativeLayout.class);
   }

   @Override
   public void unbind() {
      SearchFriendGroupActivity target = this.target;
      // Clearing the target first means a repeated unbind hits this check and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // Nulls every bound field so the activity no longer holds these views after unbinding.
      target.ctlRedpacketRecord = null;
      target.redpacketTitlbarBack = null;
      target.sendRedpacketTitlebar = null;
      target.vpRedpacketRecord = null;
      target.rec_rule = null;
   }
}
