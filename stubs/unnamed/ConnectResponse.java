package unnamed;

/**
 * Stand-in for the support SDK's answer to a chat's start (not in the tree, not served): the
 * chat's id.
 */
public class ConnectResponse {
    public String chatId;
}
