/*
 * Drag callback that keeps the item at allIndex fixed while items of the same view type swap
 * places. addItem and removeItem shift that index as the list grows or shrinks.
 */
package com.garmetra.saybox.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

public class CustomItemDragCallback extends ItemDragAndSwipeCallback {

    private int allIndex = 0;

    public CustomItemDragCallback(BaseItemDraggableAdapter adapter, int allIndex) {
        super(adapter);
        this.allIndex = allIndex;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if ((source.getLayoutPosition() != allIndex && target.getLayoutPosition() != allIndex) || allIndex == 9) {// allIndex 位置的项不参与拖曳（allIndex 为 9 时除外），且只允许同类型项交换
            return source.getItemViewType() == target.getItemViewType();
        } else {
            return false;
        }
    }

    /**
     * Keeps allIndex on the same item after size entries are inserted before it, so index 3 with
     * addItem(2) becomes 5.
     */
    public void addItem(int size) {
        allIndex += size;
    }

    public void removeItem(int size) {
        allIndex -= size;
    }
}
