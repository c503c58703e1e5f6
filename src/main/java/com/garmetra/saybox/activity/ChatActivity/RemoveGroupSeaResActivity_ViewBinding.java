/*
 * Binds the view fields of RemoveGroupSeaResActivity to views looked up by id under a root view,
 * and clears them again in unbind. One constructor uses the activity window's decor view as the
 * root. The other fills each field, and unbind nulls them and allows only a single call.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class RemoveGroupSeaResActivity_ViewBinding implements Unbinder {
    private RemoveGroupSeaResActivity target;

    @UiThread
    public RemoveGroupSeaResActivity_ViewBinding(RemoveGroupSeaResActivity target) {
        // Uses the window's decor view as the lookup root, so the layout must already be set on
        // the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RemoveGroupSeaResActivity_ViewBinding(RemoveGroupSeaResActivity target, View source) {
        this.target = target;

        // Each lookup finds the view by id and casts it to the given class, throwing with the
        // quoted field name in the message if the view is missing or of another type.
        target.seachfri_titlebar = Utils.findRequiredViewAsType(source, R.id.seachfri_titlebar, "field 'seachfri_titlebar'", LinearLayout.class);
        target.charseaTitlebar = Utils.findRequiredViewAsType(source, R.id.charsea_titlebar, "field 'charseaTitlebar'", RelativeLayout.class);
        target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEdt'", EditText.class);
        target.inputDel = Utils.findRequiredViewAsType(source, R.id.input_del, "field 'inputDel'", RelativeLayout.class);
        target.inputCancel = Utils.findRequiredViewAsType(source, R.id.input_cancel, "field 'inputCancel'", TextView.class);
        target.search_tip = Utils.findRequiredViewAsType(source, R.id.search_tip, "field 'search_tip'", TextView.class);
        target.rvSearchUser = Utils.findRequiredViewAsType(source, R.id.rv_search_user, "field 'rvSearchUser'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RemoveGroupSeaResActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that a repeated call is detected by the check
        // above.
        this.target = null;

        target.seachfri_titlebar = null;
        target.charseaTitlebar = null;
        target.searchEdt = null;
        target.inputDel = null;
        target.inputCancel = null;
        target.search_tip = null;
        target.rvSearchUser = null;
    }
}
