/*
 * Pads every grid item by 4dp on all four sides, so adjacent items are 8dp apart.
 */
package com.garmetra.saybox.ui.layout;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 表情管理网格的间距：每项四周4dp
 */
public class SpaceItemDecorationEmoij extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Recomputed from the parent's density on every call; at density 2 this is 8.5, which
        // gives 8 px.
        int space = (int) (4 * parent.getResources().getDisplayMetrics().density + 0.5f);
        outRect.set(space, space, space, space);
    }
}
