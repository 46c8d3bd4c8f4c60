package unnamed;

import java.util.Hashtable;

/**
 * The answer to a game start: the game's start URL (content) and its launch parameters, which are
 * added to the response headers that GameLaunchUtils completes and hands to the game.
 */
public class GameLaunchResponse extends ResponseObject {

    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable data, Hashtable meta, int code) {
            return new GameLaunchResponse(data, meta, code);
        }
    };

    public final String content;

    @SuppressWarnings("unchecked")
    public GameLaunchResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        content = getStringOrDefault("gameStartUrl", null);
        Hashtable params = getOptionalHashtable("params", null);
        if (params != null && headers != null) {
            headers.putAll(params);
        }
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
