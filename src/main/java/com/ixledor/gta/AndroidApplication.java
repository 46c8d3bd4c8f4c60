/*
 * Sets up the process and bridges Android lifecycle events to the game engine. onCreate configures
 * shared utilities, registers an ActivityTracker for activity callbacks, starts the bootstrap and
 * observes the process lifecycle. As the engine's Host, initializeGame builds the Game from a list
 * of config files, points it at the tracked activity and then finishes the bootstrap. After that,
 * foreground and background changes become events for the game's state machine, and orientation
 * changes reach the game's orientation handler. Until then, getGame returns null and both paths do
 * nothing.
 */
package com.ixledor.gta;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.rennonex.app.mvc.states.StateMachine;

import java.lang.ref.WeakReference;
import java.util.Vector;
import java.util.concurrent.Executor;

import resources.R;

import unnamed.ActivityChangeListener;
import unnamed.ActivityObserver;
import unnamed.ActivityProvider;
import unnamed.AssetUtils;
import unnamed.BaseRecord;
import unnamed.Bootstrap;
import unnamed.BootstrapFactory;
import unnamed.ClassIdentifier;
import unnamed.CollectionUtils;
import unnamed.ContainerSetup;
import unnamed.DateUtils;
import unnamed.DebugSettings;
import unnamed.DefaultTimeSource;
import unnamed.DeviceOrientationHandler;
import unnamed.DisableEvent;
import unnamed.Engine;
import unnamed.Events;
import unnamed.Game;
import unnamed.AppContext;
import unnamed.Host;
import unnamed.LazySingleton;
import unnamed.Logger;
import unnamed.DeviceOrientation;
import unnamed.Prefs;
import unnamed.ReferenceUtils;
import unnamed.StorageUtils;
import unnamed.SupportSdk;
import unnamed.ThreadExecutor;

public class AndroidApplication extends MultiDexApplication implements Host, LifecycleObserver {
  /**
   * Null until initializeGame runs, so every reader here checks it before use.
   */
  public Game game;

