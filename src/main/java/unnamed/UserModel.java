/*
 * Stores one player's account, profile, money, level, bet-limit, consent, booster and session data
 * as typed entries of a DataModel named by MODEL_KEY, each reached through a string key constant.
 * The constructor registers the keys and their value types. Getters then read entries through get,
 * many passing a fallback as the second argument, and setters write them through beginTransaction,
 * set and commit. Several methods combine entries rather than pass them through: level progress
 * comes from XP and the current level's max XP, setUserId and resetUser clear progress or
 * credentials in one commit, and the boolean queries treat a missing flag as false.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.List;

public class UserModel extends DataModel {
    /**
     * Passed to the DataModel constructor as the model's name; it is not itself an entry key.
     */
    public static final String MODEL_KEY = "User";

    public static final String DEFAULT_BET_VALUE = "defaultBetValue";
    public static final String MIN_AGE_NO_PARENTAL_CONSENT = "minAgeNoParentalConsent";
    public static final String MAX_BET_VALUE = "maxBetValue";
    public static final String MIN_BET_VALUE = "minBetValue";
    public static final String NEXT_LEVEL_DEFAULT_BET_VALUE = "nextLevelDefaultBetValue";
    public static final String NEXT_LEVEL_MAX_BET_VALUE = "nextLevelMaxBetValue";
    public static final String NEXT_LEVEL_MIN_BET_VALUE = "nextLevelMinBetValue";
    public static final String REWARD_FACTOR = "rewardFactor";
    public static final String VIP_STATUS = "vipStatus";
    public static final String AUTOLOGIN_TOKEN = "autoLoginToken";
    public static final String BONUS_MONEY_AWARD = "bonusMoneyAward";
    public static final String COUNTRY_ISO3_CODE = "countryIso3Code";
    public static final String BIRTHDAY = "birthday";
    public static final String BONUS_MONEY = "bonusMoney";
    public static final String COUNTRY_CODE = "countryCode";
    public static final String COUNTRY_NAME = "countryName";
    public static final String CURRENCY_CODE = "currencyCode";
    public static final String CURRENCY_NAME = "currencyName";
    public static final String CURRENCY_SYMBOL = "currencySymbol";
    public static final String CURRENT_LEVEL_MAX_XP = "currentLevelMaxXP";
    public static final String DOCUMENT_STATE = "documentState";
    public static final String EMAIL = "email";
    public static final String FIRSTNAME = "firstName";
    public static final String FUN_MONEY = "funMoney";
    public static final String HAS_CONFIRMED_EMAIL = "hasConfirmedEmail";
    public static final String IS_BIRTHDAY_PROVIDED = "isBirthDayProvided";
    public static final String IS_RECEIVING_NEWSLETTER = "isReceivingNewsletter";
    public static final String IS_RECEIVING_NEWSLETTER_SMS = "isReceivingNewsletterSms";
    public static final String IS_RECEIVING_NEWSLETTER_SNAIL_MAIL = "isReceivingNewsletterSnailMail";
    public static final String IS_REAL_MONEY_PLAYER = "isRealMoneyPlayer";
    public static final String IS_SECURITY_ANSWER_SET = "isSecurityAnswerSet";
    public static final String IS_UNAVAILABLE_FOR_LEGAL_REASONS = "isUnavailableForLegalReasons";
    public static final String LANGUAGE_CODE = "languageCode";
    public static final String LASTNAME = "lastName";
    public static final String LAST_LOGIN_SUCCESS = "lastLoginSuccess";
    public static final String LEVEL = "level";
    public static final String LEVEL_NAME = "levelName";
    public static final String LEVEL_POINTS = "levelPoints";
    public static final String LEVEL_UP_BONUS = "levelUpBonus";
    public static final String MP_CONSENT = "mpConsent";
    public static final String NICKNAME = "nickname";
    public static final String NEXT_LEVEL_MAX_XP = "nextLevelMaxXP";
    public static final String NOTIFICATIONS = "notifications";
    public static final String NUM_DEPOSITS = "numDeposits";
    public static final String NUM_PURCHASES = "numPurchases";
    public static final String PARENT_CONSENT = "parentConsent";
    public static final String PHONECALL_CODE = "phoneCallCode";
    public static final String PHONENUMBER = "phoneNumber";
    public static final String PHONEPREFIX = "phonePrefix";
    public static final String FROM_POINTS = "fromPoints";
    public static final String POINTS_FACTOR = "pointsFactor";
    /**
     * Stored under the string updatedGuestUser; getUpdatedGuestUser and isUpgraded read it.
     */
    public static final String UPGRADED_GUEST_USER = "updatedGuestUser";
    public static final String USER_ID = "userId";
    public static final String XP = "experiencePoints";
    public static final String ZIP_CODE = "zipCode";
    public static final String REAL_MONEY = "realMoney";
    public static final String SECURITY_QUESTION = "securityQuestion";
    public static final String COUNTRY = "country";
    public static final String CITY = "city";
    public static final String LAST_PLAYED_GAMES = "lastPlayedGames";
    public static final String GTC_CONSENT = "gtcConsent";
    public static final String DPP_CONSENT = "dppConsent";
    public static final String STATE = "state";
    public static final String MIN_AGE_TO_REGISTER = "minAgeToRegister";
    public static final String TOTAL_MONEY = "totalMoney";
    public static final String TRANSACTIONS = "transactions";
    public static final String STREET = "street";
    public static final String SHOP_BONUS_CLAIM_COUNT = "shopBonusClaimCount";
    public static final String TIMED_BONUS_CLAIM_COUNT = "timedBonusClaimCount";
    public static final String BOOSTERS = "boosters";
    public static final String DOWNLOAD_HINT_LIST = "downloadHintList";
    public static final String REGISTRATION_DATE = "registrationDate";

    /**
     * The constant names and key strings cross over: LAST_GAME_ID is stored under
     * lastPlayedGameName and read by getLastPlayedGameName, while CLOSED_GAME_ID is stored under
     * lastPlayedGameId and read by getLastPlayedGameId, and both getters fall back to -1. Changing
     * a string here changes which stored entry each method reaches.
     */
    public static final String LAST_GAME_ID = "lastPlayedGameName";
    public static final String CLOSED_GAME_ID = "lastPlayedGameId";
    public static final String IS_MALE = "isMale";
    public static final String IS_GUEST_USER = "isGuestUser";
    public static final String STATE_REASON = "stateReason";
    public static final String FIRST_SESSION = "firstSession";
    /** Where the promoted app is installed from: its store page, else a web page. */
    public static final String STORE_URL = "storeUrl";
    public static final String ALTERNATE_URL = "alternateUrl";
    public static final String SESSION_ID = "sessionId";
    public static final String DEVICE_ID = "deviceId";
    /**
     * Private keys holding the last response code of three requests; the VIP and XP-detail codes
     * have setters below, and isLastXpDetailSuccessful compares the XP one with
     * HttpURLConnection.HTTP_OK.
     */
    private static final String LAST_VIP_STATUS_RESPONSE_CODE = "lastVipStatusResponseCode";
    private static final String LAST_XP_LEVEL_DETAILS_RESPONSE_CODE = "lastXpDetailResponseCode";
    private static final String LAST_LAST_PLAYED_GAMES_RESPONSE_CODE = "lastLastPlayedGamesResponseCode";

    /**
     * Plain final instance fields fixed at 21, not model entries, so no setter or resetUser
     * changes them.
     */
    public final int legalGamblingAge = 21;
    public final int legalAge = 21;


    /**
     * Also a fixed instance field, kept outside the model entries.
     */
    public final int schemaVersion = 1;

    /**
     * Every key read or written below is registered here with its type. NICKNAME, AUTOLOGIN_TOKEN,
     * the two bonus claim counts, IS_GUEST_USER, LAST_GAME_ID and the three current bet values go through
     * addPersistent, and the rest through add.
     */
    public UserModel(ConfigSource configSource) {
        // Java requires the super call first; it hands the model name and configSource to
        // DataModel before any key is registered with add or addPersistent.
        super(MODEL_KEY, configSource);

        addPersistent(NICKNAME, String.class);
        addPersistent(AUTOLOGIN_TOKEN, String.class);
        addPersistent(TIMED_BONUS_CLAIM_COUNT, Integer.class);
        addPersistent(SHOP_BONUS_CLAIM_COUNT, Integer.class);

        add(USER_ID, String.class);
        add(EMAIL, String.class);
        add(STATE, String.class);
        add(STATE_REASON, String.class);
        add(LANGUAGE_CODE, String.class);
        add(HAS_CONFIRMED_EMAIL, Boolean.class);
        add(DOCUMENT_STATE, String.class);
        add(IS_SECURITY_ANSWER_SET, Boolean.class);
        add(IS_BIRTHDAY_PROVIDED, Boolean.class);
        add(IS_REAL_MONEY_PLAYER, Boolean.class);
        add(IS_RECEIVING_NEWSLETTER, Boolean.class);
        add(IS_UNAVAILABLE_FOR_LEGAL_REASONS, Boolean.class);

        add(REAL_MONEY, Double.class);
        add(FUN_MONEY, Long.class);
        add(BONUS_MONEY, Double.class);
        add(TOTAL_MONEY, Double.class);

        add(CURRENCY_CODE, String.class);
        add(CURRENCY_NAME, String.class);
        add(CURRENCY_SYMBOL, String.class);

        add(LEVEL_POINTS, Integer.class);
        add(XP, Double.class);
        add(LAST_LOGIN_SUCCESS, String.class);

        add(LEVEL_NAME, String.class);
        add(LEVEL, Integer.class);

        add(FROM_POINTS, Long.class);
        add(POINTS_FACTOR, Double.class);
        add(BONUS_MONEY_AWARD, Double.class);

        add(FIRSTNAME, String.class);
        add(LASTNAME, String.class);

        add(BIRTHDAY, String.class);
        add(COUNTRY, String.class);

        add(MIN_AGE_TO_REGISTER, Integer.class);
        add(MIN_AGE_NO_PARENTAL_CONSENT, Integer.class);
        add(PHONECALL_CODE, Integer.class);
        add(COUNTRY_CODE, String.class);
        add(COUNTRY_NAME, String.class);
        add(COUNTRY_ISO3_CODE, String.class);
        add(ZIP_CODE, String.class);
        add(CITY, String.class);
        add(STREET, String.class);
        add(PHONENUMBER, String.class);
        add(PHONEPREFIX, Integer.class);

        add(PARENT_CONSENT, Boolean.class);
        // Arrays are registered with their array class, so NOTIFICATIONS, TRANSACTIONS and
        // LAST_PLAYED_GAMES each hold a whole array that a setter replaces in one set call.
        add(NOTIFICATIONS, VipNotification[].class);
        add(TRANSACTIONS, AccountTransaction[].class);
        add(LAST_PLAYED_GAMES, RoomOrderEntry[].class);
        add(CURRENT_LEVEL_MAX_XP, Double.class);
        add(NEXT_LEVEL_MAX_XP, Double.class);
        add(VIP_STATUS, PlayerVipStatus.class);
        add(LAST_VIP_STATUS_RESPONSE_CODE, Integer.class);
        add(LEVEL_UP_BONUS, Long.class);
        add(SECURITY_QUESTION, String.class);
        add(IS_MALE, Boolean.class);
        add(IS_RECEIVING_NEWSLETTER_SMS, Boolean.class);
        add(IS_RECEIVING_NEWSLETTER_SNAIL_MAIL, Boolean.class);
        addPersistent(IS_GUEST_USER, Boolean.class);
        add(DOWNLOAD_HINT_LIST, Integer[].class);
        add(UPGRADED_GUEST_USER, Boolean.class);

        add(FIRST_SESSION, Boolean.class);
        add(NUM_DEPOSITS, Integer.class);
        add(NUM_PURCHASES, Integer.class);
        add(CLOSED_GAME_ID, Integer.class);
        addPersistent(LAST_GAME_ID, Integer.class);
        add(STORE_URL, String.class);
        add(ALTERNATE_URL, String.class);
        addPersistent(MAX_BET_VALUE, Integer.class);
        addPersistent(MIN_BET_VALUE, Integer.class);
        addPersistent(DEFAULT_BET_VALUE, Integer.class);
        add(REWARD_FACTOR, Long.class);
        add(NEXT_LEVEL_MAX_BET_VALUE, Integer.class);
        add(NEXT_LEVEL_MIN_BET_VALUE, Integer.class);
        add(NEXT_LEVEL_DEFAULT_BET_VALUE, Integer.class);
        add(REGISTRATION_DATE, String.class);
        add(LAST_XP_LEVEL_DETAILS_RESPONSE_CODE, Integer.class);
        add(GTC_CONSENT, ConsentRecord.class);
        add(DPP_CONSENT, ConsentRecord.class);
        add(MP_CONSENT, ConsentRecord.class);

        add(LAST_LAST_PLAYED_GAMES_RESPONSE_CODE, Integer.class);
        // Registered as the raw Collection type, so nothing here fixes the element type;
        // setBoosters takes a Collection of Booster and getBoostersAfter reads the elements as
        // Booster.
        add(BOOSTERS, Collection.class);
        add(SESSION_ID, Long.class);
        // DEVICE_ID also goes through addPersistent; resetUser leaves both it and SESSION_ID
        // untouched.
        addPersistent(DEVICE_ID, String.class);
    }

    public ConsentRecord getMpConsent() {
        return get(MP_CONSENT);
    }

    /**
     * Like the other one-key setters, this opens a transaction and commits it at once, so two
     * setter calls mean two commits. To change several keys in one commit, chain set calls on one
     * transaction, as setExperienceAndMaxXp and resetUser do.
     */
    public void setFirstSession(Boolean value) {
        beginTransaction().set(FIRST_SESSION, value).commit();
    }

    /**
     * Writes XP and CURRENT_LEVEL_MAX_XP together or not at all. If either argument is null,
     * nothing is set and false is returned, so this method never leaves a new XP beside a stale
     * max. E.g. (250.0, 1000.0) stores both and returns true, while (250.0, null) returns false.
     */
    public boolean setExperienceAndMaxXp(Double experience, Double maxExperience) {
        if (experience != null && maxExperience != null) {
            beginTransaction().set(XP, experience).set(CURRENT_LEVEL_MAX_XP, maxExperience).commit();
            return true;
        } else {
            return false;
        }
    }

    public Integer getMaxBetValue() {
        // 1000 is the fallback passed to get for an unset max; the min and default bet getters
        // pass none and can return null.
        return get(MAX_BET_VALUE, 1000);
    }

    public void setFirstName(String firstName) {
        beginTransaction().set(FIRSTNAME, firstName).commit();
    }

    public void setVipStatus(PlayerVipStatus vipStatus) {
        beginTransaction().set(VIP_STATUS, vipStatus).commit();
    }

    public Integer getMinBetValue() {
        // No fallback, so this can be null; unboxing the result into an int would then throw
        // NullPointerException.
        return get(MIN_BET_VALUE);
    }

    public void setFunMoney(Long funMoney) {
        beginTransaction().set(FUN_MONEY, funMoney).commit();
    }

    public void setLastVipStatusResponseCode(int responseCode) {
        beginTransaction().set(LAST_VIP_STATUS_RESPONSE_CODE, responseCode).commit();
    }

    public Integer getNextLevelMaxBetValue() {
        return get(NEXT_LEVEL_MAX_BET_VALUE);
    }

    public void setGtcConsent(ConsentRecord value) {
        beginTransaction().set(GTC_CONSENT, value).commit();
    }

    public void setLastXpDetailResponseCode(int responseCode) {
        beginTransaction().set(LAST_XP_LEVEL_DETAILS_RESPONSE_CODE, responseCode).commit();
    }

    /**
     * Returns a primitive double, with 0d as the fallback so an unset entry is not unboxed as
     * null.
     */
    public double getNextLevelMaxXp() {
        return get(NEXT_LEVEL_MAX_XP, 0d);
    }

    public void setHasConfirmedEmail(Boolean flag) {
        beginTransaction().set(HAS_CONFIRMED_EMAIL, flag).commit();
    }

    public void setZipCode(String zipCode) {
        beginTransaction().set(ZIP_CODE, zipCode).commit();
    }

    public String getNickname() {
        return get(NICKNAME);
    }

    public void setBirthDayProvided(Boolean flag) {
        beginTransaction().set(IS_BIRTHDAY_PROVIDED, flag).commit();
    }

    public boolean isLastXpDetailSuccessful() {
        // Compares the stored code with HTTP_OK (200) and uses HTTP_OK itself as the fallback, so
        // before any setLastXpDetailResponseCode call this returns true. After storing 500 it
        // returns false; after storing 200 it returns true again.
        return get(LAST_XP_LEVEL_DETAILS_RESPONSE_CODE, HttpURLConnection.HTTP_OK) == HttpURLConnection.HTTP_OK;
    }

    public VipNotification[] getNotifications() {
        return get(NOTIFICATIONS);
    }

    public void setGuestUser(Boolean first) {
        // A null argument is ignored, which leaves the stored guest flag as it was rather than
        // clearing it.
        if (first != null) {
            beginTransaction().set(IS_GUEST_USER, first).commit();
        }
    }

    public int getNumPurchases() {
        // Counts fall back to 0, as the two bonus claim counts do.
        return get(NUM_PURCHASES, 0);
    }

    public void setMale(Boolean male) {
        beginTransaction().set(IS_MALE, male).commit();
    }

    public Integer getLastPlayedGameName() {
        // Reads LAST_GAME_ID, the key string lastPlayedGameName, with -1 as the fallback.
        return get(LAST_GAME_ID, -1);
    }

    public void setRealMoneyPlayer(Boolean flag) {
        beginTransaction().set(IS_REAL_MONEY_PLAYER, flag).commit();
    }

    public String getPhoneNumber() {
        return get(PHONENUMBER);
    }

    public void setReceivingNewsletter(Boolean newsletter) {
        beginTransaction().set(IS_RECEIVING_NEWSLETTER, newsletter).commit();
    }

    public Integer getPhonePrefix() {
        return get(PHONEPREFIX);
    }

    public void setReceivingNewsletterSms(Boolean newsletterSms) {
        beginTransaction().set(IS_RECEIVING_NEWSLETTER_SMS, newsletterSms).commit();
    }

    public String getRegistrationDate() {
        return get(REGISTRATION_DATE);
    }

    public void setReceivingNewsletterSnailMail(Boolean newsletterSnailMail) {
        beginTransaction().set(IS_RECEIVING_NEWSLETTER_SNAIL_MAIL, newsletterSnailMail).commit();
    }

    public Long getRewardFactor() {
        return get(REWARD_FACTOR);
    }

    public void setSecurityAnswerSet(Boolean flag) {
        beginTransaction().set(IS_SECURITY_ANSWER_SET, flag).commit();
    }

    public String getSecurityQuestion() {
        return get(SECURITY_QUESTION);
    }

    public void setUnavailableForLegalReasons(Boolean value) {
        beginTransaction().set(IS_UNAVAILABLE_FOR_LEGAL_REASONS, value).commit();
    }

    public int getShopBonusClaimCount() {
        return get(SHOP_BONUS_CLAIM_COUNT, 0);
    }

    public void setLanguageCode(String languageCode) {
        beginTransaction().set(LANGUAGE_CODE, languageCode).commit();
    }

    public String getState() {
        return get(STATE);
    }

    public void setLastLoginSuccess(String time) {
        beginTransaction().set(LAST_LOGIN_SUCCESS, time).commit();
    }

    public String getStateReason() {
        return get(STATE_REASON);
    }

    public void setLastPlayedGames(RoomOrderEntry[] lastPlayedGames) {
        if (lastPlayedGames != null) {
            beginTransaction().set(LAST_PLAYED_GAMES, lastPlayedGames).commit();
        }
    }

    public String getStreet() {
        return get(STREET);
    }

    public void setLastName(String lastName) {
        beginTransaction().set(LASTNAME, lastName).commit();
    }

    public int getTimedBonusClaimCount() {
        return get(TIMED_BONUS_CLAIM_COUNT, 0);
    }

    public boolean upgradeLevel(Integer newLevel) {
        // Only ever raises the level: the stored level, or 0 when none is stored, must be below
        // newLevel. E.g. with 3 stored, newLevel 5 writes 5 and returns true, while newLevel 3, 2
        // or null writes nothing and returns false. The 0 fallback differs from getLevel's 1, so
        // on an empty model a newLevel of 1 is accepted.
        if (newLevel != null && get(UserModel.LEVEL, 0) < newLevel) {
            beginTransaction().set(LEVEL, newLevel).commit();
            return true;
        } else {
            return false;
        }
    }

    public AccountTransaction[] getTransactions() {
        return get(TRANSACTIONS);
    }

    public void setLevelPoints(Integer points) {
        beginTransaction().set(LEVEL_POINTS, points).commit();
    }

    public String getUserId() {
        return get(USER_ID);
    }

    /** The user has logged in: the login answer gave the model its user id. */
    public boolean isLoggedIn() {
        return getUserId() != null;
    }

    /** The guest account was upgraded to a registered one. */
    public boolean isUpgraded() {
        return Boolean.TRUE.equals(getUpdatedGuestUser());
    }

    public void setLevelUpBonus(Long bonus) {
        beginTransaction().set(LEVEL_UP_BONUS, bonus).commit();
    }

    public PlayerVipStatus getVipStatus() {
        return get(VIP_STATUS, null);
    }

    /** Whether the user has a VIP level above NONE. */
    public boolean isVip() {
        PlayerVipStatus vipStatus = getVipStatus();
        return vipStatus != null && vipStatus.getVipLevel() != VipLevel.NONE;
    }

    public void setMpConsent(ConsentRecord value) {
        beginTransaction().set(MP_CONSENT, value).commit();
    }

    public int getLevelProgressPercent() {
        final double exp = getExperience();
        final double maxExp = getCurrentLevelMaxXp();
        // Computes exp / (maxExp / 100) and truncates toward zero: exp 333 with max 1000 gives 333
        // / 10 = 33.3, returned as 33. The result is not capped, so exp 1500 with max 1000 gives
        // 150. A max of 0, which is also the fallback when none is stored, returns 0 instead of
        // dividing by zero.
        if (maxExp > 0) {
            return (int) (exp / (maxExp / 100));
        }
        return 0;
    }

    public void setMaxBetValue(int value) {
        beginTransaction().set(MAX_BET_VALUE, value).commit();
    }

    public String getZipCode() {
        return get(ZIP_CODE);
    }

    public void setMinAgeNoParentalConsent(Integer minAgeNoParentsConsent) {
        beginTransaction().set(MIN_AGE_NO_PARENTAL_CONSENT, minAgeNoParentsConsent).commit();
    }

    public Boolean getBirthDayProvided() {
        return get(IS_BIRTHDAY_PROVIDED);
    }

    public void setMinAgeToRegister(Integer minAgeToRegister) {
        beginTransaction().set(MIN_AGE_TO_REGISTER, minAgeToRegister).commit();
    }

    public Boolean getFirstSession() {
        // Falls back to false, so callers get a Boolean even before the flag is set.
        return get(FIRST_SESSION, false);
    }

    public void setMinBetValue(int value) {
        beginTransaction().set(MIN_BET_VALUE, value).commit();
    }

    public List<Booster> getBoostersAfter(final long millis) {
        // Keeps only non-null boosters whose end time is strictly after millis, so a booster
        // ending exactly at millis is dropped. E.g. with millis 1000, end times 999, 1000 and 1001
        // leave only the last. The explicit type argument makes get return BOOSTERS as a raw
        // Collection for CollectionUtils.filter.
        return CollectionUtils.filter(this.<Collection>get(BOOSTERS, null), new Mapper<Boolean, Booster>() {
            @Override
            public Boolean convert(Booster value) {
                return value != null && value.getEndTime() > millis;
            }
        });
    }

    public boolean isGuestUser() {
        // Reads IS_GUEST_USER twice: a null entry gives false, and only a non-null Boolean is
        // unboxed, so an unset flag can't throw.
        if (get(IS_GUEST_USER) != null) {
            return get(IS_GUEST_USER);
        } else {
            return false;
        }
    }

    public void setNextLevelDefaultBetValue(int value) {
        beginTransaction().set(NEXT_LEVEL_DEFAULT_BET_VALUE, value).commit();
    }

	public String getAutoLoginToken() {
		return get(AUTOLOGIN_TOKEN);
	}

    public Boolean getMale() {
        return get(IS_MALE);
    }

    public void setNextLevelMaxBetValue(int value) {
        beginTransaction().set(NEXT_LEVEL_MAX_BET_VALUE, value).commit();
    }

    public String getBirthday() {
        return get(BIRTHDAY);
    }

    public Boolean getRealMoneyPlayer() {
        return get(IS_REAL_MONEY_PLAYER);
    }

    public void setNextLevelMaxXp(Double maxLevelXp) {
        // A null max is ignored, so this can't clear NEXT_LEVEL_MAX_XP; resetUser sets it to 0.0
        // instead.
        if (maxLevelXp != null) {
            beginTransaction().set(NEXT_LEVEL_MAX_XP, maxLevelXp).commit();
        }
    }

    public String getCity() {
        return get(CITY);
    }

    public Boolean getReceivingNewsletter() {
        return get(IS_RECEIVING_NEWSLETTER);
    }

    public void setNextLevelMinBetValue(int value) {
        beginTransaction().set(NEXT_LEVEL_MIN_BET_VALUE, value).commit();
    }

    /** Null while the user data names no store page. */
    public String getStoreUrl() {
        return get(STORE_URL);
    }

    public String getAlternateUrl() {
        return get(ALTERNATE_URL);
    }

    /**
     * The game the consent reminder's challenge rule checks after a purchase: the last one played
     * (-1 when none).
     */

    public Integer getLastPlayedGameId() {
        return get(CLOSED_GAME_ID, -1);
    }

    public Boolean getSecurityAnswerSet() {
        return get(IS_SECURITY_ANSWER_SET);
    }

    public void setNickname(String value) {
        beginTransaction().set(NICKNAME, value).commit();
    }

    public String getCountryCode() {
        return get(COUNTRY_CODE);
    }

    public boolean isUnavailableForLegalReasons() {
        // The false fallback makes an unset flag mean available and gives the primitive return a
        // value to unbox.
        return get(IS_UNAVAILABLE_FOR_LEGAL_REASONS, false);
    }

    public void setNotifications(VipNotification[] notifications) {
        beginTransaction().set(NOTIFICATIONS, notifications).commit();
    }

    public String getCountryIso3Code() {
        return get(COUNTRY_ISO3_CODE);
    }

    public Boolean getUpdatedGuestUser() {
        // Falls back to false, so isUpgraded stays false until a value is set.
        return get(UPGRADED_GUEST_USER, false);
    }

    public void setNumDeposits(int value) {
        beginTransaction().set(NUM_DEPOSITS, value).commit();
    }

    public String getCountryName() {
        return get(COUNTRY_NAME);
    }

    public boolean hasLevelData() {
        // True only when XP, CURRENT_LEVEL_MAX_XP and LEVEL are all stored. It calls get without
        // fallbacks because getExperience, getCurrentLevelMaxXp and getLevel would hide a missing
        // entry behind 0 or 1.
        return this.<Double>get(XP) != null && this.<Double>get(CURRENT_LEVEL_MAX_XP) != null && this.<Integer>get(LEVEL) != null;
    }

    public void setNumPurchases(int value) {
        beginTransaction().set(NUM_PURCHASES, value).commit();
    }

    public void resetUser(boolean resetAll) {
        // Always clears USER_ID and AUTOLOGIN_TOKEN. With resetAll it also clears the nickname,
        // VIP status, newsletter flag, consents and boosters, and puts level, XP, bet limits,
        // next-level values and reward factor back to starting numbers. USER_ID is set directly
        // here, so the level and XP reset in setUserId does not run.
        ModelTransaction trans = beginTransaction().set(USER_ID, null)
                .set(AUTOLOGIN_TOKEN, null);
        if (resetAll) {
            trans.set(NICKNAME, null);

            // Level restarts at 1 here, matching getLevel's fallback, whereas setUserId sets 0 for
            // a new user.
            trans.set(LEVEL, 1);
            trans.set(XP, 0.0);
            trans.set(VIP_STATUS, null);
            trans.set(CURRENT_LEVEL_MAX_XP, 0.0);
            // The bet limits are stored as 0, so getMaxBetValue afterwards returns 0 rather than
            // falling back to 1000.
            trans.set(DEFAULT_BET_VALUE, 0);
            trans.set(MIN_BET_VALUE, 0);
            trans.set(MAX_BET_VALUE, 0);
            trans.set(NEXT_LEVEL_MAX_XP, 0.0);
            trans.set(NEXT_LEVEL_DEFAULT_BET_VALUE, 0);
            trans.set(NEXT_LEVEL_MIN_BET_VALUE, 0);
            trans.set(NEXT_LEVEL_MAX_BET_VALUE, 0);
            trans.set(REWARD_FACTOR, 0);
            trans.set(IS_RECEIVING_NEWSLETTER, null);
            trans.set(GTC_CONSENT, null);
            trans.set(DPP_CONSENT, null);
            trans.set(MP_CONSENT, null);
            trans.set(BOOSTERS, null);
        }
        // All changes above sit in this one transaction, so they are committed together by this
        // single call.
        trans.commit();

    }

    public void setParentConsent(Boolean parentConsent) {
        beginTransaction().set(PARENT_CONSENT, parentConsent).commit();
    }

	public double getCurrentLevelMaxXp() {
		return get(CURRENT_LEVEL_MAX_XP, 0d);
	}

    public void setAutoLoginToken(String autoLoginTokenString) {
        beginTransaction().set(AUTOLOGIN_TOKEN, autoLoginTokenString).commit();
    }

    /**
     * Writes LAST_GAME_ID, which getLastPlayedGameName reads back.
     */
    public void setLastPlayedGameName(int gameName) {
        beginTransaction().set(LAST_GAME_ID, gameName).commit();
    }

    public ConsentRecord getDppConsent() {
        return get(DPP_CONSENT);
    }

	public void setBirthday(String birthday) {
			beginTransaction().set(BIRTHDAY, birthday).commit();

	}

	public void setPhoneCallCode(Integer value) {
			beginTransaction().set(PHONECALL_CODE, value).commit();

	}

    public Integer getDefaultBetValue() {
        return get(DEFAULT_BET_VALUE);
    }

    public void setBonusMoney(Double bonusMoney) {
        beginTransaction().set(BONUS_MONEY, bonusMoney).commit();
    }

    public void setPhoneNumber(String phoneNumber) {
        beginTransaction().set(PHONENUMBER, phoneNumber).commit();
    }

    public String getDocumentState() {
        return get(DOCUMENT_STATE);
    }

    public void setBoosters(Collection<Booster> boosters) {
        beginTransaction().set(BOOSTERS, boosters).commit();
    }

    public void setPhonePrefix(Integer value) {
        beginTransaction().set(PHONEPREFIX, value).commit();
    }

	public String getEmail() {
			return get(EMAIL);
	}

    public void setCity(String city) {
        beginTransaction().set(CITY, city).commit();
    }

    public void setRealMoney(Double realMoney) {
        beginTransaction().set(REAL_MONEY, realMoney).commit();
    }

	public double getExperience() {
			return get(XP, 0d);
	}

    /**
     * Writes CLOSED_GAME_ID, which getLastPlayedGameId reads back.
     */
    public void setLastPlayedGameId(int gameId) {
        beginTransaction().set(CLOSED_GAME_ID, gameId).commit();
    }

    public void setRegistrationDate(String registrationDate) {
        beginTransaction().set(REGISTRATION_DATE, registrationDate).commit();
    }

	public String getFirstName() {
			return get(FIRSTNAME);
	}

    public void setCountry(String value) {
        beginTransaction().set(COUNTRY, value).commit();
    }

    public void setRewardFactor(Long rewardFactor) {
        beginTransaction().set(REWARD_FACTOR, rewardFactor).commit();
    }

	public long getFunMoney() {
		// 0l is a long literal with a lowercase L; the fallback gives the primitive return a value
		// to unbox when FUN_MONEY is unset.
		return get(FUN_MONEY, 0l);
	}

    public void setCountryCode(String value) {
        beginTransaction().set(COUNTRY_CODE, value).commit();
    }

    public void setSecurityQuestion(String value) {
        beginTransaction().set(SECURITY_QUESTION, value).commit();
    }

    public ConsentRecord getGtcConsent() {
        return get(GTC_CONSENT);
    }

    public void setCountryIso3Code(String value) {
        beginTransaction().set(COUNTRY_ISO3_CODE, value).commit();
    }

    public void setShopBonusClaimCount(int value) {
        beginTransaction().set(SHOP_BONUS_CLAIM_COUNT, value).commit();
    }

    public Boolean getHasConfirmedEmail() {
        return get(HAS_CONFIRMED_EMAIL);
    }

    public void setCountryName(String value) {
        beginTransaction().set(COUNTRY_NAME, value).commit();
    }

    public void setState(String state) {
        beginTransaction().set(STATE, state).commit();
    }

    public String getLanguageCode() {
        return get(LANGUAGE_CODE);
    }

    public void setCurrencyCode(String value) {
        beginTransaction().set(CURRENCY_CODE, value).commit();
    }

    public void setStateReason(String stateReason) {
        beginTransaction().set(STATE_REASON, stateReason).commit();
    }

    public String getLastLoginSuccess() {
        return get(LAST_LOGIN_SUCCESS);
    }

    public void setCurrencyName(String value) {
        beginTransaction().set(CURRENCY_NAME, value).commit();
    }

    public void setStreet(String street) {
        beginTransaction().set(STREET, street).commit();
    }

    public RoomOrderEntry[] getLastPlayedGames() {
        return get(LAST_PLAYED_GAMES);
    }

    public void setCurrencySymbol(String value) {
        beginTransaction().set(CURRENCY_SYMBOL, value).commit();
    }

    public void setTimedBonusClaimCount(int value) {
        beginTransaction().set(TIMED_BONUS_CLAIM_COUNT, value).commit();
    }

    public String getLastName() {
        return get(LASTNAME);
    }

    public void setDppConsent(ConsentRecord value) {
        beginTransaction().set(DPP_CONSENT, value).commit();
    }

    public void setTotalMoney(Double value) {
        beginTransaction().set(TOTAL_MONEY, value).commit();
    }

	public int getLevel() {
			// Falls back to 1 and returns int; getTotalLevel reads the same LEVEL entry but
			// returns null when it is unset.
			return get(LEVEL, 1);
	}

    public void setDefaultBetValue(int value) {
        beginTransaction().set(DEFAULT_BET_VALUE, value).commit();
    }

    public void setTransactions(AccountTransaction[] transactions) {
        // A null array is ignored, so this can't clear TRANSACTIONS; setLastPlayedGames guards in
        // the same way.
        if (transactions != null) {
            beginTransaction().set(TRANSACTIONS, transactions).commit();
        }
    }

	/** The level the player has reached; null when none is stored. */
	public Integer getTotalLevel() {
			return get(LEVEL);
	}

	public Integer getLevelPoints() {
			return get(LEVEL_POINTS);
	}

    public void setDocumentState(String value) {
        beginTransaction().set(DOCUMENT_STATE, value).commit();
    }

    public void setUpdatedGuestUser(Boolean value) {
        beginTransaction().set(UPGRADED_GUEST_USER, value).commit();
    }

	public long getLevelUpBonus() {
		return get(LEVEL_UP_BONUS, 0l);
	}

    public void setEmail(String email) {
        beginTransaction().set(EMAIL, email).commit();
    }

    public void setUserId(String value) {
        ModelTransaction trans = beginTransaction();
        // a different user starts without level progress
        if (value == null || !value.equals(get(USER_ID))) {
            trans.set(LEVEL, 0);
            trans.set(XP, 0.0);
        }
        // The new id is set after the possible reset but in the same transaction, so id, level and
        // XP commit together. The comparison uses the previous stored id: setting the same id
        // again keeps progress, while a new id or null sets LEVEL to 0 and XP to 0.0.
        trans.set(USER_ID, value).commit();
    }




    /** A guest is asked to upgrade the account. */

    /** A user with an email address has credentials. */
    public boolean hasCredentials() {
        return getEmail() != null;
    }

    public boolean isVerified() {
        // Null and false both count as unverified; only a stored TRUE returns true.
        return Boolean.TRUE.equals(getHasConfirmedEmail());
    }


    /** Users barred for legal reasons are locked. */

    public boolean isFreeMode() {
        // Free mode unless the real-money flag is stored as TRUE, so a null flag also means free
        // mode.
        return !Boolean.TRUE.equals(getRealMoneyPlayer());
    }





    public int getCreditMultiplier() {
        Long factor = getRewardFactor();
        // A missing reward factor gives 0; intValue keeps only the low 32 bits, so a factor beyond
        // the int range wraps.
        return factor != null ? factor.intValue() : 0;
    }

    /**
     * getExperiencePoints and getXp both return getExperience, so they share its 0 fallback.
     */
    public double getExperiencePoints() {
        return getExperience();
    }

    public double getXp() {
        return getExperience();
    }



    public long getNextLevelMinBetValue() {
        // The stored Integer widens to long, with 0 as the fallback when unset.
        return this.<Integer>get(NEXT_LEVEL_MIN_BET_VALUE, 0);
    }

    /** The coins the player holds. */
    public long getMoney() {
        return getFunMoney();
    }

    /** Twists are paid in coins. */
    public long getTwistCount() {
        // Returns the same FUN_MONEY value as getMoney and getFunMoney.
        return getFunMoney();
    }






    public long getSessionId() {
        // Falls back to 0L when no session id is stored.
        return get(SESSION_ID, 0L);
    }

    public void setSessionId(long sessionId) {
        beginTransaction().set(SESSION_ID, sessionId).commit();
    }

    /** The id the device logs in under as a guest. */
    public String getDeviceId() {
        return get(DEVICE_ID);
    }

    public void setDeviceId(String deviceId) {
        beginTransaction().set(DEVICE_ID, deviceId).commit();
    }
}
