package unnamed;

/**
 * The game backend's games (NrgsEndpoint.GAMES, "games-v1"): each game the app may know, with its
 * id and name. No token: the startup asks for it before the login.
 */
public class GamesRequest extends ApiRequest {
    public GamesRequest() {
        super("games", "v1");
    }
}
