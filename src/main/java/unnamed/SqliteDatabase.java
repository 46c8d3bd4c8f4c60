/*
 * Contract for an SQLite database connection, covering transactions, raw and labelled queries,
 * compiled statements, SQL execution and attached databases; it is closed through `Closeable`.
 */
package unnamed;

import android.database.Cursor;
import android.database.SQLException;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public interface SqliteDatabase extends Closeable {
    void beginTransaction();

    void setTransactionSuccessful();

    Cursor rawQuery(String query);

    List<Pair<String, String>> getAttachedDbs();

    /**
     * Lets callers check whether a transaction begun with `beginTransaction` is still open.
     */
    boolean inTransaction();

    void endTransaction();

    void executeSql(String sql) throws SQLException;

    boolean isOpen();

    SqliteStatement compileStatement(String sql);

    /**
     * Executes SQL with positional arguments supplied in `bindArgs`.
     */
    void execSql(String sql, Object[] bindArgs) throws SQLException;

    String getPath();

    Cursor query(Labelled query);

    /**
     * Same as `query`, but takes a `CancellationSignal` so that the caller can cancel the query.
     */
    Cursor queryWithSignal(Labelled labelled, CancellationSignal cancellationSignal);
}
