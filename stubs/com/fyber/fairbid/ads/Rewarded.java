package com.fyber.fairbid.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.rewarded.RewardedListener;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the FairBid SDK's rewarded placements (not served; no ad service behind it). A
 * request fills once the SDK is started and is unavailable otherwise; showing a filled ad plays
 * it through to the end, so it completes with a reward and hides. Callbacks after onRequestStart
 * come on the main thread, as the SDK's do.
 */
public final class Rewarded {
    private static final Set<String> filled = new HashSet<>();
    private static RewardedListener listener;
    /** The network's server-side reward callback (to the app's backend), told the user id of each rewarded show. */
    public static java.util.function.Consumer<String> serverReward;
    private static final Handler main = new Handler(Looper.getMainLooper());

    private Rewarded() {
    }

    public static void setRewardedListener(RewardedListener rewardedListener) {
        listener = rewardedListener;
    }

    public static synchronized boolean isAvailable(String placementId) {
        return filled.contains(placementId);
    }

    public static void request(final String placementId) {
        final RewardedListener l = listener;
        if (l != null) {
            l.onRequestStart(placementId, UUID.randomUUID().toString());
        }
        final boolean fill = FairBid.startedAppId() != null && placementId != null;
        if (fill) {
            synchronized (Rewarded.class) {
                filled.add(placementId);
            }
        }
        main.post(() -> {
            if (l == null) {
                return;
            }
            if (fill) {
                l.onAvailable(placementId);
            } else {
                l.onUnavailable(placementId);
            }
        });
    }

    public static void show(final String placementId, Activity activity) {
        final boolean had;
        synchronized (Rewarded.class) {
            had = filled.remove(placementId);
        }
        final RewardedListener l = listener;
        final ImpressionData impression = new ImpressionData(placementId);
        main.post(() -> {
            if (l == null) {
                return;
            }
            if (!had || activity == null) {
                l.onShowFailure(placementId, impression);
                return;
            }
            l.onShow(placementId, impression);
            if (serverReward != null) {
                serverReward.accept(com.fyber.fairbid.user.UserInfo.getUserId());
            }
            l.onCompletion(placementId, true);
            l.onHide(placementId);
        });
    }
}
