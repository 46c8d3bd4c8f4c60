package unnamed;

import java.util.Vector;

/**
 * Keeps a list of resources that are released when shutdown is called
 */
public class ShutdownRegistry implements ShutdownService {

  public Vector<ManagedResource> entries = new Vector<ManagedResource>();

  /**
   * Adds a resource to be released when a shutdown occurs
   * @param listener the resource to register
   * @return true if it was added, false if it was null or already registered
   */
  @Override
  public boolean addListener(final ManagedResource listener) {
    if (listener == null) {
      return false;
    }

    // refuse to add duplicate entries
    if (entries.contains(listener)) {
      return false;
    }

    return entries.add(listener);
  }

  /**
   * Shuts down the registry, calling all registered objects
   * @return always true
   */
  @Override
  public boolean shutdown() {
    for (int i = 0; i < entries.size(); i++) {
      entries.get(i).release();
    }

    return true;
  }

}
