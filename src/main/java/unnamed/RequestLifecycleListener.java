package unnamed;

/**
 * Hears when a call starts and when it has ended, before its response is handed on.
 */
public interface RequestLifecycleListener {
    void onStart();

    void onFinish();
}
