package unnamed;

import android.os.Build;
import android.view.accessibility.AccessibilityManager;

/**
 * Helper for accessing touch exploration features in
 * {@link android.view.accessibility.AccessibilityManager} introduced in API 19.
 */
public final class TouchExplorationCompat {

  /**
   * Listener for the system touch exploration state. To listen for changes to the touch
   * exploration state on the device, implement this interface and register it by
   * calling {@link #addTouchExplorationListener(AccessibilityManager, TouchExplorationListener)}.
   */
  public interface TouchExplorationListener {
    /**
     * Callback for touch exploration state changes.
     *
     * @param enabled <code>true</code> if the touch exploration is enabled.
     */
    void onTouchExplorationStateChanged(boolean enabled);
  }

  /**
   * Registers a TouchExplorationStateChangeListener for changes in
   * the global touch exploration state of the system.
   *
   * @param manager The accessibility manager.
   * @param listener The listener.
   * @return True if successful; false below API 19.
   */
  public static boolean addTouchExplorationListener(
      AccessibilityManager manager,
      TouchExplorationListener listener) {
    // Below API 19, both add and remove do nothing and return false.
    if (Build.VERSION.SDK_INT >= 19) {
      return TouchExplorationCompat.Api19.addListener(manager, listener);
    }
    return false;
  }

  /**
   * Unregisters a TouchExplorationStateChangeListener.
   *
   * <p>This method has no effect if the {@code listener} wasn't previously added via
   * {@link #addTouchExplorationListener(AccessibilityManager, TouchExplorationListener)}.
   *
   * @param manager The accessibility manager.
   * @param listener The provided {@code listener} must be the same object
   * previously added via
   * {@link #addTouchExplorationListener(AccessibilityManager, TouchExplorationListener)}.
   * @return True if successful; false below API 19.
   */
  public static boolean removeTouchExplorationListener(
      AccessibilityManager manager,
      TouchExplorationListener listener) {
    if (Build.VERSION.SDK_INT >= 19) {
      return TouchExplorationCompat.Api19.removeListener(manager, listener);
    }
    return false;
  }

  public static class Api19 {
    public static boolean addListener(AccessibilityManager manager, TouchExplorationListener listener) {
      // Each call wraps the listener in a new ListenerWrapper.
      return ((AccessibilityManager)manager)
          .addTouchExplorationStateChangeListener(new ListenerWrapper(listener));
    }

    public static boolean removeListener(AccessibilityManager manager, TouchExplorationListener listener) {
      // A fresh wrapper can remove the registered one because wrappers compare equal by the
      // listener they wrap.
      return ((AccessibilityManager)manager)
          .removeTouchExplorationStateChangeListener(new ListenerWrapper(listener));
    }
  }

  /**
   * Forwards state changes to the wrapped listener. equals and hashCode delegate to it, so two
   * wrappers of the same listener are interchangeable.
   */
  public static final class ListenerWrapper
      implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final TouchExplorationCompat.TouchExplorationListener mTouchExplorationListener;

    public ListenerWrapper(TouchExplorationCompat.TouchExplorationListener listener) {
      // The listener must not be null: onTouchExplorationStateChanged, equals and hashCode all
      // dereference it.
      mTouchExplorationListener = listener;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
      mTouchExplorationListener.onTouchExplorationStateChanged(enabled);
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (!(object instanceof ListenerWrapper)) {
        return false;
      }
      ListenerWrapper other = (ListenerWrapper) object;
      return mTouchExplorationListener.equals(other.mTouchExplorationListener);
    }

    @Override
    public int hashCode() {
      return mTouchExplorationListener.hashCode();
    }
  }
}
