/*
 * Models an analytics event as a category, an action, an optional label, an optional value and a
 * map of extra dimensions. The nested Events class supplies factories that fill those five slots
 * for each tracked situation. Most factories build their dimension map with an anonymous HashMap
 * subclass initialised in place, so any local it reads must be final or effectively final.
 * getEventName joins the action and the label, and the purchase factories pass their data into
 * buildPurchase, which also attaches a one-element item list. The static fields of Events are
 * single instances created when the class is initialised, so an addCustomDimension call on one of
 * them changes it for every later user.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Only the dimension map can change after construction; the four string parts are final and are
 * set once by the constructor.
 */
public class TrackingEvent {
   
    /**
     * Groups events, as in "App", "User" or "Purchase"; getEventName never includes it.
     */
    public final String _category;
    /**
     * Every event name contains the action, since getEventName returns it in both branches;
     * screenViewed and buttonClicked put caller input here instead of a fixed string.
     */
    public final String _action;
    /**
     * May be null, in which case getEventName returns the action alone.
     */
    public final String _label;
    /**
     * Numbers are held as text, so dailyBonus(500, ...) stores "500"; localNotification puts the
     * channel name here instead.
     */
    public final String _value;
    /**
     * Not final because addCustomDimension may replace a null map. Values are Objects because
     * buildPurchase stores a Double, a Long, an Integer and a list beside the strings.
     */
    public HashMap<String, Object> _customDimensions;

    /**
     * Keeps the caller's map reference without copying it, so later changes made through either
     * side show in both.
     */
    public TrackingEvent(String category, String action, String label, String value, HashMap<String, Object> customDimensions) {
        _category = category;
        _action = action;
        _label = label;
        _value = value;
        _customDimensions = customDimensions;
    }
    
    /**
     * Creates the map on first use, so events built with null dimensions can still gain entries,
     * and HashMap.put overwrites an existing key. If the map came from the caller or belongs to a
     * shared static event, the change is visible there too.
     */
    public void addCustomDimension(String key, String value) {
        if (_customDimensions == null) {
            _customDimensions = new HashMap<>();
        }
        _customDimensions.put(key, value);
    }

    public String getAction() {
        return _action;
    }

    public String getCategory() {
        return _category;
    }

    /**
     * Returns the live map, not a copy, and returns null when the event was built without
     * dimensions.
     */
    public HashMap<String, Object> getCustomDimensions() {
        return _customDimensions;
    }
    
    public String getEventName() {
        // For example, action "Login" with label "Failed" gives "Login Failed", while
        // purchaseStarted has a null label and gives just "Purchase Started".
        return _label != null ? _action + " " + _label : _action;
    }

    public String getLabel() {
        return _label;
    }

    public String getValue() {
        return _value;
    }
    
    public boolean hasCustomDimension(String key) {
        // Tests whether the key is present, not what its value is: loginFailed() stores
        // ErrorReason as null, yet hasCustomDimension("ErrorReason") returns true.
        if (_customDimensions != null) {
            return _customDimensions.containsKey(key);
        }
        return false;
    }

    @Override
    public String toString() {
        // Null fields print as the word null inside the quotes, and the map prints through
        // HashMap's own toString.
        return "TrackingEvent{" +
                "_category='" + _category + '\'' +
                ", _action='" + _action + '\'' +
                ", _label='" + _label + '\'' +
                ", _value='" + _value + '\'' +
                ", _customDimensions=" + _customDimensions +
                '}';
    }

    /**
     * Holds only static members: factories that build a new event on each call, and the shared
     * event constants at the end.
     */
    public static final class Events {
        
        public static TrackingEvent appAction(String actionType) {
            // The action type is both the label and the AppActionType dimension.
            return new TrackingEvent("App", "App", actionType, null, new HashMap<String, Object>() {{
                put("AppActionType", actionType);
            }});
        }
        
        public static TrackingEvent attResult(String caller, String result) {
            // caller serves as both the label and the Caller dimension, while result appears only
            // among the dimensions.
            return new TrackingEvent("App", "ATT", caller, null, new HashMap<String, Object>() {{
                put("Result", result);
                put("Caller", caller);
            }});
        }

        public static TrackingEvent bannerPromotion(final int promotionID) {
            return new TrackingEvent("Promotion", "Banner Promotion", "Started", null, new HashMap<String, Object>() {{
                // The ID is stored as text, so 42 becomes "42".
                put("PromotionID", String.valueOf(promotionID));
            }});
        }
        
        public static TrackingEvent levelUp(final int level) {
            // The level fills both the label and UserLevel. nonInteraction is the string "true"
            // here and in every other factory that sets it.
            return new TrackingEvent("User", "Level Up", String.valueOf(level), null, new HashMap<String, Object>() {{
                put("UserLevel", String.valueOf(level));
                put("nonInteraction", String.valueOf(true));
            }});
        }

