package unnamed;

/**
 * Told when an operation starts (busy) and when it ends (idle).
 */
public interface BusyCallback {
    void onBusy();

    void onIdle();

    /** The same callback as a request's start/finish listener: busy while the request runs. */
    default RequestLifecycleListener asRequestCallback() {
        final BusyCallback busy = this;
        return new RequestLifecycleListener() {
            @Override
            public void onStart() {
                busy.onBusy();
            }

            @Override
            public void onFinish() {
                busy.onIdle();
            }
        };
    }
}
