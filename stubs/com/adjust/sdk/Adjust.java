package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adjust SDK (not served; its tracking server is not rebuilt). Events tracked
 * after onCreate and before the app is torn down are kept in sent(), in order, as the SDK's
 * package queue would send them; events tracked before onCreate are dropped, as the SDK drops
 * them.
 */
public final class Adjust {
    private static AdjustConfig config;
    private static final List<AdjustEvent> sent = new ArrayList<>();

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    /** Session starts and ends go to the tracking server, which is not rebuilt. */
    public static void onResume() {
    }

    public static void onPause() {
    }

    /** A deeplink click goes to the tracking server, which is not rebuilt. */
    public static void appWillOpenUrl(Uri uri, Context context) {
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (config == null || event == null || event.eventToken == null) {
            return;
        }
        sent.add(event);
    }

    /** The events the stand-in SDK has sent, oldest first. */
    public static synchronized List<AdjustEvent> sent() {
        return new ArrayList<>(sent);
    }
}
