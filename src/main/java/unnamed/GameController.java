package unnamed;

/**
 * The app context as the activities drive it: they report their lifecycle here.
 */
public abstract class GameController extends AppContext {
    public boolean activityStarted;
    public boolean activityResumed;

    public void onActivityStart() {
        activityStarted = true;
    }

    public void onActivityResume() {
        activityResumed = true;
        getConsentManager().onResume();
        ((ActivityLifecycleListener) getVideoAds()).onResume();
    }

    public void onActivityPause() {
        activityResumed = false;
        getConsentManager().onPause();
    }

    public void onActivityStop() {
        activityStarted = false;
    }
}
