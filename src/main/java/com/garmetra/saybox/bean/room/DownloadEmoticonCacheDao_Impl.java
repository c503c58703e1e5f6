/*
 * Room's implementation of DownloadEmoticonCacheDao. The constructor builds one reusable statement
 * holder for each write method. Each write runs in its own transaction, which commits only if
 * setTransactionSuccessful is reached, so an exception rolls the change back. The read binds the
 * type_id, walks a cursor and copies each row into a new DownloadEmoticonCache, then releases the
 * cursor and the pooled query in a finally block.
 */
package com.garmetra.saybox.bean.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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
public final class DownloadEmoticonCacheDao_Impl implements DownloadEmoticonCacheDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownloadEmoticonCache> __insertionAdapterOfDownloadEmoticonCache;

  private final EntityDeletionOrUpdateAdapter<DownloadEmoticonCache> __deletionAdapterOfDownloadEmoticonCache;

  private final EntityDeletionOrUpdateAdapter<DownloadEmoticonCache> __updateAdapterOfDownloadEmoticonCache;

  // Shared statements are compiled once and handed out by acquire. Each one must be handed back
  // with release after use, or later callers cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public DownloadEmoticonCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadEmoticonCache = new EntityInsertionAdapter<DownloadEmoticonCache>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an emoijId of 0 into NULL, so SQLite assigns the next key. For
        // example, 0 becomes an auto key, while 7 is stored as 7. OR ABORT makes an insert that
        // clashes with an existing key throw.
        return "INSERT OR ABORT INTO `DownloadEmoticonCache` (`emoijId`,`type_id`,`emoij_url`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadEmoticonCache value) {
        stmt.bindLong(1, value.emoijId);
        stmt.bindLong(2, value.typeId);
        // A null URL is written as SQL NULL through bindNull rather than passed to bindString.
        if (value.emoijUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.emoijUrl);
        }
      }
    };
    this.__deletionAdapterOfDownloadEmoticonCache = new EntityDeletionOrUpdateAdapter<DownloadEmoticonCache>(__db) {
      @Override
      public String createQuery() {
        // The delete matches only on emoijId. An entity whose key is 0, or whose key is not
        // stored, deletes nothing.
        return "DELETE FROM `DownloadEmoticonCache` WHERE `emoijId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadEmoticonCache value) {
        stmt.bindLong(1, value.emoijId);
      }
    };
    this.__updateAdapterOfDownloadEmoticonCache = new EntityDeletionOrUpdateAdapter<DownloadEmoticonCache>(__db) {
      @Override
      public String createQuery() {
        // The key is bound twice, as the new value at index 1 and in the WHERE clause at index 4,
        // so the row keeps its id. All other columns are overwritten, with nulls included.
        return "UPDATE OR ABORT `DownloadEmoticonCache` SET `emoijId` = ?,`type_id` = ?,`emoij_url` = ? WHERE `emoijId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadEmoticonCache value) {
        stmt.bindLong(1, value.emoijId);
        stmt.bindLong(2, value.typeId);
        if (value.emoijUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.emoijUrl);
        }
        stmt.bindLong(4, value.emoijId);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM downloademoticoncache";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM downloademoticoncache WHERE type_id = ?";
        return _query;
      }
    };
  }

  // All rows in the list go into one transaction. If any insert aborts, setTransactionSuccessful
  // is skipped and endTransaction rolls back the rows already written, so none are kept. An empty
  // list commits an empty transaction.
  @Override
  public void insertAll(final List<DownloadEmoticonCache> downloadEmoticonCaches) {
    // Room check that throws if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadEmoticonCache.insert(downloadEmoticonCaches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DownloadEmoticonCache cacheEmoticon) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's key and runs the delete. A missing row is not an error; it just
      // changes nothing.
      __deletionAdapterOfDownloadEmoticonCache.handle(cacheEmoticon);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DownloadEmoticonCache cacheEmoticon) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE for this one entity. If no row has its emoijId, zero rows change and no
      // exception is raised.
      __updateAdapterOfDownloadEmoticonCache.handle(cacheEmoticon);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction. It therefore goes back to the shared holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int typeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // Binds the single placeholder, which SQLite numbers from 1.
    _stmt.bindLong(_argIndex, typeId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<DownloadEmoticonCache> getByTypeId(final int typeId) {
    // Unlike the writes, this read runs without an explicit transaction.
    final String _sql = "SELECT * FROM downloademoticoncache WHERE type_id = ?";
    // Takes a query object from Room's pool, sized for one argument. The release in finally
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, typeId);
    __db.assertNotSuspendingTransaction();
    // The false argument leaves the cursor uncopied, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks a column, for example after an entity column is renamed.
      final int _cursorIndexOfEmoijId = CursorUtil.getColumnIndexOrThrow(_cursor, "emoijId");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
      final int _cursorIndexOfEmoijUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "emoij_url");
      // Presized to the row count. A typeId with no rows yields an empty list, never null.
      final List<DownloadEmoticonCache> _result = new ArrayList<DownloadEmoticonCache>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadEmoticonCache _item;
        _item = new DownloadEmoticonCache();
        _item.emoijId = _cursor.getInt(_cursorIndexOfEmoijId);
        _item.typeId = _cursor.getInt(_cursorIndexOfTypeId);
        // A NULL URL column is read back as a null field rather than a string.
        if (_cursor.isNull(_cursorIndexOfEmoijUrl)) {
          _item.emoijUrl = null;
        } else {
          _item.emoijUrl = _cursor.getString(_cursorIndexOfEmoijUrl);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: every field is an int or a String, so Room needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
