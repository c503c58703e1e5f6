// Stand-in for RongCloud IMKit's io.rong.imkit.mention.RongMentionManager (not served: vendor SDK).
// Puts "@name " of a chosen group member into the input box of the open chat.
package io.rong.imkit.mention;

import android.widget.EditText;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();
    private EditText input;

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    /** The input box of the chat now on screen (set by RongExtension). */
    public void setInput(EditText input) {
        this.input = input;
    }

    /** Mentions a member of the group by id, named as the user info provider names them. */
    public void mentionMember(Conversation.ConversationType type, String targetId, String userId) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(userId);
        mentionMember(info != null ? info : new UserInfo(userId, userId, null));
    }

    public void mentionMember(UserInfo userInfo) {
        if (input != null && userInfo != null) {
            input.getText().insert(Math.max(input.getSelectionStart(), 0), "@" + userInfo.getName() + " ");
        }
    }
}