  /**
   * Created in onCreate before the bootstrap starts, and later passed to the Game both as its
   * activity source and as the notifier it listens to.
   */
  public ActivityTracker activityTracker;
  public Bootstrap bootstrap;

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onEnterForeground() {
    Logger.log("LC: app entering foreground");
    dispatchToStateMachine(LazySingleton.getInstance());
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onEnterBackground() {
    Logger.log("LC: app entering background");
    dispatchToStateMachine(DisableEvent.getInstance());
  }

  @Override
  public void onCreate() {
    super.onCreate();
    DebugSettings.getInstance().setEnabled(true);
    AssetUtils.init(this, R.string.current_lang);
    DateUtils.setTimeSource(new DefaultTimeSource());

    activityTracker = new ActivityTracker();
    registerActivityLifecycleCallbacks(activityTracker);

    // The bootstrap stays open until initializeGame calls finish on it.
    bootstrap = BootstrapFactory.create(this);
    bootstrap.start();

    BranchHelper.createInstance(this);
    ContainerSetup.setContainerIds(R.id.state_container, R.id.template_content, -1);
    Events.register(new ActivityObserver(activityTracker));
    Prefs.init(this);
    // The image loader that preloads a reward's image (RewardDownloader).
    com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
    // The files' place (downloads, game icons, sounds): external app storage, else internal.
    new StorageUtils(this);

    // Registered last so the process start event comes after all setup above; a lifecycle observer
    // added late still receives the events up to the current state.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  /**
   * Looks the state machine up again on each call, and drops the event when the game or its state
   * machine is missing. Each event is dispatched on a new thread, so the caller, usually the main
   * thread, does not wait for the machine.
   */
  public final void dispatchToStateMachine(final BaseRecord event) {
    AppContext gameContext = getGame();
    final StateMachine dispatchMachine = gameContext != null ? gameContext.getStateMachine() : null;

    if (dispatchMachine != null)  {
      new Thread(new Runnable() {
        @Override
        public void run() {
          dispatchMachine.dispatchEvent(event);
        }
      }).start();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Activity current = activityTracker.getCurrentActivity();

    // Rejected when the latest activity has been collected or is not one of the allowed classes.
    if (!activityTracker.isAllowedActivity()) {
      Logger.log(String.format("[GT] AndroidApplication.onConfigurationChanged rejected for activity %s", current != null ? current.getClass().getSimpleName() : "null"));
      return;
    }

    AppContext context = getGame();

    // Orientation is forwarded only once the game exists and only from the activity at the root of
    // its task.
    if (context != null && current != null && current.isTaskRoot()) {
      View contrainerView = current.findViewById(android.R.id.content);

      if (contrainerView != null) {
        // Any value other than portrait, including an undefined orientation, maps to Landscape.
        DeviceOrientation orientation = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ?
            DeviceOrientation.Portrait : DeviceOrientation.Landscape;
        Logger.log(String.format("[GT] AndroidApplication.onConfigurationChanged %s", orientation));

        final DeviceOrientationHandler orientationHandler = context.getOrientationHandler();
        final DeviceOrientation finalOrientation = orientation;
        // Posting to the content view runs the handler on that view's UI thread after the work
        // already queued there.
        contrainerView.post(new Runnable() {
          @Override
          public void run() {
            orientationHandler.setOrientation(finalOrientation);
          }
        });
      }
    }
  }

  public Game getGame() {
    return game;
  }

  @Override
  public Executor createExecutor(AppContext gameContext) {
    // Each executor runs on the scheduler of the game context it is created for.
    return new ThreadExecutor(gameContext.getScheduler());
  }

  @Override
  public AppContext createGameContext(Vector<String> paths) {
    return new Game(this, activityTracker, paths);
  }

  @Override
  public void initializeGame() {
    // The Game must exist before the bootstrap is finished below, so anything waiting on the
    // bootstrap sees a non-null game.
    game = createGame(this, activityTracker);
    // The support SDK starts with its config (its servers and FAQ agents) as the app loads its own:
    // it loads the FAQ contexts that its search suggestions answer from.
    SupportSdk.instance.initWithUrl(this, "support_config.json", SupportSdk.instance.listener);
    bootstrap.finish();
  }

  public static Game createGame(Host host,
                                ActivityTracker activityTracker) {
    Vector<String> list = new Vector<String>();
    list.add("/appconfig.json");
    list.add("/apiconfig.json");
    list.add("/game_client_config.json");
    list.add("/config.json");
    list.add("/config_android.json");
    list.add("/theme_config.json");
    list.add("dynamic_theme/theme_config.json");

    Engine.init(host, list);

    Game game = (Game) Engine.getInstance().getGameContext();

    // Null when no MainActivity or GameActivity is alive yet; the game then gets one through the
    // listener set next.
    Activity activity = activityTracker.getActivity();

    game.getActivityHolder().setActivity(activity);

    activityTracker.setListener(game);
    return game;
  }

  /**
   * Follows activities through the platform callbacks. It keeps the latest activity of any class
   * and, separately, the latest one whose class is in allowedActivities. All references are weak,
   * so a destroyed activity or a dropped listener can still be garbage collected.
   */
  public static class ActivityTracker implements Application.ActivityLifecycleCallbacks, ActivityProvider {
    /**
     * Held weakly so the tracker does not keep the Game alive; calls are skipped once it is
     * collected.
     */
    public WeakReference<ActivityChangeListener> listener;
    /**
     * Latest allowed activity; set only under lock.
     */
    public WeakReference<Activity> activeActivity;
    /**
     * Latest activity of any class, written without the lock.
     */
    public WeakReference<Activity> currentActivity;
    public Class[] allowedActivities = new Class[]{MainActivity.class, GameActivity.class};

    /**
     * Guards listener and activeActivity, which are read and written from several callbacks and
     * getters.
     */
    public final Object lock = new Object();

    public Activity getCurrentActivity() {
      // Null when no activity has been seen yet or the last one has been collected.
      return ReferenceUtils.isAlive(currentActivity) ? currentActivity.get() : null;
    }

    public boolean isAllowedActivity() {
      boolean result = false;

      if (ReferenceUtils.isAlive(currentActivity)) {
        result = CollectionUtils.contains(allowedActivities, ClassIdentifier.of(currentActivity.get().getClass()));
      }

      return result;
    }

    public void setListener(ActivityChangeListener listener) {
      // A null listener is ignored, so the previous one stays in place.
      if (listener != null) {
        synchronized (lock) {
          this.listener = new WeakReference<ActivityChangeListener>(listener);
        }
      }
    }

    // Remembers the latest activity; an allowed one becomes the active activity and is reported to the listener.
    public final void updateActivity(Activity activity) {
      // Makes a new reference only when the activity differs, so repeated callbacks for one
      // activity reuse it.
      if (currentActivity == null || currentActivity.get() != activity) {
        currentActivity = new WeakReference<Activity>(activity);
      }

      if (CollectionUtils.contains(allowedActivities, ClassIdentifier.of(currentActivity.get().getClass()))) {
        synchronized (lock) {
          // The listener hears only real changes. For example, MainActivity being created, started
          // and resumed logs "updated" and calls onActivityChanged once, on creation.
          if (activeActivity == null || activeActivity.get() != activity) {
            Logger.log(String.format("LC: %s updated", activity.getClass().getSimpleName()));
            activeActivity = new WeakReference<Activity>(activity);

            if (ReferenceUtils.isAlive(listener)) {
              listener.get().onActivityChanged(activity);
            }
          }
        }
      }
    }

    @Override
    public Activity getActivity() {
      // Read under the same lock that updateActivity writes it under.
      synchronized (lock) {
        if (ReferenceUtils.isAlive(activeActivity)) {
          return activeActivity.get();
        }

        return null;
      }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      Logger.log(String.format("LC: %s created", activity.getClass().getSimpleName()));
      updateActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
      Logger.log(String.format("LC: %s started", activity.getClass().getSimpleName()));
      updateActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
      Logger.log(String.format("LC: %s resumed", activity.getClass().getSimpleName()));
      updateActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
      // Pause, stop, save and destroy only log; the weak references are left to clear on their
      // own.
      Logger.log(String.format("LC: %s paused", activity.getClass().getSimpleName()));
    }

    @Override
    public void onActivityStopped(Activity activity) {
      Logger.log(String.format("LC: %s stopped", activity.getClass().getSimpleName()));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      Logger.log(String.format("LC: %s saved", activity.getClass().getSimpleName()));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      Logger.log(String.format("LC: %s destroyed", activity.getClass().getSimpleName()));
    }
  }
}
