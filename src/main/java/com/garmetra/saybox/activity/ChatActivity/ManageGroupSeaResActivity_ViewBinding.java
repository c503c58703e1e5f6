/*
 * Binds ManageGroupSeaResActivity's seven view fields by id from a root view and sets them back to
 * null on unbind. Each lookup uses findRequiredViewAsType, which throws if a view is absent or of
 * the wrong class.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class ManageGroupSeaResActivity_ViewBinding implements Unbinder {

    private ManageGroupSeaResActivity target;

    public ManageGroupSeaResActivity_ViewBinding(ManageGroupSeaResActivity target) {
        // The one-argument form uses the activity window's decor view as the root, so the content
        // view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public ManageGroupSeaResActivity_ViewBinding(ManageGroupSeaResActivity target, View source) {
        this.target = target;

        target.seachfri_titlebar = Utils.findRequiredViewAsType(source, R.id.seachfri_titlebar, "field 'seachfri_titlebar'", LinearLayout.class);
        target.charseaTitlebar = Utils.findRequiredViewAsType(source, R.id.charsea_titlebar, "field 'charseaTitlebar'", RelativeLayout.class);
        target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEdt'", EditText.class);
        target.inputDel = Utils.findRequiredViewAsType(source, R.id.input_del, "field 'inputDel'", RelativeLayout.class);
        target.inputCancel = Utils.findRequiredViewAsType(source, R.id.input_cancel, "field 'inputCancel'", TextView.class);
        target.search_tip = Utils.findRequiredViewAsType(source, R.id.search_tip, "field 'search_tip'", TextView.class);
        target.rvSearchUser = Utils.findRequiredViewAsType(source, R.id.rv_search_user, "field 'rvSearchUser'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ManageGroupSeaResActivity target = this.target;
        // target is set to null after the first unbind, so any later call fails here instead of
        // silently clearing fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping the view references lets them be garbage collected once the activity no longer
        // needs them.
        target.seachfri_titlebar = null;
        target.charseaTitlebar = null;
        target.searchEdt = null;
        target.inputDel = null;
        target.inputCancel = null;
        target.search_tip = null;
        target.rvSearchUser = null;
    }
}
