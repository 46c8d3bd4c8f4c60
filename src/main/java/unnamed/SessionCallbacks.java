package unnamed;

/**
 * Declares no members of its own; everything comes from Easing.
 */
public interface SessionCallbacks extends Easing {
}
