// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout:swipe-reveal-layout): not served.
// Keeps each row's open/closed state by id, so a recycled SwipeRevealLayout shows the state of the
// row it is bound to now.
package com.chauthai.swipereveallayout;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public class ViewBinderHelper {
    private final Set<String> openIds = new HashSet<>();
    private final WeakHashMap<SwipeRevealLayout, String> boundIds = new WeakHashMap<>();

    public void bind(SwipeRevealLayout swipeLayout, String id) {
        boundIds.put(swipeLayout, id);
        swipeLayout.binder = this;
        swipeLayout.setOpened(openIds.contains(id), false);
    }

    void stateChanged(SwipeRevealLayout swipeLayout, boolean open) {
        String id = boundIds.get(swipeLayout);
        if (id == null) {
            return;
        }
        if (open) {
            openIds.add(id);
        } else {
            openIds.remove(id);
        }
    }
}
