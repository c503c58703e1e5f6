/*
 * Binds the views of ShareGroupByLinkFragment: the constructor finds each of the eight views by id
 * in the inflated layout, checks its type and stores it in the matching fragment field, and unbind
 * releases them again. One binding serves one fragment and can be unbound only once.
 */
package com.garmetra.saybox.fragment.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class ShareGroupByLinkFragment_ViewBinding implements Unbinder {
    private ShareGroupByLinkFragment target;

    public ShareGroupByLinkFragment_ViewBinding(ShareGroupByLinkFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has another type, naming
        // the field in the message, so a layout change fails at bind time.
        target.groupQrcodeAvatar = Utils.findRequiredViewAsType(source, R.id.group_qrcode_avatar, "field 'groupQrcodeAvatar'", ImageView.class);
        target.groupQrcodeName = Utils.findRequiredViewAsType(source, R.id.group_qrcode_name, "field 'groupQrcodeName'", TextView.class);
        target.groupQrcodeNum = Utils.findRequiredViewAsType(source, R.id.group_qrcode_num, "field 'groupQrcodeNum'", TextView.class);
        target.groupQrcodeShare = Utils.findRequiredViewAsType(source, R.id.group_qrcode_share, "field 'groupQrcodeShare'", TextView.class);
        target.groupQrcodeSendmsg = Utils.findRequiredViewAsType(source, R.id.group_qrcode_sendmsg, "field 'groupQrcodeSendmsg'", TextView.class);
        target.qrCodeReopen = Utils.findRequiredViewAsType(source, R.id.qr_code_reopen, "field 'qrCodeReopen'", ImageView.class);
        target.qrCodeClose = Utils.findRequiredViewAsType(source, R.id.qr_code_close, "field 'qrCodeClose'", LinearLayout.class);
        target.linkTxt = Utils.findRequiredViewAsType(source, R.id.link_txt, "field 'linkTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        ShareGroupByLinkFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of running again; then each
        // field is set to null so the fragment no longer holds the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.groupQrcodeAvatar = null;
        target.groupQrcodeName = null;
        target.groupQrcodeNum = null;
        target.groupQrcodeShare = null;
        target.groupQrcodeSendmsg = null;
        target.qrCodeReopen = null;
        target.qrCodeClose = null;
        target.linkTxt = null;
    }
}
