// Stand-in for ItemTouchHelper-Extension's move preview (com.dyhdyh.helper.itemtouch): not served.
package com.dyhdyh.helper.itemtouch.simple;

import android.view.View;

public interface OnMovePreviewListener {
    /** The finger rests, after a long press, on the row childView at childPosition. */
    void onPreview(View childView, int childPosition);

    void onCancelPreview();
}
