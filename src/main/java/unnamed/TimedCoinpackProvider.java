package unnamed;

import java.util.Set;

public class TimedCoinpackProvider implements EventListener<PublisherState.PublisherEvent<TimedCoinpackProvider.Stage>>, DownloadListener, ModelObserver {
    /**
     * synchronizes access to {@link #currentSnap}
     */
    public final Object stateLock = new Object();
    /**
     * synchronizes (re)creation of the {@link #pendingTask}
     */
    public final Object taskLock = new Object();
    /**
     * provides the timed coinpacks
     */
    public final ProfileState coinpackSource;
    /**
     * periodically checks the timed coinpack publishing
     */
    public final Scheduler scheduler;
    /**
     * used for localizing the countdown labels
     */
    public final Localizer clock;

    public final PublisherState<Stage> publisher;
    /**
     * currently active/published snap
     * used to prevent duplicate reports and to accurately detect stage changes
     */
    public TimedCoinpackShopItem currentSnap;
    /**
     * if the current coinpack is in a countdown phase the latest {@link Countdown} event
     * is stored here for delivering it to late subscribers
     */
    public Countdown countdown;
    /**
     * periodically repeating task for determining which coinpack to promote and if the countdown has to be updated
     */
    public Cancellable pendingTask;

    public TimedCoinpackProvider(ProfileState coinpackSource, Scheduler scheduler, Localizer clock)
    {
        this.coinpackSource = coinpackSource;
        this.scheduler = scheduler;
        this.clock = clock;
        publisher = new ObservableWrapper<>();
    }

    @Override
    public void onResult(BaseRecord context) {
        if(context instanceof DisableEvent)
        {
            // stop the repeating task
            synchronized (taskLock) {
                if (pendingTask != null) {
                    pendingTask.cancel();
                    pendingTask = null;
                }
            }
        }
        else if(context instanceof LazySingleton)
        {
            scheduleTimer();
        }
    }

    /**
     * selects the first timed coinpack whose time window contains the given time
     *
     * @param matchTime    specifies the current time since epoch
     * @param availablePacks the timed coinpacks to search
     * @return copy of the first matching {@link TimedCoinpackShopItem}
     */
    public TimedCoinpackShopItem findActiveCoinpack(long matchTime, TimedCoinpackShopItem[] availablePacks)
    {
        if(availablePacks == null)
            return null;
        for(TimedCoinpackShopItem current : availablePacks)
        {
            if (current == null)
                continue;
            // Start is inclusive and end exclusive; the first match in array order wins, so
            // overlapping windows resolve to the earlier entry.
            if (matchTime >= current.getStartTime() && matchTime < current.getEndTime()) {
                // Returns a new instance built from the match rather than the array element
                // itself.
                return new TimedCoinpackShopItem(current);
            }
        }
        return null;
    }

    /**
     * @return the current timed coinpack
     */
    public TimedCoinpackShopItem getCurrent() {
        synchronized (stateLock) {
            return currentSnap;
        }
    }

    /** The published stages of the timed coinpack (a new listener is first told the current one). */
    public EventBus<Stage> getStages() {
        return publisher;
    }

    public EventBus<Stage> getEvents() {
        return publisher;
    }

    public PublisherState<Stage> getPublisher()
    {
        return publisher;
    }

    private void refresh()
    {
        TimedCoinpackShopItem[] coinpacks = coinpackSource.getTimedCoinpacks();
        update(coinpacks);
        // Rescheduled after every update so the repeating task starts over with the new list.
        scheduleTimer();
    }

    private void scheduleTimer()
    {
        synchronized (taskLock) {
            if (pendingTask != null)
                pendingTask.cancel();
            // Any previous task is cancelled first so only one repeating task exists; returning
            // false from run ends the repetition.
            pendingTask = SchedulerUtils.scheduleRepeating(scheduler, new SchedulerUtils.Callback() {
                @Override
                public boolean run() {
                    synchronized (stateLock) {
                        // With no active coinpack the list is re-evaluated on each tick, so a
                        // later window is picked up once it opens.
                        if (currentSnap == null) {
                            update(coinpackSource.getTimedCoinpacks());
                            return true;
                        }
                        // keeps repeating while a coinpack is active and between windows
                        startCountdown(currentSnap);
                        // Keeps repeating even when startCountdown's update cleared currentSnap
                        // at the end of a window, so the next window is still found.
                        return true;
                    }
                }
            }, 500L);
        }
    }

    @Override
    public void onModelChanged(DataModel model, Set<String> updatedKeys) {
        // Changes to other keys of the profile are ignored.
        if(model instanceof ProfileState && updatedKeys.contains("timed_coinpacks"))
            refresh();
    }

    @Override
    public void onEvent(PublisherState.PublisherEvent<Stage> event)
    {
        if(event instanceof PublisherState.PublisherEventValue)
        {
            PublisherState.PublisherEventValue<Stage> value = (PublisherState.PublisherEventValue<Stage>) event;
            Logger.log("publishing snaptop to: " + value.value.toString());
            dispatchTo(value.value);
        }
    }

