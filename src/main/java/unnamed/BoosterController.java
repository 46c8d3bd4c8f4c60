/*
 * Keeps a cache of boosters in step with the user model and reports changes as StateEvents on one
 * stream that the controller both publishes to and subscribes to. loadBoosters and refresh fetch
 * boosters through the API client and write them to the model. Once start has registered this
 * controller, onModelChanged diffs each new list against the cache by type and restarts a
 * repeating task. Each run of that task reports unexpired cached boosters as expiring soon, then
 * prunes and reports the expired ones.
 */
package unnamed;

import com.ixledor.gta.app.usecases.BoosterUseCases;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The booster use case controller.
 */
public class BoosterController implements DownloadListener, EventListener<EventStream.Event<BoosterController.StateEvent>>, ModelObserver {

    public final UserModel boosterModel;
    public final NrgsApiClient dispatcher;
    public final Scheduler scheduler;
    public final ErrorMapper clock;
    public final Localizer localizer;
    public final EventStream<StateEvent> observable;
    public final AppConfig session;
    /**
     * stateLock guards model writes, taskLock guards pendingTask and cacheLock guards
     * cachedBoosters.
     */
    public final Object stateLock = new Object();
    public final Object taskLock = new Object();
    private final Object cacheLock = new Object();
    /**
     * A copy of the last list given to updateBoosters, or null before the first "boosters" change;
     * the refresh task prunes it in place under cacheLock.
     */
    public List<Booster> cachedBoosters;
    public Cancellable pendingTask;

    public BoosterController(UserModel boosterModel, NrgsApiClient dispatcher, Scheduler scheduler, ErrorMapper clock, Localizer localizer, AppConfig session) {
        this.boosterModel = boosterModel;
        this.dispatcher = dispatcher;
        this.scheduler = scheduler;
        this.clock = clock;
        this.localizer = localizer;

        this.observable = new EventStreamBuffer<>();

        this.session = session;
    }

    @Override
    public void onResult(BaseRecord newState) {
        // A DisableEvent stops the refresh task and a LazySingleton restarts it; any other record
        // is ignored.
        if (newState instanceof DisableEvent) {
            // stop the pending refresh task.
            synchronized (taskLock) {
                if (pendingTask != null) {
                    pendingTask.cancel();
                    pendingTask = null;
                }
            }
        } else if (newState instanceof LazySingleton) {
            scheduleRefresh();
        }
    }

    /** The stream of booster state events (a new listener is first sent the current boosters). */
    public EventStream<StateEvent> getSession() {
        return observable;
    }

    /**
     * getObservable, getEvents, getStateEvents and getDispatcher all return the same stream as
     * getSession.
     */
    public EventStream<StateEvent> getObservable() {
        return observable;
    }

    public EventStream<StateEvent> getEvents() {
        return observable;
    }

    public EventStream<StateEvent> getStateEvents() {
        return observable;
    }

    public EventStream<StateEvent> getDispatcher() {
        return observable;
    }

    public AsyncChain<Object, Boolean> loadBoosters(ResponseHandler cb) {
        // The fetched list is written to the model under stateLock before complete() ends the
        // chain; AppConfig's boosters-supported flag goes to fetchBoosters.
        return BoosterUseCases.fetchBoosters(dispatcher, clock, cb, session.getBoostersSupported()).then(new AsyncChain<List<Booster>, Boolean>() {
            @Override
            public void process(List<Booster> result) {
                synchronized (stateLock) {
                    boosterModel.setBoosters(result);
                }

                complete();
            }
        });
    }

    @Override
    public void onModelChanged(DataModel model, Set<String> changedFields) {
        // Only a UserModel change that names "boosters" is handled: getBoostersAfter(now) is
        // diffed against the cache, then the task restarts to work on the new cache.
        if (model instanceof UserModel && changedFields.contains("boosters")) {
            List<Booster> boosters = boosterModel.getBoostersAfter(System.currentTimeMillis());
            updateBoosters(boosters);
            scheduleRefresh();
        }
    }

    public final void scheduleRefresh() {
        // Cancelling under taskLock before replacing pendingTask keeps an older task from being
        // left running with no reference to cancel it by.
        synchronized (taskLock) {
            if (pendingTask != null) {
                pendingTask.cancel();
            }

            SchedulerUtils.Callback task = new SchedulerUtils.Callback() {
                @Override
                public boolean run() {
                    // Emitting runs before pruning, so a booster whose expiry has just passed gets
                    // an ExpiredBoosterEvent but no ExpiringSoonEvent. The result is false when
                    // there is no cache or it has become empty, and true otherwise.
                    synchronized (cacheLock) {
                        if (cachedBoosters == null) {
                            return false;
                        }

                        // publish imminent expiration events.
                        emitExpiringSoon(cachedBoosters);

                        // purge expired boosters.
                        removeExpired(cachedBoosters);

                        boolean remove = cachedBoosters != null && !cachedBoosters.isEmpty();
                        return remove;
                    }
                }
            };

            pendingTask = SchedulerUtils.scheduleRepeating(scheduler, task, 1000);
        }
    }

