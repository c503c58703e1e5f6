/*
 * Connects a report-style screen's layout to the fields of `JubaoActivity` and routes clicks from
 * six selectable rows to the activity's `onViewClicked`. The constructor looks up every view by
 * id, stores it on the activity and attaches a debouncing click listener to each row. It keeps its
 * own references to those row views so that `unbind` can later clear the activity's fields, detach
 * the listeners and drop the references. The binding is single-use: after `unbind` it cannot be
 * bound or unbound again.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class JubaoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until `unbind`; `unbind` treats a null here as proof it was
     * already called.
     */
    private JubaoActivity target;

    /**
     * Private copies of the clickable rows. After `unbind` clears the activity's fields, these are
     * the only handles left for detaching the listeners.
     */
    private View jubaoItemOneView;
    private View jubaoItemTwoView;
    private View jubaoItemThreeView;
    private View jubaoItemFiveView;
    private View jubaoItemSixView;
    private View jubaoItemSevenView;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set, or every required lookup fails.
     */
    public JubaoActivity_ViewBinding(JubaoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public JubaoActivity_ViewBinding(final JubaoActivity target, View source) {
        this.target = target;

        // Throws `IllegalStateException` with the quoted field description if the id is absent or
        // the view has another type. Title-bar ids come from the imported `io.rong.imkit.R`; every
        // other id uses the fully qualified app `R`.
        target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
        target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
        target.rlBarManage = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_bar_manage, "field 'rlBarManage'", RelativeLayout.class);
        target.titlebarContainer = Utils.findRequiredViewAsType(source, R.id.titlebar_container, "field 'titlebarContainer'", RelativeLayout.class);
        target.isjubaoOne = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_one, "field 'isjubaoOne'", ImageView.class);
        View view;
        // The lookup and the cast are done separately so the same `View` can be stored on the
        // activity, kept locally and given a listener. The description names both the field and
        // the handler method for the error message.
        view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_one, "field 'jubaoItemOne' and method 'onViewClicked'");
        target.jubaoItemOne = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_one, "field 'jubaoItemOne'", LinearLayout.class);
        jubaoItemOneView = view;
        // ButterKnife's debouncing listener drops a click that arrives before the main thread has
        // moved past an earlier debounced click. It then calls `doClick` with the tapped view, so
        // `onViewClicked` can tell the six rows apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Each row repeats the same pattern: its indicator image is bound first, then the
        // clickable row container with its listener.
        target.isjubaoTwo = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_two, "field 'isjubaoTwo'", ImageView.class);
        view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_two, "field 'jubaoItemTwo' and method 'onViewClicked'");
        target.jubaoItemTwo = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_two, "field 'jubaoItemTwo'", LinearLayout.class);
        jubaoItemTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.isjubaoThree = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_three, "field 'isjubaoThree'", ImageView.class);
        view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_three, "field 'jubaoItemThree' and method 'onViewClicked'");
        target.jubaoItemThree = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_three, "field 'jubaoItemThree'", LinearLayout.class);
        jubaoItemThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.isjubaoFive = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_five, "field 'isjubaoFive'", ImageView.class);
        view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_five, "field 'jubaoItemFive' and method 'onViewClicked'");
        target.jubaoItemFive = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_five, "field 'jubaoItemFive'", LinearLayout.class);
        jubaoItemFiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.isjubaoSix = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_six, "field 'isjubaoSix'", ImageView.class);
        view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_six, "field 'jubaoItemSix' and method 'onViewClicked'");
        target.jubaoItemSix = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_six, "field 'jubaoItemSix'", LinearLayout.class);
        jubaoItemSixView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.isjubaoSeven = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_seven, "field 'isjubaoSeven'", ImageView.class);
        view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_seven, "field 'jubaoItemSeven' and method 'onViewClicked'");
        target.jubaoItemSeven = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_seven, "field 'jubaoItemSeven'", LinearLayout.class);
        jubaoItemSevenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The text input and the list are bound without listeners; their behaviour is left to the
        // activity.
        target.edtJubao = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.edt_jubao, "field 'edtJubao'", EditText.class);
        target.rvJubao = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_jubao, "field 'rvJubao'", RecyclerView.class);
    }

    /**
     * Nulls `this.target` before clearing anything, so a second call throws instead of touching
     * the stale activity.
     */
    @Override
    public void unbind() {
        JubaoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every bound field, 18 in all, so the activity no longer holds views from the old
        // layout.
        target.tvBarToolbar = null;
        target.tvBarTitle = null;
        target.rlBarManage = null;
        target.titlebarContainer = null;
        target.isjubaoOne = null;
        target.jubaoItemOne = null;
        target.isjubaoTwo = null;
        target.jubaoItemTwo = null;
        target.isjubaoThree = null;
        target.jubaoItemThree = null;
        target.isjubaoFive = null;
        target.jubaoItemFive = null;
        target.isjubaoSix = null;
        target.jubaoItemSix = null;
        target.isjubaoSeven = null;
        target.jubaoItemSeven = null;
        target.edtJubao = null;
        target.rvJubao = null;

        // Each anonymous listener captures `target`, so a row view that outlives the binding would
        // keep the activity reachable until its listener is removed.
        jubaoItemOneView.setOnClickListener(null);
        jubaoItemOneView = null;
        jubaoItemTwoView.setOnClickListener(null);
        jubaoItemTwoView = null;
        jubaoItemThreeView.setOnClickListener(null);
        jubaoItemThreeView = null;
        jubaoItemFiveView.setOnClickListener(null);
        jubaoItemFiveView = null;
        jubaoItemSixView.setOnClickListener(null);
        jubaoItemSixView = null;
        jubaoItemSevenView.setOnClickListener(null);
        jubaoItemSevenView = null;
    }
}
