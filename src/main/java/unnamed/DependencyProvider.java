package unnamed;

/**
 * Groups three dependencies behind one accessor interface.
 */
public interface DependencyProvider {
    PaymentMethod getPrimary();

    ResponseHandler getSecondary();

    Logger6 getTertiary();
}
