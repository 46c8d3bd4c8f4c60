/*
 * Task whose applyConfig tears down the binding's manager connection: it unlinks the service,
 * clears the stored service to null, then marks the manager unbound.
 */
package unnamed;

public final class ApplyConfigTask extends ServiceTask {

    public final ServiceBinding options;

    public ApplyConfigTask(ServiceBinding options) {
        this.options = options;
    }

    @Override
    public final void applyConfig() {
        ServiceConnectionManager.unlinkService(options.manager);
        ServiceConnectionManager.setService(options.manager, null);
        ServiceConnectionManager.setBound(options.manager, false);
    }
}
