package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for the User Messaging Platform's consent information (UMP and its consent server are
 * not served). With no server to ask, an update always reports that consent is required; ads can
 * be requested only once the user gave consent in the form.
 */
public final class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    boolean updated;
    boolean consentGiven;

    public boolean canRequestAds() {
        return consentGiven;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        if (activity == null) {
            onFailure.onConsentInfoUpdateFailure(new FormError(1, "No activity to request consent info for"));
            return;
        }
        updated = true;
        onSuccess.onConsentInfoUpdateSuccess();
    }
}
