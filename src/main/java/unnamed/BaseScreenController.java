package unnamed;

import com.rennonex.app.mvc.states.StateMachine;

/**
 * Base for screen controllers that hold a context and a view.
 */
public abstract class BaseScreenController<C extends StateContext> {

	public final Object lock = new Object();

	public C controller;

	public ScreenView view;

	public BaseScreenController(C controller) {
		this.controller = controller;
		// init() runs inside this constructor, before subclass field initializers and constructor
		// bodies run.
		init();
	}

	public abstract void init();

	public C getController() {
		return this.controller;
	}

	public ScreenView getView() {
		return this.view;
	}

	public void setView(ScreenView view) {
		this.view = view;
	}

	/**
	 * The component's view factory from the app's registry; a factory that is no screen view
	 * leaves the view as it is.
	 */
	public void applyInitialValue(ComponentViewFactory factory) {
		if (factory instanceof ScreenView) {
			setView((ScreenView) factory);
		}
	}

	public StateMachine getStateMachine() {
		C context = getController();
		if (context != null) {
			return context.getComponentRegistry().getStateMachine();
		} else {
			// Thrown when no controller is set.
			throw new IllegalArgumentException("StateMachine not found");
		}
	}

	public abstract ViewState createState(int stateId, C controller);

	public abstract int getViewId();

}
