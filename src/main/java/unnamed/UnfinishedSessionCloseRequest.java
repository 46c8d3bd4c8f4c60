/*
 * Builds a v1 request to close a provider's unfinished game session, sending the external session
 * id as a header on the game_sessions channel.
 */
package unnamed;

public class UnfinishedSessionCloseRequest extends RequestBase {

    public UnfinishedSessionCloseRequest(long providerId, String externalGameSessionId) {
        super("gameSessions/unfinished/" + providerId + "/closeFun", "v1");

        this.addHeader("X-nrgs-token", externalGameSessionId);
        this.setChannel(Channel.game_sessions);
    }
}
