package unnamed;

/**
 * Follows a game session's lifecycle in StateGameBase.
 */
public interface GameListener {
    void onLaunch();

    void onReady();

    void onPause();

    void onResume();

    void onExit();
}
