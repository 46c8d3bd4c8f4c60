package unnamed;

/**
 * Renders one item of a list widget into a widget: the list creates one per cell from its class
 * and binds each item to it.
 */
public abstract class ChallengeViewBase<T> {
}
