/*
 * Maps Friend objects to FRIEND rows and back for greenDAO's AbstractDao. Properties gives each
 * column an ordinal that fixes three things at once: its position in createTable, its bind index
 * (ordinal plus one) in bindValues, and its cursor offset (offset plus ordinal) in readEntity. The
 * table must exist through createTable before rows are read or written. The key is the text
 * USER_ID, not the SQLite row id.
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
 * greenDAO access to the FRIEND table, keyed by USER_ID. The portrait Uri is stored as its string.
 */
public class FriendDao extends AbstractDao<Friend, String> {

    public static final String TABLENAME = "FRIEND";

    /**
     * Ordinals must stay in step with the SQL column order; for example, Timestamp has ordinal 7,
     * so it is bound at index 8 and read at offset + 7.
     */
    public static class Properties {
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PortraitUri = new Property(2, String.class, "portraitUri", false, "PORTRAIT_URI");
        public final static Property DisplayName = new Property(3, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property Region = new Property(4, String.class, "region", false, "REGION");
        public final static Property PhoneNumber = new Property(5, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property Status = new Property(6, String.class, "status", false, "STATUS");
        public final static Property Timestamp = new Property(7, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property NameSpelling = new Property(8, String.class, "nameSpelling", false, "NAME_SPELLING");
        public final static Property DisplayNameSpelling = new Property(9, String.class, "displayNameSpelling", false, "DISPLAY_NAME_SPELLING");
    }

    public FriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeated call a no-op, which also means an existing table with an
        // older column set is not changed.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"FRIEND\" (\"USER_ID\" TEXT PRIMARY KEY NOT NULL, \"NAME\" TEXT,"
                + " \"PORTRAIT_URI\" TEXT, \"DISPLAY_NAME\" TEXT, \"REGION\" TEXT, \"PHONE_NUMBER\" TEXT,"
                + " \"STATUS\" TEXT, \"TIMESTAMP\" INTEGER, \"NAME_SPELLING\" TEXT, \"DISPLAY_NAME_SPELLING\" TEXT)");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Friend entity) {
        // Bindings persist on a reused statement, and the null checks below skip binding. Without
        // this clear, a null field would keep the previous row's value instead of becoming NULL.
        stmt.clearBindings();
        bind(stmt, 1, entity.getUserId());
        bind(stmt, 2, entity.getName());
        bind(stmt, 3, entity.getPortraitUri() == null ? null : entity.getPortraitUri().toString());
        bind(stmt, 4, entity.getDisplayName());
        bind(stmt, 5, entity.getRegion());
        bind(stmt, 6, entity.getPhoneNumber());
        bind(stmt, 7, entity.getStatus());
        // Checked before unboxing, since passing a null Long to bindLong would throw
        // NullPointerException.
        if (entity.getTimestamp() != null) {
            stmt.bindLong(8, entity.getTimestamp());
        }
        bind(stmt, 9, entity.getNameSpelling());
        bind(stmt, 10, entity.getDisplayNameSpelling());
    }

    /**
     * Leaves the index unbound for null, which after clearBindings stores NULL in that column.
     */
    static void bind(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected Friend readEntity(Cursor cursor, int offset) {
        // Uri.parse runs only on a non-null string, so a NULL column gives a null portraitUri.
        String portrait = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // The isNull check on offset + 7 yields a null Long for a NULL column rather than whatever
        // getLong would return for it.
        return new Friend(cursor.getString(offset), cursor.getString(offset + 1),
                portrait == null ? null : Uri.parse(portrait), cursor.getString(offset + 3),
                cursor.getString(offset + 4), cursor.getString(offset + 5), cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7),
                cursor.getString(offset + 8), cursor.getString(offset + 9));
    }

    /**
     * Any caller of this three-argument form gets an UnsupportedOperationException; only the
     * two-argument readEntity builds Friend objects.
     */
    @Override
    protected void readEntity(Cursor cursor, Friend entity, int offset) {
        // Rows are read into new objects only (readEntity above); in-place refresh is not used.
        throw new UnsupportedOperationException("refresh of Friend");
    }

    /**
     * Ignores rowId: the key is the USER_ID text the entity already has, so an insert does not
     * change it.
     */
    @Override
    protected String updateKeyAfterInsert(Friend entity, long rowId) {
        return entity.getUserId();
    }

    @Override
    protected String getKey(Friend entity) {
        // Returns null for a null entity instead of throwing.
        return entity == null ? null : entity.getUserId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that rows of this entity may be updated in place by key.
        return true;
    }
}
