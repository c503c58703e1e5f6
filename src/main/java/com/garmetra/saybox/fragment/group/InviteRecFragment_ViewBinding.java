/*
 * Binds rvInviterec of an InviteRecFragment to the rv_inviterec view found under the given root
 * view; unbind clears that field and may run only once.
 */
package com.garmetra.saybox.fragment.group;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class InviteRecFragment_ViewBinding implements Unbinder {
    private InviteRecFragment target;

    public InviteRecFragment_ViewBinding(InviteRecFragment target, View source) {
        this.target = target;

        target.rvInviterec = Utils.findRequiredViewAsType(source, R.id.rv_inviterec, "field 'rvInviterec'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        InviteRecFragment target = this.target;
        // A second unbind call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvInviterec = null;
    }
}
