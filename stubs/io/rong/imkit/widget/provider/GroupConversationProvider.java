// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.GroupConversationProvider (not served: vendor SDK).
// A conversation-list row for a group chat.
package io.rong.imkit.widget.provider;

import android.net.Uri;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Group;

@ConversationProviderTag(conversationType = "group", portraitPosition = 1)
public class GroupConversationProvider extends PrivateConversationProvider {

    @Override
    public String getTitle(String targetId) {
        Group group = RongUserInfoManager.getInstance().getGroupInfo(targetId);
        return group == null ? targetId : group.getName();
    }

    @Override
    public Uri getPortraitUri(String targetId) {
        Group group = RongUserInfoManager.getInstance().getGroupInfo(targetId);
        return group == null ? null : group.getPortraitUri();
    }
}