        public static TrackingEvent bonusClaimed(ClaimableBonus.Type type, long amount) {
            HashMap<String, Object> dimensions = new HashMap<>();
            // The null check also guards the switch below, which would throw NullPointerException
            // on a null enum.
            String bonusType = type != null ? type.toString() : "Unknown";
            dimensions.put("BonusType", bonusType);

            if (type != null) {
                switch (type) {
                    case SOI:
                    case DOI:
                    case MemberGetsMember:
                    case Compensation:
                    case LevelUp:
                        // For these five types the map is replaced rather than extended, so the
                        // event carries only nonInteraction and no BonusType; the type still
                        // appears in the action.
                        dimensions = new HashMap<String, Object>() {{
                            put("nonInteraction", String.valueOf(true));
                        }};
                        break;
                    default:
                        // do nothing
                }
            }

            // A null type with an amount of 1000 gives action "Unknown Bonus", label "Claimed" and
            // value "1000".
            return new TrackingEvent("Bonus", bonusType + " Bonus", "Claimed", Long.toString(amount), dimensions);
        }
        
        public static TrackingEvent registerCompletedStep(String screenName) {
            // The screen name fills both the label and CompletedStep.
            return new TrackingEvent("User", "Register", screenName, null, new HashMap<String, Object>() {{
                put("CompletedStep", screenName);
            }});
        }

        public static TrackingEvent registerFinished(boolean fullRegistration) {
            // true gives the label "FinishedFull" and false gives "FinishedGuest".
            return new TrackingEvent("User", "Register", fullRegistration ? "FinishedFull" : "FinishedGuest", null, new HashMap<String, Object>() {{
                put("nonInteraction", String.valueOf(true));
            }});
        }

        public static TrackingEvent registrationComplete(boolean fullRegistration) {
            // Delegates directly, so both names produce identical events.
            return registerFinished(fullRegistration);
        }

        /**
         * Like screenViewed: the button's name is the action, so the event name becomes "name
         * Clicked".
         */
        public static TrackingEvent buttonClicked(String buttonName) {
            return new TrackingEvent("Button", buttonName, "Clicked", null, null);
        }

        public static TrackingEvent shopOpened(final String triggeredFrom) {
            // String concatenation turns a null triggeredFrom into the label "Opened From null",
            // while the TriggeredFrom dimension holds the null itself.
            return new TrackingEvent("Shop", "Shop", "Opened From " + triggeredFrom, null, new HashMap<String, Object>() {{
                put("TriggeredFrom", triggeredFrom);
            }});
        }

        public static TrackingEvent screenViewed(String screenName) {
            // The screen name becomes the action, so "Lobby" gives the event name "Lobby Viewed",
            // with no dimensions.
            return new TrackingEvent("Screen", screenName, "Viewed", null, null);
        }

        public static TrackingEvent shopBonus(int purchaseNumber) {
            // The purchase count goes into the value field as text, not into the dimensions.
            return new TrackingEvent("Bonus", "Shop Bonus", "Claimed", Integer.toString(purchaseNumber), null);
        }

        public static TrackingEvent registerCancelled(String screenName) {
            return new TrackingEvent("User", "Register", "Cancelled", null, new HashMap<String, Object>() {{
                // String.valueOf stores a null screen name as the text "null" rather than as a
                // null entry.
                put("CancelStep", String.valueOf(screenName));
            }});
        }
        
        public static TrackingEvent challengeMilestone(int dayNumber, String challengeType, MilestoneTypes milestoneType, ChallengeRewardController.RewardSource rewardClaimed) {
            // milestoneNumber is stored as an Integer rather than text. milestoneType and
            // rewardClaimed are dereferenced, so a null in either throws NullPointerException.
            return new TrackingEvent("User", "Challenge", "Milestone", null, new HashMap<String, Object>() {{
                put("milestoneNumber", dayNumber);
                put("challengeId", challengeType);
                put("milestoneType", milestoneType.toString());
                put("milestoneDecision", rewardClaimed.toString());
                put("nonInteraction", String.valueOf(true));
            }});
        }
        
        public static TrackingEvent enteredRoom(final String room) {
            // The room name fills the RoomName dimension and, after the prefix "Entered ", the
            // label.
            return new TrackingEvent("App", "Room", "Entered " + room, null, new HashMap<String, Object>() {{
                put("RoomName", room);
            }});
        }

        public static TrackingEvent rateUs() {
            return new TrackingEvent("App", "Rate Us", "NativeStoreRating", null, null);
        }

        public static TrackingEvent registerFailed() {
            return new TrackingEvent("User", "Register", "Failed", null, new HashMap<String, Object>() {{
                put("nonInteraction", String.valueOf(true));
            }});
        }

