package com.fyber.fairbid.user;

import android.content.Context;

/**
 * Stand-in for the FairBid SDK's user info (not served): keeps the user id and GDPR consent the
 * app hands the SDK, and the IAB US privacy (CCPA) string.
 */
public final class UserInfo {
    private static String userId;
    private static boolean gdprConsent;
    private static String iabUsPrivacyString;

    private UserInfo() {
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setGdprConsent(boolean consent, Context context) {
        gdprConsent = consent;
    }

    public static void setIabUsPrivacyString(String usPrivacyString, Context context) {
        iabUsPrivacyString = usPrivacyString;
    }
}
