/*
 * Declares how games are handled and turned into tasks, and holds each game's parsed UI
 * configuration. UiConfig.build reads one game's table into typed fields, turning strings into
 * Variant and DisplayMode values and the rules list into GameState entries. Each GameState pairs a
 * text pattern with a close action. findAction scans these rules in order to decide what a game's
 * message triggers. Every fromString here matches case-insensitively and returns null for null or
 * unknown text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public interface GameStateHolder
{
  void handle(GameConfig gameConfig, ActionDispatcher dispatcher);
  CompletionCallback createTask(GameConfig gameConfig);

  /** A value about the player (e.g. "user.nickname") that the games are launched with. */
  void setVariable(String name, String value);

  enum Variant
  {
    v1,
    v2;

    /**
     * Built fresh on each call, so callers may change the array.
     */
    public static Variant[] allValues() {return new Variant[]{v1, v2};}

    /**
     * Matches the constant name ignoring case, so "V2" gives v2; null or unknown text gives null.
     */
    public static Variant fromString(String value)
    {
      if (value != null)
      {
        for (Variant f : values())
        {
          if (value.equalsIgnoreCase(f.toString()))
          {
            return f;
          }
        }
      }
      return null;
    }
  }


  enum DisplayMode
  {
    Full("full"),
    SettingsCloseBuy("settingsclosebuy"),
    SettingsClose("settingsclose"),
    Hidden("hidden");

    public final String value;

    DisplayMode(String v) { value = v; }

    @Override
    public String toString() {return value;}

    public static DisplayMode[] allValues()
    {
      return new DisplayMode[]{Full, SettingsCloseBuy, SettingsClose, Hidden};
    }

    /**
     * Matches the lower-case value strings, not the constant names, ignoring case: "SettingsClose"
     * gives SettingsClose, "settings_close" gives null.
     */
    public static DisplayMode fromString(String value)
    {
      if (value != null)
      {
        for (DisplayMode f : values())
        {
          if (value.equalsIgnoreCase(f.toString()))
          {
            return f;
          }
        }
      }
      return null;
    }
  }

  class GameState
  {
    public String pattern;
    public GameCloseState action;

    public static GameCloseState parseAction(String act)
    {
      // Unknown or missing actions fall back to None, so rules built by UiConfig.build never hold
      // a null action.
      GameCloseState parsed = GameCloseState.fromString(act);
      return parsed == null ? GameCloseState.None : parsed;
    }

    public boolean matches(String text)
    {
      // Case-insensitive substring test using Locale.ROOT, so the result does not depend on the
      // device locale; pattern and text must both be non-null.
      String p = pattern.toLowerCase(Locale.ROOT);
      String v = text.toLowerCase(Locale.ROOT);
      return v.contains(p);
    }

    public enum GameCloseState
    {
      None("none"),
      CloseGame("closegame"),
      Ignore("ignore");

      public final String value;

      GameCloseState(String v) { value = v; }

      @Override
      public String toString() {return value;}

      public static GameCloseState[] allValues()
      {
        return new GameCloseState[]{None, CloseGame, Ignore};
      }

      public static GameCloseState fromString(String value)
      {
        if (value != null)
        {
          for (GameCloseState f : values())
          {
            if (value.equalsIgnoreCase(f.toString()))
            {
              return f;
            }
          }
        }
        return null;
      }
    }
  }

  class UiConfig
  {
    public Variant variant;
    public String language;
    public boolean enabled;
    public boolean hidden;
    public String url;
    public String icon;
    public String label;
    public String description;
    public String message;
    public List<GameState> rules;
    public String tag;
    public String flag;
    public DisplayMode displayMode;
    public boolean visible;
    public boolean skipLoadingScreen;
    /**
     * A loader page of the game's own, shown at loaderUrl instead of the app's loading screen.
     */
    public boolean customLoader;
    public String loaderUrl;

    public boolean hasCustomLoader() {return customLoader;}

    /**
     * True when the game's properties were cached before the launch, so the game need not apply
     * them again when it initialises.
     */
    public boolean preCached;

    public boolean isPreCached() {return preCached;}

    /**
     * The launch parameter that carries the player's language (e.g. "lang" in "lang=de").
     */
    public String code;

    /**
     * Assumes rules is non-null; build always sets a list, possibly empty.
     */
    public boolean hasRules() {return !rules.isEmpty();}

    /**
     * A game's entry of the game client config (/game_client_config.json), under the field names;
     * rules as [{pattern, action}].
     */
    public static UiConfig build(Hashtable table)
    {
      // Missing keys give false for the flags and null for the strings; unknown variant or
      // displayMode text gives null.
      HttpHeaders values = new HttpHeaders(table);
      UiConfig config = new UiConfig();
      config.variant = Variant.fromString(values.getStringOrDefault("variant", null));
      config.displayMode = DisplayMode.fromString(values.getStringOrDefault("displayMode", null));
      config.enabled = values.getBoolean("enabled", false);
      config.hidden = values.getBoolean("hidden", false);
      config.skipLoadingScreen = values.getBoolean("skipLoadingScreen", false);
      config.customLoader = values.getBoolean("customLoader", false);
      config.preCached = values.getBoolean("preCached", false);
      config.url = values.getStringOrDefault("url", null);
      config.loaderUrl = values.getStringOrDefault("loaderUrl", null);
      config.icon = values.getStringOrDefault("icon", null);
      config.description = values.getStringOrDefault("description", null);
      config.message = values.getStringOrDefault("message", null);
      config.tag = values.getStringOrDefault("tag", null);
      config.flag = values.getStringOrDefault("flag", null);
      config.code = values.getStringOrDefault("code", null);
      config.rules = new ArrayList<GameState>();
      // Each rules entry must be a Hashtable, or the cast throws ClassCastException; a missing
      // rules key gives no rules.
      for (Object entry : values.getVectorValue("rules", new Vector()))
      {
        HttpHeaders rule = new HttpHeaders((Hashtable) entry);
        GameState state = new GameState();
        // A missing pattern is kept as null, on which matches throws.
        state.pattern = rule.getStringOrDefault("pattern", null);
        state.action = GameState.parseAction(rule.getStringOrDefault("action", null));
        config.rules.add(state);
      }
      return config;
    }

    public GameState.GameCloseState findAction(String message)
    {
      // The first matching rule wins. With rules "time" to Ignore and then "timeout" to CloseGame,
      // the message "Timeout" gives Ignore. No match gives None.
      for (GameState state : rules)
      {
        if (state.matches(message))
        {
          return state.action;
        }
      }
      return GameState.GameCloseState.None;
    }

    public boolean isFlagSet()
    {
      // Only the exact string "1" counts as set; "true" or " 1" do not.
      return flag != null && flag.equals("1");
    }
  }
}
