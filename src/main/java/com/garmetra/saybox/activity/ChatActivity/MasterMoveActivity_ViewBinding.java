/*
 * Binds the seven view fields of MasterMoveActivity to the views with matching ids, and clears
 * them again on unbind. The toolbar, title and title-bar container ids come from the imported
 * io.rong.imkit.R, the other four from the app's own R, matching the activity's annotations. Each
 * lookup is required, so a missing view or wrong view type fails at bind time, not on first use.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.wavesidebar.WaveSideBar;

import io.rong.imkit.R;

public class MasterMoveActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private MasterMoveActivity target;

    public MasterMoveActivity_ViewBinding(MasterMoveActivity target) {
        // Uses the window's decor view as the lookup root, so it must run after the activity's
        // content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public MasterMoveActivity_ViewBinding(MasterMoveActivity target, View source) {
        this.target = target;

        target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
        target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
        target.mastermoveFinish = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.mastermove_finish, "field 'mastermoveFinish'", RelativeLayout.class);
        target.mastermoveFinishTxt = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.mastermove_finish_txt, "field 'mastermoveFinishTxt'", TextView.class);
        target.titlebarContainer = Utils.findRequiredViewAsType(source, R.id.titlebar_container, "field 'titlebarContainer'", RelativeLayout.class);
        target.rvMastermove = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mastermove, "field 'rvMastermove'", RecyclerView.class);
        target.mastermoveSlidebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.mastermove_slidebar, "field 'mastermoveSlidebar'", WaveSideBar.class);
    }

    @Override
    public void unbind() {
        MasterMoveActivity target = this.target;
        // A second unbind call throws instead of clearing the fields again.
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
