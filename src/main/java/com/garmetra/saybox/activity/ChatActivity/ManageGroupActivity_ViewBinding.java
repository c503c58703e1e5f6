/*
 * Binds each annotated view field of ManageGroupActivity by looking up its id under a root view,
 * and sets those fields back to null on unbind. Ids from the imported R are written bare, while
 * the app's own ids are written fully qualified.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.wavesidebar.WaveSideBar;

import io.rong.imkit.R;

public class ManageGroupActivity_ViewBinding implements Unbinder {
    private ManageGroupActivity target;

    public ManageGroupActivity_ViewBinding(ManageGroupActivity target) {
        // With no root given, the activity's window decor view is searched, so the layout must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ManageGroupActivity_ViewBinding(ManageGroupActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or has another type, and names the field in
        // the message.
        target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
        target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
        target.mastermoveFinish = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.mastermove_finish, "field 'mastermoveFinish'", RelativeLayout.class);
        target.mastermoveFinishTxt = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.mastermove_finish_txt, "field 'mastermoveFinishTxt'", ImageView.class);
        target.titlebarContainer = Utils.findRequiredViewAsType(source, R.id.titlebar_container, "field 'titlebarContainer'", RelativeLayout.class);
        target.rvMastermove = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mastermove, "field 'rvMastermove'", RecyclerView.class);
        target.mastermoveSlidebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.mastermove_slidebar, "field 'mastermoveSlidebar'", WaveSideBar.class);
    }

    @Override
    public void unbind() {
        ManageGroupActivity target = this.target;
        // A second unbind is rejected; otherwise the target reference is dropped first and then
        // every bound field is set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBarToolbar = null;
        target.tvBarTitle = null;
        target.mastermoveFinish = null;
        target.mastermoveFinishTxt = null;
        target.titlebarContainer = null;
        target.rvMastermove = null;
        target.mastermoveSlidebar = null;
    }
}
