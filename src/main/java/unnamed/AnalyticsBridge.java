package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Bridge between Firebase Analytics and Crashlytics SDK. */
public class AnalyticsBridge {
  public final List<BreadcrumbListener> pendingListeners;
  public final ProviderListener<AnalyticsHub> analyticsConnector;

  /**
   * Volatile, so reads outside the lock see the swap made in onConnectorAvailable.
   */
  public volatile BreadcrumbSource listener;
  public volatile BundleEventListener eventSink;

  /** Creates a new live, listening instance of the bridge. */
  public AnalyticsBridge(ProviderListener<AnalyticsHub> analyticsConnector) {
    this(analyticsConnector, new IdleBreadcrumbSource(), new CrashlyticsLogger());
  }

  public AnalyticsBridge(
      ProviderListener<AnalyticsHub> analyticsConnector,
      BreadcrumbSource listener,
      BundleEventListener eventSink) {
    this.analyticsConnector = analyticsConnector;
    this.listener = listener;
    this.pendingListeners = new ArrayList<>();
    this.eventSink = eventSink;

    subscribeToConnector();
  }

  /**
   * Provides a live view into the methods that handle receiving events from Firebase Analytics.
   *
   * <p>This object may start off as a no-op until Firebase Analytics is available, at which point
   * it becomes fully loaded and functional.
   */
  public BundleEventListener createEventSink() {
    // The lambda reads eventSink on each call, so events sent after the swap reach the live
    // logger.
    return (name, bundle) -> logEvent(name, bundle);
  }

  /**
   * Provides a live view into the methods that handle receiving events from Crashlytics.
   *
   * <p>This object may start off as a no-op until Firebase Analytics is available, at which point
   * it becomes fully loaded and functional.
   */
  public BreadcrumbSource createListener() {
    // Likewise, listener is read on each call, so later registrations reach whichever source is
    // current.
    return callback -> registerListener(callback);
  }

  /** Forwards an event to the current event sink. */
  private void logEvent(String name, Bundle bundle) {
    eventSink.onEvent(name, bundle);
  }

  private void registerListener(BreadcrumbListener callback) {
    // Uses the same lock as the swap at 658. A listener is then either buffered and replayed, or
    // registered with the live source, but never lost.
    synchronized (this) {
      // Keep listeners registered before the analytics SDK is available, to hand them over later.
      if (listener instanceof IdleBreadcrumbSource) {
        pendingListeners.add(callback);
      }
      listener.onResult(callback);
    }
  }

  /** Waits for the analytics SDK to become available. */
  public final void subscribeToConnector() {
    analyticsConnector.onAvailable(provider -> onConnectorAvailable(provider));
  }

  public static AnalyticsHub.Registration registerAnalyticsListener(
      final AnalyticsHub analyticsConnector, final AnalyticsEventRelay listener) {
    // The "clx" origin is tried first, then "crash". A null from both means no registration was
    // made.
    AnalyticsHub.Registration registrationHandle = analyticsConnector.registerListener("clx", listener);
    if (registrationHandle == null) {
      TaggedLogger.getInstance()
          .debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
      registrationHandle =
          analyticsConnector.registerListener("crash", listener);
      if (registrationHandle != null) {
        TaggedLogger.getInstance()
            .warning("A new version of the Google Analytics for Firebase SDK is now available. "
                + "For improved performance and compatibility with Crashlytics, please update "
                + "to the latest version.");
      }
    }
    return registrationHandle;
  }

  private void onConnectorAvailable(ValueProvider provider) {
    TaggedLogger.getInstance().debug("AnalyticsConnector now available.");
    final AnalyticsHub connector = (AnalyticsHub) provider.get();

    final OriginEventLogger analyticsListener = new OriginEventLogger(connector);
    final AnalyticsEventRelay analyticsConnectorListener = new AnalyticsEventRelay();

    final AnalyticsHub.Registration breadcrumbHandle =
        registerAnalyticsListener(connector, analyticsConnectorListener);

    // On failure, the bridge stays on its initial listener and sink, and pending listeners remain
    // buffered.
    if (breadcrumbHandle == null) {
      TaggedLogger.getInstance()
          .warning(
              "Could not register Firebase Analytics listener; a listener is already registered.");
      return;
    }
    TaggedLogger.getInstance().debug("Registered Firebase Analytics listener.");

    final LiveBreadcrumbSource breadcrumbSource = new LiveBreadcrumbSource();
    final TimedEventLogger breadcrumbLogger =
        new TimedEventLogger(analyticsListener, 500, TimeUnit.MILLISECONDS);
    // Buffered listeners are replayed before the swap, under the same lock that registerListener
    // uses.
    synchronized (this) {
      for (final BreadcrumbListener crashListener : pendingListeners) {
        breadcrumbSource.onResult(crashListener);
      }
      analyticsConnectorListener.setBreadcrumbReceiver(breadcrumbSource);
      analyticsConnectorListener.setEventReceiver(breadcrumbLogger);
      listener = breadcrumbSource;
      eventSink = breadcrumbLogger;
    }
  }
}
