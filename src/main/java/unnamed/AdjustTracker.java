/*
 * Connects the app's event-tracking interface to the Adjust SDK. The constructor builds a
 * production SDK config from the token and credential fields of `adjustConfig`, starts the SDK and
 * passes it the data URI of the launching intent. `onResume` and `onPause` forward to the SDK and
 * are meant to be driven by the host Activity's lifecycle. Each tracking method picks an event
 * token from `adjustConfig`, adds revenue where an amount is given, and adds the user id stored by
 * `setSessionId` before sending. Ids are therefore attached only to events tracked after
 * `setSessionId` has been called.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.ixledor.gta.app.models.ApiConfigModel;

import java.util.HashMap;

public class AdjustTracker extends AbstractEventTracker {
    /**
     * Source of the app token, the credential values and every event token; the constructor and
     * every tracking method read it, and it is final, so it is fixed for the tracker's lifetime.
     */
    public final ApiConfigModel.AdjustConfig adjustConfig;
    /**
     * Holds the value last passed to `setSessionId`, and is null until then; while null,
     * `addUserIdParameter` leaves events without a userid parameter.
     */
    public String currentUserId;


    /**
     * The steps run in this order: build the config, set the listener and log level, set the
     * credentials, call the `setupActivity` hook, call `Adjust.onCreate`, then report the intent
     * URI. Only the application context, never the activity itself, is handed to the SDK.
     */
    public AdjustTracker(Activity activity, ApiConfigModel.AdjustConfig adjustConfig) {
        this.adjustConfig = adjustConfig;
        com.adjust.sdk.AdjustConfig config =
                new com.adjust.sdk.AdjustConfig(activity.getApplicationContext(), adjustConfig.token, com.adjust.sdk.AdjustConfig.ENVIRONMENT_PRODUCTION);
        // The deeplink callback is registered on the config before `Adjust.onCreate`, so it is in
        // place when the SDK starts.
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri uri) {
                // Returning true lets the SDK go ahead and open each deferred deeplink it
                // receives, without any filtering here.
                return true;
            }
        });
        config.setLogLevel(LogLevel.ERROR);

        // Each of the five config strings goes through `Long.valueOf`, so a value that is not a
        // decimal long throws `NumberFormatException` here, before `Adjust.onCreate`, and the SDK
        // is never started.
        config.setAppSecret(Long.valueOf(adjustConfig.secretId), Long.valueOf(adjustConfig.info1), Long.valueOf(adjustConfig.info2),
                Long.valueOf(adjustConfig.info3), Long.valueOf(adjustConfig.info4));
        // This is called from the constructor, so a subclass override runs before that subclass's
        // own field initializers and before the SDK is started.
        setupActivity(activity);

        Adjust.onCreate(config);
        Intent intent = activity.getIntent();
        // `getData` returns null when the activity was not opened with a URI, and that null is
        // passed on to `appWillOpenUrl` unchanged.
        Uri uri = intent.getData();
        Adjust.appWillOpenUrl(uri, activity.getApplicationContext());
    }

    @SuppressWarnings("EmptyMethod")
    public void setupActivity(Activity activity) {
    }

    @Override
    @SuppressWarnings({"EmptyMethod", "unused"})
    public void onAttributionData(HashMap<String, String> params) {
    }


    @Override
    @SuppressWarnings({"EmptyMethod", "unused"})
    public void onSessionParams(HashMap<String, String> params) {

    }

    /**
     * This must be called from the host Activity's `onResume` so that the SDK sees the app come to
     * the foreground.
     */
    @Override
    public void onResume() {
        Adjust.onResume();
    }

    /**
     * This must be called from the host Activity's `onPause`, paired with `onResume`, so that the
     * SDK can close the foreground period.
     */
    @Override
    public void onPause() {
        Adjust.onPause();
    }


    @Override
    public void trackGameDownload(String gameId) {
    }

    @Override
    public void trackGameSession(String gameId) {
    }

    /**
     * Revenue events share one pattern: `Double.valueOf("4.99")` gives 4.99, which is sent with a
     * code such as "EUR". A non-numeric amount throws `NumberFormatException` before any event is
     * created in the SDK.
     */
    @Override
    public void trackThirdPurchase(String amount, String currencyCode) {
        AdjustEvent event = new AdjustEvent(adjustConfig.eventThirdPurchase);
        event.setRevenue(Double.valueOf(amount), currencyCode);
        addUserIdParameter(event);
        Adjust.trackEvent(event);
    }

    /**
     * Every tracking method calls this shared helper, which adds a "userid" callback parameter
     * only when `setSessionId` has stored a non-null value.
     */
    public final void addUserIdParameter(AdjustEvent event) {
        if (currentUserId != null)
            event.addCallbackParameter("userid", currentUserId);
    }

    @Override
    public void trackSoiBonus() {
        // Unlike the purchase events, this event carries no revenue, only the optional userid.
        AdjustEvent event = new AdjustEvent(adjustConfig.eventFullRegistration);
        addUserIdParameter(event);
        Adjust.trackEvent(event);

    }

    @Override
    public void trackDailyBonus(String day) {
        // Only the strings "1" through "5" send an event; for example, "6" or " 1" sends nothing.
        // A null day throws `NullPointerException`, because a switch on a null String does.
        switch (day) {
            case "1":
                AdjustEvent event = new AdjustEvent(adjustConfig.eventBonusDailyDay1);
                addUserIdParameter(event);
                Adjust.trackEvent(event);
                break;
            case "2":
                AdjustEvent event2 = new AdjustEvent(adjustConfig.eventBonusDailyDay2);
                addUserIdParameter(event2);
                Adjust.trackEvent(event2);
                break;
            case "3":
                AdjustEvent event3 = new AdjustEvent(adjustConfig.eventBonusDailyDay3);
                addUserIdParameter(event3);
                Adjust.trackEvent(event3);
                break;
            case "4":
                AdjustEvent event4 = new AdjustEvent(adjustConfig.eventBonusDailyDay4);
                addUserIdParameter(event4);
                Adjust.trackEvent(event4);
                break;
            case "5":
                AdjustEvent event5 = new AdjustEvent(adjustConfig.eventBonusDailyDay5);
                addUserIdParameter(event5);
                Adjust.trackEvent(event5);
                break;
        }
    }

    @Override
    public void trackLargePurchase(String amount, String currencyCode) {
        AdjustEvent event = new AdjustEvent(adjustConfig.eventLargePurchase);
        event.setRevenue(Double.valueOf(amount), currencyCode);
        addUserIdParameter(event);
        Adjust.trackEvent(event);
    }

    @Override
    public void trackSecondPurchase(String amount, String currencyCode) {
        AdjustEvent event = new AdjustEvent(adjustConfig.eventSecondPurchase);
        event.setRevenue(Double.valueOf(amount), currencyCode);
        addUserIdParameter(event);
        Adjust.trackEvent(event);
    }

    /**
     * The stored value becomes the "userid" parameter on every later event; passing null stops the
     * parameter from being added.
     */
    @Override
    public void setSessionId(String sessionId) {
        currentUserId = sessionId;
    }

    @Override
    public void trackFirstPurchase(String amount, String currencyCode) {
        AdjustEvent event = new AdjustEvent(adjustConfig.eventFirstPurchase);
        event.setRevenue(Double.valueOf(amount), currencyCode);
        addUserIdParameter(event);
        Adjust.trackEvent(event);
    }

    @Override
    public void trackVipLevelUp(String vipLevel) {
        // Matching is exact and case-sensitive, so "gold" or an unknown tier sends nothing, and a
        // null value throws `NullPointerException`.
        switch (vipLevel) {
            case "DIAMOND":
                AdjustEvent eventVipDiamond = new AdjustEvent(adjustConfig.eventVipDiamond);
                addUserIdParameter(eventVipDiamond);
                Adjust.trackEvent(eventVipDiamond);
                break;
            case "GOLD":
                AdjustEvent eventVipGold = new AdjustEvent(adjustConfig.eventVipGold);
                addUserIdParameter(eventVipGold);
                Adjust.trackEvent(eventVipGold);
                break;
            case "SILVER":
                AdjustEvent eventVipSilver = new AdjustEvent(adjustConfig.eventVipSilver);
                addUserIdParameter(eventVipSilver);
                Adjust.trackEvent(eventVipSilver);
                break;
            case "RUBY":
                AdjustEvent eventVipRuby = new AdjustEvent(adjustConfig.eventVipRuby);
                addUserIdParameter(eventVipRuby);
                Adjust.trackEvent(eventVipRuby);
                break;
            case "PLATINUM":
                AdjustEvent eventVipPlatinum = new AdjustEvent(adjustConfig.eventVipPlatinum);
                addUserIdParameter(eventVipPlatinum);
                Adjust.trackEvent(eventVipPlatinum);
                break;
            case "BRONZE":
                AdjustEvent eventVipBronze = new AdjustEvent(adjustConfig.eventVipBronze);
                addUserIdParameter(eventVipBronze);
                Adjust.trackEvent(eventVipBronze);
                break;
            case "BLACK":
                AdjustEvent eventVipBlack = new AdjustEvent(adjustConfig.eventVipBlack);
                addUserIdParameter(eventVipBlack);
                Adjust.trackEvent(eventVipBlack);
                break;
        }
    }

    @Override
    public void trackLevelUp(String level) {
        // Only the milestone levels 2, 10, 15, 40, 60 and 90 are reported; for example, "3" or
        // "02" falls through to default and sends nothing.
        switch (level) {
            case "2":
                AdjustEvent eventLevel2 = new AdjustEvent(adjustConfig.eventLevel2);
                addUserIdParameter(eventLevel2);
                Adjust.trackEvent(eventLevel2);
                break;
            case "10":
                AdjustEvent eventLevel10 = new AdjustEvent(adjustConfig.eventLevel10);
                addUserIdParameter(eventLevel10);
                Adjust.trackEvent(eventLevel10);
                break;
            case "15":
                AdjustEvent eventLevel15 = new AdjustEvent(adjustConfig.eventLevel15);
                addUserIdParameter(eventLevel15);
                Adjust.trackEvent(eventLevel15);
                break;
            case "40":
                AdjustEvent eventLevel40 = new AdjustEvent(adjustConfig.eventLevel40);
                addUserIdParameter(eventLevel40);
                Adjust.trackEvent(eventLevel40);
                break;
            case "60":
                AdjustEvent eventLevel60 = new AdjustEvent(adjustConfig.eventLevel60);
                addUserIdParameter(eventLevel60);
                Adjust.trackEvent(eventLevel60);
                break;
            case "90":
                AdjustEvent eventLevel90 = new AdjustEvent(adjustConfig.eventLevel90);
                addUserIdParameter(eventLevel90);
                Adjust.trackEvent(eventLevel90);
                break;
            default:
                break;
        }
    }

    /**
     * This uses the same revenue pattern as the numbered purchases but with the general purchase
     * token; the declared `NumberFormatException` comes from `Double.valueOf(amount)`.
     */
    @Override
    public void trackPurchase(String amount, String currencyCode, String paymentSystem) throws NumberFormatException {
        AdjustEvent event = new AdjustEvent(adjustConfig.eventPurchase);
        event.setRevenue(Double.valueOf(amount), currencyCode);
        addUserIdParameter(event);
        Adjust.trackEvent(event);
    }
}
