package unnamed;

/**
 * The game session the player had open: the game (the one the player opened last, kept between
 * runs by the player model; -1 when none), the backend id of its unfinished session, whether it
 * can be resumed, and a game still to be opened (-1 when none).
 */
public class SessionRecord {
    public final GameHost games;
    public int pendingGameId = -1;
    public String sessionId;
    public boolean resumable;

    public SessionRecord(GameHost games) {
        this.games = games;
    }

    public int getCurrentGameId() {
        return games.getUserModel() != null ? games.getUserModel().getLastPlayedGameName() : -1;
    }

    public void setPendingGameId(int gameId) {
        this.pendingGameId = gameId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    /** The unfinished session's id as the game backend takes it; null when there is none. */
    public Long getGameSessionId() {
        return sessionId != null ? Long.valueOf(sessionId) : null;
    }
}
