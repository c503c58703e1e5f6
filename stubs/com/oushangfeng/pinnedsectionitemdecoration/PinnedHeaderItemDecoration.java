// Stand-in for PinnedSectionItemDecoration (com.oushangfeng:PinnedSectionItemDecoration): not served.
// Keeps the header row of the section at the top of a RecyclerView drawn over the list, pushed up
// by the next header as it arrives. Headers are the rows of the view type given to the Builder.
// Taps and long presses on the pinned header go to the OnHeaderClickListener, when one is set.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final int headerType;
    private final OnHeaderClickListener headerClickListener;
    private RecyclerView.ViewHolder headerHolder;
    private int headerPosition = -1;
    private int headerBottom;
    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    private PinnedHeaderItemDecoration(Builder builder) {
        headerType = builder.headerType;
        headerClickListener = builder.headerClickListener;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (recyclerView != parent) {
            attach(parent);
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        int first = parent.getChildCount() == 0 ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(parent.getChildAt(0));
        int position = first;
        while (adapter != null && position >= 0 && adapter.getItemViewType(position) != headerType) {
            position--;
        }
        if (adapter == null || position < 0) {
            headerPosition = -1;
            return;
        }
        if (headerHolder == null) {
            headerHolder = adapter.createViewHolder(parent, headerType);
        }
        View header = headerHolder.itemView;
        if (position != headerPosition || header.getWidth() == 0) {
            adapter.bindViewHolder(headerHolder, position);
            headerPosition = position;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition > position && adapter.getItemViewType(childPosition) == headerType) {
                if (child.getTop() < header.getHeight()) {
                    offset = child.getTop() - header.getHeight();
                }
                break;
            }
        }
        headerBottom = parent.getPaddingTop() + offset + header.getHeight();
        canvas.save();
        canvas.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        header.draw(canvas);
        canvas.restore();
    }

    private void attach(RecyclerView parent) {
        recyclerView = parent;
        gestureDetector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (headerClickListener != null) {
                    headerClickListener.onHeaderClick(headerHolder.itemView, headerHolder.itemView.getId(), headerPosition);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (headerClickListener != null) {
                    headerClickListener.onHeaderLongClick(headerHolder.itemView, headerHolder.itemView.getId(), headerPosition);
                }
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                boolean onHeader = headerClickListener != null && headerPosition >= 0 && e.getY() < headerBottom;
                if (onHeader) {
                    gestureDetector.onTouchEvent(e);
                }
                return onHeader;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                gestureDetector.onTouchEvent(e);
            }
        });
    }

    public static class Builder {
        private final int headerType;
        private OnHeaderClickListener headerClickListener;

        public Builder(int headerType) {
            this.headerType = headerType;
        }

        public Builder setHeaderClickListener(OnHeaderClickListener headerClickListener) {
            this.headerClickListener = headerClickListener;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
