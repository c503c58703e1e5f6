/*
 * Binds SettingActivity's 28 view fields by resource id and clears them in unbind(). Most fields
 * are looked up with a fixed class, but five are taken as a plain View, so any element type
 * satisfies those five. The constructor must run against an inflated layout, and unbind() works
 * once per binding.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class SettingActivity_ViewBinding implements Unbinder {
   /**
    * Bound activity; nulled by unbind() to mark the binding as released.
    */
   private SettingActivity target;

   /**
    * Uses the window's decor view as the lookup root, so the activity's content view must be set
    * first.
    */
   public SettingActivity_ViewBinding(SettingActivity target) {
      this(target, target.getWindow().getDecorView());
   }

   /**
    * Each typed lookup throws IllegalStateException naming the quoted field if the id is absent
    * under source or the view has a different type.
    */
   public SettingActivity_ViewBinding(SettingActivity target, View source) {
      this.target = target;
      target.accountContainer = Utils.findRequiredViewAsType(source, R.id.account_container, "field \'accountContainer\'", RelativeLayout.class);
      target.secretContainer = Utils.findRequiredViewAsType(source, R.id.secret_container, "field \'secretContainer\'", RelativeLayout.class);
      target.autoreplyContainer = Utils.findRequiredViewAsType(source, R.id.autoreply_container, "field \'autoreplyContainer\'", RelativeLayout.class);
      // findRequiredView only checks that the id exists and returns a plain View; the same holds
      // for versionTitleAdd, setphoneUnreaddot, mutisendmsghelperUnreaddot and adviceTitleadd, so
      // their layout element type can change without touching this binding.
      target.autoreplyUnreaddot = Utils.findRequiredView(source, R.id.autoreply_unreaddot, "field \'autoreplyUnreaddot\'");
      target.notifyContainer = Utils.findRequiredViewAsType(source, R.id.notify_container, "field \'notifyContainer\'", RelativeLayout.class);
      target.cacheTitle = Utils.findRequiredViewAsType(source, R.id.cache_title, "field \'cacheTitle\'", TextView.class);
      target.cacheContainer = Utils.findRequiredViewAsType(source, R.id.cache_container, "field \'cacheContainer\'", RelativeLayout.class);
      target.versionTitle = Utils.findRequiredViewAsType(source, R.id.version_title, "field \'versionTitle\'", TextView.class);
      target.versionTitleAdd = Utils.findRequiredView(source, R.id.version_titleadd, "field \'versionTitleAdd\'");
      target.versionContainer = Utils.findRequiredViewAsType(source, R.id.version_container, "field \'versionContainer\'", RelativeLayout.class);
      // The switchtest, inputoneurl and inputtwourl rows and their titles are required like the
      // others, so they must exist in the layout even when hidden.
      target.switchtest_container = Utils.findRequiredViewAsType(source, R.id.switchtest_container, "field \'switchtest_container\'", RelativeLayout.class);
      target.switchtest_title = Utils.findRequiredViewAsType(source, R.id.switchtest_title, "field \'switchtest_title\'", TextView.class);
      target.exitLogin = Utils.findRequiredViewAsType(source, R.id.exit_login, "field \'exitLogin\'", TextView.class);
      target.setphoneUnreadtit = Utils.findRequiredViewAsType(source, R.id.setphone_unreadtit, "field \'setphoneUnreadtit\'", TextView.class);
      target.setphoneUnreaddot = Utils.findRequiredView(source, R.id.setphone_unreaddot, "field \'setphoneUnreaddot\'");
      target.mutisendmsghelperUnreaddot = Utils.findRequiredView(source, R.id.mutisendmsghelper_unreaddot, "field \'mutisendmsghelperUnreaddot\'");
      target.mutisendmsghelperContainer = Utils.findRequiredViewAsType(source, R.id.mutisendmsghelper_container, "field \'mutisendmsghelperContainer\'", RelativeLayout.class);
      target.chatContainer = Utils.findRequiredViewAsType(source, R.id.chat_container, "field \'chatContainer\'", RelativeLayout.class);
      target.adviceContainer = Utils.findRequiredViewAsType(source, R.id.advice_container, "field \'adviceContainer\'", RelativeLayout.class);
      target.adviceTitleadd = Utils.findRequiredView(source, R.id.advice_titleadd, "field \'adviceTitleadd\'");
      target.helperfunctionContainer = Utils.findRequiredViewAsType(source, R.id.helperfunction_container, "field \'helperfunctionContainer\'", RelativeLayout.class);
      // switchAccount and exitLogin are TextView fields, so those ids must resolve to a TextView
      // or a subclass.
      target.switchAccount = Utils.findRequiredViewAsType(source, R.id.switch_account, "field \'switchAccount\'", TextView.class);
      target.downurlContainer = Utils.findRequiredViewAsType(source, R.id.downurl_container, "field \'downurlContainer\'", RelativeLayout.class);
      target.switchfontContainer = Utils.findRequiredViewAsType(source, R.id.switchfont_container, "field \'switchfontContainer\'", RelativeLayout.class);
      target.inputoneurl_container = Utils.findRequiredViewAsType(source, R.id.inputoneurl_container, "field \'inputoneurl_container\'", RelativeLayout.class);
      target.inputtwourl_container = Utils.findRequiredViewAsType(source, R.id.inputtwourl_container, "field \'inputtwourl_container\'", RelativeLayout.class);
      target.oneurl_title = Utils.findRequiredViewAsType(source, R.id.oneurl_title, "field \'oneurl_title\'", TextView.class);
      target.twourl_title = Utils.findRequiredViewAsType(source, R.id.twourl_title, "field \'twourl_title\'", TextView.class);
   }

   @Override
   public void unbind() {
      // The local copy lets the fields below be cleared after this.target is set to null.
      SettingActivity target = this.target;
      if(target == null) {
         // Reached when unbind() is repeated, since the first call left this.target null.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Dropping the target and then each field, in any order, releases all 28 view references
         // held through the activity.
         this.target = null;
         target.accountContainer = null;
         target.secretContainer = null;
         target.autoreplyContainer = null;
         target.autoreplyUnreaddot = null;
         target.notifyContainer = null;
         target.cacheTitle = null;
         target.cacheContainer = null;
         target.versionTitle = null;
         target.versionTitleAdd = null;
         target.versionContainer = null;
         target.switchtest_container = null;
         target.switchtest_title = null;
         target.exitLogin = null;
         target.setphoneUnreadtit = null;
         target.setphoneUnreaddot = null;
         target.mutisendmsghelperUnreaddot = null;
         target.mutisendmsghelperContainer = null;
         target.chatContainer = null;
         target.adviceContainer = null;
         target.adviceTitleadd = null;
         target.helperfunctionContainer = null;
         target.switchAccount = null;
         target.downurlContainer = null;
         target.switchfontContainer = null;
         target.inputoneurl_container = null;
         target.inputtwourl_container = null;
         target.oneurl_title = null;
         target.twourl_title = null;
      }
   }
}
