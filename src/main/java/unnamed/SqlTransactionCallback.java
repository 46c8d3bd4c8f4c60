/*
 * Transaction callback that records the next call time for one row id and its transport context,
 * using the database it is given.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class SqlTransactionCallback implements Database.Handler2 {
  public final long rowId;
  public final TransportContext dataItem;

  public SqlTransactionCallback(long rowId, TransportContext backendRequest) {
    this.rowId = rowId;
    dataItem = backendRequest;
  }

  @Override
  public final Object apply(Object database) {
    // The argument is cast to SQLiteDatabase, so any other object causes a ClassCastException.
    Database.recordNextCallTime(rowId, dataItem, (SQLiteDatabase) database);
    return null;
  }
}
