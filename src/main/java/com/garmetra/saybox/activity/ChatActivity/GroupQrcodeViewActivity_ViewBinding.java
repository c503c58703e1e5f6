/*
 * Wires the views of GroupQrcodeViewActivity's layout into that activity's fields and later clears
 * them. The constructor runs one ButterKnife lookup per field against a root view, so every id
 * must exist in the inflated layout. unbind then nulls the same fields so the activity no longer
 * holds those views. The target reference is the shared state that marks whether the binding is
 * still live, so one instance serves a single bind and unbind cycle.
 */
package com.garmetra.saybox.activity.ChatActivity;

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

public class GroupQrcodeViewActivity_ViewBinding implements Unbinder {
    /**
     * The activity being filled. It is set in the constructor and set to null by unbind, which
     * uses null as its already-unbound marker.
     */
    private GroupQrcodeViewActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set or every lookup fails.
     */
    public GroupQrcodeViewActivity_ViewBinding(GroupQrcodeViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupQrcodeViewActivity_ViewBinding(GroupQrcodeViewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is absent and also if the
        // view is not of the requested class. The quoted field name is what appears in that
        // message.
        target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'backHome'", RelativeLayout.class);
        target.toolbarUsername = Utils.findRequiredViewAsType(source, R.id.toolbar_username, "field 'toolbarUsername'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.qrcodeAvatar = Utils.findRequiredViewAsType(source, R.id.qrcode_avatar, "field 'qrcodeAvatar'", ImageView.class);
        target.qrcodeName = Utils.findRequiredViewAsType(source, R.id.qrcode_name, "field 'qrcodeName'", TextView.class);
        target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", ImageView.class);
        target.btnReserve = Utils.findRequiredViewAsType(source, R.id.btn_reserve, "field 'btnReserve'", ImageView.class);
        target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", ImageView.class);
        target.qrCodeReopen = Utils.findRequiredViewAsType(source, R.id.qr_code_reopen, "field 'qrCodeReopen'", ImageView.class);
        target.qrCodeClose = Utils.findRequiredViewAsType(source, R.id.qr_code_close, "field 'qrCodeClose'", LinearLayout.class);
        target.qruser_containeradd = Utils.findRequiredViewAsType(source, R.id.qruser_containeradd, "field 'qruser_containeradd'", CardView.class);
        target.qruser_containeraddadd = Utils.findRequiredViewAsType(source, R.id.qruser_containeraddadd, "field 'qruser_containeraddadd'", RelativeLayout.class);
        target.btn_reserveadd = Utils.findRequiredViewAsType(source, R.id.btn_reserveadd, "field 'btn_reserveadd'", ImageView.class);
        target.btn_shareadd = Utils.findRequiredViewAsType(source, R.id.btn_shareadd, "field 'btn_shareadd'", ImageView.class);
        target.qruser_allcon = Utils.findRequiredViewAsType(source, R.id.qruser_allcon, "field 'qruser_allcon'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Reads target into a local and then clears the field, so a second call sees null and
        // throws instead of doing nothing.
        GroupQrcodeViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field assigned in the constructor. A field added there must be added here
        // too, or its view stays referenced after unbind.
        target.backHome = null;
        target.toolbarUsername = null;
        target.toolbar = null;
        target.qrcodeAvatar = null;
        target.qrcodeName = null;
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
