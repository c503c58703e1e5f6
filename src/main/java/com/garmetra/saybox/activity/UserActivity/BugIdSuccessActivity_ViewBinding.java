/*
 * Binds the three views of BugIdSuccessActivity by id for ButterKnife.bind and clears them on
 * unbind. The one-argument constructor searches the activity window's decor view.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class BugIdSuccessActivity_ViewBinding implements Unbinder {
    private BugIdSuccessActivity target;

    public BugIdSuccessActivity_ViewBinding(BugIdSuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BugIdSuccessActivity_ViewBinding(BugIdSuccessActivity target, View source) {
        this.target = target;
        // Each lookup fails with an error naming the field if the id is missing or the view has
        // another type.
        target.mainbodyContainer = Utils.findRequiredViewAsType(source, R.id.mainbody_container, "field 'mainbodyContainer'", LinearLayout.class);
        target.buyidSuccessId = Utils.findRequiredViewAsType(source, R.id.buyid_success_id, "field 'buyidSuccessId'", TextView.class);
        target.buyidSuccessViewrec = Utils.findRequiredViewAsType(source, R.id.buyid_success_viewrec, "field 'buyidSuccessViewrec'", TextView.class);
    }

    @Override
    public void unbind() {
        BugIdSuccessActivity target = this.target;
        // Unbinding twice throws IllegalStateException rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // The fields are set back to null so the activity no longer holds the views once unbound.
        target.mainbodyContainer = null;
        target.buyidSuccessId = null;
        target.buyidSuccessViewrec = null;
    }
}
