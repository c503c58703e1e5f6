/*
 * Connects SetMarkActivity's five annotated view fields to views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view, and the two-argument one
 * searches any given root. Each field assignment fails if the id is missing or the view has
 * another type. unbind nulls the same fields and may run only once.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class SetMarkActivity_ViewBinding implements Unbinder {
    private SetMarkActivity target;

    public SetMarkActivity_ViewBinding(com.garmetra.saybox.activity.ChatActivity.SetMarkActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SetMarkActivity_ViewBinding(com.garmetra.saybox.activity.ChatActivity.SetMarkActivity target, View source) {
        this.target = target;

        target.setmarkTitlebar = Utils.findRequiredViewAsType(source, R.id.setmark_titlebar, "field 'setmarkTitlebar'", RelativeLayout.class);
        // tv_bar_toolbar comes from the IM kit's resource class, while the other four ids come
        // from the app's.
        target.tvBarToolbar = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
        target.setmarkFinish = Utils.findRequiredViewAsType(source, R.id.setmark_finish, "field 'setmarkFinish'", RelativeLayout.class);
        target.edtMarktit = Utils.findRequiredViewAsType(source, R.id.edt_marktit, "field 'edtMarktit'", EditText.class);
        target.edtMarkdes = Utils.findRequiredViewAsType(source, R.id.edt_markdes, "field 'edtMarkdes'", EditText.class);
    }

    @Override
    public void unbind() {
        SetMarkActivity target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.setmarkTitlebar = null;
        target.tvBarToolbar = null;
        target.setmarkFinish = null;
        target.edtMarktit = null;
        target.edtMarkdes = null;
    }
}
