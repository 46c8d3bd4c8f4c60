package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the User Messaging Platform (not served): one consent information per process and
 * a consent form that the stand-in's user closes without consenting, unless a test's own call to
 * setUserConsents says the user consents.
 */
public final class UserMessagingPlatform {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private static final ConsentInformation information = new ConsentInformation();
    private static boolean userConsents;

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return information;
    }

    /** What the stand-in's user answers in the consent form. */
    public static void setUserConsents(boolean consents) {
        userConsents = consents;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        if (!information.updated) {
            listener.onConsentFormDismissed(new FormError(2, "Consent info was not updated"));
            return;
        }
        if (!information.consentGiven) {
            information.consentGiven = userConsents;
        }
        listener.onConsentFormDismissed(null);
    }
}
