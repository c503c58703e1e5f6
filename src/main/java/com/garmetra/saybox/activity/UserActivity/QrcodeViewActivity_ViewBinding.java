/*
 * Binds QrcodeViewActivity's toolbar, profile and QR views to its fields by resource id, and
 * clears those fields again in unbind(). All bindings are set in one constructor pass against a
 * root view. unbind() nulls the target first, so it runs once and a second call throws. The
 * activity must not rely on these fields after unbind().
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class QrcodeViewActivity_ViewBinding implements Unbinder {
   /**
    * Bound activity; null once unbind() has run.
    */
   private QrcodeViewActivity target;

   /**
    * Roots the lookups at the window's decor view, so the content view must already be inflated.
    */
   public QrcodeViewActivity_ViewBinding(QrcodeViewActivity target) {
      this(target, target.getWindow().getDecorView());
   }

   public QrcodeViewActivity_ViewBinding(QrcodeViewActivity target, View source) {
      this.target = target;
      // Every id below must exist under source with the given type, otherwise Butterknife throws
      // IllegalStateException naming the quoted field.
      target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field \'backHome\'", RelativeLayout.class);
      target.toolbarUsername = Utils.findRequiredViewAsType(source, R.id.toolbar_username, "field \'toolbarUsername\'", TextView.class);
      target.rlQrcodeManage = Utils.findRequiredViewAsType(source, R.id.rl_qrcode_manage, "field \'rlQrcodeManage\'", RelativeLayout.class);
      // The toolbar is the androidx appcompat Toolbar, so the layout must use that class and not
      // the platform android.widget.Toolbar.
      target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field \'toolbar\'", Toolbar.class);
      target.qrcodeAvatar = Utils.findRequiredViewAsType(source, R.id.qrcode_avatar, "field \'qrcodeAvatar\'", ImageView.class);
      target.qrcodeName = Utils.findRequiredViewAsType(source, R.id.qrcode_name, "field \'qrcodeName\'", TextView.class);
      target.qrcodeSex = Utils.findRequiredViewAsType(source, R.id.qrcode_sex, "field \'qrcodeSex\'", ImageView.class);
      target.qrcodeNum = Utils.findRequiredViewAsType(source, R.id.qrcode_num, "field \'qrcodeNum\'", TextView.class);
      target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field \'qrCode\'", ImageView.class);
      target.btnReserve = Utils.findRequiredViewAsType(source, R.id.btn_reserve, "field \'btnReserve\'", ImageView.class);
      target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field \'btnShare\'", ImageView.class);
      target.qrCodeReopen = Utils.findRequiredViewAsType(source, R.id.qr_code_reopen, "field \'qrCodeReopen\'", ImageView.class);
      target.qrCodeClose = Utils.findRequiredViewAsType(source, R.id.qr_code_close, "field \'qrCodeClose\'", LinearLayout.class);
      // qruser_containeradd must be an androidx CardView, the only CardView bound here.
      target.qruser_containeradd = Utils.findRequiredViewAsType(source, R.id.qruser_containeradd, "field \'qruser_containeradd\'", CardView.class);
      target.qruser_containeraddadd = Utils.findRequiredViewAsType(source, R.id.qruser_containeraddadd, "field \'qruser_containeraddadd\'", RelativeLayout.class);
      // The add-suffixed reserve and share buttons are bound separately from btnReserve and
      // btnShare and need their own ids.
      target.btn_reserveadd = Utils.findRequiredViewAsType(source, R.id.btn_reserveadd, "field \'btn_reserveadd\'", ImageView.class);
      target.btn_shareadd = Utils.findRequiredViewAsType(source, R.id.btn_shareadd, "field \'btn_shareadd\'", ImageView.class);
      target.qruser_allcon = Utils.findRequiredViewAsType(source, R.id.qruser_allcon, "field \'qruser_allcon\'", RelativeLayout.class);
   }

   @Override
   public void unbind() {
      // The local copy keeps the activity reachable for field clearing after this.target is set to
      // null.
      QrcodeViewActivity target = this.target;
      if(target == null) {
         // Reached on a second call because the first one nulled this.target.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.backHome = null;
         target.toolbarUsername = null;
         target.rlQrcodeManage = null;
         target.toolbar = null;
         target.qrcodeAvatar = null;
         target.qrcodeName = null;
         target.qrcodeSex = null;
         target.qrcodeNum = null;
         target.qrCode = null;
         target.btnReserve = null;
         target.btnShare = null;
         target.qrCodeReopen = null;
         target.qrCodeClose = null;
         target.qruser_containeradd = null;
         target.qruser_containeraddadd = null;
         target.btn_reserveadd = null;
         target.btn_shareadd = null;
         target.qruser_allcon = null;
      }
   }
}
