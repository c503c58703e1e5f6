/*
 * Wraps greenDAO access to the local friend, group and group-member tables: insert-or-replace
 * adds, query-built deletes and a member lookup by group id. getInstance() returns null before
 * init(), and each init() installs a new instance whose DAO fields stay null until openDB() runs
 * on it.
 */
package com.garmetra.saybox.utils.RongUtils;

import android.content.Context;

import com.garmetra.saybox.bean.DBManager;
import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.bean.FriendDao;
import com.garmetra.saybox.bean.GroupMember;
import com.garmetra.saybox.bean.GroupMemberDao;
import com.garmetra.saybox.bean.Groups;
import com.garmetra.saybox.bean.GroupsDao;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.UserInfo;

/**
 * 本地好友、群组、群成员数据库（搜索聊天记录等使用）
 * init() is called when the IM connects for a logged-in user; openDB() then opens the tables. Until
 * then the DAOs are null and writes are skipped.
 */
public class SealUserInfoManager {

    private static SealUserInfoManager sInstance;

    public FriendDao mFriendDao;
    public GroupsDao mGroupsDao;
    public GroupMemberDao mGroupMemberDao;

    private SealUserInfoManager() {
    }

    public static void init(Context context) {
        DBManager.init(context);
        sInstance = new SealUserInfoManager();
    }

    public static SealUserInfoManager getInstance() {
        return sInstance;
    }

    /**
     * Each DAO comes from the DaoSession that DBManager holds at this call, and calling again
     * rebinds all three.
     */
    public void openDB() {
        mFriendDao = DBManager.getInstance().getDaoSession().getFriendDao();
        mGroupsDao = DBManager.getInstance().getDaoSession().getGroupsDao();
        mGroupMemberDao = DBManager.getInstance().getDaoSession().getGroupMemberDao();
    }

    /**
     * insertOrReplace overwrites a row with the same key, so adding one friend twice updates it; a
     * null friend is ignored.
     */
    public void addFriend(Friend friend) {
        if (mFriendDao != null && friend != null) {
            mFriendDao.insertOrReplace(friend);
        }
    }

    /**
     * Deletes directly in the database without detaching entities, so Friend objects already
     * loaded through the session may stay cached after their rows are gone.
     */
    public void deleteFriend(String userId) {
        if (mFriendDao != null) {
            mFriendDao.queryBuilder().where(FriendDao.Properties.UserId.eq(userId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    public void addGroup(Groups groups) {
        if (mGroupsDao != null && groups != null) {
            mGroupsDao.insertOrReplace(groups);
        }
    }

    /**
     * Drops the group row and then all member rows with that group id; each delete checks its own
     * DAO, so one still runs when the other DAO is null.
     */
    public void deletGroup(String groupId) {
        if (mGroupsDao != null) {
            mGroupsDao.queryBuilder().where(GroupsDao.Properties.GroupsId.eq(groupId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        if (mGroupMemberDao != null) {
            mGroupMemberDao.queryBuilder().where(GroupMemberDao.Properties.GroupId.eq(groupId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    public void addGroupMember(GroupMember groupMember) {
        if (mGroupMemberDao != null && groupMember != null) {
            mGroupMemberDao.insertOrReplace(groupMember);
        }
    }

    /**
     * Before openDB() this returns an empty new list; otherwise it returns every stored member row
     * with that group id.
     */
    public List<GroupMember> getGroupMembers(String groupId) {
        if (mGroupMemberDao == null) {
            return new ArrayList<>();
        }
        return mGroupMemberDao.queryBuilder().where(GroupMemberDao.Properties.GroupId.eq(groupId)).list();
    }

    /**
     * 头像地址，没有时返回""
     */
    public String getPortraitUri(Friend friend) {
        return friend == null ? "" : toUriString(friend.getPortraitUri());
    }

    public String getPortraitUri(Groups groups) {
        return groups == null ? "" : toUriString(groups.getPortraitUri());
    }

    public String getPortraitUri(UserInfo userInfo) {
        return userInfo == null ? "" : toUriString(userInfo.getPortraitUri());
    }

    /**
     * Takes Object so one helper serves all three getters whatever type each portrait field is;
     * null becomes "", and anything else becomes its toString().
     */
    private static String toUriString(Object portraitUri) {
        return portraitUri == null ? "" : portraitUri.toString();
    }
}
