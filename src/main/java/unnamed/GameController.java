package unnamed;

/**
 * The app context as the activities drive it: they report their lifecycle here.
 */
public abstract class GameController extends AppContext {
    public boolean activityStarted;
    public boolean activityResumed;
    /** Hears the messenger's tracking events for Adjust, once an activity started, when the api config has Adjust's keys. */
    public AdjustTracker adjustTracker;

    public void onActivityStart() {
        activityStarted = true;
        if (adjustTracker == null && getConfigModel().getAdjustConfig() != null) {
            adjustTracker = new AdjustTracker(getActivity(), getConfigModel().getAdjustConfig());
            getMessenger().addListener(adjustTracker);
        }
    }

    public void onActivityResume() {
        activityResumed = true;
        getConsentManager().onResume();
        ((ActivityLifecycleListener) getVideoAds()).onResume();
        if (adjustTracker != null) {
            adjustTracker.onResume();
        }
    }

    public void onActivityPause() {
        activityResumed = false;
        getConsentManager().onPause();
        if (adjustTracker != null) {
            adjustTracker.onPause();
        }
    }

    public void onActivityStop() {
        activityStarted = false;
    }
}
