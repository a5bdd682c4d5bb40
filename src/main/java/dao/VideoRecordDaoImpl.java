/*
 * Implements the video DAO over Room for the record_video table. The constructor builds one
 * insertion adapter, a delete adapter, an update adapter and one shared clear statement, all bound
 * to the same database. Each write method runs its adapter inside its own transaction and ends it
 * in finally, so an exception before the success mark rolls the change back. Each read method
 * takes a pooled RoomSQLiteQuery and runs it through DBUtil.query. It maps cursor rows into
 * XsrdVideoEntity through the nine-argument constructor, then closes the cursor and releases the
 * query whatever happens.
 */
package dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.elravia.recording.module.database.objects.XsrdVideoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings("unchecked")
public final class VideoRecordDaoImpl implements VideoRecordDao {
  /**
   * Database that every adapter, statement and query in this class runs against; the write methods
   * open and end transactions on it directly.
   */
  public final RoomDatabase __db;

  /**
   * Builds INSERT OR REPLACE statements, so inserting an entity whose _id already exists replaces
   * that whole row instead of failing.
   */
  public final EntityInsertionAdapter<XsrdVideoEntity> __insertionAdapterOfXsrdVideoEntity;

  public final EntityDeletionOrUpdateAdapter<XsrdVideoEntity> __deletionAdapterOfXsrdVideoEntity;

  /**
   * Rewrites all nine columns of the row whose _id matches; UPDATE OR ABORT makes a constraint
   * violation abort the statement.
   */
  public final EntityDeletionOrUpdateAdapter<XsrdVideoEntity> __updateAdapterOfXsrdVideoEntity;

  /**
   * Reusable DELETE FROM record_video statement; clear must release what it acquires so the shared
   * statement can be handed out again.
   */
  public final SharedSQLiteStatement __preparedStmtOfClear;

