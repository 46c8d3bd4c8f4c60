package unnamed;

/**
 * Stand-in for the support SDK's chat view (not in the tree, not served): what ChatSession shows
 * on the chat's screen.
 */
public interface ChatView {
    void showError(int errorCode);

    /** An information line (the SDK's texts). */
    void showMessage(String text);

    void showAgentMessage(String text, long timestamp);

    /** The agent's typing state (ChatChangeMetainformation). */
    void showAgentAvailable();

    void showAgentUnavailable();

    void onChatStarted();

    void onChatEnded();
}
