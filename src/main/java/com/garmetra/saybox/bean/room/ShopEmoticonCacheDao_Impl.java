/*
 * Implements ShopEmoticonCacheDao on one RoomDatabase, building every statement once in the
 * constructor and reusing it for each call. Entity writes go through adapters that bind a
 * ShopEmoticonCache's fields to positional parameters. The fixed-SQL writes each acquire a shared
 * compiled statement, bind it and run it inside a transaction that commits only if it finishes,
 * then release it. Reads take a pooled RoomSQLiteQuery, resolve column indexes by name, copy every
 * cursor row into a new ShopEmoticonCache, and close the cursor and release the query in finally.
 * Every call runs synchronously on the caller's thread.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ShopEmoticonCacheDao_Impl implements ShopEmoticonCacheDao {
  // Every adapter and shared statement below is built against this database, and each method opens
  // its transaction on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ShopEmoticonCache> __insertionAdapterOfShopEmoticonCache;

  // Removes the row whose id key matches the entity; the entity's other fields are not consulted.
  private final EntityDeletionOrUpdateAdapter<ShopEmoticonCache> __deletionAdapterOfShopEmoticonCache;

  // Rewrites every column of the row whose id matches the entity.
  private final EntityDeletionOrUpdateAdapter<ShopEmoticonCache> __updateAdapterOfShopEmoticonCache;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDownLoadState;

  // Backs the (long, int) overload of updateDownLoadState, which stamps download_time and leaves
  // the downloaded flag alone.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownLoadState_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Backs deleteById, whose SQL matches type_id rather than the id key.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUnDownload;

  public ShopEmoticonCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShopEmoticonCache = new EntityInsertionAdapter<ShopEmoticonCache>(__db) {
      @Override
      public String createQuery() {
        // nullif maps an id of 0 to NULL so SQLite picks the next key. For example, a new entity
        // with id 0 gets a fresh key, while one carrying id 12 is stored as 12, and if 12 is taken
        // OR ABORT throws a constraint error.
        return "INSERT OR ABORT INTO `ShopEmoticonCache` (`id`,`type_name`,`type_icon`,`download_url`,`type_id`,`download_size`,`is_download_ed`,`download_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopEmoticonCache value) {
        // Parameters 1 to 8 follow the column list above; the three strings are bound as NULL when
        // unset, and the numeric fields are always bound as they are.
        stmt.bindLong(1, value.id);
        if (value.typeName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.typeName);
        }
        if (value.typeIcon == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.typeIcon);
        }
        if (value.downURl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.downURl);
        }
        stmt.bindLong(5, value.typeId);
        stmt.bindDouble(6, value.downloadSize);
        stmt.bindLong(7, value.isDownloadEd);
        stmt.bindLong(8, value.downloadTime);
      }
    };
    this.__deletionAdapterOfShopEmoticonCache = new EntityDeletionOrUpdateAdapter<ShopEmoticonCache>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ShopEmoticonCache` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopEmoticonCache value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfShopEmoticonCache = new EntityDeletionOrUpdateAdapter<ShopEmoticonCache>(__db) {
      @Override
      public String createQuery() {
        // id is both written and used as the match, so the key never changes; a row absent from
        // the table is left alone and nothing is inserted.
        return "UPDATE OR ABORT `ShopEmoticonCache` SET `id` = ?,`type_name` = ?,`type_icon` = ?,`download_url` = ?,`type_id` = ?,`download_size` = ?,`is_download_ed` = ?,`download_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopEmoticonCache value) {
        stmt.bindLong(1, value.id);
        if (value.typeName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.typeName);
        }
        if (value.typeIcon == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.typeIcon);
        }
        if (value.downURl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.downURl);
        }
        stmt.bindLong(5, value.typeId);
        stmt.bindDouble(6, value.downloadSize);
        stmt.bindLong(7, value.isDownloadEd);
        stmt.bindLong(8, value.downloadTime);
        // Parameter 9 is the WHERE id, hence id is bound twice.
        stmt.bindLong(9, value.id);
      }
    };
    this.__preparedStmtOfUpdateDownLoadState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE shopemoticoncache SET is_download_ed = 1 WHERE type_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownLoadState_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE shopemoticoncache SET download_time = ? WHERE type_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shopEmoticonCache";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shopEmoticonCache WHERE type_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUnDownload = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shopEmoticonCache WHERE is_download_ed = 0";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<ShopEmoticonCache> shopEmoticonCaches) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfShopEmoticonCache.insert(shopEmoticonCaches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ShopEmoticonCache shopEmoticonCache) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfShopEmoticonCache.handle(shopEmoticonCache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ShopEmoticonCache cache) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfShopEmoticonCache.handle(cache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDownLoadState(final int typeId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement, or a new one while it is in use; release in
    // finally returns it even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownLoadState.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, typeId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports the rows changed, but the count is not returned, so an unknown
      // typeId passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownLoadState.release(_stmt);
    }
  }

  @Override
  public void updateDownLoadState(final long time, final int typeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownLoadState_1.acquire();
    int _argIndex = 1;
    // time is parameter 1 and typeId parameter 2, matching the order of placeholders in the SQL.
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, typeId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownLoadState_1.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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
  public void deleteUnDownload() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUnDownload.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUnDownload.release(_stmt);
    }
  }

  @Override
  public List<ShopEmoticonCache> getAll() {
    final String _sql = "SELECT * FROM shopEmoticonCache ORDER BY is_download_ed DESC,download_time DESC,id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag tells DBUtil not to copy the cursor first, and no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved by name once before the loop; a missing column throws rather
      // than mapping a field to the wrong position.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "type_name");
      final int _cursorIndexOfTypeIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "type_icon");
      final int _cursorIndexOfDownURl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "download_size");
      final int _cursorIndexOfIsDownloadEd = CursorUtil.getColumnIndexOrThrow(_cursor, "is_download_ed");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "download_time");
      // Capacity comes from the row count, so the list never resizes while rows are copied.
      final List<ShopEmoticonCache> _result = new ArrayList<ShopEmoticonCache>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ShopEmoticonCache _item;
        _item = new ShopEmoticonCache();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // The three string columns are checked for NULL and kept as null; the numeric columns are
        // read straight into their primitive fields.
        if (_cursor.isNull(_cursorIndexOfTypeName)) {
          _item.typeName = null;
        } else {
          _item.typeName = _cursor.getString(_cursorIndexOfTypeName);
        }
        if (_cursor.isNull(_cursorIndexOfTypeIcon)) {
          _item.typeIcon = null;
        } else {
          _item.typeIcon = _cursor.getString(_cursorIndexOfTypeIcon);
        }
        if (_cursor.isNull(_cursorIndexOfDownURl)) {
          _item.downURl = null;
        } else {
          _item.downURl = _cursor.getString(_cursorIndexOfDownURl);
        }
        _item.typeId = _cursor.getInt(_cursorIndexOfTypeId);
        _item.downloadSize = _cursor.getDouble(_cursorIndexOfDownloadSize);
        _item.isDownloadEd = _cursor.getInt(_cursorIndexOfIsDownloadEd);
        _item.downloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to Room's pool even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ShopEmoticonCache> getEmoticonById(final int typeId) {
    final String _sql = "SELECT * FROM shopEmoticonCache WHERE type_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, typeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "type_name");
      final int _cursorIndexOfTypeIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "type_icon");
      final int _cursorIndexOfDownURl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "download_size");
      final int _cursorIndexOfIsDownloadEd = CursorUtil.getColumnIndexOrThrow(_cursor, "is_download_ed");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "download_time");
      final List<ShopEmoticonCache> _result = new ArrayList<ShopEmoticonCache>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ShopEmoticonCache _item;
        _item = new ShopEmoticonCache();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTypeName)) {
          _item.typeName = null;
        } else {
          _item.typeName = _cursor.getString(_cursorIndexOfTypeName);
        }
        if (_cursor.isNull(_cursorIndexOfTypeIcon)) {
          _item.typeIcon = null;
        } else {
          _item.typeIcon = _cursor.getString(_cursorIndexOfTypeIcon);
        }
        if (_cursor.isNull(_cursorIndexOfDownURl)) {
          _item.downURl = null;
        } else {
          _item.downURl = _cursor.getString(_cursorIndexOfDownURl);
        }
        _item.typeId = _cursor.getInt(_cursorIndexOfTypeId);
        _item.downloadSize = _cursor.getDouble(_cursorIndexOfDownloadSize);
        _item.isDownloadEd = _cursor.getInt(_cursorIndexOfIsDownloadEd);
        _item.downloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ShopEmoticonCache> getEmoticonsById(final int[] typeIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM shopEmoticonCache WHERE type_id IN (");
    final int _inputSize = typeIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed parameters precede the list, so the count is the array length alone.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Duplicate ids each get their own placeholder, but a matching row still comes back once,
    // since IN only tests membership.
    for (int _item : typeIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "type_name");
      final int _cursorIndexOfTypeIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "type_icon");
      final int _cursorIndexOfDownURl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "download_size");
      final int _cursorIndexOfIsDownloadEd = CursorUtil.getColumnIndexOrThrow(_cursor, "is_download_ed");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "download_time");
      final List<ShopEmoticonCache> _result = new ArrayList<ShopEmoticonCache>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ShopEmoticonCache _item_1;
        _item_1 = new ShopEmoticonCache();
        _item_1.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTypeName)) {
          _item_1.typeName = null;
        } else {
          _item_1.typeName = _cursor.getString(_cursorIndexOfTypeName);
        }
        if (_cursor.isNull(_cursorIndexOfTypeIcon)) {
          _item_1.typeIcon = null;
        } else {
          _item_1.typeIcon = _cursor.getString(_cursorIndexOfTypeIcon);
        }
        if (_cursor.isNull(_cursorIndexOfDownURl)) {
          _item_1.downURl = null;
        } else {
          _item_1.downURl = _cursor.getString(_cursorIndexOfDownURl);
        }
        _item_1.typeId = _cursor.getInt(_cursorIndexOfTypeId);
        _item_1.downloadSize = _cursor.getDouble(_cursorIndexOfDownloadSize);
        _item_1.isDownloadEd = _cursor.getInt(_cursorIndexOfIsDownloadEd);
        _item_1.downloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Every column is a primitive or a String, so no TypeConverter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
