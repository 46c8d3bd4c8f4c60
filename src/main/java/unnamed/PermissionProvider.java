package unnamed;

/**
 * The platform's tracking permission: asks the user for it and tells its status.
 */
public interface PermissionProvider {
    enum Status {
        NotDetermined, Restricted, Denied, Authorized
    }

    void requestAuthorization(ResultCallback7<Boolean> granted);

    boolean isPending();

    Status getStatus();
}
