package unnamed;

public class CloseUnfinishedSessionRequest extends ApiRequest {
    public CloseUnfinishedSessionRequest(long gameSessionId, String token) {
        super("gameSessions/unfinished", "v1");
        setUrl(getUrl() + "/" + gameSessionId + "/closeFun");
        setJsonBody("POST");
        addHeader("X-nrgs-token", token);
        setChannel(Channel.game_sessions);
    }
}
