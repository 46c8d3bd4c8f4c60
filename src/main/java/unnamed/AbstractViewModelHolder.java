/*
 * Holds a shared map from integer keys to ComponentViewFactory objects, which getItemMap returns
 * as the same mutable instance.
 */
package unnamed;

import java.util.HashMap;

public abstract class AbstractViewModelHolder<T> implements ItemMapProvider {
    public HashMap<Integer, ComponentViewFactory> widgetMap = new HashMap<Integer, ComponentViewFactory>();

    public AbstractViewModelHolder(StateContext gameContext, T transfer) {
        super();
    }

    @Override
    public HashMap<Integer, ComponentViewFactory> getItemMap() {
        return widgetMap;
    }
}
