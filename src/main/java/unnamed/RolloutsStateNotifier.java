/*
 * Sends rollout state, converted to a TagSet, to registered subscribers, with each callback run on
 * the supplied executor. notifySubscribers converts one state and sends it to every current
 * subscriber. subscribe registers the subscriber first, then fetches the stored state and delivers
 * it to that subscriber alone. Conversion failures are logged and swallowed, so listening
 * continues.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class RolloutsStateNotifier {

  public Storage configSource;

  public RolloutsStateConverter converter;

  /**
   * The set is backed by a ConcurrentHashMap, so subscribe can add entries while notifySubscribers
   * iterates, without a ConcurrentModificationException.
   */
  public Set<RolloutsStateSubscriber> subscribers =
      Collections.newSetFromMap(new ConcurrentHashMap<>());

  public Executor executor;

  public RolloutsStateNotifier(
      Storage configSource,
      RolloutsStateConverter converter,
      Executor executor) {
    this.configSource = configSource;
    this.converter = converter;
    this.executor = executor;
  }

  public void notifySubscribers(RolloutsState rolloutsState) {
    try {
      // The state is converted once, and all subscribers then receive the same TagSet.
      TagSet TagSet = converter.convert(rolloutsState);

      for (RolloutsStateSubscriber subscriber : subscribers) {
        executor.execute(() -> subscriber.onRolloutsStateChanged(TagSet));
      }

    } catch (FirebaseRemoteConfigException e) {
      Log.w(
          "FirebaseRemoteConfig",
          "Exception publishing RolloutsState to subscribers. Continuing to listen for changes.",
          e);
    }
  }

  public void subscribe(RolloutsStateSubscriber subscriber) {
    // The subscriber is added before the fetch, so broadcasts made while the fetch is pending
    // already reach it.
    subscribers.add(subscriber);
    Task<RolloutsState> pendingTask = configSource.getRolloutsState();

    // The listener runs on the executor and only on success; a failed fetch sends no initial
    // state.
    pendingTask.addOnSuccessListener(
        executor,
        rolloutsState -> {
          notifyFromTask(pendingTask, subscriber, rolloutsState);
        });
  }

  private void notifyFromTask(
      Task<RolloutsState> pendingTask,
      RolloutsStateSubscriber subscriber,
      RolloutsState rolloutsState) {
    try {

      RolloutsState storedState = (pendingTask.getResult());
      // A null stored state produces no callback for the new subscriber.
      if (storedState != null) {
        TagSet rolloutsStateSnapshot = converter.convert(storedState);
        executor.execute(() -> subscriber.onRolloutsStateChanged(rolloutsStateSnapshot));
      }

    } catch (FirebaseRemoteConfigException e) {
      Log.w(
          "FirebaseRemoteConfig",
          "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.",
          e);
    }
  }
}
