package unnamed;

/**
 * Extends WorkspaceBase with access to the ComponentHolder2 instance, the texts and the view
 * factory.
 */
public interface GameContext3 extends WorkspaceBase
{
	ComponentHolder2 getComponentRegistry();

	/**
	 * The texts by key that the states show.
	 */
	Localizer getLocalizer();

	/**
	 * Creates each state's views through the components' view factories.
	 */
	ComponentView<?> getViewFactory();
}
