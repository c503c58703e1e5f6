/*
 * Binds the message-care screen's six views to the activity's fields and clears them on unbind.
 * Lookup uses ButterKnife's findRequiredViewAsType, which fails at binding time if an id is
 * missing from the layout or has the wrong view type. The one-argument constructor searches the
 * whole window through its decor view, so setContentView must already have run.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class MessageCareActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks these bindings as released.
     */
    private MessageCareActivity target;

    @UiThread
    public MessageCareActivity_ViewBinding(MessageCareActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageCareActivity_ViewBinding(MessageCareActivity target, View source) {
        this.target = target;
        target.msgcare_header = Utils.findRequiredViewAsType(source, R.id.msgcare_header, "field 'msgcare_header'", RelativeLayout.class);
        target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel_btn'", RelativeLayout.class);
        target.edit_btn = Utils.findRequiredViewAsType(source, R.id.edit_btn, "field 'edit_btn'", RelativeLayout.class);
        target.edit_btn_txt = Utils.findRequiredViewAsType(source, R.id.edit_btn_txt, "field 'edit_btn_txt'", TextView.class);
        target.rvMessageCare = Utils.findRequiredViewAsType(source, R.id.rv_message_care, "field 'rvMessageCare'", RecyclerView.class);
        target.tabGW = Utils.findRequiredViewAsType(source, R.id.message_care_tab_gridview, "field 'tabGW'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageCareActivity target = this.target;
        // A second unbind throws instead of silently doing nothing, because target was nulled on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the activity is no longer
        // held by this binder even while the view fields are being reset.
        this.target = null;

        target.msgcare_header = null;
        target.cancel_btn = null;
        target.edit_btn = null;
        target.edit_btn_txt = null;
        target.rvMessageCare = null;
        target.tabGW = null;
    }
}
