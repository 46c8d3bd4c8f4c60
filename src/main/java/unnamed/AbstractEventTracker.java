/*
 * Routes one analytics event to the abstract track hooks that a subclass implements for a specific
 * backend. track stores the event and passes the session ID on first. It then tests each event
 * kind in turn. The tests are independent, so one event can trigger several hooks, and each hook
 * that returns normally is followed by a log line naming the event. Purchase events fan out to the
 * base purchase hook, an optional large-purchase hook and a hook for the first, second or third
 * purchase.
 */
package unnamed;

import java.util.Arrays;

public abstract class AbstractEventTracker implements PropertyListener {

    public static final String largePurchaseStart = "m";
    public static final String[] LEVELS = {
            "2",
            "10",
            "15",
            "40",
            "60",
            "90"
    };
    public TrackingEvent event;

    @Override
    public final void track(TrackingEvent event, String sessionID) {
        // An event without an action is dropped before the stored event or the session ID change,
        // so both are left as they were.
        if (event.getAction() == null) {
            Logger.log("No tracking without action!");
            return;
        }

        // Stored for logTrackedEvent, which reads this field instead of taking a parameter; it
        // stays set after track returns.
        this.event = event;

        // The session ID is handed over before any track hook runs, so hooks can rely on it.
        setSessionId(sessionID);

        // Purchase matching is exact and case-sensitive, unlike the other actions below. Price,
        // CurrencyCode and GameID are read from the custom dimensions as strings. A hook that
        // throws NumberFormatException is logged and skipped, and the steps after it still run.
        if (event.getAction().equals("purchase")) {
            try {
                trackPurchase(event.getCustomDimensions().get("Price").toString(), event.getCustomDimensions().get("CurrencyCode").toString(), event.getCustomDimensions().get("GameID").toString());
                logTrackedEvent();
            } catch (NumberFormatException e) {
                Logger.log(getClass().getSimpleName() + " - Purchase price is malformed and couldn't be tracked!");
            }
            // A purchase is also reported as large only when the LargePurchase dimension's string
            // form is exactly true; this comes in addition to trackPurchase, not instead of it.
            if (event.getCustomDimensions().get("LargePurchase").toString().equals("true")) {
                try {
                    trackLargePurchase(event.getCustomDimensions().get("Price").toString(), event.getCustomDimensions().get("CurrencyCode").toString());
                    logTrackedEvent();
                } catch (NumberFormatException e) {
                    Logger.log(getClass().getSimpleName() + " - Purchase price is malformed and couldn't be tracked!");
                }
            }
            // Only purchase counts 1, 2 and 3 have their own hook; any other NumberOfPurchase
            // value, such as 4, matches no case and nothing more is tracked here.
            switch (event.getCustomDimensions().get("NumberOfPurchase").toString()) {
                case "1":
                    try {
                        trackFirstPurchase(event.getCustomDimensions().get("Price").toString(), event.getCustomDimensions().get("CurrencyCode").toString());
                        logTrackedEvent();
                    } catch (NumberFormatException e) {
                        Logger.log(getClass().getSimpleName() + " - Purchase price is malformed and couldn't be tracked!");
                    }
                    break;
                case "2":
                    try {
                        trackSecondPurchase(event.getCustomDimensions().get("Price").toString(), event.getCustomDimensions().get("CurrencyCode").toString());
                        logTrackedEvent();
                    } catch (NumberFormatException e) {
                        Logger.log(getClass().getSimpleName() + " - Purchase price is malformed and couldn't be tracked!");
                    }
                    break;
                case "3":
                    try {
                        trackThirdPurchase(event.getCustomDimensions().get("Price").toString(), event.getCustomDimensions().get("CurrencyCode").toString());
                        logTrackedEvent();
                    } catch (NumberFormatException e) {
                        Logger.log(getClass().getSimpleName() + " - Purchase price is malformed and couldn't be tracked!");
                    }
                    break;
            }
        }

        // Needs both category Bonus and action SOI Bonus, each compared ignoring case.
        if (event.getCategory().equalsIgnoreCase("Bonus") && event.getAction().equalsIgnoreCase("SOI Bonus")) {
            trackSoiBonus();
            logTrackedEvent();
        }

        // Level-ups are reported only for labels listed in LEVELS, compared exactly: a label of 10
        // fires trackLevelUp, while 11 does not.
        if (event.getAction().equalsIgnoreCase("Level Up") && Arrays.asList(LEVELS).contains(event.getLabel())) {
            trackLevelUp(event.getLabel());
            logTrackedEvent();
        }

        // The DayStreak dimension is passed on as a string, unparsed.
        if (event.getAction().equalsIgnoreCase("Daily Bonus")) {
            trackDailyBonus(event.getCustomDimensions().get("DayStreak").toString());
            logTrackedEvent();
        }

        if (event.getAction().equalsIgnoreCase("Vip Level Up")) {
            trackVipLevelUp(event.getLabel());
            logTrackedEvent();
        }

        // Fires only when the label is Started, ignoring case; other labels for this action track
        // nothing.
        if (event.getAction().equalsIgnoreCase("Game Download") && event.getLabel().equalsIgnoreCase("Started")) {
            trackGameDownload(event.getCustomDimensions().get("GameID").toString());
            logTrackedEvent();
        }

        // The same Started-only rule as the download check above applies here.
        if (event.getAction().equalsIgnoreCase("Game Session") && event.getLabel().equalsIgnoreCase("Started")) {
            trackGameSession(event.getCustomDimensions().get("GameID").toString());
            logTrackedEvent();
        }
    }

    /**
     * Names the event most recently stored by track, so it is only meaningful after track has set
     * the field.
     */
    public final void logTrackedEvent() {
        Logger.log(getClass().getSimpleName() + " - Tracking Event: " + event.getEventName());
    }

    public abstract void trackDailyBonus(String s);

    public abstract void trackFirstPurchase(String s, String s1) throws NumberFormatException;

    public abstract void trackSoiBonus();

    public abstract void setSessionId(String sessionID);

    public abstract void trackGameDownload(String s);

    public abstract void trackGameSession(String s);

    public abstract void trackLargePurchase(String priceString, String currencyCode) throws NumberFormatException;

    public abstract void trackLevelUp(String s);

    public abstract void trackPurchase(String price, String currencyCode, String id) throws NumberFormatException;

    public abstract void trackSecondPurchase(String price, String currencyCode) throws NumberFormatException;

    public abstract void trackThirdPurchase(String price, String currencyCode) throws NumberFormatException;

    public abstract void trackVipLevelUp(String s);

}
