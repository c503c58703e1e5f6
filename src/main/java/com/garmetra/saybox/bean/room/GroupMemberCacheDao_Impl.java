/*
 * Room's implementation of GroupMemberCacheDao. The constructor prepares an insertion adapter and
 * a shared delete-all statement over the same database. Each write wraps its statement in a
 * transaction that only setTransactionSuccessful commits. getMemberByGroupId binds the group key,
 * reads every matching row through a cursor into new GroupMemberCache objects, and releases the
 * cursor and the pooled query in finally.
 */
package com.garmetra.saybox.bean.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupMemberCacheDao_Impl implements GroupMemberCacheDao {
  private final RoomDatabase __db;

  // Compiles the twelve-column INSERT once and binds each entity in the list to it.
  private final EntityInsertionAdapter<GroupMemberCache> __insertionAdapterOfGroupMemberCache;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GroupMemberCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupMemberCache = new EntityInsertionAdapter<GroupMemberCache>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) makes a memberCacheId of 0 insert as NULL, so SQLite assigns the key. A
        // nonzero id such as 12 is stored as 12 and, under OR ABORT, throws if 12 already exists.
        return "INSERT OR ABORT INTO `GroupMemberCache` (`memberCacheId`,`groupId`,`memberIds`,`memberAvatars`,`memberGroupName`,`memberNickName`,`memberNames`,`memberAhatName`,`memberExtra`,`memberRole`,`memberTime`,`memberGroupTag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMemberCache value) {
        // The bind indexes follow the column order of the INSERT above. Reordering either one
        // without the other writes values into the wrong columns.
        stmt.bindLong(1, value.memberCacheId);
        stmt.bindLong(2, value.groupId);
        stmt.bindLong(3, value.memberIds);
        // The six String fields may be null. Each is bound through bindNull in that case and read
        // back as null.
        if (value.memberAvatars == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.memberAvatars);
        }
        if (value.memberGroupName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.memberGroupName);
        }
        if (value.memberNickName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.memberNickName);
        }
        if (value.memberNames == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.memberNames);
        }
        if (value.memberAhatName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.memberAhatName);
        }
        if (value.memberExtra == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.memberExtra);
        }
        // The int fields are widened to long for bindLong. SQLite stores them as INTEGER, and
        // getInt reads them back.
        stmt.bindLong(10, value.memberRole);
        stmt.bindLong(11, value.memberTime);
        stmt.bindLong(12, value.memberGroupTag);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM groupmembercache";
        return _query;
      }
    };
  }

  // The whole list is inserted in one transaction. One aborting row rolls back every row before
  // it, so a partial batch is never kept.
  @Override
  public void insertAll(final List<GroupMemberCache> groupMemberCaches) {
    // Room check that throws if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupMemberCache.insert(groupMemberCaches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement comes back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Clears the table of every group's members. The number of deleted rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<GroupMemberCache> getMemberByGroupId(final Long groupId) {
    final String _sql = "SELECT * FROM groupmembercache WHERE groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null groupId is bound as SQL NULL. Because groupId = NULL is never true in SQL, the result
    // is an empty list.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, groupId);
    }
    __db.assertNotSuspendingTransaction();
    // The read runs without an explicit transaction. The false argument leaves the cursor
    // uncopied, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column position is resolved by name once, before the loop. A missing column makes
      // getColumnIndexOrThrow throw instead of returning -1.
      final int _cursorIndexOfMemberCacheId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCacheId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfMemberIds = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIds");
      final int _cursorIndexOfMemberAvatars = CursorUtil.getColumnIndexOrThrow(_cursor, "memberAvatars");
      final int _cursorIndexOfMemberGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "memberGroupName");
      final int _cursorIndexOfMemberNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "memberNickName");
      final int _cursorIndexOfMemberNames = CursorUtil.getColumnIndexOrThrow(_cursor, "memberNames");
      final int _cursorIndexOfMemberAhatName = CursorUtil.getColumnIndexOrThrow(_cursor, "memberAhatName");
      final int _cursorIndexOfMemberExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "memberExtra");
      final int _cursorIndexOfMemberRole = CursorUtil.getColumnIndexOrThrow(_cursor, "memberRole");
      final int _cursorIndexOfMemberTime = CursorUtil.getColumnIndexOrThrow(_cursor, "memberTime");
      final int _cursorIndexOfMemberGroupTag = CursorUtil.getColumnIndexOrThrow(_cursor, "memberGroupTag");
      // Presized to the row count. No matching rows gives an empty list, not null.
      final List<GroupMemberCache> _result = new ArrayList<GroupMemberCache>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupMemberCache _item;
        _item = new GroupMemberCache();
        _item.memberCacheId = _cursor.getInt(_cursorIndexOfMemberCacheId);
        // groupId and memberTime are read with getLong to match their long fields. The int fields
        // use getInt.
        _item.groupId = _cursor.getLong(_cursorIndexOfGroupId);
        _item.memberIds = _cursor.getInt(_cursorIndexOfMemberIds);
        // Each nullable text column is checked with isNull, so a NULL column gives a null field
        // rather than an empty string.
        if (_cursor.isNull(_cursorIndexOfMemberAvatars)) {
          _item.memberAvatars = null;
        } else {
          _item.memberAvatars = _cursor.getString(_cursorIndexOfMemberAvatars);
        }
        if (_cursor.isNull(_cursorIndexOfMemberGroupName)) {
          _item.memberGroupName = null;
        } else {
          _item.memberGroupName = _cursor.getString(_cursorIndexOfMemberGroupName);
        }
        if (_cursor.isNull(_cursorIndexOfMemberNickName)) {
          _item.memberNickName = null;
        } else {
          _item.memberNickName = _cursor.getString(_cursorIndexOfMemberNickName);
        }
        if (_cursor.isNull(_cursorIndexOfMemberNames)) {
          _item.memberNames = null;
        } else {
          _item.memberNames = _cursor.getString(_cursorIndexOfMemberNames);
        }
        if (_cursor.isNull(_cursorIndexOfMemberAhatName)) {
          _item.memberAhatName = null;
        } else {
          _item.memberAhatName = _cursor.getString(_cursorIndexOfMemberAhatName);
        }
        if (_cursor.isNull(_cursorIndexOfMemberExtra)) {
          _item.memberExtra = null;
        } else {
          _item.memberExtra = _cursor.getString(_cursorIndexOfMemberExtra);
        }
        _item.memberRole = _cursor.getInt(_cursorIndexOfMemberRole);
        _item.memberTime = _cursor.getLong(_cursorIndexOfMemberTime);
        _item.memberGroupTag = _cursor.getInt(_cursorIndexOfMemberGroupTag);
        // Rows are added in the order the cursor returns them. The query has no ORDER BY, so that
        // order is not guaranteed.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: all fields are primitives or Strings, so Room needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
