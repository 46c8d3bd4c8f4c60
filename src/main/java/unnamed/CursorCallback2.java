/*
 * Adapts a Database.Handler2 call into Database.processCursor. apply casts its input to a Cursor,
 * passes it along with the stored list and transport context to the stored database, and returns
 * null.
 */
package unnamed;

import android.database.Cursor;

import java.util.List;

/**
 * Implementation of interface: Handler2
 */
public final class CursorCallback2 implements Database.Handler2 {
  public final Database database;
	public final List items;
  public final TransportContext handler;

	@Override
	public final Object apply(final Object input) {
		database.processCursor(items, handler, (Cursor) input);
		return null;
	}

  public CursorCallback2(Database database, List items, TransportContext handler) {
    this.database = database;
    this.items = items;
    this.handler = handler;
  	}
}
