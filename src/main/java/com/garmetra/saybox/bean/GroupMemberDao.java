/*
 * Maps GroupMember objects to rows of GROUP_MEMBER for greenDAO. createTable builds ten TEXT
 * columns in the same order as the Properties ordinals. bindValues writes an entity into those
 * positions, and readEntity reads them back into the ten-argument constructor, so all three must
 * keep one column order. The key type is Void and every key hook returns null, so greenDAO has no
 * identity for these rows.
 */
package com.garmetra.saybox.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO access to the GROUP_MEMBER table. The table has no key column, so rows are only
 * inserted, queried and deleted, never loaded by key.
 */
public class GroupMemberDao extends AbstractDao<GroupMember, Void> {

    public static final String TABLENAME = "GROUP_MEMBER";

    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name.
         * Every flag here is false because the table has no primary key.
         */
        public final static Property GroupId = new Property(0, String.class, "groupId", false, "GROUP_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Declared as String because the column holds text, even though the entity field is a Uri.
         */
        public final static Property PortraitUri = new Property(3, String.class, "portraitUri", false, "PORTRAIT_URI");
        public final static Property DisplayName = new Property(4, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property NameSpelling = new Property(5, String.class, "nameSpelling", false, "NAME_SPELLING");
        public final static Property DisplayNameSpelling = new Property(6, String.class, "displayNameSpelling", false, "DISPLAY_NAME_SPELLING");
        public final static Property GroupName = new Property(7, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupNameSpelling = new Property(8, String.class, "groupNameSpelling", false, "GROUP_NAME_SPELLING");
        public final static Property GroupPortraitUri = new Property(9, String.class, "groupPortraitUri", false, "GROUP_PORTRAIT_URI");
    }

    public GroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run during schema creation without failing when the table is
        // already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"GROUP_MEMBER\" (\"GROUP_ID\" TEXT, \"USER_ID\" TEXT,"
                + " \"NAME\" TEXT, \"PORTRAIT_URI\" TEXT, \"DISPLAY_NAME\" TEXT, \"NAME_SPELLING\" TEXT,"
                + " \"DISPLAY_NAME_SPELLING\" TEXT, \"GROUP_NAME\" TEXT, \"GROUP_NAME_SPELLING\" TEXT,"
                + " \"GROUP_PORTRAIT_URI\" TEXT)");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupMember entity) {
        // Clears earlier bindings so that no value from a previously bound entity survives in any
        // position.
        stmt.clearBindings();
        // SQLite bind positions are 1-based, so column ordinal n goes to position n + 1. For
        // example, DISPLAY_NAME, ordinal 4, is bound at position 5.
        FriendDao.bind(stmt, 1, entity.getGroupId());
        FriendDao.bind(stmt, 2, entity.getUserId());
        FriendDao.bind(stmt, 3, entity.getName());
        // A null Uri is bound as null instead of calling toString on it, which would throw a
        // NullPointerException.
        FriendDao.bind(stmt, 4, entity.getPortraitUri() == null ? null : entity.getPortraitUri().toString());
        FriendDao.bind(stmt, 5, entity.getDisplayName());
        FriendDao.bind(stmt, 6, entity.getNameSpelling());
        FriendDao.bind(stmt, 7, entity.getDisplayNameSpelling());
        FriendDao.bind(stmt, 8, entity.getGroupName());
        FriendDao.bind(stmt, 9, entity.getGroupNameSpelling());
        FriendDao.bind(stmt, 10, entity.getGroupPortraitUri());
    }

    @Override
    protected Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    protected GroupMember readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so column k sits at offset +
        // k. With offset 0, the portrait is column 3.
        String portrait = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        // A null portrait column gives a null Uri without reaching Uri.parse, and the other nine
        // columns are read as strings in Properties order.
        return new GroupMember(cursor.getString(offset), cursor.getString(offset + 1),
                cursor.getString(offset + 2), portrait == null ? null : Uri.parse(portrait),
                cursor.getString(offset + 4), cursor.getString(offset + 5), cursor.getString(offset + 6),
                cursor.getString(offset + 7), cursor.getString(offset + 8), cursor.getString(offset + 9));
    }

    @Override
    protected void readEntity(Cursor cursor, GroupMember entity, int offset) {
        // Without a key there is no row to refresh an entity from.
        throw new UnsupportedOperationException("GROUP_MEMBER has no key");
    }

    @Override
    protected Void updateKeyAfterInsert(GroupMember entity, long rowId) {
        return null;
    }

    @Override
    protected Void getKey(GroupMember entity) {
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
