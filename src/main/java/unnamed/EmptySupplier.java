/*
 * Shared stateless Supplier whose get calls LazyProvider.nullProvider and then returns null.
 */
package unnamed;

public final class EmptySupplier implements Supplier {

    public static final EmptySupplier INSTANCE = new EmptySupplier();

    @Override
    public final Object get() {
        LazyProvider.nullProvider();
        return null;
    }
}
