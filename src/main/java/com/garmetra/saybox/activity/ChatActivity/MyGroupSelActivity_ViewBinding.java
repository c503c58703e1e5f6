/*
 * Connects the eighteen view fields of MyGroupSelActivity to views in its layout, and nulls them
 * again in unbind(). Thirteen of these ids are the same ones the MyGroupActivity binding uses.
 * This binding has no rl_creategroup_container, but adds an invite button, a horizontal scroll
 * view with a linear layout, and a bottom bar with its container. Every lookup fails with an
 * exception when an id is missing from the layout or resolves to a different view type. unbind()
 * works only once per instance.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class MyGroupSelActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind().
     */
    private MyGroupSelActivity target;

    public MyGroupSelActivity_ViewBinding(MyGroupSelActivity target) {
        // Defaults the search root to the window's decor view, so the content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public MyGroupSelActivity_ViewBinding(MyGroupSelActivity target, View source) {
        this.target = target;

        // The bare R here is io.rong.imkit.R, so only these two toolbar ids are taken from that
        // library. Every other id is qualified with com.garmetra.saybox.R and must stay that way.
        target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
        target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
        target.rlChatTitlebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
        target.rvMygroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mygroup, "field 'rvMygroup'", RecyclerView.class);
        target.rvMygroupSeares = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mygroup_seares, "field 'rvMygroupSeares'", LinearLayout.class);
        target.acEtSearch = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.ac_et_search, "field 'acEtSearch'", EditText.class);
        target.inputDel = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.input_del, "field 'inputDel'", RelativeLayout.class);
        target.inputDelContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.input_del_container, "field 'inputDelContainer'", RelativeLayout.class);
        target.inputCancel = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.input_cancel, "field 'inputCancel'", TextView.class);
        target.rlSearchTitlebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_search_titlebar, "field 'rlSearchTitlebar'", RelativeLayout.class);
        // rlListCover and bottomBar are fetched without a type, so their layout elements can be
        // any View.
        target.rlListCover = Utils.findRequiredView(source, com.garmetra.saybox.R.id.rl_list_cover, "field 'rlListCover'");
        target.rvMygroupYesres = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mygroup_yesres, "field 'rvMygroupYesres'", RecyclerView.class);
        target.rvMygroupNores = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mygroup_nores, "field 'rvMygroupNores'", TextView.class);
        target.btnInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.btn_invitegroup, "field 'btnInvitegroup'", TextView.class);
        // Typed as HorizontalScrollView. A layout that changes the element type here fails at bind
        // time rather than later.
        target.hsvInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.hsv_invitegroup, "field 'hsvInvitegroup'", HorizontalScrollView.class);
        target.llInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.ll_invitegroup, "field 'llInvitegroup'", LinearLayout.class);
        target.bottomBar = Utils.findRequiredView(source, com.garmetra.saybox.R.id.bottom_bar, "field 'bottomBar'");
        target.bottomBarContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.bottom_bar_container, "field 'bottomBarContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MyGroupSelActivity target = this.target;
        // A second unbind() hits this check, because target was already cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same eighteen fields the constructor assigned. A field added above needs a
        // matching line here, or the activity keeps a reference to it after unbinding.
        target.tvBarToolbar = null;
        target.tvBarTitle = null;
        target.rlChatTitlebar = null;
        target.rvMygroup = null;
        target.rvMygroupSeares = null;
        target.acEtSearch = null;
        target.inputDel = null;
        target.inputDelContainer = null;
        target.inputCancel = null;
        target.rlSearchTitlebar = null;
        target.rlListCover = null;
        target.rvMygroupYesres = null;
        target.rvMygroupNores = null;
        target.btnInvitegroup = null;
        target.hsvInvitegroup = null;
        target.llInvitegroup = null;
        target.bottomBar = null;
        target.bottomBarContainer = null;
    }
}