    /**
     * directs the supplier of the current promotional coinpack to publish it to the provided listener
     *
     * @param listener promotion listener
     */
    public void dispatchTo(EventListener<? super Stage> listener)
    {
        synchronized (stateLock) {
            // Active is always sent, even with a null coinpack; holding stateLock keeps the
            // countdown consistent with the same snap.
            listener.onEvent(new Active(currentSnap));
            if(currentSnap != null && countdown != null)
                listener.onEvent(countdown);
        }
    }

    public void update(TimedCoinpackShopItem[] timedCoinpacks)
    {
        synchronized (stateLock){
            TimedCoinpackShopItem oldSnap = currentSnap;
            TimedCoinpackShopItem newSnap = findActiveCoinpack(System.currentTimeMillis(), timedCoinpacks);
            currentSnap = newSnap;
            // Cleared on every update so late subscribers get no countdown from a previous
            // coinpack until the next tick.
            countdown = null;
            // Activated fires only when the tag or promotion id differs, so finding the same pack
            // again doesn't re-fire it.
            if(currentSnap != null && (oldSnap == null || !currentSnap.getTag().equals(oldSnap.getTag()) || currentSnap.getPromotionId() != oldSnap.getPromotionId()))
                publisher.publish(new Activated(currentSnap));
            // Updated only when the position changes from -1 to a set value; it can fire in the
            // same update as Activated.
            if(currentSnap != null && oldSnap != null && currentSnap.getPosition() > -1 && oldSnap.getPosition() == -1)
                publisher.publish(new Updated(currentSnap));
            else if(currentSnap == null && oldSnap != null)
                publisher.publish(new Deactivated());
        }
    }

    public void start()
    {
        // Subscribing itself makes each new observer trigger onPublish, which replays the current
        // state to it.
        publisher.getObservers().addObserver(this);
        // the timed coinpack settings might be changed later, so keep track of them to detect when to restart the update cycle
        coinpackSource.addObserver(this, "timed_coinpacks");
        // Publishes the initial state before the first timer tick.
        refresh();
    }

    /**
     * Shows the pack that replaced the one the timed coin shop closed on: the current pack is
     * published as activated again, so the views that show packs take it up.
     */
    public void showNextPack() {
        synchronized (stateLock) {
            if (currentSnap != null)
                publisher.publish(new Activated(currentSnap));
        }
    }

    public void startCountdown(TimedCoinpackShopItem currentSnap) {
        long now = System.currentTimeMillis();
        long remaining = currentSnap.getEndTime() - now;
        // A non-positive remainder means the window has ended, so the list is re-evaluated, which
        // may select the next pack or deactivate.
        if (remaining > 0) {
            countdown = new Countdown(currentSnap, GameHelpers.formatDaysOrTime(remaining, clock.localize("loc_day"), clock.localize("loc_days"), true), remaining);
            publisher.publish(countdown);
        }
        else {
            // Reached from the timer while stateLock is held; update re-enters it on the same
            // thread.
            TimedCoinpackShopItem[] coinpacks = coinpackSource.getTimedCoinpacks();
            update(coinpacks);
        }
    }

    public static class Stage
    {
        public final TimedCoinpackShopItem coinpack;

        public Stage(TimedCoinpackShopItem coinpack)
        {
            this.coinpack = coinpack;
        }
    }

    /**
     * fired when a time based promotion is activated
     */
    public static class Activated extends Stage
    {
        public Activated(TimedCoinpackShopItem coinpack) {
            super(coinpack);
            Logger.log("OnTimedCoinpackStageActivated: " + coinpack.getName());
        }
    }


    /**
     * fired when the active promotion's position changes from -1 to a set value
     */
    public static class Updated extends Stage
    {
        public Updated(TimedCoinpackShopItem coinpack) {
            super(coinpack);
            Logger.log("OnTimedCoinpackStageUpdated: " + coinpack.getName());
        }
    }

    /**
     * fired when no time based promotion is active anymore
     */
    public static class Deactivated extends Stage
    {
        public Deactivated() {
            super(null);
            Logger.log("OnTimedCoinpackDeactivated");
        }
    }

    /**
     * fired when a stage is considered to be currently active and is re-published through {@link #dispatchTo(EventListener)}
     */
    public static class Active extends Stage
    {
        public Active(TimedCoinpackShopItem coinpack) {
            super(coinpack);
            Logger.log("OnTimedCoinpackStageActive: " + (coinpack != null ? coinpack.getName() : "- none"));
        }
    }

    /**
     * fired by the {@link #pendingTask} for coinpacks in the active countdown phase
     */
    public static class Countdown extends Stage
    {
        /**
         * ready to display countdown description including units
         */
        public final String label;
        public final long remainingMillis;
        public Countdown(TimedCoinpackShopItem coinpack, String label, long remaining) {
            super(coinpack);
            this.label = label;
            this.remainingMillis = remaining;
            Logger.log("OnTimedCoinpackCountdown: " + coinpack.getName() + "-" + label);
        }
    }
}
