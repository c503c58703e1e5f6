/*
 * Binds SetSecretActivity's three Switch toggles, three RelativeLayout rows and one TextView title
 * to its fields, and releases them in unbind(), which can succeed only once per binding.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class SetSecretActivity_ViewBinding implements Unbinder {
   private SetSecretActivity target;

   /**
    * Roots the lookups at the window's decor view, so call it after the content view is set.
    */
   public SetSecretActivity_ViewBinding(SetSecretActivity target) {
      this(target, target.getWindow().getDecorView());
   }

   /**
    * A missing id or a view of another type makes Butterknife throw IllegalStateException with the
    * quoted field name, so layout and field types must stay in step.
    */
   public SetSecretActivity_ViewBinding(SetSecretActivity target, View source) {
      this.target = target;
      target.addfriVeritfy = Utils.findRequiredViewAsType(source, R.id.addfri_veritfy, "field \'addfriVeritfy\'", Switch.class);
      target.addmewayContainer = Utils.findRequiredViewAsType(source, R.id.addmeway_container, "field \'addmewayContainer\'", RelativeLayout.class);
      target.blacklistContainer = Utils.findRequiredViewAsType(source, R.id.blacklist_container, "field \'blacklistContainer\'", RelativeLayout.class);
      target.allowViewfind = Utils.findRequiredViewAsType(source, R.id.allow_viewfind, "field \'allowViewfind\'", Switch.class);
      target.allowFindmanage = Utils.findRequiredViewAsType(source, R.id.allow_findmanage, "field \'allowFindmanage\'", RelativeLayout.class);
      target.allowFindmanageTitle = Utils.findRequiredViewAsType(source, R.id.allow_findmanage_title, "field \'allowFindmanageTitle\'", TextView.class);
      target.allowInvite = Utils.findRequiredViewAsType(source, R.id.allow_invite, "field \'allowInvite\'", Switch.class);
   }

   @Override
   public void unbind() {
      SetSecretActivity target = this.target;
      // this.target is nulled on the first unbind(), so a repeated call throws here.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Nulling the target and every field lets the views be collected while the activity
         // object may still exist.
         this.target = null;
         target.addfriVeritfy = null;
         target.addmewayContainer = null;
         target.blacklistContainer = null;
         target.allowViewfind = null;
         target.allowFindmanage = null;
         target.allowFindmanageTitle = null;
         target.allowInvite = null;
      }
   }
}
