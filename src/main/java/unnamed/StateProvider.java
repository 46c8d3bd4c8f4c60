/*
 * Finds the state for an id by asking each controller in the owner's component registry to create
 * it, and returns the first non-null result. Controllers return null for ids they don't handle, as
 * GameHost.createState does. When none creates the state, the miss is logged at debug level and
 * null is returned.
 */
package unnamed;

import java.util.Iterator;

public class StateProvider implements PageFactory {

    public final StateContext owner;

    public StateProvider(StateContext owner) {

        this.owner = owner;

    }

    @Override
    public ViewState getState(int stateId) {

        ComponentRegistry registry = owner.getComponentRegistry();
        Iterator<BaseScreenController> iterator = registry.getComponents().values().iterator();

        while (iterator.hasNext()) {

            // When several controllers can create the same id, the first in the registry map's
            // iteration order wins; createState runs on each controller asked until one answers.
            ViewState view = iterator.next().createState(stateId, owner);

                if (view != null) {

                    return view;

                }

        }

        Logger.debug("State with id " + stateId + " not found.");

        return null;

    }

}
