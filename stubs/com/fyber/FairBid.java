package com.fyber;

import android.app.Activity;

/**
 * Stand-in for the FairBid ad SDK's entry point (the SDK is not served; no ad service is
 * rebuilt). configureForAppId(appId).start(activity) starts the stand-in SDK, after which
 * rewarded requests fill.
 */
public final class FairBid {
    static String startedAppId;

    private final String appId;

    private FairBid(String appId) {
        this.appId = appId;
    }

    public static FairBid configureForAppId(String appId) {
        return new FairBid(appId);
    }

    public void start(Activity activity) {
        startedAppId = appId;
    }

    /** The app id the SDK was started with, or null while it is not started. */
    public static String startedAppId() {
        return startedAppId;
    }
}
