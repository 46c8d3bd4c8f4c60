/*
 * Keeps the races stored in BonusRoundInfo in step with socket messages and model changes, and
 * posts what changed as Event objects on its own bus. subscribe() registers for socket messages
 * and for the userId and races model keys, unless races are OFF. A userId change or a
 * new-leaderboard message starts the fetch built by getScheduler. A query response is filtered and
 * saved by applyRaces, which restarts a one-second repeating task that posts countdowns and
 * compares the model with the last snapshot. userLock serializes edits to the saved race list;
 * taskLock guards pendingTask.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class RaceManager implements DownloadListener, EventListener<SocketMessage>, ModelObserver {

    /**
     * Held around every read-modify-save of the race list, and around starting the fetch when the
     * user id changes.
     */
    public final Object userLock = new Object();
    /**
     * Guards cancelling and replacing pendingTask, so two refreshes never stay scheduled at once.
     */
    public final Object taskLock = new Object();

    public final EventBatcher serviceLocator;
    public final BonusRoundInfo racesModel;

    public final UserModel userSession;
    public final EventBus<Event> eventBus;
    public final AppConfig settings;
    public final EventBus<SocketMessage> sourceEvents;

    public final Scheduler taskContext;
    public final GameCollection entityLookup;
    public final ConnectionStatusClient executor;
    public final Localizer dataSource;

    public FilterOptions raceRegistry;
    public Cancellable pendingTask;

    /**
     * A copy of the model's races, taken whenever the races key changes; the repeating task reads
     * it for countdowns.
     */
    public List<BonusWinLine> racesSnapshot;
    /**
     * Last-seen active, all and visible race lists; they are the baseline for change detection and
     * are reset on DisableEvent and on the first refresh.
     */
    public List<BonusWinLine> lastRaces;
    public List<BonusWinLine> lastRaceTimes;
    public List<BonusWinLine> lastRaceTops;


    public RaceManager(EventBatcher serviceLocator, final ConnectionStatusClient executor, EventBus<SocketMessage> sourceEvents, Scheduler taskContext, BonusRoundInfo racesModel, GameCollection entityLookup, AppConfig settings, UserModel userSession, FilterOptions raceRegistry, final Localizer dataSource) {
        this.serviceLocator = serviceLocator;
        this.taskContext = taskContext;
        this.racesModel = racesModel;
        this.entityLookup = entityLookup;
        this.userSession = userSession;
        this.dataSource = dataSource;
        this.raceRegistry = raceRegistry;
        // The bus is created here rather than injected; getRaceEvents and getEvents return this
        // same instance.
        eventBus = new ObserverList<Event>();
        this.settings = settings;
        this.sourceEvents = sourceEvents;
        this.executor = executor;
    }


    /**
     * Returns true at the first race in list1 whose same-id entry in list2 is not equal to it, so
     * a changed field or a missing id both count.
     */
    public static boolean racesDiffer(List<BonusWinLine> list1, List<BonusWinLine> list2) {
        for (final BonusWinLine race : list1) {
            if (!race.equals(CollectionUtils.findFirst(list2, new Mapper<Boolean, BonusWinLine>() {
                @Override
                public Boolean convert(BonusWinLine other) {
                    return other.id == race.id;
                }
            }))) {
                return true;
            }
        }

        return false;
    }

    public static boolean racesChanged(List<BonusWinLine> list1, List<BonusWinLine> list2) {
        // Two nulls are unchanged, and exactly one null is changed. Otherwise it checks both
        // directions with a non-short-circuit or. Example: [A] against [A, B] passes the first
        // check but fails the second, so it reports a change.
        return list1 == null ? list2 != null : list2 == null || racesDiffer(list1, list2) | racesDiffer(list2, list1);
    }

    /**
     * Maps a race id to the stored race; ids with no stored race are dropped by the filterNotNull
     * that follows each use.
     */
    public static Mapper<BonusWinLine, Integer> toRaceTimeFunction(final BonusRoundInfo racesModel) {
        return new Mapper<BonusWinLine, Integer>() {
            @Override
            public BonusWinLine convert(Integer integer) {
                return racesModel.findRaceById(integer);
            }
        };
    }

    /**
     * Runs getScheduler's operation on AsyncExecutors.DEFAULT after ms milliseconds; 0 runs it without
     * delay.
     */
    public final void startCountdown(int ms) {
        AsyncChain.executeVia(AsyncExecutors.DEFAULT, getScheduler().delay(ms, TimeUnit.MILLISECONDS)).start();
    }

    public final void notifyIfChanged(List<BonusWinLine> list1, List<BonusWinLine> list2, List<BonusWinLine> list3, List<BonusWinLine> list4) {
        // Each pair is compared as (old, new); one RacesChangedEvent is posted even if both pairs
        // changed.
        if (racesChanged(list1, list2) || racesChanged(list3, list4)) {
            eventBus.post(new RacesChangedEvent());
        }

    }

    /**
     * The matching race is replaced by a copy that the callback edits, and the whole list is saved
     * back; other races keep their references. If no race has the id, the callback never runs and
     * the list is saved unchanged.
     */
    public final void modifyRace(final int raceId, final SuccessCallback<BonusWinLine> callback) {
        synchronized (userLock) {
            List list = CollectionUtils.map(racesModel.getRaces(), new Mapper<BonusWinLine, BonusWinLine>() {
                @Override
                public BonusWinLine convert(BonusWinLine race) {
                    BonusWinLine result;
                    if (race.id == raceId) {
                        result = new BonusWinLine(race);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    } else {
                        result = race;
                    }
                    return result;
                }
            });
            racesModel.saveRaces(list);
        }
    }

    @Override
    public void onResult(BaseRecord event) {
        // Stops the repeating refresh and resets the baseline to the current model lists, so later
        // comparisons start from this point.
        if (event instanceof DisableEvent) {
            synchronized (taskLock) {
                if (pendingTask != null) {
                    pendingTask.cancel();
                    pendingTask = null;
                }
            }

            lastRaces = racesModel.getActiveRaces();
            lastRaceTimes = racesModel.getRaces();
            lastRaceTops = racesModel.getVisibleRaces();
        } else if (event instanceof LazySingleton) {
            // Starts the fetch at once, with no delay.
            startCountdown(0);
        }

    }

    @Override
    public void onModelChanged(DataModel model, Set<String> keys) {
        // Fetches only when the userId key changed and the user id is now set.
        if (model instanceof UserModel && keys.contains("userId") && userSession.getUserId() != null) {
            synchronized (userLock) {
                getScheduler().start();
            }
        } else if (model instanceof BonusRoundInfo && keys.contains("races")) {
            // Copied so the repeating task iterates its own list while the model changes.
            racesSnapshot = new ArrayList<BonusWinLine>(((BonusRoundInfo) model).getRaces());
        }
    }

    @Override
    public void onEvent(SocketMessage message) {
        if (message instanceof NewLeaderboardMessage) {
            Logger.debug("-OnNewLeaderboardAvailable");
            startCountdown(settings.getRacesFetchDelayInMs());
        } else if (message instanceof LeaderboardStartedMessage) {
            // Added and removed messages post their specific event first, then the general change
            // event.
            eventBus.post(new RacesAddedEvent(racesModel.findRacesByIds(((LeaderboardStartedMessage) message).raceIds)));
            eventBus.post(new RacesChangedEvent());
        } else if (message instanceof DataWrapper) {
            eventBus.post(new RacesRemovedEvent(racesModel.findRacesByIds(((DataWrapper) message).raceIds)));
            eventBus.post(new RacesChangedEvent());
        } else if (message instanceof TopScoresResponse) {
            updateRaceTops(((TopScoresResponse) message).scores);
        } else if (message instanceof LeaderboardUserUpdateMessage) {
            updateRaceTimes(((LeaderboardUserUpdateMessage) message).summaries);
        } else if (message instanceof AtPlayQueryResponseMessage) {
            AtPlayQueryResponseMessage mapMessage = (AtPlayQueryResponseMessage) message;
            // Only responses that carry LeaderBoard entries are applied. They are compared with
            // the old baseline, which this path does not update; refreshSnapshot or a DisableEvent
            // does.
            if (mapMessage.entries.containsKey(ChallengeType.LeaderBoard)) {
                applyRaces(LeaderboardRaceHelper.extractRaces(mapMessage.entries));
                List<BonusWinLine> list = racesModel.getActiveRaces();
                List<BonusWinLine> list2 = racesModel.getRaces();
                notifyIfChanged(lastRaceTimes, list2, lastRaces, list);
            }
        }

    }

    public final void applyRaces(final List<BonusWinLine> races) {
        synchronized (userLock) {
            // Drops race types the model says are unavailable, prunes each race's eligible game
            // ids, saves, and restarts the refresh.
            List<BonusWinLine> list = filterRaceComponents(CollectionUtils.filter(races, new Mapper<Boolean, BonusWinLine>() {
                @Override
                public Boolean convert(BonusWinLine race) {
                    return racesModel.isTypeAvailable(race.raceType, settings);
                }
            }));
            racesModel.saveRaces(list);
            // Called while holding userLock, so the lock order here is userLock, then taskLock.
            scheduleRefresh();
        }
    }

    public final void scheduleCountdowns(List<BonusWinLine> list) {
        long now = System.currentTimeMillis();
        for (BonusWinLine race : list) {
            // Example: an endTime 65,500 ms ahead posts 65 seconds, because integer division
            // truncates; races that have already ended post nothing.
            long durationMs = race.endTime - now;
            if (durationMs > 0L) {
                eventBus.post(new CountdownEvent(race, durationMs / 1000L));
            }
        }
    }

    public List<BonusWinLine> updateRaceTimes(final Map<Integer, AheadBehindData> times) {
        // For each id with a stored race, saves a copy carrying the new rank summary. It then
        // reads the race back from the model so the posted ProgressEvent carries the saved copy.
        // Each id causes its own list save.
        return ListQuery.of(times.keySet()).map(toRaceTimeFunction(racesModel)).filterNotNull().map(new Mapper<BonusWinLine, BonusWinLine>() {
            @Override
            public BonusWinLine convert(BonusWinLine race) {
                int raceId = race.id;
                final AheadBehindData aheadBehind = times.get(raceId);
                modifyRace(raceId, new SuccessCallback<BonusWinLine>() {
                    @Override
                    public void onSuccess(BonusWinLine copy) {
                        copy.rankSummary = new BonusWinLine.RaceRankSummary(aheadBehind);
                    }
                });
                return racesModel.findRaceById(raceId);
            }
        }).onEach(new SuccessCallback<BonusWinLine>() {
            @Override
            public void onSuccess(BonusWinLine race) {
                eventBus.post(new ProgressEvent(race, race.rankSummary));
            }
        }).toList();
    }

    public List<BonusWinLine> updateRaceTops(final Map<Integer, List<LeaderboardScore>> scores) {
        // Works like updateRaceTimes, but updates rank entries and posts a TopTenEvent for each
        // race found.
        return ListQuery.of(scores.keySet()).map(toRaceTimeFunction(racesModel)).filterNotNull().map(new Mapper<BonusWinLine, BonusWinLine>() {
            @Override
            public BonusWinLine convert(BonusWinLine race) {
                final int raceId = race.id;
                final List entries = scores.get(raceId);
                modifyRace(raceId, new SuccessCallback<BonusWinLine>() {
                    @Override
                    public void onSuccess(BonusWinLine copy) {
                        copy.updateRankEntries(entries);
                    }
                });
                return racesModel.findRaceById(raceId);
            }
        }).onEach(new SuccessCallback<BonusWinLine>() {
            @Override
            public void onSuccess(BonusWinLine race) {
                eventBus.post(new TopTenEvent(race, race.rankEntries));
            }
        }).toList();
    }


    /** The name the cheats screen uses for updateRaceTops. */
    public List<BonusWinLine> setTopRankings(Map<Integer, List<LeaderboardScore>> scores) {
        return updateRaceTops(scores);
    }

    /** The name the cheats screen uses for updateRaceTimes. */
    public List<BonusWinLine> setAheadBehind(Map<Integer, AheadBehindData> times) {
        return updateRaceTimes(times);
    }

    public final void scheduleRefresh() {
        synchronized (taskLock) {
            if (pendingTask != null) {
                pendingTask.cancel();
            }

            // Runs every 1000 ms on taskContext: countdowns for races still active in the
            // snapshot, then the change check.
            pendingTask = SchedulerUtils.scheduleRepeating(taskContext, new SchedulerUtils.Callback() {
                @Override
                public boolean run() {
                    List<BonusWinLine> races = BonusRoundInfo.filterActiveRaces(racesSnapshot, System.currentTimeMillis());
                    scheduleCountdowns(races);
                    refreshSnapshot();
                    return true;
                }
            }, 1000L);
        }
    }

    public void refreshSnapshot() {
        // The first call only records the baseline and posts nothing.
        if (lastRaces == null || lastRaceTimes == null || lastRaceTops == null) {
            lastRaces = racesModel.getActiveRaces();
            lastRaceTimes = racesModel.getRaces();
            lastRaceTops = racesModel.getVisibleRaces();
            return;
        }

        List<BonusWinLine> races = this.racesModel.getActiveRaces();
        List<BonusWinLine> times = this.racesModel.getRaces();
        List<BonusWinLine> tops = this.racesModel.getVisibleRaces();
        if (races != null && times != null && tops != null) {
            // Only a change in the size of the active or visible list triggers the comparison and
            // a new baseline. A content change with the same sizes is not noticed here, and the
            // visible list is never compared itself.
            if (races.size() != lastRaces.size() || tops.size() != lastRaceTops.size()) {
                notifyIfChanged(lastRaceTimes, times, lastRaces, races);
                lastRaces = races;
                lastRaceTimes = times;
                lastRaceTops = tops;
            }

        }
    }

    /**
     * Mutates the given races in place, keeping only game ids that entityLookup knows. Example:
     * eligible ids [5, 9] with only 5 known become [5]. Returns the same list.
     */
    public final List<BonusWinLine> filterRaceComponents(List<BonusWinLine> races) {
        for (BonusWinLine race : races) {
            List<Integer> updatedEligibleIds = new ArrayList<Integer>();
            for (int gameId : race.eligibleIds) {
                if (entityLookup.getGameById(gameId) != null) {
                    updatedEligibleIds.add(gameId);
                }
            }
            race.eligibleIds = updatedEligibleIds;
        }
        return races;
    }

    /**
     * Builds a new callback on each call. With races ON, processing shows the leaderboard for the
     * current user and then completes; any other state gets a plain completer, so
     * subscribed-but-not-ON still fetches nothing.
     */
    public CompletionCallback getScheduler() {
        if (settings.getRacesSupported() == AppConfig.FeatureState.ON) {
            return new CompletionCallback() {
                @Override
                public void process(Object obj) {
                    LeaderboardRaceHelper.showLeaderboard(serviceLocator, userSession.getUserId(), raceRegistry, null);
                    complete();
                }
            };
        }
        return AsyncChain.createCompleter();
    }

    public EventBus<Event> getRaceEvents() {
        return eventBus;
    }

    public void subscribe() {
        // Any state other than OFF subscribes; sourceEvents may be null, in which case only the
        // model observers are added.
        if (settings.getRacesSupported() != AppConfig.FeatureState.OFF) {
            if (sourceEvents != null) {
                sourceEvents.register(this);
            }
            userSession.addObserver(this, "userId");
            racesModel.addObserver(this, "races");
        }
    }


    public static class RaceEvent extends Event {
        public final BonusWinLine race;

        public RaceEvent(BonusWinLine race) {
            this.race = race;
        }
    }

    public static class RacesChangedEvent extends Event {
    }

    public static class RacesAddedEvent extends Event {
        public final List<BonusWinLine> races;

        public RacesAddedEvent(List<BonusWinLine> races) {
            this.races = races;
        }
    }

    public static class RacesRemovedEvent extends Event {
        public final List<BonusWinLine> races;

        public RacesRemovedEvent(List<BonusWinLine> races) {
            this.races = races;
        }
    }

    public static class CountdownEvent extends RaceEvent {
        /**
         * Whole seconds left, truncated as computed in scheduleCountdowns.
         */
        public final long remainingSeconds;

        public CountdownEvent(BonusWinLine race, long remainingSeconds) {
            super(race);
            this.remainingSeconds = remainingSeconds;
        }
    }

    public static class ProgressEvent extends RaceEvent {
        public final BonusWinLine.RaceRankSummary rankSummary;

        public ProgressEvent(BonusWinLine race, BonusWinLine.RaceRankSummary rankSummary) {
            super(race);
            this.rankSummary = rankSummary;
        }
    }

    public static class TopTenEvent extends RaceEvent {
        public final List<BonusWinLine.RankEntry> topTen;

        public TopTenEvent(BonusWinLine race, List<BonusWinLine.RankEntry> topTen) {
            super(race);
            this.topTen = topTen;
        }

        @Override
        public String toString() {
            // Uses -1 as the race id when race is null.
            return "OnRacesTopTen{raceId=" + (race != null ? race.id : -1) + ", topTen=" + topTen + '}';
        }
    }


    /**
     * Common base type for everything posted on the race bus.
     */
    public static class Event {
    }


    /** The races' events (RacesChangedEvent and the others posted here). */

    public EventBus<Event> getEvents() {
        // Returns the same bus as getRaceEvents.
        return eventBus;
    }
}
