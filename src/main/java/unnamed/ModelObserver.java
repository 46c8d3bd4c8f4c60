package unnamed;

import java.util.Set;

/**
 * Told when a DataModel it observes commits changes, with the keys that changed.
 */
public interface ModelObserver {

    void onModelChanged(DataModel model, Set<String> changedKeys);
}