        public static TrackingEvent raceInGame(boolean opened) {
            // true maps to "Shown" and false to "Hide", and the same word is both the label and
            // Visibility.
            final String open = opened ? "Shown" : "Hide";

            return new TrackingEvent("Races", "InGame", open, null, new HashMap<String, Object>() {{
                put("Visibility", open);
            }});
        }

        public static TrackingEvent raceRules() {
            return new TrackingEvent("Races", "Rules", "Click", null, null);
        }

        /**
         * typeOfReward encodes the reward mix. When more than one part is present it is the count
         * as text, for example free spins plus twists gives "2". When the booster is the only part it
         * is the booster type. With one non-booster part or no parts it stays the empty string.
         * The label is null, so the event name is just "Reward".
         */
        public static TrackingEvent raceReward(BonusInfo rewards) {
            int rewardCount = 0;
            String typeOfReward = "";

            // Each non-null part counts once, so freeSpins, twistBonus and vipPoints without a
            // booster give 3. A null rewards argument throws NullPointerException here.
            if (rewards.freeSpins != null) rewardCount++;
            if (rewards.twistBonus != null) rewardCount++;
            if (rewards.vipPoints != null) rewardCount++;

            // Kept in a local because it is both counted and, when it is the only part, read for
            // its type.
            final BonusInfo.Reward boosterReward = rewards.boosterPackage;
            if (boosterReward != null) rewardCount++;

            if (rewardCount > 1) {
                // Appending the int to the empty string gives its decimal text, such as "3".
                typeOfReward += rewardCount;

            } else if (boosterReward != null) {
                // Reached only when the booster is the only part, because rewardCount is then
                // exactly 1.
                typeOfReward = boosterReward.type.toString();
            }


            // A final copy, so the anonymous map initialiser can capture it.
            final String reward = typeOfReward;

            return new TrackingEvent("Races", "Reward", null, null, new HashMap<String, Object>() {{
                put("typeOfReward", reward);
                put("nonInteraction", String.valueOf(true));
            }});
        }

        public static TrackingEvent raceOverview(final BonusWinLine.RankStyle type) {
            // A null type throws NullPointerException; the type's text is both the label and
            // RaceType.
            return new TrackingEvent("Races", "Overview", type.toString(), null, new HashMap<String, Object>() {{
                put("RaceType", type.toString());
            }});
        }
        
        public static TrackingEvent pushNotification(boolean on) {
            final String value = on ? "Activated" : "Deactivated";

            return new TrackingEvent("Notification", "Push Notification", value, null, new HashMap<String, Object>() {{
                put("Active", value);
            }});
        }

        public static TrackingEvent pushNotificationFirstStart(boolean on) {
            final String value = on ? "Activated" : "Deactivated";

            // Matches pushNotification except for the action name.
            return new TrackingEvent("Notification", "Push Notification FirstStart", value, null, new HashMap<String, Object>() {{
                put("Active", value);
            }});
        }
        
        /**
         * Any item that is not a Coinpack is cast to TimestampedEntry, so other ListItem types throw
         * ClassCastException here. A missing score becomes a price of 0.0, and a missing
         * owner-or-label becomes the currency "EUR". Boosters report 0 twists, 0 bonus percentage
         * and 0 VIP bonus.
         */
        public static TrackingEvent successfulPurchase(ListItem listItem, final int purchaseNumber, PaymentInfo transaction, boolean gtaMachine, String triggeredFrom, int gameId) {
            if (listItem instanceof Coinpack) {
                Coinpack coinpack = (Coinpack) listItem;
                // The coinpack's base credits are the twist amount, which buildPurchase also
                // writes as item_id.
                return buildPurchase("Purchase", "Successful", listItem.getName(), coinpack.getBaseCredits().longValue(), listItem.getScore() != null ? listItem.getScore() : 0.0, listItem.getLabel() != null ? listItem.getLabel() : "EUR", coinpack.getPercentage(), listItem.getPosition(), coinpack.getVipBenefitPercentage(), purchaseNumber, transaction, gtaMachine, false, null, triggeredFrom, gameId);

            } else {
                TimestampedEntry boosterItem = (TimestampedEntry) listItem;
                // The booster type comes from the entry's type value through
                // BoosterType.fromValue. Passing true for isBooster makes buildPurchase write
                // boosterType instead of Twists.
                return buildPurchase("Purchase", "Successful", listItem.getName(), 0, listItem.getScore() != null ? listItem.getScore() : 0.0, listItem.getLabel() != null ? listItem.getLabel() : "EUR", 0, listItem.getPosition(), 0, purchaseNumber, transaction, gtaMachine, true, Booster.BoosterType.fromValue(boosterItem.getTypeValue()), triggeredFrom, gameId);
            }
        }

