package unnamed;

/**
 * How a game is started: for fun money, or with the cheat panel of a test build.
 */
public enum GameMode {
    FUN,
    Cheat
}
