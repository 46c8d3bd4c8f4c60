/*
 * Shared Supplier whose get calls Assertions.fail, then returns null.
 */
package unnamed;

public final class NoOpSupplier implements Supplier {
    public static final NoOpSupplier INSTANCE = new NoOpSupplier();

    @Override
    public final Object get() {
        Assertions.fail();
        return null;
    }
}