        /**
         * Maps the item as successfulPurchase does but with the action "Successful_14days". A
         * Coinpack reports its credits and percentages, and any other item is cast to
         * TimestampedEntry and reported as a booster. A missing score becomes 0.0 and a missing
         * label becomes "EUR".
         */
        public static TrackingEvent successfulPurchase14Days(ListItem listItem, final int purchaseNumber, PaymentInfo transaction, boolean gtaMachine, String triggeredFrom, int gameId) {
            if (listItem instanceof Coinpack) {
                Coinpack coinpack = (Coinpack) listItem;
                return buildPurchase("Purchase", "Successful_14days", listItem.getName(), coinpack.getBaseCredits().longValue(), listItem.getScore() != null ? listItem.getScore() : 0.0, listItem.getLabel() != null ? listItem.getLabel() : "EUR", coinpack.getPercentage(), listItem.getPosition(), coinpack.getVipBenefitPercentage(), purchaseNumber, transaction, gtaMachine, false, null, triggeredFrom, gameId);

            } else {
                TimestampedEntry boosterItem = (TimestampedEntry) listItem;
                return buildPurchase("Purchase", "Successful_14days", listItem.getName(), 0, listItem.getScore() != null ? listItem.getScore() : 0.0, listItem.getLabel() != null ? listItem.getLabel() : "EUR", 0, listItem.getPosition(), 0, purchaseNumber, transaction, gtaMachine, true, Booster.BoosterType.fromValue(boosterItem.getTypeValue()), triggeredFrom, gameId);
            }
        }
        
        public static TrackingEvent localNotification(boolean on, LocalPushManager.BonusChannel source) {
            final String value = on ? "Activated" : "Deactivated";

            // The channel name goes into the value field, not the label, and a null source leaves
            // the value null.
            return new TrackingEvent("Notification", "Local Notification", value, source != null ? source.name() : null, new HashMap<String, Object>() {{
                put("Active", value);
            }});
        }

        public static TrackingEvent outOfTwist(final String coinpackName) {
            // The package name appears only as a dimension; the label is always "Popup".
            return new TrackingEvent("Game", "Out Of Twist", "Popup", null, new HashMap<String, Object>() {{
                put("outOfTwistPackage", coinpackName);
                put("nonInteraction", String.valueOf(true));
            }});
        }
        
        public static TrackingEvent gameSessionStarted(int gameSessionTrackingGameID, int baseGameID, String gameShortName, String gameShortNameID, final Boolean challengesActive, final String challengeID, final String triggeredFrom, final Boolean brokenGameSession, final Boolean leaderboard) {
            Logger.debug("gameSessionStarted");
            // The value holds the tracking game ID, while the GameID dimension holds the base game
            // ID, so the two can differ.
            return new TrackingEvent("Game", "Game Session", "Started", String.valueOf(gameSessionTrackingGameID), new HashMap<String, Object>() {{
                put("GameSessionState", "Started");
                put("GameID", String.valueOf(baseGameID));
                put("GameShortName", gameShortName);
                put("GameShortNameID", gameShortNameID);
                // Calling toString on the Boolean parameters throws NullPointerException when
                // challengesActive, brokenGameSession or leaderboard is null.
                put("challenges", challengesActive.toString());
                put("challengeId", challengeID);
                put("TriggeredFrom", triggeredFrom);
                put("brokenGameSession", brokenGameSession.toString());
                put("leaderboard", leaderboard.toString());
            }});
        }

        public static TrackingEvent gameSessionGambling(int gameID, String gameShortName, String gameShortNameID) {
            // Unlike the started and finished events, no value is set, and the GameID dimension is
            // the only ID recorded.
            return new TrackingEvent("Game", "Game Session", "Gambling Started", null, new HashMap<String, Object>() {{
                put("GameSessionState", "Gambling Started");
                put("GameID", String.valueOf(gameID));
                put("GameShortName", gameShortName);
                put("GameShortNameID", gameShortNameID);
            }});
        }

        public static TrackingEvent gameSessionFinished(int gameSessionTrackingGameID, int baseGameID, String gameShortName, String gameShortNameID, final Double stakes, final Double wins, final long duration, final HashMap<String, Object> dimensionsFlags, final Boolean brokenGameSession) {
            // Splits the IDs in the same way as gameSessionStarted: tracking ID as the value, base
            // ID as GameID.
            return new TrackingEvent("Game", "Game Session", "Finished", String.valueOf(gameSessionTrackingGameID), new HashMap<String, Object>() {{
                put("GameSessionState", "Finished");
                put("GameID", String.valueOf(baseGameID));
                put("GameShortName", gameShortName);
                put("GameShortNameID", gameShortNameID);
                // String.valueOf writes a null stake or win as "null"; the duration is written as
                // the raw long.
                put("Stakes", String.valueOf(stakes));
                put("Wins", String.valueOf(wins));
                put("Duration", String.valueOf(duration));
                put("brokenGameSession", brokenGameSession.toString());
                // Applied last, so a flag whose key is already used above, such as GameID,
                // replaces the computed entry. A null map throws NullPointerException from putAll.
                putAll(dimensionsFlags);
            }});
        }
        
