package unnamed;

/**
 * The timed bonuses' timers; follows the state machine's events.
 */
public class BonusTimerController implements DownloadListener {
    public final Scheduler scheduler;
    public final VideoAdsModel videoAds;
    public final UserModel userModel;
    public final AppConfig settings;
    public final ChallengeNotifier notifier;
    public final NrgsApiClient client;
    public final AppContext context;

    public BonusTimerController(Scheduler scheduler, VideoAdsModel videoAds, UserModel userModel, AppConfig settings, ChallengeNotifier notifier, NrgsApiClient client, AppContext context) {
        this.scheduler = scheduler;
        this.videoAds = videoAds;
        this.userModel = userModel;
        this.settings = settings;
        this.notifier = notifier;
        this.client = client;
        this.context = context;
    }

    @Override
    public void onResult(BaseRecord event) {
    }

    /** What the timer tells its listeners (getEvents). */
    public static class Event {
    }

    /** A new lobby video bonus was fetched. */
    public static class RewardChangedEvent extends Event {
        public final VideoBonus bonus;

        public RewardChangedEvent(VideoBonus bonus) {
            this.bonus = bonus;
        }
    }

    /** A video ad bonus can be watched now. */
    public static class ReadyEvent extends Event {
    }

    /** A bonus was claimed at a location. */
    public static class ClaimEvent extends Event {
        public final ClaimLocation claim;

        public ClaimEvent(ClaimLocation claim) {
            this.claim = claim;
        }
    }

    /** Time left until the next video ad bonus. */
    public static class TimeRemainingEvent extends Event {
        public final long secondsLeft;

        public TimeRemainingEvent(long secondsLeft) {
            this.secondsLeft = secondsLeft;
        }
    }

    public final ObserverList<Event> events = new ObserverList<>();
    public VideoBonus bonus;

    public EventBus<Event> getEvents() {
        return events;
    }

    /** Fetches the lobby video bonus; a new one is kept and announced as a RewardChangedEvent. */
    public AsyncChain<Object, VideoBonus> refresh() {
        return GameHelpers.createVideoBonusTask(client, notifier).then(new AsyncChain<VideoBonus, VideoBonus>() {
            @Override
            public void process(VideoBonus fetched) {
                bonus = fetched;
                videoAds.setVideoAd(new VideoAd(fetched.amount, fetched.count, fetched.secondsToNext));
                events.notifyObservers(new RewardChangedEvent(fetched));
                resolve(fetched);
            }
        });
    }

    /** A location can be claimed once a video bonus is known and the ads model has an ad. */
    public boolean isClaimable(ClaimLocation location) {
        return bonus != null && videoAds.isVideoAdAvailable();
    }

    /** Not claimable yet: fetch the bonus again; its RewardChangedEvent tells the listeners. */
    public void scheduleClaimTimeout(ClaimLocation location) {
        refresh().start();
    }

    /** The task that fetches the lobby video bonus. */

    /** A watched video uses the bonus up: the next one is fetched. */
    public void onVideoCompleted() {
        refresh().start();
    }

    /** The video ad bonus state: this timer, whose refresh fetches it again. */
    public BonusTimerController getVideoAdState() {
        return this;
    }
}
