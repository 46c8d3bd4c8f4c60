/*
 * Keeps the push library's settings and runtime state in one private SharedPreferences file
 * ("gcmlib_pref", opened with mode 0, which is Context.MODE_PRIVATE), exposed as static
 * getter/setter pairs. Every method that takes a context first passes it through isContextValid;
 * when that fails, getters return a fixed fallback and setters do nothing. Setters write through
 * apply(), so later reads in the same process see the new value at once while the disk write
 * finishes in the background. Several values depend on each other: setInboxHtml stamps the time
 * that isInboxStale checks, recordMainActivity and setNotificationActivity feed getLaunchActivity,
 * and setInboxMessages stores only while getCurrentId matches getUserId. The current and user ids
 * prefer the application context held by PushConnector over the caller's, and launchIntent is the
 * only value kept in memory instead of in the file.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import ie.nordavex.extremepush.ui.InboxActivity;
import ie.nordavex.extremepush.ui.OnclickPushActivity;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Has only static members, so all state lives either in the preferences file or in the static
 * launchIntent field, and any instance would share it.
 */
public final class PushPreferences {
    private static final String SHARED_ACTIVITY_STATE = "activity_state";
    private static final String SHARED_ADID = "SHARED_ADID";
    private static final String SHARED_ADMIN_LOGS_ENABLED = "shared_admin_logs_enabled";
    private static final String SHARED_APP_KEY = "server_app_key";
    private static final String SHARED_ATTRIBUTIONS_ENABLED = "SHARED_ATTRIBUTIONS_ENABLED";
    private static final String SHARED_BEACON_BACKGROUND_SCAN = "SHARED_BEACON_BACKGROUND_SCAN";
    private static final String SHARED_BEACON_BACKGROUND_TIMEOUT = "SHARED_BEACON_BACKGROUND_TIMEOUT";
    private static final String SHARED_BEACON_ENABLED = "beacon_enabled";
    private static final String SHARED_BEACON_EXIT_DELAY = "SHARED_BEACON_EXIT_DELAY";
    private static final String SHARED_BEACON_FOREGROUND_SCAN = "SHARED_BEACON_FOREGROUND_SCAN";
    private static final String SHARED_BEACON_FOREGROUND_TIMEOUT = "SHARED_BEACON_FOREGROUND_TIMEOUT";
    private static final String SHARED_BEACON_SCAN_INTERVAL = "SHARED_BEACON_SCAN_INTERVAL";
    private static final String SHARED_BEACON_SCAN_TIME = "SHARED_BEACON_SCAN_TIME";
    private static final String SHARED_COUNTRY_UUID = "country uuid";
    private static final String SHARED_CURRENT_ID = "SHARED_CURRENT_ID";
    private static final String SHARED_DEBUG_ENABLED = "SHARED_DEBUG_ENABLED";
    private static final String SHARED_DEFAULT_BEACON_XMPP = "SHARED_DEFAULT_BEACON_XMPP";
    private static final String SHARED_DEFAULT_GEO_XMPP = "SHARED_DEFAULT_GEO_XMPP";
    private static final String SHARED_DEVICE_GEOCODE = "current device latitude";
    private static final String SHARED_ENABLE_DELIVERY_RECEIPTS = "SHARED_ENABLE_DELIVERY_RECEIPTS";
    private static final String SHARED_ENABLE_DELIVERY_RECEIPTS_CUSTOM = "SHARED_ENABLE_DELIVERY_RECEIPTS_CUSTOM";
    private static final String SHARED_ENCRYPTED_MESSAGES_ENABLED = "SHARED_ENCRYPTED_MESSAGES_ENABLED";
    private static final String SHARED_EXTERNAL_ID = "SHARED_EXTERNAL_ID";
    private static final String SHARED_FALLBACK_LOCATIONS = "SHARED_FALLBACK_LOCATIONS";
    private static final String SHARED_FALLBACK_SENDER_ID = "fallback_sender_id";
    private static final String SHARED_FILE_LOGS_ENABLED = "SHARED_FILE_LOGS_ENABLED";
    private static final String SHARED_GCM_ENABLED = "gcm_enabled";
    private static final String SHARED_GEO_ENABLED = "geo_enabled";
    private static final String SHARED_IBEACON_UUIDS = "ibeacon_uuids";
    private static final String SHARED_ICON = "SHARED_ICON";
    private static final String SHARED_IMMEDIATE_PUSH_PROCESSING = "SHARED_IMMEDIATE_PUSH_PROCESSING";
    private static final String SHARED_IMP_STORE_LIMIT = "SHARED_IMP_STORE_LIMIT";
    private static final String SHARED_INAPP_ENABLED = "inapp_enabled";
    private static final String SHARED_INBOX_BADGE = "SHARED_INBOX_BADGE";
    private static final String SHARED_INBOX_BADGE_BACKGROUND = "SHARED_INBOX_BADGE_BACKGROUND";
    private static final String SHARED_INBOX_BADGE_ENABLED = "SHARED_INBOX_BADGE_ENABLED";
    private static final String SHARED_INBOX_BADGE_FOREGROUND = "SHARED_INBOX_BADGE_FOREGROUND";
    private static final String SHARED_INBOX_ENABLED = "SHARED_INBOX_ENABLED";
    private static final String SHARED_INBOX_FULLSCREEN = "SHARED_INBOX_FULLSCREEN";
    private static final String SHARED_INBOX_HTML = "SHARED_INBOX_HTML";
    private static final String SHARED_INBOX_ICON = "SHARED_INBOX_ICON";
    private static final String SHARED_INBOX_INVALIDATION_INTERVAL = "SHARED_INBOX_INVALIDATION_INTERVAL";
    private static final String SHARED_INBOX_LAST_UPDATED = "SHARED_INBOX_LAST_UPDATED";
    private static final String SHARED_INBOX_MESSAGES = "SHARED_INBOX_MESSAGES";
    private static final String SHARED_INBOX_UNAVAILABLE_MESSAGE = "SHARED_INBOX_UNAVAILABLE_MESSAGE";
    private static final String SHARED_INBOX_URL = "SHARED_INBOX_URL";
    private static final String SHARED_LAST_NOTIFICATION_PUSH_ID = "last_notification_push_id";
    private static final String SHARED_LAST_PUSH_ID = "last_push_id";
    private static final String SHARED_LATEST_NOTIFICATIONS = "SHARED_LATEST_NOTIFICATIONS";
    private static final String SHARED_LOCATION_CHECK_TIMEOUT = "location_check_timeout";
    private static final String SHARED_LOCATION_DISTANCE = "location_distance";
    private static final String SHARED_LOCATION_LATITUDE = "shared_location_latitude";
    private static final String SHARED_LOCATION_LONGITUDE = "shared_location_longitude";
    private static final String SHARED_LOCATION_UPDATE_TIMEOUT = "location_update_timeout";
    private static final String SHARED_LOGS_ENABLED = "shared_logs_enabled";
    private static final String SHARED_LOGS_INTENTS_ENABLED = "shared_log_intents_enabled";
    private static final String SHARED_LOW_POWER_BEACONS = "low_power_beacons";
    private static final String SHARED_LOW_POWER_GEO = "low_power_geo";
    private static final String SHARED_MAIN_ACTIVITY = "main_activity";
    private static final String SHARED_NOTIFICATION_ACTIVITY = "SHARED_NOTIFICATION_ACTIVITY";
    private static final String SHARED_NOTIFICATION_BADGE = "SHARED_NOTIFICATION_DOTS_ENABLED";
    private static final String SHARED_NOTIFICATION_CHANNEL_NAME = "SHARED_NOTIFICATION_CHANNEL_NAME";
    private static final String SHARED_NOTIFICATION_DEFAULT_ACTIVITY = "shared_notification_default_activity";
    private static final String SHARED_NOTIFICATION_REQUESTED = "SHARED_NOTIFICATION_REQUESTED";
    private static final String SHARED_NOTIFICATION_REQUEST_ENABLED = "beacon_enabled";
    private static final String SHARED_NOTIFICATION_SOUNDS = "SHARED_NOTIFICATION_SOUNDS";
    private static final String SHARED_NOTIFICATION_WHITELIST = "shared_notification_whitelist";
    private static final String SHARED_OLD_LOCATIONS = "old_locations";
    private static final String SHARED_OWN_DEFAULT_CHANNEL = "SHARED_OWN_DEFAULT_CHANNEL";
    private static final String SHARED_OWN_PRIORITY_CHANNEL = "SHARED_OWN_PRIORITY_CHANNEL";
    private static final String SHARED_PREF_NAME = "gcmlib_pref";
    private static final String SHARED_PROMPT_TURN_LOCATION = "prompt_turn_location";
    private static final String SHARED_PROPERTY_APP_VERSION = "SHARED_PROPERTY_APP_VERSION";
    private static final String SHARED_PROPERTY_DEVICE_KEY = "SHARED_PROPERTY_DEVICE_KEY";
    private static final String SHARED_PROPERTY_IMP_BATCHING = "SHARED_PROPERTY_IMP_BATCHING";
    private static final String SHARED_PROPERTY_TAG_BATCHING = "SHARED_PROPERTY_TAG_BATCHING";
    private static final String SHARED_PUBLIC_KEYS = "SHARED_PUBLIC_KEYS";
    private static final String SHARED_PUSH_PRIVATE = "SHARED_PUSH_PRIVATE";
    private static final String SHARED_PUSH_PUBLIC = "SHARED_PUSH_PUBLIC";
    private static final String SHARED_REFERRER = "SHARED_REFERRER";
    private static final String SHARED_REGISTRATION_ID = "registration_iid";
    private static final String SHARED_REQUEST_PERMISSIONS = "SHARED_REQUEST_PERMISSIONS";
    private static final String SHARED_SENDER_ID = "sender_id";
    private static final String SHARED_SERVER_SERVER_DEVICE_ID = "server_device_id";
    private static final String SHARED_SERVER_URL = "server_url";
    private static final String SHARED_SESSION_STORE_LIMIT = "SHARED_SESSION_STORE_LIMIT";
    private static final String SHARED_SHOW_FOREGROUND_NOTIFICATIONS = "SHARED_SHOW_FOREGROUND_NOTIFICATIONS";
    private static final String SHARED_START_FOREGROUND_SESSION_ENABLED = "SHARED_START_FOREGROUND_SESSION_ENABLED";
    private static final String SHARED_START_SESSION_ENABLED = "SHARED_START_SESSION_ENABLED";
    private static final String SHARED_SUBSCRIPTION_STATUS = "SHARED_SUBSCRIPTION_STATUS";
    private static final String SHARED_TAG_STORE_LIMIT = "SHARED_TAG_STORE_LIMIT";
    private static final String SHARED_TEMP_ID = "SHARED_TEMP_ID";
    private static final String SHARED_USERAGENT = "SHARED_USERAGENT";
    private static final String SHARED_USER_ID = "SHARED_USER_ID";
    private static final String SHARED_USING_OWN_NOTIFICATION_CHANNEL = "SHARED_USING_OWN_NOTIFICATION_CHANNEL";
    private static final String SHARED_WEAR_NOTIFICATION_BACKGROUND = "SHARED_WEAR_NOTIFICATION_BACKGROUND";
    /**
     * Log tag passed to PushLog.logError by isContextValid and setInboxBadge.
     */
    private static final String TAG = "fa5";