        public static TrackingEvent gameSession(String eventType, int gameID, String gameShortName, String gameShortNameID) {
            // eventType fills both the label and GameSessionState, so "Started" gives the name
            // "Game Session Started".
            return new TrackingEvent("Game", "Game Session", eventType, null, new HashMap<String, Object>() {{
                put("GameSessionState", eventType);
                put("GameID", String.valueOf(gameID));
                put("GameShortName", gameShortName);
                put("GameShortNameID", gameShortNameID);
            }});
        }
        
        public static TrackingEvent gameDownload(String eventType, int gameID, String gameShortName, String gameShortNameID) {
            // eventType fills both the label and DownloadState. Unlike gameSession, this event is
            // marked nonInteraction.
            return new TrackingEvent("Game", "Game Download", eventType, null, new HashMap<String, Object>() {{
                put("DownloadState", eventType);
                put("GameID", String.valueOf(gameID));
                put("GameShortName", gameShortName);
                put("GameShortNameID", gameShortNameID);
                put("nonInteraction", String.valueOf(true));
            }});
        }
        
        public static TrackingEvent forgotPassword(final String event) {
            // The event text fills both the label and the Action dimension.
            return new TrackingEvent("User", "Forgot Password", event, null, new HashMap<String, Object>() {{
                put("Action", event);
            }});
        }
        
        public static TrackingEvent filterActivated(final String category) {
            // The label gets the prefix "Activated " while the Filter dimension holds the bare
            // category.
            return new TrackingEvent("App", "Filter", "Activated " + category, null, new HashMap<String, Object>() {{
                put("Filter", category);
            }});
        }
        
        public static TrackingEvent gameFavourized(boolean favourized, final String gameShortName, final String gameShortId) {
            // The flag picks the action and the short name is the label, so true with "Book" gives
            // "Favourized Book".
            return new TrackingEvent("Game", favourized ? "Favourized" : "Unfavourized", gameShortName, null, new HashMap<String, Object>() {{
                put("GameShortName", gameShortName);
                put("GameShortNameID", gameShortId);
            }});
        }

        public static TrackingEvent purchaseEvent(ListItem purchaseItem, int purchaseNumber,
                                                  PaymentInfo transaction,
                                                  boolean isGTAOffer, String triggeredFrom, int gameId) {
            // Maps items as successfulPurchase does but passes no result, so the label is null,
            // the event name is just "purchase" and Result becomes "-".
            String purchaseEventName = "purchase";

            if (purchaseItem instanceof Coinpack) {
                Coinpack coinpack = (Coinpack) purchaseItem;
                return buildPurchase(
                        purchaseEventName,
                        null,
                        purchaseItem.getName(),
                        coinpack.getBaseCredits().longValue(),
                        purchaseItem.getScore() != null ? purchaseItem.getScore() : 0.0,
                        purchaseItem.getLabel() != null ? purchaseItem.getLabel() : "EUR",
                        coinpack.getPercentage(),
                        purchaseItem.getPosition(),
                        coinpack.getVipBenefitPercentage(),
                        purchaseNumber,
                        transaction,
                        isGTAOffer,
                        false,
                        null,
                        triggeredFrom,
                        gameId
                );

            } else {
                TimestampedEntry boosterItem = (TimestampedEntry) purchaseItem;
                return buildPurchase(
                        purchaseEventName,
                        null,
                        purchaseItem.getName(),
                        0,
                        purchaseItem.getScore() != null ? purchaseItem.getScore() : 0.0,
                        purchaseItem.getLabel() != null ? purchaseItem.getLabel() : "EUR",
                        0,
                        purchaseItem.getPosition(),
                        0,
                        purchaseNumber,
                        transaction,
                        isGTAOffer,
                        true,
                        Booster.BoosterType.fromValue(boosterItem.getTypeValue()),
                        triggeredFrom,
                        gameId
                );
            }
        }

