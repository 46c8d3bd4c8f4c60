package unnamed;

/**
 * Extends WorkspaceBase with access to the ComponentRegistry instance, the texts and the view
 * factory.
 */
public interface StateContext extends WorkspaceBase
{
	ComponentRegistry getComponentRegistry();

	/**
	 * The texts by key that the states show.
	 */
	Localizer getLocalizer();

	/**
	 * Creates each state's views through the components' view factories.
	 */
	ComponentView<?> getViewFactory();

	/** The texts, for the dialogs a state shows. */
	Localizer getContext();

	/** The main thread the states run on. */
	Scheduler getHandler();

	Scheduler getMainExecutor();

	/** The scheduler for delayed work a view starts (AppContext's). */
	Scheduler getScheduler();

	/** The components by key. */
	ComponentRegistry getHolder();

	ComponentRegistry getRegistry();

	java.util.HashMap<Integer, BaseScreenController> getComponents();
}
