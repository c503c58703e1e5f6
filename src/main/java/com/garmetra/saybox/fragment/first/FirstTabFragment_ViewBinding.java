/*
 * Connects the views of an inflated layout to fields of a FirstTabFragment and later releases
 * them. The constructor looks up each view by id inside the given source view and stores it
 * straight into the matching field of the target. unbind then sets every one of those fields back
 * to null and forgets the target. Construction must come before unbind, and unbind works only
 * once: a second call throws.
 */
package com.garmetra.saybox.fragment.first;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class FirstTabFragment_ViewBinding implements Unbinder {
   /**
    * The fragment whose fields are filled. It becomes null after unbind, which is how a repeated
    * unbind is detected.
    */
   private FirstTabFragment target;

   /**
    * Each lookup is required. If the layout lacks any of these ids, or holds a view of another
    * class for a typed field, construction fails instead of leaving a null field.
    */
   public FirstTabFragment_ViewBinding(FirstTabFragment target, View source) {
      this.target = target;
      target.chatTitle = Utils.findRequiredViewAsType(source, R.id.chat_title, "field 'chatTitle'", TextView.class);
      target.rlFirendsContainer = Utils.findRequiredViewAsType(source, R.id.rl_firends_container, "field 'rlFirendsContainer'", RelativeLayout.class);
      target.friends_unread_msg = Utils.findRequiredViewAsType(source, R.id.friends_unread_msg, "field 'friends_unread_msg'", TextView.class);
      target.friends_unread_msgadd = Utils.findRequiredViewAsType(source, R.id.friends_unread_msgadd, "field 'friends_unread_msgadd'", TextView.class);
      // This field and the other plain View fields check only the id, not the widget class.
      target.view_oder = Utils.findRequiredView(source, R.id.view_oder, "field 'view_oder'");
      target.view_oderadd = Utils.findRequiredView(source, R.id.view_oderadd, "field 'view_oderadd'");
      target.rlMoreContainer = Utils.findRequiredViewAsType(source, R.id.rl_more_container, "field 'rlMoreContainer'", RelativeLayout.class);
      target.moreUnreaddot = Utils.findRequiredView(source, R.id.more_unreaddot, "field 'moreUnreaddot'");
      target.rongContentPlace = Utils.findRequiredView(source, R.id.rong_content_place, "field 'rongContentPlace'");
      target.rlClearmsgContainer = Utils.findRequiredViewAsType(source, R.id.rl_clearmsg_container, "field 'rlClearmsgContainer'", RelativeLayout.class);
      target.rlManageMainfr = Utils.findRequiredViewAsType(source, R.id.rl_manage_mainfr, "field 'rlManageMainfr'", RelativeLayout.class);
      target.rlCancelMainfr = Utils.findRequiredViewAsType(source, R.id.rl_cancel_mainfr, "field 'rlCancelMainfr'", RelativeLayout.class);
      target.rlMoreMainfr = Utils.findRequiredViewAsType(source, R.id.rl_more_mainfr, "field 'rlMoreMainfr'", RelativeLayout.class);
      target.rlMorePlaceholder = Utils.findRequiredView(source, R.id.rl_more_placeholder, "field 'rlMorePlaceholder'");
      target.secretBtn = Utils.findRequiredViewAsType(source, R.id.secret_btn, "field 'secretBtn'", RelativeLayout.class);
      target.secretNumTiny = Utils.findRequiredViewAsType(source, R.id.secret_num_tiny, "field 'secretNumTiny'", TextView.class);
      target.secretNumBig = Utils.findRequiredViewAsType(source, R.id.secret_num_big, "field 'secretNumBig'", TextView.class);
   }

   @Override
   public void unbind() {
      FirstTabFragment target = this.target;
      if (target != null) {
         // The target is cleared before the fields, so any later unbind takes the throwing branch.
         this.target = null;
         target.chatTitle = null;
         target.rlFirendsContainer = null;
         target.friends_unread_msg = null;
         target.friends_unread_msgadd = null;
         target.view_oder = null;
         target.view_oderadd = null;
         target.rlMoreContainer = null;
         target.moreUnreaddot = null;
         target.rongContentPlace = null;
         target.rlClearmsgContainer = null;
         target.rlManageMainfr = null;
         target.rlCancelMainfr = null;
         target.rlMoreMainfr = null;
         target.rlMorePlaceholder = null;
         target.secretBtn = null;
         target.secretNumTiny = null;
         target.secretNumBig = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
