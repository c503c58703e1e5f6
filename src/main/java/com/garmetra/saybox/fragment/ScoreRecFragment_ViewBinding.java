/*
 * Finds the fragment's RecyclerView by the id rv_exp_rec when constructed, and clears that field
 * again on unbind.
 */
package com.garmetra.saybox.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class ScoreRecFragment_ViewBinding implements Unbinder {
    private ScoreRecFragment target;

    public ScoreRecFragment_ViewBinding(ScoreRecFragment target, View source) {
        this.target = target;

        // Throws if the view with this id is missing or is not a RecyclerView.
        target.rvExpRec = Utils.findRequiredViewAsType(source, R.id.rv_exp_rec, "field 'rvExpRec'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ScoreRecFragment target = this.target;
        // A second unbind throws, so each binding may be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvExpRec = null;
    }
}
