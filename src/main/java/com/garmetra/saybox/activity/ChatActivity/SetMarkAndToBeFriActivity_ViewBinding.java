/*
 * Connects SetMarkAndToBeFriActivity's view fields to the same five ids used by the remark screen,
 * searching the decor view unless another root is given. Each lookup fails when the id is absent
 * or the view has a different type. unbind releases the fields and refuses a second call.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class SetMarkAndToBeFriActivity_ViewBinding implements Unbinder {
    private SetMarkAndToBeFriActivity target;

    public SetMarkAndToBeFriActivity_ViewBinding(com.garmetra.saybox.activity.ChatActivity.SetMarkAndToBeFriActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SetMarkAndToBeFriActivity_ViewBinding(com.garmetra.saybox.activity.ChatActivity.SetMarkAndToBeFriActivity target, View source) {
        this.target = target;

        target.setmarkTitlebar = Utils.findRequiredViewAsType(source, R.id.setmark_titlebar, "field 'setmarkTitlebar'", RelativeLayout.class);
        // This toolbar id belongs to the IM kit's resources; the title bar, finish button and both
        // edit fields use the app's.
        target.tvBarToolbar = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
        target.setmarkFinish = Utils.findRequiredViewAsType(source, R.id.setmark_finish, "field 'setmarkFinish'", RelativeLayout.class);
        target.edtMarktit = Utils.findRequiredViewAsType(source, R.id.edt_marktit, "field 'edtMarktit'", EditText.class);
        target.edtMarkdes = Utils.findRequiredViewAsType(source, R.id.edt_markdes, "field 'edtMarkdes'", EditText.class);
    }

    @Override
    public void unbind() {
        SetMarkAndToBeFriActivity target = this.target;
        // target is cleared on the first unbind, so calling it again throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.setmarkTitlebar = null;
        target.tvBarToolbar = null;
        target.setmarkFinish = null;
        target.edtMarktit = null;
        target.edtMarkdes = null;
    }
}
