// Stand-in for the dyhdyh item-touch helper (com.dyhdyh.helper.itemtouch): not served (no Central coordinates known).
// A long press on a row starts a preview of it; moving the finger previews each row it passes
// over; lifting it ends the preview. While previewing, the list does not scroll.
package com.dyhdyh.helper.itemtouch.simple;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleMovePreviewListener extends RecyclerView.SimpleOnItemTouchListener {
    private final RecyclerView recyclerView;
    private final OnMovePreviewListener listener;
    private final GestureDetector gestureDetector;
    private boolean previewing;
    private View previewView;

    public SimpleMovePreviewListener(RecyclerView recyclerView, OnMovePreviewListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                previewing = true;
                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                preview(e);
            }
        });
    }

    private void preview(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && child != previewView) {
            previewView = child;
            listener.onPreview(child, recyclerView.getChildAdapterPosition(child));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        if (!previewing) {
            return false;
        }
        // The event that turns the list over to the preview is handled here as well.
        onTouchEvent(rv, e);
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                preview(e);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                previewing = false;
                previewView = null;
                listener.onCancelPreview();
                break;
            default:
                break;
        }
    }
}
