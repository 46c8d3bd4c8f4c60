package unnamed;

/**
 * A {@link SharedDatabaseHelper} that inserts an entity into the database on each call.
 *
 * @param <T> The type of the targeted entity.
 */
public abstract class InsertionAdapter<T> extends SharedDatabaseHelper {

    /**
     * Creates the InsertionAdapter.
     *
     * @param database The database which this InsertionAdapter will insert in.
     */
    public InsertionAdapter(final DatabaseHandle database) {
        super(database);
    }


    /**
     * Inserts the entity into the database.
     *
     * @param entity The entity to insert.
     */
    public final void insert(final T entity) {
        // The finally block passes the statement to release even when bind or executeInsert
        // throws. The row id returned by executeInsert is ignored.
        final Statement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.executeInsert();
        } finally {
            release(stmt);
        }
    }

    /**
     * Prepare the statement with content of the passing {@code entity} for an insertion.
     *
     * @param stmt   statement which should be updated with the content of the passed {@code entity}.
     * @param entity an entity where the values should be extracted from.
     */
    public abstract void bind(final Statement stmt, final T entity);
}