    /**
     * Held in memory only: it is null until setLaunchIntent runs and is lost when the process
     * ends, unlike the values in the preferences file. Because the field is public, code can also
     * assign it directly, bypassing setLaunchIntent.
     */
    public static Intent launchIntent;

    /**
     * Reads the flag written by setImmediatePushProcessing. It returns false both when the flag
     * was never set and when the context fails isContextValid, so callers cannot tell those two
     * cases apart.
     */
    public static boolean getImmediatePushProcessing(Context context) {
        if (isContextValid(context)) {
            return context.getSharedPreferences("gcmlib_pref", 0).getBoolean("SHARED_IMMEDIATE_PUSH_PROCESSING", false);
        } else {
            return false;
        }
    }

    /**
     * Read from a separate key from the one getStartSessionEnabled uses, so either flag can be on
     * while the other is off; both default to false.
     */
    public static boolean getStartForegroundSessionEnabled(Context context) {
        if (isContextValid(context)) {
            return context.getSharedPreferences("gcmlib_pref", 0)
                    .getBoolean("SHARED_START_FOREGROUND_SESSION_ENABLED", false);
        } else {
            return false;
        }
    }

    /**
     * Because apply() updates the in-memory map right away, getLastPushId sees the new id
     * immediately. Passing null for pushId removes the key, and getLastPushId then falls back to
     * null.
     */
    public static void setLastPushId(Context context, String pushId) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("last_push_id", pushId);
            editor.apply();
        }
    }

    /**
     * The stored limit comes back as it was written by setImpStoreLimit, with no range check, so
     * zero or a negative number passes through unchanged; 1000 is returned when nothing is stored
     * or the context is invalid.
     */
    public static int getImpStoreLimit(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getInt("SHARED_IMP_STORE_LIMIT",
                1000) : 1000;
    }

    /**
     * Returns false when the flag is unset or the context is invalid; setStartSessionEnabled is
     * the writer.
     */
    public static boolean getStartSessionEnabled(Context context) {
        if (isContextValid(context)) {
            return context.getSharedPreferences("gcmlib_pref", 0).getBoolean("SHARED_START_SESSION_ENABLED", false);
        }

        return false;
    }

    /**
     * Stored as a long with no range check; until this is called, getLocationCheckTimeout returns
     * 30.
     */
    public static void setLocationCheckTimeout(long timeout, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putLong("location_check_timeout", timeout);
            editor.apply();
        }
    }

    /**
     * Returns false unless setPropertyImpBatching stored true under the same key.
     */
    public static boolean getPropertyImpBatching(Context context) {
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            return preferences.getBoolean("SHARED_PROPERTY_IMP_BATCHING", false);
        } else {
            return false;
        }
    }

    /**
     * The status is kept as a string, not a boolean. "1" is returned both when nothing has been
     * stored and when the context is invalid, so an absent value reads the same as an explicit
     * "1".
     */
    public static String getSubscriptionStatus(Context context) {
        if (isContextValid(context)) {
            String status = context.getSharedPreferences("gcmlib_pref", 0).getString("SHARED_SUBSCRIPTION_STATUS", "1");
            return status;
        } else {
            return "1";
        }
    }

    /**
     * Read back by getLocationDistance, which returns 500 until a value has been stored here.
     */
    public static void setLocationDistance(float distance, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putFloat("location_distance", distance);
            editor.apply();
        }
    }

    /**
     * Defaults to true, and an invalid context also yields true, so in-app handling stays on
     * unless false was stored explicitly.
     */
    public static boolean getInappEnabled(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getBoolean("inapp_enabled", true) : true;
    }

    /**
     * Same pattern as getImpStoreLimit: 1000 when unset or the context is invalid, otherwise the
     * value stored by setTagStoreLimit as it is.
     */
    public static int getTagStoreLimit(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getInt("SHARED_TAG_STORE_LIMIT",
                1000) : 1000;
    }

    /**
     * Uses a different key from setLocationCheckTimeout; the two timeouts are independent and each
     * falls back to 30 when unset.
     */
    public static void setLocationUpdateTimeout(long timeout, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putLong("location_update_timeout", timeout);
            editor.apply();
        }
    }

    /**
     * Returns the integer that setInboxBadge parsed from a string. It returns 0 if no badge string
     * has ever parsed successfully, or if the context is invalid.
     */
    public static int getInboxBadge(Context context) {
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            return preferences.getInt("SHARED_INBOX_BADGE", 0);
        } else {
            return 0;
        }
    }

    /**
     * Returns false unless setPropertyTagBatching stored true.
     */
    public static boolean getPropertyTagBatching(Context context) {
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            return preferences.getBoolean("SHARED_PROPERTY_TAG_BATCHING", false);
        } else {
            return false;
        }
    }

    /**
     * This flag is separate from the two that isLoggingEnabled checks, so turning it on does not
     * make isLoggingEnabled return true.
     */
    public static void setLogIntentsEnabled(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("shared_log_intents_enabled", enabled);
            editor.apply();
        }
    }

    /**
     * Defaults to false both when unset and when the context is invalid.
     */
    public static boolean getInboxEnabled(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getBoolean("SHARED_INBOX_ENABLED", false) : false;
    }

    /**
     * Returns an empty string, not null, when nothing is stored, so callers can use the result
     * without a null check.
     */
    public static String getUserAgent(Context context) {
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            return preferences.getString("SHARED_USERAGENT", "");
        } else {
            return "";
        }
    }

    /**
     * One of the two flags that isLoggingEnabled combines with OR; clearing it alone does not turn
     * logging off while the admin flag is still true.
     */
    public static void setLogsEnabled(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("shared_logs_enabled", enabled);
            editor.apply();
        }
    }

    /**
     * Returns false until setInboxFullscreen stores true.
     */
    public static boolean getInboxFullscreen(Context context) {
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            return preferences.getBoolean("SHARED_INBOX_FULLSCREEN", false);
        } else {
            return false;
        }
    }

    /**
     * Unlike most string getters in this class, this one falls back to null rather than an empty
     * string, both when unset and when the context is invalid.
     */
    public static String getWearNotificationBackground(Context context) {
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            return preferences.getString("SHARED_WEAR_NOTIFICATION_BACKGROUND", null);
        } else {
            return null;
        }
    }

    /**
     * Takes the context as its first argument, unlike most setters here, which take it last.
     */
    public static void setLowPowerBeacons(Context context, boolean enabled) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("low_power_beacons", enabled);
            editor.apply();
        }
    }

    /**
     * Returns an empty string until setInboxHtml stores markup; that setter also records the time
     * that isInboxStale compares against.
     */
    public static String getInboxHtml(Context context) {
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            return preferences.getString("SHARED_INBOX_HTML", "");
        } else {
            return "";
        }
    }

    /**
     * Read back by getActivityState, which returns false when unset.
     */
    public static void setActivityState(boolean state, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("activity_state", state);
            editor.apply();
        }
    }

    /**
     * Read back by getLowPowerGeo, default false; the argument order is context first.
     */
    public static void setLowPowerGeo(Context context, boolean enabled) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("low_power_geo", enabled);
            editor.apply();
        }
    }

    /**
     * Times are in whole seconds, matching what setInboxHtml stores. For example, with a stored
     * time of 1000, an interval of 3600 and a current time of 5000, 1000 + 3600 = 4600 < 5000, so
     * the inbox is stale. If setInboxHtml has never run, the stored time is 0 and the inbox counts
     * as stale once the interval has passed since the epoch. An invalid context returns false (not
     * stale).
     */
    public static boolean isInboxStale(Context context) {
        boolean stale = false;
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            // getLong returns a primitive that is boxed here and unboxed in the comparison below;
            // it is never null, so the unboxing cannot throw.
            Long lastUpdated = preferences.getLong("SHARED_INBOX_LAST_UPDATED", 0L);
            long interval = getInboxInvalidationInterval(context);
            // Stale when the interval has passed or the stored time lies in the future
            if (lastUpdated + interval < System.currentTimeMillis() / 1000L || lastUpdated > System.currentTimeMillis() / 1000L) {
                stale = true;
                return stale;
            }
        }

        return false;
    }

    /**
     * Paired with getAdid, which falls back to an empty string.
     */
    public static void setAdid(String adid, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_ADID", adid);
            editor.apply();
        }
    }

    /**
     * Records the class name of the activity that is currently running, so that getLaunchActivity
     * has a target. It is skipped for non-Activity contexts, for InboxActivity, and for
     * OnclickPushActivity, so that opening those screens never replaces the stored main activity.
     */
    public static void recordMainActivity(Context context) {
        if (isContextValid(context) && context instanceof Activity
                && !((Activity) context).getClass().getName().equals(InboxActivity.class.getName())) {
            // This is an exact class match, like the name comparison for InboxActivity above, so a
            // subclass of either activity would still be recorded.
            if (context.getClass() == OnclickPushActivity.class) {
                return;
            }

            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("main_activity", context.getClass().getName());
            editor.apply();
        }
    }

    /**
     * Returns null when no icon was stored or the context is invalid.
     */
    public static String getInboxIcon(Context context) {
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            return preferences.getString("SHARED_INBOX_ICON", null);
        } else {
            return null;
        }
    }

    /**
     * The other flag checked by isLoggingEnabled; either this flag or the regular logs flag is
     * enough for logging to be reported as enabled.
     */
    public static void setAdminLogsEnabled(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("shared_admin_logs_enabled", enabled);
            editor.apply();
        }
    }

    /**
     * Needs no context and does no validation; passing null clears the intent that getLaunchIntent
     * returns.
     */
    public static void setLaunchIntent(Intent intent) {
        launchIntent = intent;
    }

    /**
     * isInboxStale compares the result in seconds, so a stored interval must be in seconds.
     * PushDefaults.inboxInvalidationInterval is used both when nothing is stored and when the
     * context is invalid.
     */
    public static long getInboxInvalidationInterval(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getLong(
                "SHARED_INBOX_INVALIDATION_INTERVAL", PushDefaults.inboxInvalidationInterval) : PushDefaults.inboxInvalidationInterval;
    }

    /**
     * Read back by getServerAppKey, which returns an empty string when unset.
     */
    public static void setServerAppKey(String appKey, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("server_app_key", appKey);
            editor.apply();
        }
    }

    /**
     * The key is "SHARED_NOTIFICATION_DOTS_ENABLED", which getNotificationDotsEnabled reads with a
     * default of false.
     */
    public static void setNotificationDotsEnabled(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_NOTIFICATION_DOTS_ENABLED", enabled);
            editor.apply();
        }
    }

    /**
     * Returns an empty string until setInboxMessages has stored a value; that setter writes only
     * while the current and user ids match.
     */
    public static String getInboxMessages(Context context) {
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            return preferences.getString("SHARED_INBOX_MESSAGES", "");
        } else {
            return "";
        }
    }

    /**
     * Read by getAttributionsEnabled with a default of false.
     */
    public static void setAttributionsEnabled(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_ATTRIBUTIONS_ENABLED", enabled);
            editor.apply();
        }
    }

    /**
     * getNotificationChannelName returns an empty string when no name is stored, but null when the
     * context is invalid.
     */
    public static void setNotificationChannelName(String channelName, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_NOTIFICATION_CHANNEL_NAME", channelName);
            editor.apply();
        }
    }

    /**
     * If nothing is stored, or the context is invalid, the built-in English sentence is returned,
     * so callers always get a non-null message to display.
     */
    public static String getInboxUnavailableMessage(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("SHARED_INBOX_UNAVAILABLE_MESSAGE", "Not available. Please re-open app when Internet access is restored.") : "Not available. Please re-open app when Internet access is restored.";
    }

    /**
     * The colour is stored as a plain int; getInboxBadgeBackground returns -1 when none has been
     * stored.
     */
    public static void setInboxBadgeBackground(int color, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putInt("SHARED_INBOX_BADGE_BACKGROUND", color);
            editor.apply();
        }
    }

    /**
     * This value takes precedence in getLaunchActivity. Storing null or an empty string makes
     * getLaunchActivity fall back to the activity saved by recordMainActivity.
     */
    public static void setNotificationActivity(String activityName, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_NOTIFICATION_ACTIVITY", activityName);
            editor.apply();
        }
    }

    /**
     * Returns an empty string, not null, when no URL is stored or the context is invalid.
     */
    public static String getInboxUrl(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("SHARED_INBOX_URL", "") : "";
    }

    /**
     * Read by getInboxBadgeEnabled, which defaults to true, so the badge shows unless false is
     * stored here.
     */
    public static void setInboxBadgeEnabled(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_INBOX_BADGE_ENABLED", enabled);
            editor.apply();
        }
    }

    /**
     * Writes the same "beacon_enabled" key as setBeaconEnabledPreference, so whichever of the two
     * runs last decides what getBeaconEnabled returns.
     */
    public static void setBeaconEnabled(Context context, boolean enabled) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("beacon_enabled", enabled);
            editor.apply();
        }
    }

    /**
     * For a valid context the result is never null: if no location was saved, it is a Location at
     * latitude 0, longitude 0, which callers cannot tell apart from a real point there. The
     * provider string only labels the Location object.
     */
    public static Location getStoredLocation(Context context) {
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            // The coordinates are stored as floats, so they are accurate only to float precision;
            // near 53 degrees the spacing between floats is about 4e-6 degrees, under half a
            // metre.
            float latitude = preferences.getFloat("shared_location_latitude", 0.0F);
            float longitude = preferences.getFloat("shared_location_longitude", 0.0F);
            Location location = new Location("SharedPrefs");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            return location;
        } else {
            return null;
        }
    }

    /**
     * Read by getInboxBadgeForeground, which returns -1 when unset.
     */
    public static void setInboxBadgeForeground(int color, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putInt("SHARED_INBOX_BADGE_FOREGROUND", color);
            editor.apply();
        }
    }

    /**
     * The string is stored exactly as given, with no parsing; getOldLocations returns it
     * unchanged, or null when unset.
     */
    public static void setOldLocations(Context context, String locations) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("old_locations", locations);
            editor.apply();
        }
    }

    /**
     * Reads the same two keys as getStoredLocation and builds the Location the same way, so both
     * methods return the same point, including 0,0 when nothing is stored.
     */
    public static Location getSavedLocation(Context context) {
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            float latitude = preferences.getFloat("shared_location_latitude", 0.0F);
            float longitude = preferences.getFloat("shared_location_longitude", 0.0F);
            Location location = new Location("SharedPrefs");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            return location;
        } else {
            return null;
        }
    }

    /**
     * Read back as a float; the getter for this key follows the same pattern as the other beacon
     * timings.
     */
    public static void setBeaconBackgroundScan(float value, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putFloat("SHARED_BEACON_BACKGROUND_SCAN", value);
            editor.apply();
        }
    }

    /**
     * Read by getOwnDefaultChannel, which returns an empty string when unset.
     */
    public static void setOwnDefaultChannel(String channel, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_OWN_DEFAULT_CHANNEL", channel);
            editor.apply();
        }
    }

    /**
     * Uses a different key from getLastPushId, so the id of the last notification and the id of
     * the last push are tracked separately; both fall back to null.
     */
    public static String getLastNotificationPushId(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("last_notification_push_id", null) : null;
    }

    /**
     * Stored as a float with no range check.
     */
    public static void setBeaconBackgroundTimeout(float value, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putFloat("SHARED_BEACON_BACKGROUND_TIMEOUT", value);
            editor.apply();
        }
    }

    /**
     * Read by getUsingOwnNotificationChannel, default false.
     */
    public static void setUsingOwnNotificationChannel(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_USING_OWN_NOTIFICATION_CHANNEL", enabled);
            editor.apply();
        }
    }

    /**
     * Returns null when no id is stored or the context is invalid; see setLastPushId for how null
     * clears it.
     */
    public static String getLastPushId(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("last_push_id", null) : null;
    }

    /**
     * getBeaconExitDelay returns 13 until a value is stored here.
     */
    public static void setBeaconExitDelay(float value, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putFloat("SHARED_BEACON_EXIT_DELAY", value);
            editor.apply();
        }
    }

    /**
     * Read by getOwnPriorityChannel, which returns an empty string when unset.
     */
    public static void setOwnPriorityChannel(String channel, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_OWN_PRIORITY_CHANNEL", channel);
            editor.apply();
        }
    }

    /**
     * Returns 30 both when no timeout was stored and when the context is invalid.
     */
    public static long getLocationCheckTimeout(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getLong("location_check_timeout", 30L) : 30L;
    }

    /**
     * Stored as a float; no getter for this key reads it back elsewhere in this class.
     */
    public static void setBeaconForegroundScan(float value, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putFloat("SHARED_BEACON_FOREGROUND_SCAN", value);
            editor.apply();
        }
    }

    /**
     * Read by getPromptTurnLocation, which defaults to true, so the prompt stays on until false is
     * stored.
     */
    public static void setPromptTurnLocation(Context context, boolean enabled) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("prompt_turn_location", enabled);
            editor.apply();
        }
    }

    /**
     * Returns 500 both when no value is stored and when the context is invalid.
     */
    public static float getLocationDistance(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getFloat("location_distance", 500.0F) : 500.0F;
    }

    /**
     * Stored as a float with no range check.
     */
    public static void setBeaconForegroundTimeout(float value, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putFloat("SHARED_BEACON_FOREGROUND_TIMEOUT", value);
            editor.apply();
        }
    }

    /**
     * String sets in preferences need API level 11 or higher, so on older devices this call
     * silently stores nothing, and getPublicKeys returns null there.
     */
    public static void setPublicKeys(Set<String> keys, Context context) {
        if(Build.VERSION.SDK_INT >= 11) {
            if (isContextValid(context)) {
                SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
                editor.putStringSet("SHARED_PUBLIC_KEYS", keys);
                editor.apply();
            }
        }

    }

    /**
     * Returns 30 when unset or when the context is invalid, independently of
     * getLocationCheckTimeout.
     */
    public static long getLocationUpdateTimeout(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getLong("location_update_timeout", 30L) : 30L;
    }

    /**
     * getBeaconScanInterval returns 4 until a value is stored here.
     */
    public static void setBeaconScanInterval(float value, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putFloat("SHARED_BEACON_SCAN_INTERVAL", value);
            editor.apply();
        }
    }

    /**
     * Stored as a plain string with no change; getPushPrivate returns it, or null when unset.
     */
    public static void setPushPrivate(String key, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_PUSH_PRIVATE", key);
            editor.apply();
        }
    }

    /**
     * Defaults to false; this flag is not part of the check in isLoggingEnabled.
     */
    public static boolean getLogIntentsEnabled(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getBoolean("shared_log_intents_enabled", false) : false;
    }

    /**
     * getBeaconScanTime returns 2.1 until a value is stored here.
     */
    public static void setBeaconScanTime(float value, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putFloat("SHARED_BEACON_SCAN_TIME", value);
            editor.apply();
        }
    }

    /**
     * Paired with getPushPublic, which returns null when unset.
     */
    public static void setPushPublic(String key, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_PUSH_PUBLIC", key);
            editor.apply();
        }
    }

    /**
     * Logging counts as enabled if either flag is true. For example, admin logs true and regular
     * logs false gives true; only both false, both unset, or an invalid context gives false.
     */
    public static boolean isLoggingEnabled(Context context) {
        boolean enabled = false;
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            if (preferences.getBoolean("shared_admin_logs_enabled", false) || preferences.getBoolean("shared_logs_enabled", false)) {
                enabled = true;
            }

            return enabled;
        } else {
            return false;
        }
    }

    /**
     * Identical in effect to setBeaconEnabled, since both write "beacon_enabled".
     */
    public static void setBeaconEnabledPreference(Context context, boolean enabled) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("beacon_enabled", enabled);
            editor.apply();
        }
    }

    /**
     * Read by getDeliveryReceiptsEnabled, which also returns false if reading fails.
     */
    public static void setDeliveryReceiptsEnabled(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_ENABLE_DELIVERY_RECEIPTS", enabled);
            editor.apply();
        }
    }

    /**
     * Returns false when unset or when the context is invalid.
     */
    public static boolean getLowPowerGeo(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getBoolean("low_power_geo", false) : false;
    }

    /**
     * The key contains a space and is used exactly as written; getters for this key must use the
     * same string to find the value.
     */
    public static void setCountryUuid(String uuid, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("country uuid", uuid);
            editor.apply();
        }
    }

    /**
     * Read by getDeliveryReceiptsCustom, which returns an empty string when unset.
     */
    public static void setDeliveryReceiptsCustom(String value, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_ENABLE_DELIVERY_RECEIPTS_CUSTOM", value);
            editor.apply();
        }
    }

    /**
     * A non-empty notification activity wins; otherwise the activity saved by recordMainActivity
     * is used. For example, with the notification activity unset and main_activity
     * "com.example.Main", the result is "com.example.Main"; if neither is set, the result is null.
     */
    public static String getLaunchActivity(Context context) {
        if (isContextValid(context)) {
            String notificationActivity = getNotificationActivity(context);
            if (!TextUtils.isEmpty(notificationActivity)) {
                return notificationActivity;
            } else {
                SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
                return preferences.getString("main_activity", null);
            }
        } else {
            return null;
        }
    }

    /**
     * Read by getDebugEnabled, default false.
     */
    public static void setDebugEnabled(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_DEBUG_ENABLED", enabled);
            editor.apply();
        }
    }

    /**
     * Read by getReferrer, which returns an empty string when unset.
     */
    public static void setReferrer(String referrer, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_REFERRER", referrer);
            editor.apply();
        }
    }

    /**
     * Returns null until setLaunchIntent has run in this process, because the intent is never
     * saved to the file.
     */
    public static Intent getLaunchIntent() {
        return launchIntent;
    }

    /**
     * Read by getDefaultBeaconXmpp, default false.
     */
    public static void setDefaultBeaconXmpp(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_DEFAULT_BEACON_XMPP", enabled);
            editor.apply();
        }
    }

    /**
     * Takes the context first; getPropertyAppVersion returns 30 until a version is stored.
     */
    public static void setPropertyAppVersion(Context context, int version) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putInt("SHARED_PROPERTY_APP_VERSION", version);
            editor.apply();
        }
    }

    /**
     * Used as the gate for every other method that takes a context. A null context is logged and
     * rejected without any further call.
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            PushLog.logError(TAG, "Check Context context null");
            return false;
        } else {
            try {
                // Opening the preferences is the test: a context that cannot open them throws
                // here, and the catch turns that into a logged false instead of letting the
                // exception reach the caller.
                context.getSharedPreferences("gcmlib_pref", 0).toString();
                return true;
            } catch (Exception e) {
                PushLog.logError(TAG, e.getMessage());
                return false;
            }
        }
    }

    /**
     * Reads the key that setNotificationDotsEnabled writes; the default is false.
     */
    public static boolean getNotificationDotsEnabled(Context context) {
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            return preferences.getBoolean("SHARED_NOTIFICATION_DOTS_ENABLED", false);
        } else {
            return false;
        }
    }

    /**
     * Read by getDefaultGeoXmpp, default false.
     */
    public static void setDefaultGeoXmpp(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_DEFAULT_GEO_XMPP", enabled);
            editor.apply();
        }
    }

    /**
     * The key is "registration_iid"; getRegistrationId returns an empty string when unset.
     */
    public static void setRegistrationId(String registrationId, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("registration_iid", registrationId);
            editor.apply();
        }
    }

    /**
     * Returns false both when unset and when the context is invalid.
     */
    public static boolean getActivityState(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getBoolean("activity_state", false) : false;
    }

    /**
     * The fallback differs by case: an empty string when no name is stored, but null when the
     * context is invalid, so callers should handle both.
     */
    public static String getNotificationChannelName(Context context) {
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            return preferences.getString("SHARED_NOTIFICATION_CHANNEL_NAME", "");
        } else {
            return null;
        }
    }

    /**
     * Takes the context first; getPropertyDeviceKey returns an empty string when unset.
     */
    public static void setPropertyDeviceKey(Context context, String deviceKey) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_PROPERTY_DEVICE_KEY", deviceKey);
            editor.apply();
        }
    }

    /**
     * Stores the flag with apply(); no getter for this key is defined in this class.
     */
    public static void setRequestPermissions(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_REQUEST_PERMISSIONS", enabled);
            editor.apply();
        }
    }

    /**
     * Returns an empty string, not null, when no ad id is stored or the context is invalid.
     */
    public static String getAdid(Context context) {
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            return preferences.getString("SHARED_ADID", "");
        } else {
            return "";
        }
    }

    /**
     * Stored under a separate key from SHARED_NOTIFICATION_ACTIVITY, and getLaunchActivity does
     * not read it.
     */
    public static String getNotificationDefaultActivity(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("shared_notification_default_activity", null) : null;
    }

    /**
     * Read by getEncryptedMessagesEnabled, default false.
     */
    public static void setEncryptedMessagesEnabled(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_ENCRYPTED_MESSAGES_ENABLED", enabled);
            editor.apply();
        }
    }

    /**
     * Writes the flag with apply(); no getter for this key is defined in this class.
     */
    public static void setNotificationRequested(boolean requested, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_NOTIFICATION_REQUESTED", requested);
            editor.apply();
        }
    }

    /**
     * Returns an empty string when the key is unset or the context is invalid.
     */
    public static String getServerAppKey(Context context) {
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            return preferences.getString("server_app_key", "");
        } else {
            return "";
        }
    }

    /**
     * This is the first choice in getLaunchActivity; it returns null when unset.
     */
    public static String getNotificationActivity(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("SHARED_NOTIFICATION_ACTIVITY", null) : null;
    }

    /**
     * Stored as an opaque string; getFallbackLocations returns null when unset.
     */
    public static void setFallbackLocations(String locations, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_FALLBACK_LOCATIONS", locations);
            editor.apply();
        }
    }

    /**
     * When this key is unset, getSenderId returns the fallback sender id instead.
     */
    public static void setSenderId(String senderId, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("sender_id", senderId);
            editor.apply();
        }
    }

    /**
     * Returns false when unset or when the context is invalid.
     */
    public static boolean getAttributionsEnabled(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getBoolean("SHARED_ATTRIBUTIONS_ENABLED", false) : false;
    }

    /**
     * Returns null, not an empty string, when no value is stored.
     */
    public static String getNotificationSounds(Context context) {
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            return preferences.getString("SHARED_NOTIFICATION_SOUNDS", null);
        } else {
            return null;
        }
    }

    /**
     * Used by getSenderId only when no primary sender id is stored.
     */
    public static void setFallbackSenderId(String senderId, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("fallback_sender_id", senderId);
            editor.apply();
        }
    }

    /**
     * Takes the context first; getServerDeviceId returns an empty string when unset.
     */
    public static void setServerDeviceId(Context context, String deviceId) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("server_device_id", deviceId);
            editor.apply();
        }
    }

    /**
     * Returns -1 when no colour is stored or the context is invalid.
     */
    public static int getInboxBadgeBackground(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getInt("SHARED_INBOX_BADGE_BACKGROUND", -1) : -1;
    }

    /**
     * Unlike getPublicKeys, this has no API-level check, and it returns null both when the set is
     * missing and when the context is invalid.
     */
    public static Set<String> getNotificationWhitelist(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getStringSet("shared_notification_whitelist", null) : null;
    }

    /**
     * Read by getGcmEnabled, which defaults to true.
     */
    public static void setGcmEnabled(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("gcm_enabled", enabled);
            editor.apply();
        }

    }

    /**
     * getServerUrl returns an empty string when no URL is stored.
     */
    public static void setServerUrl(String url, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("server_url", url);
            editor.apply();
        }

    }

    /**
     * Defaults to true, and an invalid context also yields true.
     */
    public static boolean getInboxBadgeEnabled(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getBoolean("SHARED_INBOX_BADGE_ENABLED", true) : true;
    }

    /**
     * Returns the string stored by setOldLocations, or null.
     */
    public static String getOldLocations(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("old_locations", null) : null;
    }

    /**
     * Takes the context first; getGeoEnabled returns false until true is stored.
     */
    public static void setGeoEnabled(Context context, boolean enabled) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("geo_enabled", enabled);
            editor.apply();
        }
    }

    /**
     * No range check; getSessionStoreLimit returns 1000 until a value is stored.
     */
    public static void setSessionStoreLimit(int limit, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putInt("SHARED_SESSION_STORE_LIMIT", limit);
            editor.apply();
        }
    }

    /**
     * Returns -1 when no colour is stored or the context is invalid.
     */
    public static int getInboxBadgeForeground(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getInt("SHARED_INBOX_BADGE_FOREGROUND", -1) : -1;
    }

    /**
     * Returns an empty string when no channel is stored.
     */
    public static String getOwnDefaultChannel(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("SHARED_OWN_DEFAULT_CHANNEL", "") : "";
    }

    /**
     * The value is kept as a string under a key containing spaces; getCurrentDeviceLatitude
     * returns it, or an empty string.
     */
    public static void setCurrentDeviceLatitude(String latitude, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("current device latitude", latitude);
            editor.apply();
        }
    }

    /**
     * If neither the PushConnector context nor the given one is valid, nothing is written; when
     * the weak reference has been cleared, get() returns null and the given context is used
     * instead.
     */
    public static void setCurrentId(Context context, String currentId) {
        // The context held by PushConnector takes precedence over the one passed in
        WeakReference<Context> appContextRef = PushConnector.appContext;
        SharedPreferences preferences = null;
        Context appContext;
        if (appContextRef != null) {
            appContext = appContextRef.get();
        } else {
            appContext = null;
        }

        if (isContextValid(appContext)) {
            preferences = appContext.getSharedPreferences("gcmlib_pref", 0);
        } else if (isContextValid(context)) {
            preferences = context.getSharedPreferences("gcmlib_pref", 0);
        }

        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("SHARED_CURRENT_ID", currentId);
            editor.apply();
        }

    }

    /**
     * Returns 13 both when unset and when the context is invalid.
     */
    public static float getBeaconExitDelay(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getFloat("SHARED_BEACON_EXIT_DELAY", 13.0F) : 13.0F;
    }

    /**
     * Returns false when unset or when the context is invalid.
     */
    public static boolean getUsingOwnNotificationChannel(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getBoolean("SHARED_USING_OWN_NOTIFICATION_CHANNEL", false) : false;
    }

    /**
     * The check SDK_INT > 10 is the same cutoff as >= 11 in setPublicKeys; on older devices the
     * call stores nothing.
     */
    public static void setIbeaconUuids(TreeSet uuids, Context context) {
        if(Build.VERSION.SDK_INT > 10) {
            if (isContextValid(context)) {
                SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
                editor.putStringSet("ibeacon_uuids", uuids);
                editor.apply();
            }
        }

    }

    /**
     * Read by getShowForegroundNotifications, which returns true when unset.
     */
    public static void setShowForegroundNotifications(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_SHOW_FOREGROUND_NOTIFICATIONS", enabled);
            editor.apply();
        }
    }

    /**
     * Returns 4 both when unset and when the context is invalid.
     */
    public static float getBeaconScanInterval(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getFloat("SHARED_BEACON_SCAN_INTERVAL", 4.0F) : 4.0F;
    }

    /**
     * Returns an empty string when no channel is stored.
     */
    public static String getOwnPriorityChannel(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("SHARED_OWN_PRIORITY_CHANNEL", "") : "";
    }

    /**
     * Read by getIcon, which returns null when unset.
     */
    public static void setIcon(String icon, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_ICON", icon);
            editor.apply();
        }
    }

    /**
     * Writes the flag read by getStartForegroundSessionEnabled.
     */
    public static void setStartForegroundSessionEnabled(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_START_FOREGROUND_SESSION_ENABLED", enabled);
            editor.apply();
        }
    }

    /**
     * Returns 2.1 both when unset and when the context is invalid.
     */
    public static float getBeaconScanTime(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getFloat("SHARED_BEACON_SCAN_TIME", 2.1F) : 2.1F;
    }

    /**
     * Defaults to true, and an invalid context also yields true.
     */
    public static boolean getPromptTurnLocation(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getBoolean("prompt_turn_location", true) : true;
    }

    /**
     * Writes the flag read by getImmediatePushProcessing.
     */
    public static void setImmediatePushProcessing(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_IMMEDIATE_PUSH_PROCESSING", enabled);
            editor.apply();
        }
    }

    /**
     * Writes the flag read by getStartSessionEnabled.
     */
    public static void setStartSessionEnabled(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_START_SESSION_ENABLED", enabled);
            editor.apply();
        }
    }

    /**
     * Reflects whichever of setBeaconEnabled and setBeaconEnabledPreference ran last; false when
     * neither has run.
     */
    public static boolean getBeaconEnabled(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getBoolean("beacon_enabled", false) : false;
    }

    /**
     * With a valid context on API 11 or higher, an empty set comes back when no keys are stored.
     * Below API 11 or with an invalid context the result is null, so callers must check for null.
     */
    public static Set getPublicKeys(Context context) {
        if (Build.VERSION.SDK_INT >= 11) {
            return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getStringSet("SHARED_PUBLIC_KEYS", new HashSet<>()) : null;
        } else {
            return null;
        }
    }

    /**
     * Read by getImpStoreLimit, which returns 1000 until a value is stored.
     */
    public static void setImpStoreLimit(int limit, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putInt("SHARED_IMP_STORE_LIMIT", limit);
            editor.apply();
        }
    }

    /**
     * The status is stored as a string; getSubscriptionStatus returns "1" until a value is stored.
     */
    public static void setSubscriptionStatus(String status, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_SUBSCRIPTION_STATUS", status);
            editor.apply();
        }
    }

    /**
     * Resolves the preferences in the same order as setCurrentId, so a value written through the
     * PushConnector context is read back from there. It returns an empty string when neither
     * context is valid or no id is stored.
     */
    public static String getCurrentId(Context context) {
        WeakReference<Context> appContextRef = PushConnector.appContext;
        SharedPreferences preferences = null;
        Context appContext;
        if (appContextRef != null) {
            appContext = appContextRef.get();
        } else {
            appContext = null;
        }

        if (isContextValid(appContext)) {
            preferences = appContext.getSharedPreferences("gcmlib_pref", 0);
        } else if (isContextValid(context)) {
            preferences = context.getSharedPreferences("gcmlib_pref", 0);
        }

        return preferences != null ? preferences.getString("SHARED_CURRENT_ID", "") : "";
    }

    /**
     * The try/catch turns any exception from the read into false. For example, getBoolean throws
     * ClassCastException if a non-boolean value is stored under this key.
     */
    public static boolean getDeliveryReceiptsEnabled(Context context) {
        try {
            if (isContextValid(context)) {
                SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
                return preferences.getBoolean("SHARED_ENABLE_DELIVERY_RECEIPTS", false);
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Writes the flag read by getPropertyImpBatching.
     */
    public static void setPropertyImpBatching(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_PROPERTY_IMP_BATCHING", enabled);
            editor.apply();
        }
    }

    /**
     * Read by getTagStoreLimit, which returns 1000 until a value is stored.
     */
    public static void setTagStoreLimit(int limit, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putInt("SHARED_TAG_STORE_LIMIT", limit);
            editor.apply();
        }
    }

    /**
     * Returns false when unset or when the context is invalid.
     */
    public static boolean getDebugEnabled(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getBoolean("SHARED_DEBUG_ENABLED", false) : false;
    }

    /**
     * As with getDeliveryReceiptsEnabled, any exception during the read, such as a value of the
     * wrong type, gives the fallback, here an empty string.
     */
    public static String getDeliveryReceiptsCustom(Context context) {
        try {
            if (isContextValid(context)) {
                SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
                return preferences.getString("SHARED_ENABLE_DELIVERY_RECEIPTS_CUSTOM", "");
            }
        } catch (Exception e) {
        }

        return "";
    }

    public static void setInappEnabled(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("inapp_enabled", enabled);
            editor.apply();
        }
    }

    public static void setPropertyTagBatching(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_PROPERTY_TAG_BATCHING", enabled);
            editor.apply();
        }
    }

    /**
     * Returns false when unset or when the context is invalid.
     */
    public static boolean getDefaultBeaconXmpp(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getBoolean("SHARED_DEFAULT_BEACON_XMPP", false) : false;
    }

    /**
     * Returns null when no key is stored.
     */
    public static String getPushPrivate(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("SHARED_PUSH_PRIVATE", null) : null;
    }

    /**
     * The badge arrives as text and is stored as an int. For example, "7" stores 7, while "7a" or
     * null throws NumberFormatException, which is logged, and the stored badge stays as it was.
     */
    public static void setInboxBadge(String badge, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            try {
                editor.putInt("SHARED_INBOX_BADGE", Integer.parseInt(badge));
            } catch (NumberFormatException e) {
                PushLog.logError(TAG, "Failed to parse inbox badge");
            }

            // This runs even after a parse failure; the editor then holds no changes, so the
            // apply() leaves the file as it was.
            editor.apply();
        }
    }

    /**
     * Read by getUserAgent, which returns an empty string when unset.
     */
    public static void setUserAgent(String userAgent, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_USERAGENT", userAgent);
            editor.apply();
        }
    }

    /**
     * Returns false when unset or when the context is invalid.
     */
    public static boolean getDefaultGeoXmpp(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getBoolean("SHARED_DEFAULT_GEO_XMPP", false) : false;
    }

    /**
     * Returns null when no key is stored.
     */
    public static String getPushPublic(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("SHARED_PUSH_PUBLIC", null) : null;
    }

    /**
     * Read by getInboxEnabled, default false.
     */
    public static void setInboxEnabled(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_INBOX_ENABLED", enabled);
            editor.apply();
        }
    }

    /**
     * Read by getWearNotificationBackground, which returns null when unset.
     */
    public static void setWearNotificationBackground(String background, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_WEAR_NOTIFICATION_BACKGROUND", background);
            editor.apply();
        }
    }

    /**
     * Returns an empty string when no device key is stored or the context is invalid.
     */
    public static String getPropertyDeviceKey(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("SHARED_PROPERTY_DEVICE_KEY", "") : "";
    }

    /**
     * Returns an empty string when no referrer is stored.
     */
    public static String getReferrer(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("SHARED_REFERRER", "") : "";
    }

    /**
     * Read by getInboxFullscreen, default false.
     */
    public static void setInboxFullscreen(boolean enabled, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putBoolean("SHARED_INBOX_FULLSCREEN", enabled);
            editor.apply();
        }
    }

    /**
     * Returns false when unset or when the context is invalid.
     */
    public static boolean getEncryptedMessagesEnabled(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getBoolean("SHARED_ENCRYPTED_MESSAGES_ENABLED", false) : false;
    }

    /**
     * Returns 30 both when no version is stored and when the context is invalid.
     */
    public static int getPropertyAppVersion(Context context) {
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            return preferences.getInt("SHARED_PROPERTY_APP_VERSION", 30);
        } else {
            return 30;
        }
    }

    /**
     * The markup and the time it was stored share one editor, so a single apply() saves both
     * together and isInboxStale never sees new markup with an old time. The time is in seconds: a
     * clock of 5,000,123 ms is stored as 5,000.
     */
    public static void setInboxHtml(String html, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_INBOX_HTML", html);
            editor.putLong("SHARED_INBOX_LAST_UPDATED", System.currentTimeMillis() / 1000L);
            editor.apply();
        }
    }

    /**
     * Returns null when no fallback locations are stored.
     */
    public static String getFallbackLocations(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("SHARED_FALLBACK_LOCATIONS", null) : null;
    }

    /**
     * Returns an empty string when no id is stored or the context is invalid.
     */
    public static String getRegistrationId(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("registration_iid", "") : "";
    }

    public static void setInboxIcon(String icon, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_INBOX_ICON", icon);
            editor.apply();
        }
    }

    /**
     * Returns an empty string when unset; getSenderId uses this value as its own fallback.
     */
    public static String getFallbackSenderId(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("fallback_sender_id", "") : "";
    }

    /**
     * The fallback sender id is read first, as the default argument, even when a primary id
     * exists. For example, with sender_id unset and fallback_sender_id "42", the result is "42";
     * with both unset, it is an empty string.
     */
    public static String getSenderId(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("sender_id", getFallbackSenderId(context)) : "";
    }

    /**
     * Must be in seconds, because isInboxStale adds it to a time stored in seconds.
     */
    public static void setInboxInvalidationInterval(long interval, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putLong("SHARED_INBOX_INVALIDATION_INTERVAL", interval);
            editor.apply();
        }
    }

    /**
     * Returns false when unset or when the context is invalid.
     */
    public static boolean getFileLogsEnabled(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getBoolean("SHARED_FILE_LOGS_ENABLED", false) : false;
    }

    /**
     * Returns an empty string when no device id is stored.
     */
    public static String getServerDeviceId(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("server_device_id", "") : "";
    }

    /**
     * Messages are stored only while the current id equals the user id. For example, current "abc"
     * with user "" skips the write, while both unset ("" and "") allows it.
     */
    public static void setInboxMessages(String messages, Context context) {
        // isContextValid runs first, and the && stops evaluation when it fails. The id getters
        // then resolve their own context, preferring the one held by PushConnector.
        if (isContextValid(context) && getCurrentId(context).equals(getUserId(context))) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_INBOX_MESSAGES", messages);
            editor.apply();
        }
    }

    /**
     * Defaults to true, and an invalid context also yields true.
     */
    public static boolean getGcmEnabled(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getBoolean("gcm_enabled", true) : true;
    }

    /**
     * Returns an empty string when no URL is stored.
     */
    public static String getServerUrl(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("server_url", "") : "";
    }

    /**
     * Overrides the built-in sentence that getInboxUnavailableMessage returns by default.
     */
    public static void setInboxUnavailableMessage(String message, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_INBOX_UNAVAILABLE_MESSAGE", message);
            editor.apply();
        }
    }

    /**
     * Returns false when unset or when the context is invalid.
     */
    public static boolean getGeoEnabled(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getBoolean("geo_enabled", false) : false;
    }

    /**
     * Returns 1000 both when unset and when the context is invalid.
     */
    public static int getSessionStoreLimit(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getInt("SHARED_SESSION_STORE_LIMIT", 1000) : 1000;
    }

    /**
     * Read by getInboxUrl, which returns an empty string when unset.
     */
    public static void setInboxUrl(String url, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("SHARED_INBOX_URL", url);
            editor.apply();
        }
    }

    /**
     * Returns the stored string, or an empty string when unset, with no parsing into a number.
     */
    public static String getCurrentDeviceLatitude(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("current device latitude", "") : "";
    }

    /**
     * Returns an empty string when unset or when the context is invalid.
     */
    public static String getExternalId(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getString("SHARED_EXTERNAL_ID", "") : "";
    }

    /**
     * The location must not be null, or getLatitude throws NullPointerException. The doubles are
     * narrowed to floats, so the point read back can differ slightly from the one given.
     */
    public static void setStoredLocation(Location location, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putFloat("shared_location_latitude", (float) location.getLatitude());
            editor.putFloat("shared_location_longitude", (float) location.getLongitude());
            editor.apply();
        }
    }

    /**
     * With a valid context on an old API level the result is null, but with an invalid context it
     * is an empty set, so callers must handle both.
     */
    public static TreeSet<String> getIbeaconUuids(Context context) {
        if (isContextValid(context)) {
            if(Build.VERSION.SDK_INT > 10) {
                SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
                // Copying into a new set sorted by Collator gives the caller a set ordered by the
                // locale's collation, which it can change without affecting the stored set.
                TreeSet uuids = new TreeSet<>(Collator.getInstance());
                uuids.addAll(preferences.getStringSet("ibeacon_uuids", new TreeSet<>(Collator.getInstance())));
                return uuids;
            } else {
                return null;
            }
        } else {
            return new TreeSet<>(Collator.getInstance());
        }
    }

    /**
     * Looks up its preferences in the same order as getCurrentId, so setInboxMessages compares two
     * values from the same file. It returns an empty string when neither context is valid or no id
     * is stored.
     */
    public static String getUserId(Context context) {
        WeakReference<Context> appContextRef = PushConnector.appContext;
        SharedPreferences preferences = null;
        Context appContext;
        if (appContextRef != null) {
            appContext = appContextRef.get();
        } else {
            appContext = null;
        }

        if (isContextValid(appContext)) {
            preferences = appContext.getSharedPreferences("gcmlib_pref", 0);
        } else if (isContextValid(context)) {
            preferences = context.getSharedPreferences("gcmlib_pref", 0);
        }

        return preferences != null ? preferences.getString("SHARED_USER_ID", "") : "";
    }

    /**
     * Writes the same two keys as setStoredLocation, so either setter updates the point that both
     * getters return; a null location throws NullPointerException.
     */
    public static void setSavedLocation(Location location, Context context) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putFloat("shared_location_latitude", (float) location.getLatitude());
            editor.putFloat("shared_location_longitude", (float) location.getLongitude());
            editor.apply();
        }
    }

    /**
     * Returns null when no icon is stored or the context is invalid.
     */
    public static String getIcon(Context context) {
        if (isContextValid(context)) {
            SharedPreferences preferences = context.getSharedPreferences("gcmlib_pref", 0);
            return preferences.getString("SHARED_ICON", null);
        } else {
            return null;
        }
    }

    /**
     * The fallbacks differ: true when the flag is unset, but false when the context is invalid.
     */
    public static boolean getShowForegroundNotifications(Context context) {
        return isContextValid(context) ? context.getSharedPreferences("gcmlib_pref", 0).getBoolean("SHARED_SHOW_FOREGROUND_NOTIFICATIONS", true) : false;
    }

    /**
     * Paired with getLastNotificationPushId and kept separate from the key used by setLastPushId;
     * a null pushId removes the stored value.
     */
    public static void setLastNotificationPushId(Context context, String pushId) {
        if (isContextValid(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gcmlib_pref", 0).edit();
            editor.putString("last_notification_push_id", pushId);
            editor.apply();
        }
    }
}
