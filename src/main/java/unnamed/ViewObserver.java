/*
 * Listener for view events, for the view becoming ready and for view updates.
 */
package unnamed;

public interface ViewObserver {
  void onViewEvent(ViewEvent event);

  void onViewReady();

  void onViewUpdate(ViewUpdate update);
}
