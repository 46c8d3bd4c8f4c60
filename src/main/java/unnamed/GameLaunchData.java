package unnamed;

import java.util.Hashtable;

/**
 * Mutable per-request state filled in by the caller.
 */
public class GameLaunchData {

  public String url;
  public String method;
  public GameStateHolder.UiConfig authType;
  public UserBar.UserBarInfo userBarInfo;
  public String contentType;
  public String encoding;
  public String userAgent;
  public Hashtable<String, String> headers;
  /**
   * Stays -1 until a status code is assigned.
   */
  public int statusCode = -1;
  public boolean cancelled = false;

  public String errorMessage = null;

  public GameConfig session;

  /**
   * Null until a deadline is assigned.
   */
  public Long deadline = null;

  /**
   * Set when the launch or the running game failed; exitGame then closes without asking the game.
   */
  public boolean errorOccurred = false;
  /**
   * The text the game was closed with, if it gave one.
   */
  public String exitMessage = null;
  /**
   * Versions the game reports while it runs (CLIENTVERSION, SERVERVERSION).
   */
  public String clientVersion;
  public String serverVersion;
  public String sdkVersion;
  public String storageName;

  public GameConfig getSession(){
    return session;
  }

  public GameConfig getConfig() {
    return session;
  }

  public GameConfig getGameConfig() {
    return session;
  }
}