        /**
         * Records each purchase twice: once as a one-entry items list with lower-case keys and a
         * numeric price, and once as flat capitalised text dimensions. Booster and coinpack
         * purchases share everything except the final branch.
         */
        public static TrackingEvent buildPurchase(String event,
                                                  final String purchaseResult,
                                                  final String coinpackName,
                                                  final long twistAmount,
                                                  final double price,
                                                  final String currencyCode,
                                                  final double bonusPecentage,
                                                  final int vipPoints,
                                                  final int vipBonusPercentage,
                                                  final int purchaseNumber,
                                                  PaymentInfo transaction,
                                                  final boolean isGtaMachine,
                                                  final boolean isBooster, final Booster.BoosterType boosterType, final String triggeredFrom, final int gameId) {
            return new TrackingEvent("Purchase", event, purchaseResult, null, new HashMap<String, Object>() {{
                // A null result is stored as "-", although the label itself stays null.
                put("Result", purchaseResult == null ? "-" : purchaseResult);
                // The list always holds exactly one item map.
                put("items", new ArrayList<HashMap<String, Object>>() {{
                    add(new HashMap<String, Object>() {{
                        put("item_name", coinpackName);
                        put("price", price);
                        put("currency", currencyCode);
                        put("quantity", 1L); // 1 item per purchase

                        // The twist amount as text, so every booster, passing 0, gets "0".
                        put("item_id", Long.toString(twistAmount));
                        // Only a purchase number of exactly 1 counts as the first purchase; 0 and
                        // 2 both give "purchase".
                        put("item_category", purchaseNumber == 1 ? "first_purchase" : "purchase");
                    }});
                }});
                put("CoinpackName", coinpackName);
                put("LargePurchase", Boolean.toString(isGtaMachine));
                // The price is stored as text here, so 4.99 gives "4.99", while the items entry
                // keeps the raw double.
                put("Price", Double.toString(price));
                put("CurrencyCode", currencyCode);
                // The purchase factories in this class fill vipPoints from ListItem.getPosition().
                put("VIPPoints", Integer.toString(vipPoints));
                put("NumberOfPurchase", String.valueOf(purchaseNumber));
                put("booster", Boolean.toString(isBooster));
                put("TriggeredFrom", triggeredFrom);
                // Stored as an Integer, unlike the text GameID written by the game-session
                // factories.
                put("GameID", gameId);

                // Boosters get boosterType, or "-" when it is null, and no Twists, BonusPercentage
                // or VIPBonusPercentage. Coinpacks get those three entries and no boosterType.
                if (isBooster) {
                    final String notAvailable = "-";
                    put("boosterType", (boosterType != null ? boosterType.toString() : notAvailable));
                } else {
                    put("Twists", Long.toString(twistAmount));
                    // Double.toString writes 20 as "20.0".
                    put("BonusPercentage", Double.toString(bonusPecentage));
                    put("VIPBonusPercentage", Integer.toString(vipBonusPercentage));
                }

                // transaction_id is added only when a transaction with a non-null ID is supplied,
                // so a missing transaction shows up as an absent key.
                if(transaction != null && transaction.getTransactionId() != null) {
                    put("transaction_id", transaction.getTransactionId());
                }
            }});
        }
        
        public static TrackingEvent purchaseNumber(final ListItem listItem, int purchaseNumber) {
            String purchaseEventName;

            // 1 gives "FirstPurchase" and 2 gives "SecondPurchase"; every other number, including
            // 0, negatives and 5, gives "ThirdPurchase".
            if (purchaseNumber == 1) {
                purchaseEventName = "FirstPurchase";

            } else if (purchaseNumber == 2) {
                purchaseEventName = "SecondPurchase";

            } else {
                purchaseEventName = "ThirdPurchase";
            }
            
            // A final copy for capture inside the map initialiser.
            final String constPurchaseEventName = purchaseEventName;
            
            return new TrackingEvent("Purchase", "Purchase", purchaseEventName, null, new HashMap<String, Object>() {{
                put("PurchaseNumber", constPurchaseEventName);
                put("CoinpackName", listItem.getName());
                // Unlike the purchase builders, the score and label go in unchanged, so a missing
                // score or label stays null rather than becoming 0.0 or "EUR", and the price is a
                // number rather than text.
                put("Price", listItem.getScore());
                put("CurrencyCode", listItem.getLabel());
            }});
        }
        
        public static TrackingEvent gameIcons(String eventType, final boolean accepted) {
            final String acceptedEventName = accepted ? "Accepted" : "Declined";

            // eventType fills TriggeredFrom rather than the label; the label is "Accepted" or
            // "Declined".
            return new TrackingEvent("App", "Game Icons", acceptedEventName, null, new HashMap<String, Object>() {{
                put("TriggeredFrom", eventType);
                put("Accepted", acceptedEventName);
            }});
        }
        
        public static TrackingEvent highRollerPopup() {
            return new TrackingEvent("Game", "High Roller", "Popup", null, new HashMap<String, Object>() {{
                put("nonInteraction", String.valueOf(true));
            }});
        }
        
        public static TrackingEvent guestAccountUpgrade(final Boolean upgraded) {
            return new TrackingEvent("User", "Guest Account", "Upgrade", null, new HashMap<String, Object>() {{
                // The conditional unboxes the Boolean, so null throws NullPointerException; true
                // gives "Upgraded" and false gives "Closed".
                put("guestAccountUpgrade", upgraded ? "Upgraded" : "Closed");
            }});
        }

