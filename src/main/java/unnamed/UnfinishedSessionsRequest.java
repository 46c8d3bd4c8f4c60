/*
 * Requests unfinished fun sessions (v1), sending the token as a header on the game_sessions
 * channel.
 */
package unnamed;

public class UnfinishedSessionsRequest extends ApiRequest {
    public UnfinishedSessionsRequest(String token) {
        super("gameSessions/unfinished/fun", "v1");
        addHeader("X-nrgs-token", token);
        setChannel(Channel.game_sessions);
    }
}
