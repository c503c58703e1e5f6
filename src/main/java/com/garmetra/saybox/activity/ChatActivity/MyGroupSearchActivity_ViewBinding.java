/*
 * Attaches, and later detaches, the views that the search screen reads through its annotated
 * fields. Construction looks each id up under the given root, or under the activity's decor view
 * by default. It fails with an exception on a missing id or a view of the wrong type. unbind()
 * releases every field and may be called only once.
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

/**
 * Binds the search screen's seven view fields. Unlike the other bindings, every id here comes from
 * com.garmetra.saybox.R.
 */
public class MyGroupSearchActivity_ViewBinding implements Unbinder {
    private MyGroupSearchActivity target;

    public MyGroupSearchActivity_ViewBinding(MyGroupSearchActivity target) {
        // Used when binding the activity itself, so the lookup spans the whole window content,
        // which must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public MyGroupSearchActivity_ViewBinding(MyGroupSearchActivity target, View source) {
        this.target = target;
        target.charseaTitlebar = Utils.findRequiredViewAsType(source, R.id.charsea_titlebar, "field 'charseaTitlebar'", LinearLayout.class);
        target.input_del = Utils.findRequiredViewAsType(source, R.id.input_del, "field 'input_del'", RelativeLayout.class);
        target.inputCancel = Utils.findRequiredViewAsType(source, R.id.input_cancel, "field 'inputCancel'", TextView.class);
        target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.ac_et_search, "field 'mSearchEditText'", EditText.class);
        target.search_tip = Utils.findRequiredViewAsType(source, R.id.search_tip, "field 'search_tip'", TextView.class);
        target.input_del_container = Utils.findRequiredViewAsType(source, R.id.input_del_container, "field 'input_del_container'", RelativeLayout.class);
        target.rvMemberSeares = Utils.findRequiredViewAsType(source, R.id.rv_member_seares, "field 'rvMemberSeares'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyGroupSearchActivity target = this.target;
        // After the first unbind(), target is null, so a second call throws rather than clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These seven lines mirror the seven assignments in the constructor. A new binding needs
        // an entry in both places.
        target.charseaTitlebar = null;
        target.input_del = null;
        target.inputCancel = null;
        target.mSearchEditText = null;
        target.search_tip = null;
        target.input_del_container = null;
        target.rvMemberSeares = null;
    }
}