    /**
     * True if any booster in the list has this exact type, compared with ==; an empty list gives
     * false.
     */
    public final boolean containsType(List<Booster> boosters, final Booster.BoosterType type) {
        List<Booster> filtered = CollectionUtils.filter(boosters, new Mapper<Boolean, Booster>() {
            @Override
            public Boolean convert(Booster booster) {
                return booster.getType() == type;
            }
        });

        return filtered.size() > 0;
    }

    @Override
    public void onEvent(EventStream.Event<StateEvent> event) {
        // A Snapshot's value is a listener, which is sent a BoostersSnapshot of the model's
        // current boosters, not of cachedBoosters.
        if (event instanceof EventStream.Snapshot) {
            publishState(event.value);
        }
    }

    public final void publishState(final EventListener<? super StateEvent> publisher) {
        long time = System.currentTimeMillis();
        List<Booster> list = boosterModel.getBoostersAfter(time);
        publisher.onEvent(new BoostersSnapshot(list));
    }

    public final void updateBoosters(List<Booster> boosters) {
        synchronized (cacheLock) {
            // Matching is by type only. With cached types A and B and new types B and C, the C
            // booster is reported as added and the A booster as expired, and B reports nothing
            // even if it is a different booster.
            if (cachedBoosters != null) {
                for (Booster booster : boosters) {
                    if (!containsType(cachedBoosters, booster.getType())) {
                        // publish added event.
                        observable.publish(new AddedBoosterEvent(booster));
                    }
                }

                for (Booster booster : cachedBoosters) {
                    if (!containsType(boosters, booster.getType())) {
                        // publish expired event.
                        observable.publish(new ExpiredBoosterEvent(booster));
                    }
                }
            } else {
                for (Booster booster : boosters) {
                    observable.publish(new AddedBoosterEvent(booster));
                }
            }

            // The ArrayList copy decouples the cache from the caller's list, so removeExpired can
            // prune it without touching that list.
            cachedBoosters = new ArrayList<>(boosters);
        }
    }

    public final void emitExpiringSoon(List<Booster> boosters) {
        // A booster expiring 5000 ms from now has msRemaining 5000 and gets an event carrying that
        // time, formatted with the localized day and hour words. A booster at or past its expiry
        // is skipped, and msRemaining has no upper threshold.
        long now = System.currentTimeMillis();

        for (Booster booster : boosters) {
            long msRemaining = booster.getExpiryTime() - now;

            if (msRemaining <= 0) {
                continue; // booster is expired
            }

            String formatted = GameHelpers.formatDurationCapped(msRemaining, localizer.localize("loc_day"), localizer.localize("loc_days"), localizer.localize("loc_hour"), localizer.localize("loc_hours"), 999, false);
            ExpiringSoonEvent event = new ExpiringSoonEvent(booster, formatted);
            observable.publish(event);
        }
    }

    public void start() {
        // Subscribing to its own stream delivers Snapshot events to onEvent, and observing
        // "boosters" delivers model changes to onModelChanged.
        observable.getStream().subscribe(this);
        boosterModel.addObserver(this, "boosters");
    }

    public final void removeExpired(List<Booster> boosters) {
        if (boosters == null) {
            return;
        }

        // The iterator lets the list be pruned during the walk. Null entries are skipped, and a
        // booster is removed and reported only if its expiry is strictly before now.
        long now = System.currentTimeMillis();

        Iterator<Booster> iterator = boosters.iterator();
        while (iterator.hasNext()) {
            Booster booster = iterator.next();

            if (booster == null) {
                continue;
            }

            if (booster.getExpiryTime() < now) {
                observable.publish(new ExpiredBoosterEvent(booster));
                iterator.remove();
            }
        }
    }

    public void refresh(ResponseHandler cb) {
        loadBoosters(cb).execute(null);
    }

    public static class StateEvent {
    }

    public static class BoostersSnapshot extends StateEvent {
        public final HashMap<Booster.BoosterType, Booster> boostersByType;

        public BoostersSnapshot(List<Booster> list) {
            // The map starts empty and is keyed by type; when two boosters share a type, the one
            // put last replaces the other.
            this.boostersByType = CollectionUtils.reduce(list, new Reducer<HashMap<Booster.BoosterType, Booster>, Booster>() {
                @Override
                public HashMap<Booster.BoosterType, Booster> apply(HashMap<Booster.BoosterType, Booster> result, Booster booster) {
                    result.put(booster.getType(), booster);
                    return result;
                }
            }, new HashMap<Booster.BoosterType, Booster>());
        }
    }

    public static class BoosterChangeEvent extends StateEvent {
        public final Booster booster;

        public BoosterChangeEvent(Booster booster) {
            this.booster = booster;
        }
    }

    public static class AddedBoosterEvent extends BoosterChangeEvent {

        public AddedBoosterEvent(Booster booster) {
            super(booster);
        }
    }

    public static class ExpiredBoosterEvent extends BoosterChangeEvent {

        public ExpiredBoosterEvent(Booster booster) {
            super(booster);
        }
    }

    public static class ExpiringSoonEvent extends BoosterChangeEvent {

        public final String message;

        public ExpiringSoonEvent(Booster booster, String message) {
            super(booster);
            this.message = message;
        }
    }
}
