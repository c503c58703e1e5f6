/*
 * Builds the friend, group member and groups DAOs for one session and registers each under its
 * entity class, so generic session calls find the right DAO.
 */
package com.garmetra.saybox.bean;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * One session over the local friend and group store, holding its three DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final FriendDao friendDao;
    private final GroupMemberDao groupMemberDao;
    private final GroupsDao groupsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The map must hold a config for every DAO class used here; a missing entry makes map.get
        // return null and the clone throw NullPointerException.
        friendDao = new FriendDao(config(daoConfigMap, FriendDao.class, type), this);
        groupMemberDao = new GroupMemberDao(config(daoConfigMap, GroupMemberDao.class, type), this);
        groupsDao = new GroupsDao(config(daoConfigMap, GroupsDao.class, type), this);
        // Registering ties each entity class to its DAO, which the base session's generic insert,
        // load and delete calls look up by the entity's class.
        registerDao(Friend.class, friendDao);
        registerDao(GroupMember.class, groupMemberDao);
        registerDao(Groups.class, groupsDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Each session works on its own copy, so identity scopes are not shared between sessions.
        DaoConfig config = map.get(daoClass).clone();
        // With IdentityScopeType.None no cache is made, so each load returns new objects.
        config.initIdentityScope(type);
        return config;
    }

    public FriendDao getFriendDao() {
        return friendDao;
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

    public GroupsDao getGroupsDao() {
        return groupsDao;
    }
}
