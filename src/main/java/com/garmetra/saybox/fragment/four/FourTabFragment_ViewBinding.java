/*
 * Connects views of the inflated layout to FourTabFragment fields and releases them in unbind.
 * unbind clears the target first and throws if called a second time.
 */
package com.garmetra.saybox.fragment.four;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.wavesidebar.WaveSideBar;

import io.rong.imkit.R;

public class FourTabFragment_ViewBinding implements Unbinder {
   private FourTabFragment target;

   /**
    * Each lookup is required, so a missing id or a view of the wrong class makes construction
    * fail.
    */
   public FourTabFragment_ViewBinding(FourTabFragment target, View source) {
      this.target = target;
      // This id resolves through the imported io.rong.imkit.R, while the other fields use the
      // app's own R. The layout must therefore carry this view under the library's id.
      target.tv_bar_title = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tv_bar_title'", TextView.class);
      target.rlOrderContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_order_container, "field 'rlOrderContainer'", RelativeLayout.class);
      target.friorderUnreaddot = Utils.findRequiredView(source, com.garmetra.saybox.R.id.friorder_unreaddot, "field 'friorderUnreaddot'");
      target.rlAddfriContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_addfri_container, "field 'rlAddfriContainer'", RelativeLayout.class);
      target.rvFriends = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_friends, "field 'rvFriends'", RecyclerView.class);
      // The sidebar is bound as the third-party WaveSideBar type, so the layout's view must be of
      // that class.
      target.friendsSlideBar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.friends_slide_bar, "field 'friendsSlideBar'", WaveSideBar.class);
      target.firNum = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.fir_num, "field 'firNum'", TextView.class);
   }

   @Override
   public void unbind() {
      FourTabFragment target = this.target;
      if (target != null) {
         this.target = null;
         target.tv_bar_title = null;
         target.rlOrderContainer = null;
         target.friorderUnreaddot = null;
         target.rlAddfriContainer = null;
         target.rvFriends = null;
         target.friendsSlideBar = null;
         target.firNum = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
