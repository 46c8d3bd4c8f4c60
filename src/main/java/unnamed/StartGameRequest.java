/*
 * Builds the POST request that starts a game: the builder collects the game id, mode and token
 * plus optional device type, friendly name and package, and the constructor turns them into the
 * URL, JSON body and token header.
 */
package unnamed;

public class StartGameRequest extends ApiRequest {
    public StartGameRequest(Builder builder) {
        super("games", "v1");
        // Extends the URL the super call set with the game id and a start segment, so id 42 adds
        // /42/start; the super call must run first.
        setUrl(getUrl() + "/" + builder.gameId + "/start");
        // The client's fifth value (its "language") is the free spins package the game starts with (DownloadUtils.createSelectCallback).
        setJsonBody("POST", "gameMode", builder.options, "deviceType", builder.deviceType, "friendlyName", builder.friendlyName, "freeGamePackageId", builder.language);
        addHeader("X-nrgs-token", builder.token);
    }

    public static Builder builder(int gameId, GameMode options, String token) {
        return new Builder(gameId, options, token);
    }

    public static class Builder {
        public final int gameId;
        public final GameMode options;
        public final String token;
        /**
         * Optional fields stay null unless their setters run before build, and are put into the
         * body as they stand.
         */
        public String deviceType;
        public String friendlyName;
        public String language;

        public Builder(int gameId, GameMode options, String token) {
            this.gameId = gameId;
            this.options = options;
            this.token = token;
        }

        public Builder deviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder friendlyName(String friendlyName) {
            this.friendlyName = friendlyName;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public StartGameRequest build() {
            return new StartGameRequest(this);
        }
    }
}
