package unnamed;

import com.rennonex.app.mvc.states.StateMachine;

import java.util.HashMap;

/**
 * Serves controllers by id from the owner's map, together with the state machine.
 */
public class ComponentHolder implements ComponentRegistry {

    public HashMap<Integer, BaseScreenController> components = new HashMap<>();
    public StateMachine stateMachine;

    public ComponentHolder(ComponentSource componentOwner,
                           StateMachine stateMachine) {
        // Holds the map returned by the owner, not a copy, and replaces the initializer's empty
        // map.
        components = componentOwner.getComponents();
        this.stateMachine = stateMachine;
    }


    /* ------------------------------- public members ------------------------------ */

    /**
     * Returns the statemachine object.
     * 
     * @return statemachine object
     */
    @Override
    public StateMachine getStateMachine() {
        return stateMachine;
    }


    /* ---------------------------------- getter ----------------------------------- */

    /**
     * Returns a single controller object referenced by its ID.
     * 
     * @param componentID
     *            controller identification number
     * @return controller object
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BaseScreenController> T getComponent(int componentID) {
        // An unknown id gives null. The unchecked cast fails only where the caller stores the
        // result as the wrong type.
        return (T) components.get(componentID);
    }

    /**
     * Returns all stored components.
     * 
     * @return map of components
     */
    @Override
    public HashMap<Integer, BaseScreenController> getComponents() {
        // Returns the live map, so changes are seen by every holder of it.
        return components;
    }
}
