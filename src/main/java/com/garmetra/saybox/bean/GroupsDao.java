/*
 * Maps Groups objects to rows of GROUPS for greenDAO, using the string groupsId as the key. The
 * column order in createTable, the Properties ordinals, the bind positions in bindValues and the
 * cursor offsets in readEntity all match. Changing one of the four means changing all of them.
 */
package com.garmetra.saybox.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO access to the GROUPS table, keyed by GROUPS_ID.
 */
public class GroupsDao extends AbstractDao<Groups, String> {

    public static final String TABLENAME = "GROUPS";

    public static class Properties {
        /**
         * The true flag marks GroupsId as the primary key, matching GROUPS_ID TEXT PRIMARY KEY NOT
         * NULL in createTable.
         */
        public final static Property GroupsId = new Property(0, String.class, "groupsId", true, "GROUPS_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PortraitUri = new Property(2, String.class, "portraitUri", false, "PORTRAIT_URI");
        public final static Property DisplayName = new Property(3, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
    }

    public GroupsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    static void createTable(SQLiteDatabase db) {
        // Because the key column is NOT NULL, SQLite rejects a row whose groupsId is null.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"GROUPS\" (\"GROUPS_ID\" TEXT PRIMARY KEY NOT NULL,"
                + " \"NAME\" TEXT, \"PORTRAIT_URI\" TEXT, \"DISPLAY_NAME\" TEXT, \"USER_ID\" TEXT)");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Groups entity) {
        stmt.clearBindings();
        FriendDao.bind(stmt, 1, entity.getGroupsId());
        FriendDao.bind(stmt, 2, entity.getName());
        FriendDao.bind(stmt, 3, entity.getPortraitUri());
        FriendDao.bind(stmt, 4, entity.getDisplayName());
        FriendDao.bind(stmt, 5, entity.getUserId());
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Returns null for a null key column rather than reading it as a string.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected Groups readEntity(Cursor cursor, int offset) {
        // The arguments follow column order into the package-private constructor. That constructor
        // replaces the userId copied from groupsId with the stored USER_ID value.
        return new Groups(cursor.getString(offset), cursor.getString(offset + 1), cursor.getString(offset + 2),
                cursor.getString(offset + 3), cursor.getString(offset + 4));
    }

    @Override
    protected void readEntity(Cursor cursor, Groups entity, int offset) {
        // Rows are read into new objects only (readEntity above); in-place refresh is not used.
        throw new UnsupportedOperationException("refresh of Groups");
    }

    @Override
    protected String updateKeyAfterInsert(Groups entity, long rowId) {
        // The key is the caller's string rather than SQLite's rowId, so rowId is ignored and the
        // existing groupsId is returned.
        return entity.getGroupsId();
    }

    @Override
    protected String getKey(Groups entity) {
        // A null entity yields a null key instead of an exception.
        return entity == null ? null : entity.getGroupsId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
