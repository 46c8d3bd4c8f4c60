package unnamed;

/**
 * Stand-in for the support SDK's chat listener (not in the tree, not served), as ChatSession,
 * ChatChangesRequester, ChatMessenger and ChatStarter use it: a failed call's code, the chat's
 * start, the changes of a poll.
 */
public interface ChatListener {
    void onError(int errorCode);

    void onConnected(ConnectResponse connectResponse);

    void onChanges(ChatChanges changes);
}
