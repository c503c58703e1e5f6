/*
 * Binds the nine view fields of SendGiftVertifyPhoneActivity to views looked up by id, and clears
 * them again on unbind. The views are searched for under a root view, by default the window's
 * decor view, so the one-argument constructor must run after the activity's content view is set.
 * Each binder instance can be unbound only once.
 */
package com.garmetra.saybox.activity.WalletActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.passguard.PassGuardEdit;

import com.jkb.vcedittext.VerificationCodeEditText;
import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.ButtonView.TimeButtonNew;

public class SendGiftVertifyPhoneActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in; unbind sets this to null, which is how a second
     * unbind call is detected.
     */
    private SendGiftVertifyPhoneActivity target;

    public SendGiftVertifyPhoneActivity_ViewBinding(SendGiftVertifyPhoneActivity target) {
        // Uses the window's decor view as the search root, so any id anywhere in the activity's
        // view tree can be found.
        this(target, target.getWindow().getDecorView());
    }

    public SendGiftVertifyPhoneActivity_ViewBinding(SendGiftVertifyPhoneActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class, and the
        // quoted field name appears in that error message.
        target.canmoveContainer = Utils.findRequiredViewAsType(source, R.id.canmove_container, "field 'canmoveContainer'", LinearLayout.class);
        target.vertifyOriginphone = Utils.findRequiredViewAsType(source, R.id.vertify_originphone, "field 'vertifyOriginphone'", TextView.class);
        target.codeInput = Utils.findRequiredViewAsType(source, R.id.code_input, "field 'codeInput'", VerificationCodeEditText.class);
        target.codeTimer = Utils.findRequiredViewAsType(source, R.id.code_timer, "field 'codeTimer'", TimeButtonNew.class);
        target.codeClear = Utils.findRequiredViewAsType(source, R.id.code_clear, "field 'codeClear'", RelativeLayout.class);
        target.password_edit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'password_edit'", PassGuardEdit.class);
        target.code_input_parent = Utils.findRequiredViewAsType(source, R.id.code_input_parent, "field 'code_input_parent'", RelativeLayout.class);
        target.code_timer_add = Utils.findRequiredViewAsType(source, R.id.code_timer_add, "field 'code_timer_add'", TextView.class);
        target.nsv_container = Utils.findRequiredViewAsType(source, R.id.nsv_container, "field 'nsv_container'", ScrollView.class);
    }

    @Override
    public void unbind() {
        SendGiftVertifyPhoneActivity target = this.target;
        // A second unbind finds target already null and fails here instead of quietly doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to its views once binding ends.
        target.canmoveContainer = null;
        target.vertifyOriginphone = null;
        target.codeInput = null;
        target.codeTimer = null;
        target.codeClear = null;
        target.password_edit = null;
        target.code_input_parent = null;
        target.code_timer_add = null;
        target.nsv_container = null;
    }
}