  public VideoRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfXsrdVideoEntity = new EntityInsertionAdapter<XsrdVideoEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `record_video` (`_id`,`duration`,`file_name`,`file_path`,`file_size`,`mime_type`,`create_time`,`update_time`,`fail_times`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XsrdVideoEntity value) {
        // Bind positions follow the column list in createQuery: 1 _id, 2 duration, 3 file_name, 4
        // file_path, 5 file_size, 6 mime_type, 7 create_time, 8 update_time, 9 fail_times; string
        // columns take an explicit bindNull when the getter returns null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Numeric getters are bound directly, with no null branch.
        stmt.bindLong(2, value.getDuration());
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilePath());
        }
        stmt.bindLong(5, value.getFileSize());
        if (value.getMimeType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMimeType());
        }
        stmt.bindLong(7, value.getCreateTime());
        stmt.bindLong(8, value.getUpdateTime());
        stmt.bindLong(9, value.getFailTimes());
      }
    };
    this.__deletionAdapterOfXsrdVideoEntity = new EntityDeletionOrUpdateAdapter<XsrdVideoEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `record_video` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XsrdVideoEntity value) {
        // Only the key is bound, so the row to delete is matched on _id alone.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfXsrdVideoEntity = new EntityDeletionOrUpdateAdapter<XsrdVideoEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `record_video` SET `_id` = ?,`duration` = ?,`file_name` = ?,`file_path` = ?,`file_size` = ?,`mime_type` = ?,`create_time` = ?,`update_time` = ?,`fail_times` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XsrdVideoEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getDuration());
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilePath());
        }
        stmt.bindLong(5, value.getFileSize());
        if (value.getMimeType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMimeType());
        }
        stmt.bindLong(7, value.getCreateTime());
        stmt.bindLong(8, value.getUpdateTime());
        stmt.bindLong(9, value.getFailTimes());
        // Positions 1 to 9 mirror the insertion binding, and the same getId() value fills position
        // 10 for the WHERE clause, so the row is found by the entity's own key and that key is
        // written back unchanged.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getId());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM record_video";
        return _query;
      }
    };
  }

  @Override
  public long insert(final XsrdVideoEntity obj) {
    // Fails fast if called inside a suspending (coroutine) transaction, which this blocking call
    // must not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row.
      final long _result = __insertionAdapterOfXsrdVideoEntity.insertAndReturnId(obj);
      // endTransaction commits only after this mark; an exception before it skips the mark, and
      // the finally block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends XsrdVideoEntity> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items share one transaction, so a failure on any item rolls back the whole batch; an
      // empty list commits nothing.
      __insertionAdapterOfXsrdVideoEntity.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final XsrdVideoEntity... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same single-transaction batch as the list overload, fed from the varargs array.
      __insertionAdapterOfXsrdVideoEntity.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final XsrdVideoEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded; deleting an entity with no matching _id
      // changes nothing and raises no error.
      __deletionAdapterOfXsrdVideoEntity.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final XsrdVideoEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An entity whose _id matches no row updates nothing, and no error is raised.
      __updateAdapterOfXsrdVideoEntity.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends XsrdVideoEntity> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple applies the update to each entity in turn within this one transaction.
      __updateAdapterOfXsrdVideoEntity.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after it ends, in finally, so
    // it returns to the shared holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<XsrdVideoEntity> getAll() {
    // Each column is named with an alias in table order, which fixes the cursor indexes used
    // below: 0 is _id and 8 is fail_times.
    final String _sql = "SELECT `" + "record_video" + "`.`" + "_id" + "` AS `" + "_id" + "`, `" + "record_video" + "`.`" + "duration" + "` AS `" + "duration" + "`, `" + "record_video" + "`.`" + "file_name" + "` AS `" + "file_name" + "`, `" + "record_video" + "`.`" + "file_path" + "` AS `" + "file_path" + "`, `" + "record_video" + "`.`" + "file_size" + "` AS `" + "file_size" + "`, `" + "record_video" + "`.`" + "mime_type" + "` AS `" + "mime_type" + "`, `" + "record_video" + "`.`" + "create_time" + "` AS `" + "create_time" + "`, `" + "record_video" + "`.`" + "update_time" + "` AS `" + "update_time" + "`, `" + "record_video" + "`.`" + "fail_times" + "` AS `" + "fail_times" + "` FROM " + "record_video" + " ORDER BY " + "update_time" + " DESC";
    // No bind arguments; the query object comes from Room's pool and goes back there through
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized to the row count; an empty table gives an empty list, not null.
      final List<XsrdVideoEntity> _result = new ArrayList<XsrdVideoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final XsrdVideoEntity _item;
        final String _tmp;
        // Text columns become null when the cell is SQL NULL; numeric columns are read without a
        // null check.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(0);
        }
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(1);
        final String _tmp_2;
        if (_cursor.isNull(2)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(2);
        }
        final String _tmp_3;
        if (_cursor.isNull(3)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(3);
        }
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(4);
        final String _tmp_5;
        if (_cursor.isNull(5)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(5);
        }
        final long _tmp_6;
        _tmp_6 = _cursor.getLong(6);
        final long _tmp_7;
        _tmp_7 = _cursor.getLong(7);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(8);
        // Arguments go in column order: id, duration, file name, path, size, mime type, create
        // time, update time, fail times.
        _item = new XsrdVideoEntity(_tmp,_tmp_1,_tmp_2,_tmp_3,_tmp_4,_tmp_5,_tmp_6,_tmp_7,_tmp_8);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM record_video";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row, so the 0 fallback only covers a cursor that has no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public XsrdVideoEntity findById(final String
      id) {
    // SELECT * leaves the column order to the table, so the mapping below looks up each column by
    // name and throws if one is missing.
    final String _sql = "SELECT * FROM record_video WHERE _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and since _id=NULL is never true in SQL, the query then finds no row
    // and the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfFailTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "fail_times");
      final XsrdVideoEntity _result;
      // Only the first matching row is read; with no match the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmpFailTimes;
        _tmpFailTimes = _cursor.getInt(_cursorIndexOfFailTimes);
        _result = new XsrdVideoEntity(_tmpId,_tmpDuration,_tmpFileName,_tmpFilePath,_tmpFileSize,_tmpMimeType,_tmpCreateTime,_tmpUpdateTime,_tmpFailTimes);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the type converters this DAO needs; none are needed because every field maps to a string
   * or a number column.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
