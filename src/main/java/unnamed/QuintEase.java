package unnamed;

/**
 * Declares no members; all behaviour is inherited from Ease.
 */
public abstract class QuintEase extends Ease {
}
