package unnamed;

/**
 * A sound a game has loaded; the game's sound player plays, stops and mixes it.
 */
public abstract class Sound {
}
