/*
 * Stand-in for com.chauthai.swipereveallayout.ViewBinderHelper (not served): remembers which rows
 * are open, by id, so a recycled SwipeRevealLayout shows the state of the row it is bound to.
 */
package com.chauthai.swipereveallayout;

import java.util.HashSet;
import java.util.Set;

public class ViewBinderHelper {

    interface StateListener {
        void onStateChanged(boolean opened);
    }

    private final Set<String> openIds = new HashSet<>();

    public void bind(SwipeRevealLayout layout, String id) {
        layout.stateListener = null;
        layout.setOpened(openIds.contains(id), false);
        layout.stateListener = opened -> {
            if (opened) {
                openIds.add(id);
            } else {
                openIds.remove(id);
            }
        };
    }
}