        public static TrackingEvent purchaseStarted(final String triggeredFrom) {
            // With a null label, the event name is just "Purchase Started".
            return new TrackingEvent("Purchase", "Purchase Started", null, null, new HashMap<String, Object>() {{
                put("TriggeredFrom", triggeredFrom);
            }});
        }
        
        public static TrackingEvent purchaseCancelled(final String errorCode, final String errorReason) {
            // The error code fills both the label and ErrorCode, while the reason is only a
            // dimension.
            return new TrackingEvent("Purchase", "Purchase Cancelled", errorCode, null, new HashMap<String, Object>() {{
                put("ErrorCode", errorCode);
                put("ErrorReason", errorReason);
            }});
        }
        
        public static TrackingEvent purchaseMultipleFail() {
            // Has no label, value or dimensions, so only addCustomDimension can give it a map.
            return new TrackingEvent("Purchase", "Purchase Multiple Fail", null, null, null);
        }
        
        public static TrackingEvent popUpPromotion(final String action, final int promotionID) {
            // The action text fills both the label and the Action dimension; the ID is stored as
            // text.
            return new TrackingEvent("Promotion", "PopUp Promotion", action, null, new HashMap<String, Object>() {{
                put("Action", action);
                put("PromotionID", String.valueOf(promotionID));
            }});
        }
        
        public static TrackingEvent networkException(final String errorReason) {
            // With a null label, the event name is just the action, and the reason appears only in
            // dimensions.
            return new TrackingEvent("Network Error", "Network Exception", null, null, new HashMap<String, Object>() {{
                put("ErrorReason", errorReason);
                put("nonInteraction", String.valueOf(true));
            }});
        }
        
        public static TrackingEvent networkError(final String host, final String path, final String networkStatus) {
            // Host, path and status are dimensions only; the label is null.
            return new TrackingEvent("Network Error", "Network Error", null, null, new HashMap<String, Object>() {{
                put("NetworkStatus", networkStatus);
                put("Host", host);
                put("Path", path);
                put("nonInteraction", String.valueOf(true));
            }});
        }
        
        public static TrackingEvent music(boolean music) {
            // Has the same shape as sound: the state word fills both the label and Active.
            final String finalMusic = music ? "Activated" : "Deactivated";

            return new TrackingEvent("App", "Music", finalMusic, null, new HashMap<String, Object>() {{
                put("nonInteraction", String.valueOf(true));
                put("Active", finalMusic);
            }});
        }
        
        public static TrackingEvent messageBoxError(final String errorReason) {
            // Uses its own category, separate from the "Network Error" events.
            return new TrackingEvent("MessageBox Setup Error", "MessageBox Error", null, null, new HashMap<String, Object>() {{
                put("ErrorReason", errorReason);
            }});
        }
        
        public static TrackingEvent megaBigWinAnimation(boolean activated) {
            final String active = activated ? "Activated" : "Deactivated";
            // The state word fills both the label and Active, with no nonInteraction flag.
            return new TrackingEvent("App", "MegaBigWin Animation", active, null, new HashMap<String, Object>() {{
                put("Active", active);
            }});
        }

        public static TrackingEvent redirectGta() {
            return new TrackingEvent("User", "Redirect", "GTA", null, new HashMap<String, Object>() {{
                put("nonInteraction", String.valueOf(true));
            }});
        }
        
        public static TrackingEvent loginSuccessful(final String racesType, final int level, final String vip) {
            return new TrackingEvent("User", "Login", "Successful", null, new HashMap<String, Object>() {{
                // String.valueOf writes a null racesType or vip as "null"; racesType fills the
                // UserType dimension.
                put("UserType", String.valueOf(racesType));
                put("UserLevel", String.valueOf(level));
                put("VipLevel", String.valueOf(vip));
            }});
        }

        /** A failed login with no reason given. */
        public static TrackingEvent loginFailed() {
            return loginFailed(null);
        }

        public static TrackingEvent loginFailed(final String errorReason) {
            return new TrackingEvent("User", "Login", "Failed", null, new HashMap<String, Object>() {{
                // ErrorReason is always present, holding null when no reason was given.
                put("ErrorReason", errorReason);
            }});
        }

        public static TrackingEvent vipLevel(VipNotification notification, VipLevel vipLevel) {
            String eventName = "";
            // Upgrade is checked first, so a notification flagged as both upgrade and downgrade
            // reports "Vip Level Up", and one flagged as neither reports "Vip Level Down Warning".
            if (notification.isVipUpgrade()) {
                eventName = "Vip Level Up";
            } else {
                if (notification.isVipDowngrade()) {
                    eventName = "Vip Level Down";
                } else {
                    eventName = "Vip Level Down Warning";
                }
            }

            // A final copy for capture inside the map initialiser.
            final String finalEventName = eventName;

            // vipLevel is dereferenced for both the label and VipLevel, so null throws
            // NullPointerException.
            return new TrackingEvent("Vip", finalEventName, vipLevel.toString(), null, new HashMap<String, Object>() {{
                put("VipLevel", vipLevel.toString());
                put("nonInteraction", String.valueOf(true));
            }});
        }
        
