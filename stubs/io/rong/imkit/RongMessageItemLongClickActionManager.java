// Stand-in for RongCloud IMKit's io.rong.imkit.RongMessageItemLongClickActionManager (not served: vendor SDK).
// The actions offered when a chat row is long-pressed, in order.
package io.rong.imkit;

import io.rong.imkit.widget.provider.MessageItemLongClickAction;

import java.util.ArrayList;
import java.util.List;

public class RongMessageItemLongClickActionManager {
    private static final RongMessageItemLongClickActionManager INSTANCE = new RongMessageItemLongClickActionManager();
    private final List<MessageItemLongClickAction> actions = new ArrayList<>();

    public static RongMessageItemLongClickActionManager getInstance() {
        return INSTANCE;
    }

    public List<MessageItemLongClickAction> getMessageItemLongClickActions() {
        return actions;
    }

    /** Inserts at index, or at the end when the list is shorter. */
    public void addMessageItemLongClickAction(MessageItemLongClickAction action, int index) {
        actions.remove(action);
        actions.add(Math.min(Math.max(index, 0), actions.size()), action);
    }
}
