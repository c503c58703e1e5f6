/*
 * Binds ProOpenActivity's view fields to views found by resource id, and releases them again. The
 * constructor looks up each view under a root view and assigns it to the matching activity field,
 * so it must run after the layout is inflated and before the fields are read. unbind() later nulls
 * the stored target and every bound field, and it can succeed only once per binding instance. The
 * activity's hide-read listener works through the vipFuctionHideread switch bound here.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class ProOpenActivity_ViewBinding implements Unbinder {
   /**
    * Activity whose fields are filled; set to null by unbind(), which is how a repeated unbind()
    * is detected.
    */
   private ProOpenActivity target;

   /**
    * Uses the window's decor view as the root, so every bound id must sit inside the activity's
    * window, which means its content view must already be set.
    */
   public ProOpenActivity_ViewBinding(ProOpenActivity target) {
      this(target, target.getWindow().getDecorView());
   }

   /**
    * Each lookup below searches source and its descendants; an id missing from that tree or a view
    * of another type makes Butterknife throw IllegalStateException, and the quoted field name
    * appears in that message.
    */
   public ProOpenActivity_ViewBinding(ProOpenActivity target, View source) {
      this.target = target;
      target.vipFunctionAvatar = Utils.findRequiredViewAsType(source, R.id.vip_function_avatar, "field \'vipFunctionAvatar\'", ImageView.class);
      target.vipFunctionNickname = Utils.findRequiredViewAsType(source, R.id.vip_function_nickname, "field \'vipFunctionNickname\'", TextView.class);
      target.vipFunctionUsername = Utils.findRequiredViewAsType(source, R.id.vip_function_username, "field \'vipFunctionUsername\'", TextView.class);
      target.proitemTip = Utils.findRequiredViewAsType(source, R.id.proitem_tip, "field \'proitemTip\'", TextView.class);
      target.proitemTipadd = Utils.findRequiredViewAsType(source, R.id.proitem_tipadd, "field \'proitemTipadd\'", TextView.class);
      target.btnManagevip = Utils.findRequiredViewAsType(source, R.id.btn_managevip, "field \'btnManagevip\'", ImageView.class);
      target.vipFunctionAddfri = Utils.findRequiredViewAsType(source, R.id.vip_function_addfri, "field \'vipFunctionAddfri\'", RelativeLayout.class);
      target.vipFunctionCreategroup = Utils.findRequiredViewAsType(source, R.id.vip_function_creategroup, "field \'vipFunctionCreategroup\'", RelativeLayout.class);
      // Seven Switch fields are bound in total, and each id must resolve to a Switch in the
      // layout.
      target.vipFuctionHideonline = Utils.findRequiredViewAsType(source, R.id.vip_fuction_hideonline, "field \'vipFuctionHideonline\'", Switch.class);
      // The hide-read switch whose listener and checked state the membership listener changes.
      target.vipFuctionHideread = Utils.findRequiredViewAsType(source, R.id.vip_fuction_hideread, "field \'vipFuctionHideread\'", Switch.class);
      target.vipFuctionHideadv = Utils.findRequiredViewAsType(source, R.id.vip_fuction_hideadv, "field \'vipFuctionHideadv\'", Switch.class);
      target.vipFuctionConsult = Utils.findRequiredViewAsType(source, R.id.vip_fuction_consult, "field \'vipFuctionConsult\'", Switch.class);
      // vipFunctionCompare is a LinearLayout while most containers here are RelativeLayout; the
      // class passed must match the layout's element type.
      target.vipFunctionCompare = Utils.findRequiredViewAsType(source, R.id.vip_function_compare, "field \'vipFunctionCompare\'", LinearLayout.class);
      target.vipFunctionChannelmanage = Utils.findRequiredViewAsType(source, R.id.vip_function_channelmanage, "field \'vipFunctionChannelmanage\'", RelativeLayout.class);
      target.vipFunctionGroupmanager = Utils.findRequiredViewAsType(source, R.id.vip_function_groupmanager, "field \'vipFunctionGroupmanager\'", RelativeLayout.class);
      target.vipFunctionSayhi = Utils.findRequiredViewAsType(source, R.id.vip_function_sayhi, "field \'vipFunctionSayhi\'", RelativeLayout.class);
      target.vipFuctionHideusername = Utils.findRequiredViewAsType(source, R.id.vip_fuction_hideusername, "field \'vipFuctionHideusername\'", Switch.class);
      target.vipFuctionHideinputing = Utils.findRequiredViewAsType(source, R.id.vip_fuction_hideinputing, "field \'vipFuctionHideinputing\'", Switch.class);
      target.vipFuctionHideviplogo = Utils.findRequiredViewAsType(source, R.id.vip_fuction_hideviplogo, "field \'vipFuctionHideviplogo\'", Switch.class);
      target.vipFunctionViewfind = Utils.findRequiredViewAsType(source, R.id.vip_function_viewfind, "field \'vipFunctionViewfind\'", RelativeLayout.class);
      target.vipcenterBg = Utils.findRequiredViewAsType(source, R.id.vipcenter_bg, "field \'vipcenterBg\'", ImageView.class);
      target.vipFunctionNamelight = Utils.findRequiredViewAsType(source, R.id.vip_function_namelight, "field \'vipFunctionNamelight\'", RelativeLayout.class);
      target.giveCard = Utils.findRequiredViewAsType(source, R.id.give_card, "field \'giveCard\'", RelativeLayout.class);
      target.useCard = Utils.findRequiredViewAsType(source, R.id.use_card, "field \'useCard\'", RelativeLayout.class);
      // These two ids come from the io.rong.imkit R class rather than the app's own R, so the
      // title bar views must be present in the inflated layout under those library ids.
      target.titlebar_container = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.titlebar_container, "field \'titlebar_container\'", RelativeLayout.class);
      target.tv_bar_title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_bar_title, "field \'tv_bar_title\'", TextView.class);
      target.card_feed = Utils.findRequiredViewAsType(source, R.id.card_feed, "field \'card_feed\'", TextView.class);
      target.vip_protocol_tv = Utils.findRequiredViewAsType(source, R.id.vip_protocol_tv, "field \'vip_protocol_tv\'", TextView.class);
      target.vipFunctionAddF = Utils.findRequiredViewAsType(source, R.id.vip_function_addf, "field \'vipFunctionAddF\'", RelativeLayout.class);
      target.vipFunctionAddG = Utils.findRequiredViewAsType(source, R.id.vip_function_addgroup, "field \'vipFunctionAddG\'", RelativeLayout.class);
   }

   @Override
   public void unbind() {
      // The local copy keeps the activity reachable so its fields can be cleared after this.target
      // is nulled.
      ProOpenActivity target = this.target;
      if(target == null) {
         // A second call, or a call after clearing, lands here because this.target is already
         // null.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing the reference drops the binding's hold on the activity; nulling each field
         // below lets the views be collected even if the activity object lives on.
         this.target = null;
         target.vipFunctionAvatar = null;
         target.vipFunctionNickname = null;
         target.vipFunctionUsername = null;
         target.proitemTip = null;
         target.proitemTipadd = null;
         target.btnManagevip = null;
         target.vipFunctionAddfri = null;
         target.vipFunctionCreategroup = null;
         target.vipFuctionHideonline = null;
         target.vipFuctionHideread = null;
         target.vipFuctionHideadv = null;
         target.vipFuctionConsult = null;
         target.vipFunctionCompare = null;
         target.vipFunctionChannelmanage = null;
         target.vipFunctionGroupmanager = null;
         target.vipFunctionSayhi = null;
         target.vipFuctionHideusername = null;
         target.vipFuctionHideinputing = null;
         target.vipFuctionHideviplogo = null;
         target.vipFunctionViewfind = null;
         target.vipcenterBg = null;
         target.vipFunctionNamelight = null;
         target.giveCard = null;
         target.useCard = null;
         target.titlebar_container = null;
         target.tv_bar_title = null;
         target.card_feed = null;
         target.vip_protocol_tv = null;
         target.vipFunctionAddF = null;
         target.vipFunctionAddG = null;
      }
   }
}
