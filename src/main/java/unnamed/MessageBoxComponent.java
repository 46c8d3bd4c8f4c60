package unnamed;

import com.rennonex.app.mvc.components.message_box.states.StateMessageBox;

/**
 * Component that provides the message box state.
 */

public class MessageBoxComponent extends BaseScreenController<StateContext> implements Component {

	/**
	 * Private category id shared by every message box state this component creates.
	 */
	private static final int STATE_CATEGORY_MESSAGE = IdGenerator.nextId();
	
	/**
	 * Unique identifiers of the states of this component.
	 */
	/** The other call sites' name for StateIds. */
	public static class States extends StateIds {
	}

	public static class StateIds {
		
		/** Unique id for the message box state. */
		public static final int MESSAGE_BOX = IdGenerator.nextId();
	}

	/** Unique id for this component/main class. */
	public static final int COMPONENT_KEY = IdGenerator.nextId();
	
	/** 
	 * Constructor. 
	 */
	public MessageBoxComponent(StateContext gameContext) {
		super(gameContext);
		
	}
	
	/**
	 * Nothing to set up here; states are built on demand in createView.
	 */
	@Override
	public void init() {
		
	}
	
	@Override
	public ViewState createState(final int viewId, final StateContext screenContext) {
		
		// Only MESSAGE_BOX is handled; any other id yields null.
		if(viewId==StateIds.MESSAGE_BOX) {
		    return new StateMessageBox(viewId, STATE_CATEGORY_MESSAGE, screenContext, true,  this);
		}
		
		return null;
	}
	
	
	@Override
	public int getViewId() {
		return COMPONENT_KEY;
	}
	
	/**
	 * Creates the builder that manages this component's message boxes.
	 */
	public DialogBuilder createController() {
		// Returns a new builder on each call, bound to this component's state machine.
		return new MessageBoxBuilder(getStateMachine());
	}


	/** Everything is set up in init, which the constructor runs. */
	@Override
	public void initialize() {
	}

	/** The message box keeps no models of its own. */
	@Override
	public ModelsProviderBase getModelsProvider() {
		return null;
	}
}
