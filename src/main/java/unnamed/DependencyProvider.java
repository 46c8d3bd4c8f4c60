/*
 * Supplies three dependencies; getPriceProvider returns the tertiary GameLoader unless an
 * implementation overrides it.
 */
package unnamed;

public interface DependencyProvider {
    PaymentMethod getPrimary();

    ResponseHandler getSecondary();

    GameLoader getTertiary();

    /** The store answers the prices. */
    default GameLoader getPriceProvider() {
        return getTertiary();
    }
}
