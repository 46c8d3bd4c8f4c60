package unnamed;

import java.util.Hashtable;

/**
 * One unfinished game session: its id, its game (absent when the server names none) and the fun
 * money in its wallet.
 */
public class UnfinishedSession extends HttpHeaders {
    public String sessionId;
    public Game game;
    public Long funMoney;

    public UnfinishedSession(Hashtable data) {
        super(data);
        Long id = getOptionalLong("id", null);
        sessionId = id != null ? String.valueOf(id) : null;
        Hashtable gameData = getOptionalHashtable("game", null);
        if (gameData != null) {
            game = new Game(gameData);
        }
        funMoney = getOptionalLong("funMoney", null);
    }

    /** The session's game: its id and name. */
    public static class Game extends HttpHeaders {
        public int id;
        public String name;

        public Game(Hashtable data) {
            super(data);
            id = getInteger("gameId", -1);
            name = getStringOrDefault("gameName", null);
        }
    }
}
