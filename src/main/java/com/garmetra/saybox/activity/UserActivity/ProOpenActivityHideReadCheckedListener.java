/*
 * Handles the hide-read switch on the membership screen. When it is turned on, it logs a click,
 * sets the shared fromTypeRes label and reads the stored "is_pro" value. A value of "1" or "2"
 * posts "0", and any other value shows a VIP-only tip and resets the switch. When it is turned
 * off, it logs a click and posts "1".
 */
package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;

import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;

class ProOpenActivityHideReadCheckedListener implements CompoundButton.OnCheckedChangeListener {
   final ProOpenActivity activity;

   ProOpenActivityHideReadCheckedListener(ProOpenActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if(isChecked) {
         this.activity.fromTypeRes = "关闭消息已读";
         UmengUtils.btnCliack("会员页面", "消息已读开启");
         if(PreferencesUtils.getString(this.activity, "is_pro", "0").equals("1")) {
            this.activity.postHideOrShowMsgUnread("0");
         } else if(PreferencesUtils.getString(this.activity, "is_pro", "0").equals("2")) {
            this.activity.postHideOrShowMsgUnread("0");
         } else {
            (new XPopup.Builder(this.activity)).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(new CustomTipWithSingleBtnCallBackPopup(this.activity, "提示", "此功能为VIP特权功能", "开通会员", new ProOpenActivityHideReadMonthTipCallback(this))).show();
            // The listener is replaced before unchecking because setChecked(false) fires the
            // current listener, and this one would then post "1" as if the user had switched the
            // feature off.
            this.activity.vipFuctionHideread.setOnCheckedChangeListener(new ProOpenActivityHideReadNoopCheckedListener(this));
            this.activity.vipFuctionHideread.setChecked(false);
            this.activity.toggleHideMsg();
         }
      } else {
         UmengUtils.btnCliack("会员页面", "消息已读关闭");
         this.activity.postHideOrShowMsgUnread("1");
      }

   }
}
