package unnamed;

/**
 * Told when an operation starts (busy) and when it ends (idle).
 */
public interface BusyCallback {
    void onBusy();

    void onIdle();
}
