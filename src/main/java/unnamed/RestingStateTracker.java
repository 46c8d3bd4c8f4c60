/*
 * Tracks a scroll layout's state. When scrolling comes to rest, it works out which image and list
 * children overlap the visible horizontal range and hands each one to IconFrameHelper along with
 * its previous visibility. In slow performance mode, any change away from rest clears those items
 * instead. Widgets are keyed by hashCode in two maps that persist across calls.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RestingStateTracker implements ScrollListener {
  public final ListInfo resources;
  public final Localizer viewFactory;
  public final Scheduler sceneFactory;
  public final PerformanceMode speedMode;

  public Map<Integer, Cancellable> viewCache = new HashMap<>();
  /**
   * Last visibility computed for each widget key; the next update reads it back as the previous
   * state.
   */
  public Map<Integer, Boolean> visibilityCache = new HashMap<>();
  public double scrollPosition;
  public ScrollListener.ScrollState state;
  /**
   * Assigned only when rest begins; isRestingRecently also requires state to be Resting.
   */
  public long restStartTime = 0;

  public RestingStateTracker(ListInfo resources, Localizer viewFactory, Scheduler sceneFactory) {
    this.resources = resources;
    this.viewFactory = viewFactory;
    this.sceneFactory = sceneFactory;

    this.speedMode = DeviceInfo.getPerformanceMode();
  }

  @Override public void onScrollStateChanged(ScrollLayout scrollLayout, ScrollListener.ScrollState state) {
    this.state = state;

    if (state == ScrollState.Resting) {
      restStartTime = System.currentTimeMillis();
      updateStates(scrollLayout, false);
    } else if (speedMode == PerformanceMode.Slow) {
      clearStates(scrollLayout);
    }
  }

  @Override public void onScrolled(ScrollLayout scrollLayout, double scrollPosition, double velocity) {
    this.scrollPosition = scrollPosition;
  }

  public boolean isRestingRecently() {
    long restTime = System.currentTimeMillis() - restStartTime;
    // True only within 300 ms after rest began: 250 ms after gives true, 300 ms gives false.
    return state == ScrollState.Resting && restTime < 300;
  }

  public synchronized void updateStates(ScrollLayout scrollLayout, boolean animated) {
    // The layout bounds, shifted along x by the last reported scroll position, give the currently
    // visible range.
    final Bounds2 visibleArea = scrollLayout.getBounds().offset(scrollPosition, 0);

    List<ImageWidget> itIconFrames = scrollLayout.findChildren(ImageWidget.class);
    List<ListWidget> extrasIconFrames = scrollLayout.findChildren(ListWidget.class);
    // A set, so a widget matched by both searches is handled once.
    Set<ViewWidget> allIconFrames = new HashSet<>();
    allIconFrames.addAll(itIconFrames);
    allIconFrames.addAll(extrasIconFrames);
    for (ViewWidget iconFrame : allIconFrames) {
      final int key = iconFrame.hashCode();

      // A widget never seen before counts as not previously visible.
      boolean isResting = visibilityCache.containsKey(key) && visibilityCache.get(key);
      Bounds2 iconFrameGlobalBounds = ViewFinder.getBoundsRelativeTo(iconFrame, scrollLayout);
      // Strict overlap test: a frame from 90 to 110 against a visible range of 100 to 200 counts,
      // but a frame ending exactly at 100 does not.
      boolean isVisible = iconFrameGlobalBounds.right() > visibleArea.x && iconFrameGlobalBounds.x < visibleArea.right();

      IconFrameHelper.updateVisibility(iconFrame, animated, key, isResting, resources, viewCache, sceneFactory, viewFactory, isVisible);

      visibilityCache.put(key, isVisible);
    }
  }

  public void clearStates(ScrollLayout scrollLayout) {
    List<ImageWidget> itIconFrames = scrollLayout.findChildren(ImageWidget.class);
    List<ListWidget> extrasIconFrames = scrollLayout.findChildren(ListWidget.class);
    Set<ViewWidget> allIconFrames = new HashSet<>();
    allIconFrames.addAll(itIconFrames);
    allIconFrames.addAll(extrasIconFrames);
    for (ViewWidget iconFrame : allIconFrames) {
      final int key = iconFrame.hashCode();

      IconFrameHelper.clearVisibleItem(iconFrame, key, viewCache);
    }

    // After clearing, every widget counts as not previously visible at the next rest.
    visibilityCache.clear();
  }
  
}
