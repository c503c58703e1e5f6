// Stand-in for the dyhdyh item-touch helper (com.dyhdyh.helper.itemtouch): not served (no Central coordinates known).
package com.dyhdyh.helper.itemtouch.simple;

import android.view.View;

public interface OnMovePreviewListener {
    /** The finger rests, after a long press, on the row childView at childPosition. */
    void onPreview(View childView, int childPosition);

    void onCancelPreview();
}
