/*
 * Connects a GroupJoinRecActivity to its title bar container, toolbar, title text, segment tab bar
 * and pager, and later releases them. The constructor finds each view by id under the given root,
 * with the one-argument form using the window's decor view. It casts each view into the matching
 * activity field and throws if an id is missing or has the wrong class. The first three ids come
 * from the imported R class and the last two from the app's own R.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;

import io.rong.imkit.R;

public class GroupJoinRecActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), which uses null to detect a repeated call.
     */
    private GroupJoinRecActivity target;

    public GroupJoinRecActivity_ViewBinding(GroupJoinRecActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupJoinRecActivity_ViewBinding(GroupJoinRecActivity target, View source) {
        this.target = target;

        target.titlebar_container = Utils.findRequiredViewAsType(source, R.id.titlebar_container, "field 'titlebar_container'", RelativeLayout.class);
        target.tv_bar_toolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tv_bar_toolbar'", Toolbar.class);
        target.tv_bar_title = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tv_bar_title'", TextView.class);
        target.tlGroupJoinrec = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.tl_group_joinrec, "field 'tlGroupJoinrec'", SegmentTabLayout.class);
        target.vpGroupJoinrec = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.vp_group_joinrec, "field 'vpGroupJoinrec'", ViewPager.class);
    }

    @Override
    public void unbind() {
        GroupJoinRecActivity target = this.target;
        // A second unbind() finds target already null and throws, so it must be called at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar_container = null;
        target.tv_bar_toolbar = null;
        target.tv_bar_title = null;
        target.tlGroupJoinrec = null;
        target.vpGroupJoinrec = null;
    }
}
