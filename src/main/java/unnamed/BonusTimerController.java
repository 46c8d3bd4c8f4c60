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
}
