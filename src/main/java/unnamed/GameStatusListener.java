package unnamed;

/**
 * What a running game reports to the state that shows it (StateGameBase), and what the game's
 * view and shop ask of that state.
 */
public interface GameStatusListener {
    void onBalanceChanged(long balance);

    void onBalanceLow();

    boolean launchGame();

    void showLoadingScreen(boolean show);

    void setLoadingProgress(float progress);

    void sendEvent(Object evt);

    void onGameLaunched();

    void onGameParameter(String key, String value);

    void onGameStateChanged(String state);

    void onGameError(String reason);

    void onGameKicked(String reason);

    void onDownloadRequested();

    boolean isSoundEnabled();

    void setCloseButtonEnabled(boolean enabled);

    void onServerEvent(String owner, ServerEvent e);

    void onForcedMessage(String message);

    void onUserMessage(String s, UserMessage message);

    void forceExit();

    void addGameListener(GameListener listener);
}
