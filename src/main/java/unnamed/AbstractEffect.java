package unnamed;

/**
 * Declares no members; all behaviour is inherited from Ease.
 */
public abstract class AbstractEffect extends Ease {
}
