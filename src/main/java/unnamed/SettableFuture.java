package unnamed;

/**
 * A future completed by hand. Both setters forward to AbstractFuture and return its boolean
 * result.
 */
public final class SettableFuture<V> extends AbstractFuture<V> {

    /**
     * Creates a new, incomplete {@code SettableFuture}.
     */
    public static <V> SettableFuture<V> create() {
        return new SettableFuture<>();
    }

    /**
     * Sets the value of this future.
     */
    @Override
    public boolean setValue(V value) {
        return super.setValue(value);
    }

    /**
     * Sets the exception of this future.
     */
    @Override
    public boolean setException(Throwable exception) {
        return super.setException(exception);
    }
}
