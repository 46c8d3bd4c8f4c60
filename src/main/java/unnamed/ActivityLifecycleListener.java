package unnamed;

/**
 * Told of the current activity's resume, pause and window focus changes.
 */
public interface ActivityLifecycleListener {

    void onResume();

    void onPause();

    void onWindowFocusChanged(boolean hasFocus);
}
