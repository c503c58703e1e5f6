// Stand-in for RongCloud IMKit's io.rong.imkit.actions.IClickActions (not served: vendor SDK).
// A button of the bar shown while chat rows are being multi-selected.
package io.rong.imkit.actions;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

public interface IClickActions {
    Drawable obtainDrawable(Context context);

    void onClick(Fragment fragment);
}
