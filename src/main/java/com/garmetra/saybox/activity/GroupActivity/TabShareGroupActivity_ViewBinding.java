/*
 * Binds five views of TabShareGroupActivity's layout into its fields and later clears them. The
 * constructor looks each view up by id under a source view and casts it to the field's type, and
 * unbind nulls the same fields once.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.garmetra.saybox.R;

public class TabShareGroupActivity_ViewBinding implements Unbinder {
    public TabShareGroupActivity_ViewBinding(TabShareGroupActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public TabShareGroupActivity_ViewBinding(TabShareGroupActivity target, View source) {
        this.target = target;

        target.tabSharegroupTopbar = Utils.findRequiredViewAsType(source, R.id.tab_sharegroup_topbar, "field 'tabSharegroupTopbar'", LinearLayout.class);
        // This id comes from io.rong.imkit's R class rather than the app's, but it is still
        // searched under the same source view.
        target.tvBarToolbar = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
        target.ctlSharegroup = Utils.findRequiredViewAsType(source, R.id.ctl_sharegroup, "field 'ctlSharegroup'", CommonTabLayout.class);
        target.vpSharegroup = Utils.findRequiredViewAsType(source, R.id.vp_sharegroup, "field 'vpSharegroup'", ViewPager.class);
        target.tabSharegroupMore = Utils.findRequiredViewAsType(source, R.id.tab_sharegroup_more, "field 'tabSharegroupMore'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TabShareGroupActivity target = this.target;
        // A second unbind call finds target already null and throws, so each binding can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabSharegroupTopbar = null;
        target.tvBarToolbar = null;
        target.ctlSharegroup = null;
        target.vpSharegroup = null;
        target.tabSharegroupMore = null;
    }

    private TabShareGroupActivity target;
}
