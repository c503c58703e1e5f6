package com.garmetra.saybox.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Opens the greenDAO schema of the FRIEND, GROUP_MEMBER and GROUPS tables and hands out sessions.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FriendDao.class);
        registerDaoClass(GroupMemberDao.class);
        registerDaoClass(GroupsDao.class);
    }

    @Override
    public DaoSession newSession() {
        // No identity scope: every query builds fresh objects from the rows, and GROUP_MEMBER
        // rows, which have no key, are never merged into one cached object.
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open; an older schema is dropped and built again. */
    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            FriendDao.createTable(db);
            GroupMemberDao.createTable(db);
            GroupsDao.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS \"FRIEND\"");
            db.execSQL("DROP TABLE IF EXISTS \"GROUP_MEMBER\"");
            db.execSQL("DROP TABLE IF EXISTS \"GROUPS\"");
            onCreate(db);
        }
    }
}
