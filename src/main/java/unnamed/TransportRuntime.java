/*
 * Holds the process-wide transport runtime. initialize builds a component once from the Android
 * context, and getInstance returns the runtime from it or throws if initialize has not run.
 * newFactory turns a destination into a factory bound to its encodings and a transport context,
 * with this runtime passed in as the callback. Each event reported through onResult is wrapped
 * with readings from both clocks, its name, its context, its bytes and its type code. It is then
 * handed to the scheduler at a merged priority.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

/** Responsible for creating transport factories. */
public class TransportRuntime implements Callback4 {

  /**
   * Volatile, so the double-checked lock in initialize publishes the built component to
   * getInstance, which reads it without locking.
   */
  public static volatile TransportRuntimeComponent instance = null;

  public final TimeSource eventClock;
  public final TimeSource uptimeClock;
  public final Scheduler scheduler;
  public final EventStore eventStore;

  public TransportRuntime(
      TimeSource eventClock,
      TimeSource uptimeClock,
      Scheduler scheduler,
      EventStore eventStore,
      Dispatcher initializer) {

    this.eventClock = eventClock;
    this.uptimeClock = uptimeClock;
    this.scheduler = scheduler;
    this.eventStore = eventStore;

		// Runs the initializer as the last step of the constructor, after all four fields are
		// assigned.
		initializer.initialize();
	}

  public static TransportRuntime getInstance() {
    // Reads the volatile field once, so the null check and the use see the same value.
    TransportRuntimeComponent localRef = instance;
    if (localRef == null) {
      throw new IllegalStateException("Not initialized!");
    }
    return localRef.getTransportRuntime();
  }

  public TransportFactory newFactory(Destination destination) {
    return new RequestFactoryImpl(
        getEventContexts(destination),
        TransportContext.newBuilder()
            .setBackendName(destination.getName())
            .setExtras(destination.getExtras())
						.build(),
        this);
  }

  public static Set<EventContext> getEventContexts(Destination destination) {
    if (destination instanceof EncodingsProvider) {
      // Destinations that provide encodings get a read-only view of their set; all others get a
      // one-element set holding the "proto" context.
      return Collections.unmodifiableSet(((EncodingsProvider) destination).getEncodings());
    } else {
      return Collections.singleton(EventContext.fromName("proto"));
    }
  }

  public static void initialize(Context context) {
    // Later calls do nothing, even with a different context. The second check under the class lock
    // keeps two racing threads from each building a component.
    if (instance == null) {
      synchronized (TransportRuntime.class) {
        if (instance == null) {
          instance = ComponentBuilder.builder().setContext(context).build();
        }
      }
    }
  }

  /// Callback4 Methods

  @Override
  public void onResult(EncodedEvent originalEvent, ScheduleCallback listener) {
    scheduler.schedule(
        originalEvent.getPriority().merge(originalEvent.getEventType().getPriority()),
        buildPropertyBag(originalEvent),
        listener);
  }

  public final PropertyBag buildPropertyBag(EncodedEvent originalEvent) {
    // The timestamp comes from the event clock and the expiry from the uptime clock. The origin
    // pairs the event's context with its encoded bytes, and the revision is the event type's code.
    return PropertyBag.builder()
        .setTimestamp(eventClock.now())
        .setExpiresAt(uptimeClock.now())
        .setName(originalEvent.getName())
        .setOrigin(new Origin(originalEvent.getContext(), originalEvent.toBytes()))
        .setRevision(originalEvent.getEventType().getCode())
        .build();
  }

  public EventStore getEventStore() {
    return eventStore;
  }
}
