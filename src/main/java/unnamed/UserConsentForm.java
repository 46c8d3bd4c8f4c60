package unnamed;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The user consent of the User Messaging Platform, for the startup's consent step and the
 * settings' consent button: the form is shown while the consent is still required, and the callback
 * gets whether ads may be requested once the user answered it (false when no form could be had).
 */
public class UserConsentForm implements ConsentCallback {
    public final ActivityProvider activities;

    public UserConsentForm(ActivityProvider activities) {
        this.activities = activities;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onConsentResult(SuccessCallback<Boolean> callback, ConsentInfo consentInfo) {
        onConsentError(callback, consentInfo);
    }

    @Override
    public void onConsentError(final SuccessCallback<Boolean> callback, ConsentInfo consentInfo) {
        final Activity activity = activities.getActivity();
        final ConsentInformation information = UserMessagingPlatform.getConsentInformation(activity);
        // The platform is asked on the main thread; a startup step may enter on a network thread.
        activity.runOnUiThread(() -> information.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, error -> callback.onSuccess(information.canRequestAds())),
                error -> callback.onSuccess(false)));
    }
}
