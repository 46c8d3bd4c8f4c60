/*
 * Stores and reads long values by string key in the Preference table through db. attachListener
 * writes an entry with an INSERT OR REPLACE statement. resolveId selects long_value for a key and
 * returns null when no row matches or the column is NULL.
 */
package unnamed;

import android.database.Cursor;

public final class PreferenceDaoImpl implements IdResolver {
  public final br db;

  public final uq<PreferenceEntry> __insertionAdapterOfPreference;

  public PreferenceDaoImpl(br __db) {
    this.db = __db;
    this.__insertionAdapterOfPreference = new uq<PreferenceEntry>(__db) {
      @Override
      public String d() {
        // Placeholders are bound in column order: index 1 is key and index 2 is long_value.
        return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
      }

      @Override
      public void g(as stmt, PreferenceEntry value) {
        // A null key or value takes its own branch, so null is never passed to the value-binding
        // calls.
        if (value.key == null) {
          stmt.K0(1);
        } else {
          stmt.o0(1, value.key);
        }
        if (value.longValue == null) {
          stmt.K0(2);
        } else {
          stmt.x0(2, value.longValue);
        }
      }
    };
  }

  @Override
  public void attachListener(final PreferenceEntry preference) {
    db.b();
    db.c();
    try {
      __insertionAdapterOfPreference.h(preference);
      db.r();
    } finally {
      // Placed in finally so that db.g() runs whether the insert succeeds or throws.
      db.g();
    }
  }

  @Override
  public Long resolveId(final String key_) {
    final String _sql = "SELECT long_value FROM Preference where `key`=?";
    final SqlQuery _statement = SqlQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as NULL. Under SQL, `key`=NULL matches no row, so the method then
    // returns null.
    if (key_ == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key_);
    }
    db.b();
    final Cursor _cursor = DbUtils.query(db, _statement, false, null);
    try {
      final Long _result;
      // Only the first matching row is read; any further rows are ignored.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released in finally, even if reading the column
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
