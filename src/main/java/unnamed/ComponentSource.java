package unnamed;

import java.util.HashMap;

/**
 * Owns the app's components, by component key (ComponentHolder wraps one).
 */
public interface ComponentSource {
    HashMap<Integer, BaseScreenController> getComponents();
}
