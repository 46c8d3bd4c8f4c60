package unnamed;

/**
 * The platform's tracking permission: asks the user for it and tells its status.
 */
public interface PermissionProvider {
    enum Status {
        NotDetermined, Restricted, Denied, Authorized
    }

    void requestAuthorization(ValueListener<Boolean> granted);

    boolean isPending();

    Status getStatus();

    /** Asks for the permission; the answer is read later through getStatus. */
    default void request() {
        requestAuthorization(null);
    }
}
