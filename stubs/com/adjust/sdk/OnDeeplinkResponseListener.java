package com.adjust.sdk;

import android.net.Uri;

/**
 * Stand-in for the Adjust SDK's deferred deeplink listener (the SDK is not served).
 */
public interface OnDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
