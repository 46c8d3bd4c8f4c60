package unnamed;

/**
 * Declares no members; all behaviour is inherited from BaseComponent.
 */
public abstract class AbstractEffect extends BaseComponent {
}
