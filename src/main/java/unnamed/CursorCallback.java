/*
 * Adapter that casts the received object to a Cursor, passes it to the database's processCursor,
 * and returns null.
 */
package unnamed;

import android.database.Cursor;

public final class CursorCallback implements Database.Handler2 {
    public final Database database;

    public CursorCallback(Database database) {
        this.database = database;
    }

    @Override
    public final Object apply(Object obj) {
        this.database.processCursor((Cursor) obj);
        return null;
    }
}
