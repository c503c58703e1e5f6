// Stand-in for RongCloud IMKit's io.rong.imkit.userInfoCache.RongUserInfoManager (not served: vendor SDK).
// Caches user, group and group-member info; a miss asks the app's providers (RongIM.set*Provider).
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, GroupUserInfo> members = new HashMap<>();
    private RongIM.UserInfoProvider userInfoProvider;
    private RongIM.GroupInfoProvider groupInfoProvider;
    private RongIM.GroupUserInfoProvider groupUserInfoProvider;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setProviders(RongIM.UserInfoProvider user, RongIM.GroupInfoProvider group, RongIM.GroupUserInfoProvider member) {
        if (user != null) {
            userInfoProvider = user;
        }
        if (group != null) {
            groupInfoProvider = group;
        }
        if (member != null) {
            groupUserInfoProvider = member;
        }
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo info = users.get(userId);
        // Unlike the kit, which calls the provider on a worker thread and returns null on a miss,
        // this stub calls the provider at once on the caller's thread and returns its answer
        // directly.
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null) {
                users.put(userId, info);
            }
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        if (groupId == null) {
            return null;
        }
        Group group = groups.get(groupId);
        if (group == null && groupInfoProvider != null) {
            group = groupInfoProvider.getGroupInfo(groupId);
            if (group != null) {
                groups.put(groupId, group);
            }
        }
        return group;
    }

    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        GroupUserInfo info = members.get(groupId + "/" + userId);
        if (info == null && groupUserInfoProvider != null) {
            info = groupUserInfoProvider.getGroupUserInfo(groupId, userId);
            if (info != null) {
                members.put(groupId + "/" + userId, info);
            }
        }
        return info;
    }

    public void setUserInfo(UserInfo info) {
        users.put(info.getUserId(), info);
        RongContext.getInstance().getEventBus().post(info);
    }

    public void setGroupInfo(Group group) {
        groups.put(group.getId(), group);
        RongContext.getInstance().getEventBus().post(group);
    }

    public void setGroupUserInfo(GroupUserInfo info) {
        members.put(info.getGroupId() + "/" + info.getUserId(), info);
        RongContext.getInstance().getEventBus().post(info);
    }
}
