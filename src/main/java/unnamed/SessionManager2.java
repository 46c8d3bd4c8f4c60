/*
 * Holds the dependencies for session handling and forwards activity changes to a
 * SessionCoordinator. The coordinator is built from those dependencies together with the manager's
 * own listener set. Both public methods synchronize on the manager. A state update and the flush
 * that follows it therefore never interleave with another call to these methods.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

public class SessionManager2 {
 public final AppContext app;
 public final ConfigProvider2 registry;
 public final AccountProvider settings;
 public final Storage store;
 public final Context context;
 public final String appId;
 public final SessionCoordinator coordinator;
 public final Set<SessionListener> listeners = new LinkedHashSet<>();
 public final PolicyProvider policy;
 public final ScheduledExecutorService scheduler;

 public SessionManager2(
     AppContext app,
     AccountProvider settings,
     ConfigProvider2 registry,
     Storage store,
     Context context,
     String appId,
     PolicyProvider policy,
     ScheduledExecutorService scheduler) {
  // Built from the constructor arguments, not the fields, so it can be created before the
  // assignments below.
  this.coordinator = new SessionCoordinator(app, settings, registry, store, context, appId, this.listeners, policy, scheduler);
  this.app = app;
  this.registry = registry;
  this.settings = settings;
  this.store = store;
  this.context = context;
  this.appId = appId;
  this.policy = policy;
  this.scheduler = scheduler;
 }

 public synchronized void setActive(boolean active) {
  this.coordinator.update(active);
  if (!active) {
   this.flush();
  }

 }

 /**
  * With no listener registered, going inactive only updates the coordinator and never starts it.
  */
 public final synchronized void flush() {
  if (!this.listeners.isEmpty()) {
   this.coordinator.start();
  }

 }
}
