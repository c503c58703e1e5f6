/*
 * Connects the `NiceIdMineActivity` layout to its two annotated fields: the body container and the
 * list. The constructor looks both up by id; `unbind` nulls them and refuses a second call.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class NiceIdMineActivity_ViewBinding implements Unbinder {
    private NiceIdMineActivity target;

    /**
     * Looks up views under the decor view, so `setContentView` must already have run.
     */
    public NiceIdMineActivity_ViewBinding(NiceIdMineActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NiceIdMineActivity_ViewBinding(NiceIdMineActivity target, View source) {
        this.target = target;

        // Throws `IllegalStateException` naming the field if either id is missing or has the wrong
        // view type.
        target.mainbodyContainer = Utils.findRequiredViewAsType(source, R.id.mainbody_container, "field 'mainbodyContainer'", LinearLayout.class);
        target.rvNiceidMore = Utils.findRequiredViewAsType(source, R.id.rv_niceid_more, "field 'rvNiceidMore'", RecyclerView.class);
    }

    /**
     * Nulls `this.target` first; a repeated call then finds null and throws.
     */
    @Override
    public void unbind() {
        NiceIdMineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainbodyContainer = null;
        target.rvNiceidMore = null;
    }
}