        public static TrackingEvent sound(boolean sound) {
            final String finalSound = sound ? "Activated" : "Deactivated";

            // The state word fills both the label and Active, and nonInteraction is always set.
            return new TrackingEvent("App", "Sound", finalSound, null, new HashMap<String, Object>() {{
                put("nonInteraction", String.valueOf(true));
                put("Active", finalSound);
            }});
        }
        
        public static TrackingEvent boosterExpired(final String boosterExpiredDecision, final Booster.BoosterType type) {
            return new TrackingEvent("User", "Booster", "Expired", null, new HashMap<String, Object>() {{
                // A null type throws NullPointerException; the decision string is stored
                // unchanged.
                put("boosterType", type.toString());
                put("boosterExpiredDecision", boosterExpiredDecision);
            }});
        }
        
        public static TrackingEvent boosterActivated(final Booster.BoosterType type) {
            return new TrackingEvent("User", "Booster", "Activated", null, new HashMap<String, Object>() {{
                // A null type throws NullPointerException.
                put("boosterType", type.toString());
            }});
        }
        
        public static TrackingEvent stampCollected(final long stampCount) {
            return new TrackingEvent("User", "Stamp", "Collected", null, new HashMap<String, Object>() {{
                // The count is stored as text, so 12 gives "12".
                put("stampsRedeemed", String.valueOf(stampCount));
            }});
        }
        
        public static TrackingEvent challengeCompleted(final int day, final String challengeId, final MilestoneTypes challengeType) {
            return new TrackingEvent("User", "Challenge", "Completed", null, new HashMap<String, Object>() {{
                // The day is stored as an Integer, as in challengeMilestone, and a null
                // challengeType throws NullPointerException.
                put("milestoneNumber", day);
                put("challengeId", challengeId);
                put("milestoneType", challengeType.toString());
            }});
        }

        public static TrackingEvent challengeClick() {
            // Has no dimensions; only the label "Click" separates it from the other Challenge
            // events.
            return new TrackingEvent("User", "Challenge", "Click", null, null);
        }
        
        public static TrackingEvent welcome(final String welcomeDecision) {
            return new TrackingEvent("App", "Welcome", welcomeDecision, null, new HashMap<String, Object>() {{
                // Calling equals on the literal lets a null decision pass without
                // NullPointerException; only the exact text "Forced Login" adds nonInteraction.
                put("WelcomeDecision", welcomeDecision);

                // Non-interaction option if the welcome screen forces the login
                if ("Forced Login".equals(welcomeDecision)) {
                    put("nonInteraction", String.valueOf(true));
                }
            }});
        }

        public static TrackingEvent dailyBonus(final int bonusAmount, final int bonusStreak, final double bonusPercentage) {
            // The bonus amount is the value, while the streak and percentage are text dimensions,
            // so 0.5 gives "0.5".
            return new TrackingEvent("Bonus", "Daily Bonus", "Claimed", Integer.toString(bonusAmount), new HashMap<String, Object>() {{
                put("DayStreak", Integer.toString(bonusStreak));
                put("BonusPercentage", Double.toString(bonusPercentage));
            }});
        }

        /**
         * These fields are not final, so reassigning one replaces the event that every later
         * caller reads.
         */
        public static TrackingEvent lobbyResume = new TrackingEvent("App", "Lobby Resume", "Viewed", null, new HashMap<String, Object>() {{
            put("nonInteraction", String.valueOf(true));
        }});

        /**
         * Built with a null map, so the first addCustomDimension call creates a map that then
         * stays on this shared instance.
         */
        public static TrackingEvent logout = new TrackingEvent("User", "Logout", null, null, null);

        public static TrackingEvent changedPassword = new TrackingEvent("User", "Changed Password", null, null, null);

        public static TrackingEvent feedback = new TrackingEvent("App", "Feedback", "Started", null, null);

        public static TrackingEvent reportError = new TrackingEvent("App", "Report Error", "Started", null, null);

        public static TrackingEvent supportChat = new TrackingEvent("App", "Support Chat", "Started", null, null);

        /**
         * Unlike feedback, reportError, supportChat and help, this shared event carries
         * nonInteraction.
         */
        public static TrackingEvent likeUs = new TrackingEvent("App", "Like Us", "Started", null, new HashMap<String, Object>() {{
            put("nonInteraction", String.valueOf(true));
        }});
        
        public static TrackingEvent help = new TrackingEvent("App", "Help", "Started", null, null);
    }
}
