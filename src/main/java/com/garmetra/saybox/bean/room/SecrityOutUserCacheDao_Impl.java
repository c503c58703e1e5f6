/*
 * Implements SecrityOutUserCacheDao against one RoomDatabase. The insert and delete statements are
 * prepared once in the constructor and reused on each call. Writes run inside a transaction that
 * commits only if the statement finishes. The lookup binds its two parameters to a pooled query
 * and copies each cursor row into a new SecrityOutUserCache.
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
public final class SecrityOutUserCacheDao_Impl implements SecrityOutUserCacheDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SecrityOutUserCache> __insertionAdapterOfSecrityOutUserCache;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SecrityOutUserCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSecrityOutUserCache = new EntityInsertionAdapter<SecrityOutUserCache>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a secId of 0 into NULL so SQLite assigns the next key; a nonzero secId is
        // stored as given, and if that key already exists OR ABORT raises a constraint error.
        return "INSERT OR ABORT INTO `SecrityOutUserCache` (`secId`,`user_id`,`type`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SecrityOutUserCache value) {
        stmt.bindLong(1, value.secId);
        // A null userId is stored as SQL NULL; secId and type are primitives and are always bound.
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        stmt.bindLong(3, value.type);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM secrityoutusercache";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<SecrityOutUserCache> secrityOutUserCacheList) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction: if any row fails, endTransaction runs without
    // setTransactionSuccessful and none of the rows are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSecrityOutUserCache.insert(secrityOutUserCacheList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement; the finally block releases it after the
    // transaction ends, even when the delete throws, so the next call can reuse it.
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
  public List<SecrityOutUserCache> getSecByUserId(final String userId, final int type) {
    final String _sql = "SELECT * FROM secrityoutusercache WHERE user_id = ? and type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null userId binds NULL, and user_id = NULL is never true in SQL, so that lookup returns an
    // empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfSecId = CursorUtil.getColumnIndexOrThrow(_cursor, "secId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<SecrityOutUserCache> _result = new ArrayList<SecrityOutUserCache>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SecrityOutUserCache _item;
        _item = new SecrityOutUserCache();
        _item.secId = _cursor.getInt(_cursorIndexOfSecId);
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to Room's pool even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
