/*
 * Error mapper that rethrows the given Throwable through Database.rethrow instead of mapping it to
 * a value.
 */
package unnamed;

public final class ErrorRethrower implements Database.Mapper {

    public static final ErrorRethrower INSTANCE = new ErrorRethrower();

    @Override
    public final Object apply(Object error) {
        Database.rethrow((Throwable) error);
        throw null;
    }
}
