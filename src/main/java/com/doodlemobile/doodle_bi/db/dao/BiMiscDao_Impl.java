/*
 * Implements the BiMisc DAO against a Room database. A cached insertion adapter binds all eleven
 * columns of an entity into one INSERT statement, which runs inside a transaction. The key check
 * binds one argument into a pooled count query and reads the single result. Both methods assert
 * that they are not inside a suspending transaction before touching the database.
 */
package com.doodlemobile.doodle_bi.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.doodlemobile.doodle_bi.db.entity.BiMisc;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BiMiscDao_Impl extends BiMiscDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BiMisc> __insertionAdapterOfBiMisc;

  public BiMiscDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO and reused by Room for every insert, so bind must set all eleven
    // placeholders on each call.
    this.__insertionAdapterOfBiMisc = new EntityInsertionAdapter<BiMisc>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and throw, rather than
        // replacing or skipping the existing row.
        return "INSERT OR ABORT INTO `BiMisc` (`key`,`str1`,`str2`,`str3`,`str4`,`str5`,`num1`,`num2`,`num3`,`num4`,`num5`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BiMisc value) {
        // Each string column is bound as SQL NULL when its getter returns null, because bindString
        // does not accept null.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getStr1() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStr1());
        }
        if (value.getStr2() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStr2());
        }
        if (value.getStr3() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStr3());
        }
        if (value.getStr4() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStr4());
        }
        if (value.getStr5() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStr5());
        }
        stmt.bindLong(7, value.getNum1());
        stmt.bindLong(8, value.getNum2());
        stmt.bindLong(9, value.getNum3());
        stmt.bindLong(10, value.getNum4());
        stmt.bindLong(11, value.getNum5());
      }
    };
  }

  @Override
  public void insert(final BiMisc biMisc) {
    __db.assertNotSuspendingTransaction();
    // The insert commits only if setTransactionSuccessful is reached; if insert throws,
    // endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBiMisc.insert(biMisc);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int checkKeyExistence(String key) {
    final String _sql = "Select count(*) from bimisc where `key`=?";
    // Takes a pooled query object sized for one argument; release in the finally block returns it
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds SQL NULL, and `key`=NULL is never true in SQL, so the count is 0.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always yields exactly one row, so the else branch is only a guard that also
      // reports 0.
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
