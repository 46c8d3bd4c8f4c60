package unnamed;

/**
 * Declares no members beyond those of Easing.
 */
public interface SignalListener extends Easing {

}
