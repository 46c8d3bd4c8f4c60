/*
 * Supplies a map from integer keys to ComponentViewFactory instances.
 */
package unnamed;

import java.util.HashMap;

public interface ItemMapProvider {
    HashMap<Integer, ComponentViewFactory> getItemMap();
}
