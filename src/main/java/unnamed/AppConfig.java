/*
 * Holds the app's remotely supplied settings as a typed key-value model built on DataModel. The
 * constructor registers each key with its value type and marks three keys persistent. It then
 * installs converters that turn a raw store-info table and app-type and tag texts into objects,
 * and seeds default values. Getters read through get, either with an inline fallback or relying on
 * a seeded value, and parse texts into FeatureState, AppType, VideoAdProvider or
 * SignalRConnectionType. Comma-separated integer lists are parsed on first read and cached under a
 * companion key. The trailing methods are aliases that delegate to the primary getters and so
 * share their fallbacks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppConfig extends DataModel {
	/**
	 * Passed to the DataModel constructor; the other models used at the end of this class are
	 * fetched from the root model by their own MODEL_KEY in the same way.
	 */
	public static final String MODEL_KEY = "AppConfig";

	/**
	 * These keys are public, unlike most below; each is registered in the constructor and read by
	 * a getter with an inline fallback.
	 */
	public static final String SHOW_REGISTER_BUTTON = "show_register_button";
	public static final String SHOW_GAME_IN_MAIN_ACTIVITY = "show_game_in_main_activity";
	public static final String SHOW_ADMOB_GDPR_CONSENT = "show_admob_gdpr_consent";
	public static final String SHOW_GOOGLE_USER_CONSENT = "show_google_user_consent";
	public static final String LEVELUP_BONUS_GROUP = "levelup_bonus_group";

	public static final String MOBILE_CORE_SIGNALR_CONNECTION_TYPE = "mobile_core_signalr_connection_type";

	/**
	 * Stored as text; getVideoAdProvider falls back to "off" when it is unset.
	 */
	public final static String VIDEO_ADS_PROVIDER = "video_ad_provider";

	/**
	 * isDynamicThemeAvailable counts this URL as present only when it has more than one character.
	 */
	private static final String ASSET_URL = "asset_url";
	private static final String ASSET_URL_GAME_CLIENTS = "asset_url_game_clients";
	private static final String BIG_WIN_FACTOR = "big_win_factor";
	private static final String MEGA_WIN_FACTOR = "mega_win_factor";
	private static final String MIN_VERSION_REQUIRED = "min_version_required";
	private static final String MAX_VERSION_AVAILABLE = "max_version_available";
	private static final String BRANCH_LINK_MODIFIER = "branch_link";
	private static final String MIN_VERSION_REQUIRED_HUAWEI = "min_version_required_huawei";
	private static final String MAX_VERSION_AVAILABLE_HUAWEI = "max_version_available_huawei";
	private static final String MIN_VERSION_REQUIRED_GALAXY = "min_version_required_galaxy";
	private static final String MAX_VERSION_AVAILABLE_GALAXY = "max_version_available_galaxy";
	private static final String UPGRADE_ACCOUNT_REMINDER_LEVELS = "upgrade_account_reminder_levels"; //String containing levels where to remind the user
	/**
	 * Companion of the key above: getIntegerList writes the parsed list here on first read and
	 * returns it from then on.
	 */
	private static final String UPGRADE_ACCOUNT_REMINDER_LEVELS_DESERIALIZED = "upgrade_account_reminder_levels_deserialized"; //List of levels deserialized
	private static final String NOTIFICATION_REMINDER_TIMED_BONUS_CLAIMS = "notification_reminder_timed_bonus_claims"; //String of bonus claims
	private static final String NOTIFICATION_REMINDER_TIMED_BONUS_CLAIMS_DESERIALIZED = "notification_reminder_timed_bonus_claims_deserialized"; //List of bonus claims deserialized
	private static final String NOTIFICATION_REMINDER_SHOP_BONUS_CLAIMS = "notification_reminder_shop_bonus_claims"; //String of bonus claims
	private static final String NOTIFICATION_REMINDER_SHOP_BONUS_CLAIMS_DESERIALIZED = "notification_reminder_shop_bonus_claims_deserialized"; //List of bonus claims deserialized
	private static final String NEXT_LEVEL_BONUS_MAX = "next_level_bonus_max";
	/**
	 * Seeded with 0 in the constructor, which getMaintenanceMode relies on since it passes no
	 * fallback.
	 */
	private static final String MAINTENANCE_MODE = "maintenance_mode";
	/**
	 * Arrives as a Hashtable whose entries are named by PACKAGE_NAME, IOS_BUNDLE_ID, IOS_STORE_ID,
	 * FIREBASE_LINK_ID, COIN_PREFIX and BOOSTER_PREFIX; the STORE_INFO converter folds it into a
	 * StoreInfo.
	 */
	private static final String STORE_INFO = "store_info";
	/**
	 * The stored value is passed to Localizer.localize by getWebviewHtmlTemplate rather than
	 * returned directly.
	 */
	private static final String WEBVIEW_HTML_TEMPLATE_PHONE = "webview_html_template_phone";
	private static final String WEBVIEW_HTML_TEMPLATE_TABLET = "webview_html_template_tablet";

	/**
	 * Seeded with 30000, 10000 and 8000 respectively; the first two are also exposed as
	 * getWelcomeBonus and getGuestBonus.
	 */
	private static final String REGISTRATION_BONUS_VALUE = "registration_bonus_value";
	private static final String ANONYMOUS_REGISTRATION_BONUS_VALUE = "anonymous_registration_bonus_value";
	private static final String GUEST_UPGRADE_BONUS_VALUE = "guest_upgrade_bonus_value";
	/**
	 * Parsed as a FeatureState, but getRacesSupported returns TEMPORARY_OFF instead whenever all
	 * four race visibility flags are false.
	 */
	private static final String RACES_SUPPORTED = "races_supported";
	private static final String VIP_SUPPORT = "vip_support";
	private static final String FREESPINS_SUPPORTED = "freespins_supported";
	private static final String LEADERBOARDS_POLL_INTERVAL = "leaderboards_poll_interval";
	private static final String LEADERBOARDS_MAX_RANK_TO_FETCH_BONUS = "leaderboards_max_rank_to_fetch_bonus";
	private static final String MOBILECORE_WEBSOCKET_SUPPORTED = "mobilecore_websocket_supported";
	private static final String MOBILECORE_WEBSOCKET_ALWAYSON = "mobilecore_websocket_alwayson";
	private static final String MOBILECORE_RACES_VIACDN = "mobilecore_races_viacdn";
	private static final String CHALLENGES_SUPPORTED = "challenges_supported";
	private static final String VIDEO_ADS_SUPPORTED = "unity_video_supported";
	private static final String UNITY_ADS_SERVERID_FORMAT = "unity_ads_serverid_format";
	private static final String FAVORITE_SUPPORT = "favorite_support";
	/**
	 * getHighRollerMinimumBalance falls back to 20,000,000; getBalance returns the same value.
	 */
	private static final String HIGH_ROLLER_MINIMUM_BALANCE = "high_roller_minimum_balance";
	private static final String BOOSTERS_SUPPORTED = "boosters_supported";
	/**
	 * Converted by AppType.fromValue from text; text matching no type becomes null.
	 */
	private static final String APP_TYPE = "app_type";
	/**
	 * Converted by GameConfig.FeatureFlag.fromTag from text; a value that is not text becomes
	 * null.
	 */
	private static final String APP_TAG = "app_tag";
	private static final String SOCIAL_PROMOTIONS = "social_promotions";
	private static final String ROOMS_SUPPORTED = "rooms_supported";

	// Challenges
	private static final String CHALLENGES_MIN_FETCH_DELAY_IN_MS = "challenges_min_fetch_delay_in_ms";
	/**
	 * Each min/max pair is passed to getRandomizedFetchDelay, which falls back to 5000 and 10000
	 * ms and swaps bounds given in reverse.
	 */
	private static final String CHALLENGES_MAX_FETCH_DELAY_IN_MS = "challenges_max_fetch_delay_in_ms";

	// races
	private static final String RACES_MIN_FETCH_DELAY_IN_MS = "races_min_fetch_delay_in_ms";
	private static final String RACES_MAX_FETCH_DELAY_IN_MS = "races_max_fetch_delay_in_ms";
	/**
	 * Each flag falls back to true in its getter; hasAnyRaceVisible ORs all four.
	 */
	private static final String RACE_FLASH_VISIBLE = "race_flash_visible";
	private static final String RACE_DAILY_VISIBLE = "race_daily_visible";
	private static final String RACE_WEEKLY_VISIBLE = "race_weekly_visible";
	private static final String RACE_SPECIAL_VISIBLE = "race_special_visible";

	// promoapp
	private static final String PROMO_APP_PKG_NAME = "promo_app_package_name";
	/**
	 * Neither is seeded in the constructor, and their getters pass no fallback.
	 */
	private static final String PROMO_APP_STORE_ID = "promo_app_store_id";

	// RateTheApp
	private static final String RATE_THE_APP_LATER_DURATION_IN_MINUTES = "rate_the_app_later_duration_in_minutes";
	/**
	 * Fallbacks in the getters: triggers "on", milestone threshold 2, session win factor 1.2, game
	 * starts threshold 3, and a later duration of 30 days, that is 43,200 minutes.
	 */
	private static final String RATE_THE_APP_TRIGGERS_ENABLED = "rate_the_app_triggers_enabled";
	private static final String RATE_THE_APP_MILESTONE_THRESHOLD = "rate_the_app_milestone_threshold";
	private static final String RATE_THE_APP_GAME_SESSION_WIN_FACTOR = "rate_the_app_game_session_win_factor";
	private static final String RATE_THE_APP_GAME_STARTS_THRESHOLD = "rate_the_app_game_starts_threshold";

	// Chat
	private static final String CHAT_BUTTON_VISIBLE = "chat_button_visible";

	/**
	 * Parsed as a FeatureState with a fallback of "on".
	 */
	private static final String API_CACHE_SUPPORTED = "api_cache_supported";

	// amount for when state is "low" to display races
	private static final String UPCOMING_RACES_DISPLAYED_LOW = "upcoming_races_displayed_low";
	/**
	 * Seeded with 1 upcoming and 2 expired for the low state and 4 and 4 for the default state;
	 * their getters pass no fallback and rely on these seeds.
	 */
	private static final String EXPIRED_RACES_DISPLAYED_LOW = "expired_races_displayed_low";

	// amount when state is "default"
	private static final String UPCOMING_RACES_DISPLAYED_DEFAULT = "upcoming_races_displayed_default";
	private static final String EXPIRED_RACES_DISPLAYED_DEFAULT = "expired_races_displayed_default";

	/**
	 * getActiveSaleThreshold falls back to Integer.MAX_VALUE.
	 */
	private static final String ACTIVE_SALE_THRESHOLD = "active_sale_threshold";

	/**
	 * This and the two iap prefixes below are never registered on the model; they only name
	 * entries inside the store-info Hashtable.
	 */
	private static final String FIREBASE_LINK_ID = "firebase_link_id";

	//in-apps
	private static final String COIN_PREFIX = "iap_coin_prefix";
	private static final String BOOSTER_PREFIX = "iap_booster_prefix";

	private static final String DYNAMIC_THEMES_IDENTIFIER = "dynamic_themes";
	/**
	 * getActiveThemeKey hands out this key name itself, and setActiveTheme writes the theme under
	 * it.
	 */
	private static final String CURRENTLY_ACTIVE_THEME = "active_theme";
	// Base URL for all themes
	private static final String DYNAMIC_THEMES_BASE_URL = "theme_base_url";
	/**
	 * Seeded with null, and getDynamicThemeConfigKey also falls back to null.
	 */
	private static final String DYNAMIC_THEME_CONFIG_KEY = "dynamic_theme_config_key";
	/**
	 * getAppVersionChecked falls back to 0 before any version has been recorded.
	 */
	private static final String APP_VERSION_CHECKED = "appVersionChecked";

	private static final String ENABLE_MAXBET_FORWARD_TO_GAME_CLIENT = "enable_maxbet_forward_to_game_client";

	/**
	 * Returned by getDynamicThemePlatformFolder and its alias imageVariant, with a null fallback.
	 */
	private static final String DYNAMIC_THEME_PLATFORM = "dynamic_theme_platform_folder";

	private static final String GAME_DOWNLOAD_CONFIRMATION_DIALOG = "game_download_confirmation_dialog";
	private static final String ICON_DOWNLOAD_CONFIRMATION_DIALOG = "icon_download_confirmation_dialog";
	/**
	 * Like FIREBASE_LINK_ID, these are entry names in the store-info Hashtable, not model keys.
	 */
	private static final String IOS_STORE_ID = "ios_store_id";
	private static final String PACKAGE_NAME = "package_name";
	private static final String IOS_BUNDLE_ID = "ios_bundle_id";

	/**
	 * Each consent getter falls back to 1.
	 */
	private static final String CONSENT_START = "consent_start";
	private static final String CONSENT_PURCHASE = "consent_purchase";
	private static final String CONSENT_LEADERBOARD = "consent_leaderboard";
	private static final String CONSENT_CHALLENGE = "consent_challenge";
	private static final String TRACKING_CONSENT_SUPPORT = "tracking_consent_support";
	private static final String INGAME_TRACKING = "ingame_tracking";

	private static final String AD_USER_ID = "ad_user_id";
	private static final String EXTRA_PANEL_ENABLED = "extra_panel_enabled";
	private static final String HIGH_ROLLER_TWIST_COST = "high_roller_twist_cost";
	private static final String TWIST_CHECK_ENABLED = "twist_check_enabled";
	/**
	 * Parsed as a FeatureState with a fallback of "off".
	 */
	private static final String MOCK_MODE = "mock_mode";
	/**
	 * Both downloader getters fall back to null.
	 */
	private static final String DOWNLOADER_SESSION_ID = "downloader_session_id";
	private static final String DOWNLOADER_SESSION_SECRET = "downloader_session_secret";
	/**
	 * Written back through setUpdateReminderVersion.
	 */
	private static final String UPDATE_REMINDER_VERSION = "update_reminder_version";
	/** Where this build's platform settings are published (fetched with "?build="); none by default. */
	private static final String UPDATE_URL = "update_url";

	/**
	 * Order matters: every key is registered with its type first, then the converters are
	 * installed, then the closing set calls seed values. The seeds cover win factors 1 and 2, zero
	 * for the base and Huawei version bounds, the level bonus and maintenance mode, the three
	 * bonuses, race display counts, and the theme base URL and config key. Getters without a
	 * fallback depend on these seeds. Keys never added here, such as the store-info entry names,
	 * serve only inside the STORE_INFO converter.
	 */
	public AppConfig(ConfigSource configSource) {
		super(MODEL_KEY, configSource);

		add(ASSET_URL, String.class);
		add(UPDATE_URL, String.class);
		add(ASSET_URL_GAME_CLIENTS, String.class);
		add(BIG_WIN_FACTOR, Integer.class);
		add(MEGA_WIN_FACTOR, Integer.class);
		add(MIN_VERSION_REQUIRED, Integer.class);
		add(MAX_VERSION_AVAILABLE, Integer.class);
		add(MIN_VERSION_REQUIRED_HUAWEI, Integer.class);
		add(MAX_VERSION_AVAILABLE_HUAWEI, Integer.class);
		add(MIN_VERSION_REQUIRED_GALAXY, Integer.class);
		add(MAX_VERSION_AVAILABLE_GALAXY, Integer.class);
		add(NEXT_LEVEL_BONUS_MAX, Integer.class);
		add(MAINTENANCE_MODE, Integer.class);
		add(FAVORITE_SUPPORT, Boolean.class);
		add(VIP_SUPPORT, Boolean.class);

		add(REGISTRATION_BONUS_VALUE, Long.class);
		add(ANONYMOUS_REGISTRATION_BONUS_VALUE, Long.class);
		add(GUEST_UPGRADE_BONUS_VALUE, Long.class);

		add(RACES_SUPPORTED, String.class);
		add(LEADERBOARDS_POLL_INTERVAL, Integer.class);
		add(LEADERBOARDS_MAX_RANK_TO_FETCH_BONUS, Integer.class);
		add(FREESPINS_SUPPORTED, Boolean.class);
		add(MOBILECORE_WEBSOCKET_SUPPORTED, String.class);
		add(CHALLENGES_SUPPORTED, String.class);
		add(VIDEO_ADS_SUPPORTED, String.class);
		add(VIDEO_ADS_PROVIDER, String.class);
		add(MOBILE_CORE_SIGNALR_CONNECTION_TYPE, String.class);
		add(UNITY_ADS_SERVERID_FORMAT, String.class);
		add(APP_TAG, GameConfig.FeatureFlag.class);

		add(CHALLENGES_MIN_FETCH_DELAY_IN_MS, Integer.class);
		add(CHALLENGES_MAX_FETCH_DELAY_IN_MS, Integer.class);

		add(RACES_MIN_FETCH_DELAY_IN_MS, Integer.class);
		add(RACES_MAX_FETCH_DELAY_IN_MS, Integer.class);

		add(RACE_DAILY_VISIBLE, Boolean.class);
		add(RACE_FLASH_VISIBLE, Boolean.class);
		add(RACE_WEEKLY_VISIBLE, Boolean.class);
		add(RACE_SPECIAL_VISIBLE, Boolean.class);

		add(UPCOMING_RACES_DISPLAYED_LOW, Integer.class);
		add(EXPIRED_RACES_DISPLAYED_LOW, Integer.class);
		add(UPCOMING_RACES_DISPLAYED_DEFAULT, Integer.class);
		add(EXPIRED_RACES_DISPLAYED_DEFAULT, Integer.class);

		add(CHAT_BUTTON_VISIBLE, Boolean.class);
		add(API_CACHE_SUPPORTED, String.class);
		add(BOOSTERS_SUPPORTED, String.class);
		add(UPGRADE_ACCOUNT_REMINDER_LEVELS, String.class);
		// Registered with raw List; getIntegerList stores an ArrayList of Integer here.
		add(UPGRADE_ACCOUNT_REMINDER_LEVELS_DESERIALIZED, List.class);
		add(NOTIFICATION_REMINDER_TIMED_BONUS_CLAIMS, String.class);
		add(NOTIFICATION_REMINDER_TIMED_BONUS_CLAIMS_DESERIALIZED, List.class);
		add(NOTIFICATION_REMINDER_SHOP_BONUS_CLAIMS, String.class);
		add(NOTIFICATION_REMINDER_SHOP_BONUS_CLAIMS_DESERIALIZED, List.class);

		add(MOBILECORE_WEBSOCKET_ALWAYSON, Boolean.class);
		add(MOBILECORE_RACES_VIACDN, Boolean.class);
		add(SHOW_GAME_IN_MAIN_ACTIVITY, Boolean.class);
		add(LEVELUP_BONUS_GROUP, String.class);

		add(SHOW_REGISTER_BUTTON, Boolean.class);
		add(SHOW_ADMOB_GDPR_CONSENT, Boolean.class);
		add(SHOW_GOOGLE_USER_CONSENT, Boolean.class);
		add(RATE_THE_APP_LATER_DURATION_IN_MINUTES, Long.class);
		add(RATE_THE_APP_TRIGGERS_ENABLED, String.class);
		add(RATE_THE_APP_MILESTONE_THRESHOLD, Integer.class);
		add(RATE_THE_APP_GAME_SESSION_WIN_FACTOR, Double.class);
		add(RATE_THE_APP_GAME_STARTS_THRESHOLD, Integer.class);

		add(HIGH_ROLLER_MINIMUM_BALANCE, Long.class);

		add(ROOMS_SUPPORTED, Boolean.class);
		add(STORE_INFO, StoreInfo.class);

		add(APP_TYPE, AppType.class);
		// Registered through addPersistent instead of add, as are APP_VERSION_CHECKED and
		// UPDATE_REMINDER_VERSION below.
		addPersistent(CURRENTLY_ACTIVE_THEME, String.class);

		add(DYNAMIC_THEMES_IDENTIFIER, String.class);
		add(DYNAMIC_THEMES_BASE_URL, String.class);
		add(DYNAMIC_THEME_CONFIG_KEY, String.class);
		add(DYNAMIC_THEME_PLATFORM, String.class);

		add(SOCIAL_PROMOTIONS, String.class);

		add(ACTIVE_SALE_THRESHOLD, Integer.class);
		add(BRANCH_LINK_MODIFIER, String.class);

		add(ENABLE_MAXBET_FORWARD_TO_GAME_CLIENT, Boolean.class);
		addPersistent(APP_VERSION_CHECKED, Integer.class);

		add(WEBVIEW_HTML_TEMPLATE_PHONE, String.class);
		add(WEBVIEW_HTML_TEMPLATE_TABLET, String.class);

		add(PROMO_APP_PKG_NAME, String.class);
		add(PROMO_APP_STORE_ID, String.class);
		add(INGAME_TRACKING, Boolean.class);

		add(CONSENT_START, Integer.class);
		add(CONSENT_PURCHASE, Integer.class);
		add(CONSENT_LEADERBOARD, Integer.class);
		add(CONSENT_CHALLENGE, Integer.class);

		add(ICON_DOWNLOAD_CONFIRMATION_DIALOG, Boolean.class);
		add(GAME_DOWNLOAD_CONFIRMATION_DIALOG, Boolean.class);

		add(TRACKING_CONSENT_SUPPORT, Boolean.class);

		add(AD_USER_ID, String.class);
		add(EXTRA_PANEL_ENABLED, Boolean.class);
		add(HIGH_ROLLER_TWIST_COST, Long.class);
		add(TWIST_CHECK_ENABLED, Boolean.class);
		add(MOCK_MODE, String.class);
		add(DOWNLOADER_SESSION_ID, String.class);
		add(DOWNLOADER_SESSION_SECRET, String.class);
		addPersistent(UPDATE_REMINDER_VERSION, String.class);

		// One DefaultDeserializer holds per-key converters for the three keys whose stored form
		// differs from the value type registered above.
		DefaultDeserializer deserializer = new DefaultDeserializer();

		deserializer.register(STORE_INFO, new Deserializer() {
			@Override
			public Object build(Object serializedValue) {
				// A value that is not a Hashtable, null included, gives null; entries missing from
				// the table become null fields of the StoreInfo.
				if(serializedValue instanceof Hashtable<?,?>) {
					// Unchecked cast: the table's entries are taken to be strings.
					Hashtable<String, String> storeInfoHashtable = (Hashtable<String, String>) serializedValue;
					return new StoreInfo(
							storeInfoHashtable.get(PACKAGE_NAME),
							storeInfoHashtable.get(IOS_BUNDLE_ID),
							storeInfoHashtable.get(IOS_STORE_ID),
							storeInfoHashtable.get(FIREBASE_LINK_ID),
							storeInfoHashtable.get(COIN_PREFIX),
							storeInfoHashtable.get(BOOSTER_PREFIX)
					);
				}
				else {
					return null;
				}
			}
		});
		deserializer.register(APP_TYPE, new Deserializer() {
			@Override
			public Object build(Object serializedValue) {
				if(serializedValue instanceof String) {
					// Matching is case-insensitive against each type's text, e.g. "ma" gives
					// MARKENAPP; no match gives null.
					return AppType.fromValue((String) serializedValue);
				}
				return null;
			}
		});
		deserializer.register(APP_TAG, new Deserializer() {
			@Override
			public Object build(Object serializedValue) {
				if(serializedValue instanceof String) {
					// A value that is not text gives null, as with APP_TYPE.
					return GameConfig.FeatureFlag.fromTag((String)serializedValue);
				}
				return null;
			}
		});

		// Installed after every key is registered and before the seed values are set.
		setDeserializer(deserializer);

		set(BIG_WIN_FACTOR, 1);
		set(MEGA_WIN_FACTOR, 2);
		set(MIN_VERSION_REQUIRED, 0);
		set(MAX_VERSION_AVAILABLE, 0);
		set(MIN_VERSION_REQUIRED_HUAWEI, 0);
		set(MAX_VERSION_AVAILABLE_HUAWEI, 0);
		set(NEXT_LEVEL_BONUS_MAX, 0);
		set(MAINTENANCE_MODE, 0);
		set(REGISTRATION_BONUS_VALUE, 30000);
		set(ANONYMOUS_REGISTRATION_BONUS_VALUE, 10000);
		set(GUEST_UPGRADE_BONUS_VALUE, 8000);
		set(DYNAMIC_THEMES_BASE_URL, "illegal url");
		set(DYNAMIC_THEME_CONFIG_KEY, null);

		set(UPCOMING_RACES_DISPLAYED_LOW, 1);
		set(EXPIRED_RACES_DISPLAYED_LOW, 2);
		set(UPCOMING_RACES_DISPLAYED_DEFAULT, 4);
		set(EXPIRED_RACES_DISPLAYED_DEFAULT, 4);
	}

	/**
	 * @return Key used to handle the active theme.
	 */
	public String getActiveThemeKey() {
		// Returns the model key name itself, not the theme stored under it.
		return CURRENTLY_ACTIVE_THEME;
	}

	public GameConfig.FeatureFlag getAppTag() {
		// Explicit null fallback; the APP_TAG converter also yields null for input that is not
		// text.
		return get(APP_TAG, null);
	}

	public String getAssetUrl() {
		return get(ASSET_URL);
	}

	/** Null when the config names none. */
	public String getUpdateUrl() {
		return get(UPDATE_URL);
	}

	public String getAssetUrlGameClients() { return get(ASSET_URL_GAME_CLIENTS); }

	public int getAppVersionChecked() {
		// Falls back to 0 before any version has been recorded.
		return get(APP_VERSION_CHECKED, 0);
	}

	public void setAppVersionChecked(int version) {
		// Each setter in this class opens its own transaction for a single put and commits it at
		// once.
		beginTransaction().put(APP_VERSION_CHECKED, version).commit();
	}

	public int getBigWinFactor() {
		// No fallback: relies on the constructor's seed of 1, since the result is unboxed to int.
		return get(BIG_WIN_FACTOR);
	}

	public int getMegaWinFactor() {
		// Relies on the constructor's seed of 2.
		return get(MEGA_WIN_FACTOR);
	}

	public int getMinVersionRequired() {
		// Relies on the constructor's seed of 0, as does the max version getter below.
		return get(MIN_VERSION_REQUIRED);
	}

	public int getMaxVersionAvailable() {
		return get(MAX_VERSION_AVAILABLE);
	}

	public int getMinVersionRequiredHuawei() {
		return get(MIN_VERSION_REQUIRED_HUAWEI);
	}

	public int getMaxVersionAvailableHuawei() {
		return get(MAX_VERSION_AVAILABLE_HUAWEI);
	}

	public int getMinVersionRequiredGalaxy() {
		return get(MIN_VERSION_REQUIRED_GALAXY);
	}

	public int getMaxVersionAvailableGalaxy() {
		return get(MAX_VERSION_AVAILABLE_GALAXY);
	}

	public boolean isMobilecoreRacesViacdn() {
		// Falls back to true when unset.
		return get(MOBILECORE_RACES_VIACDN, true);
	}

	public FeatureState getMobilecoreWebsocketSupported() {
		// Falls back to "on"; text matching no state yields null from FeatureState.fromValue
		// rather than a default state.
		return FeatureState.fromValue(get(MOBILECORE_WEBSOCKET_SUPPORTED, FeatureState.ON.getValue()));
	}

	public boolean isMobilecoreWebsocketAlwayson() {
		return get(MOBILECORE_WEBSOCKET_ALWAYSON, false);
	}

	public String getLevelupBonusGroup() {
		// Falls back to group "a" until setLevelupBonusGroup writes another.
		return get(LEVELUP_BONUS_GROUP, "a");
	}

	public void setLevelupBonusGroup(String group) {
		beginTransaction().put(LEVELUP_BONUS_GROUP, group).commit();
	}

	public boolean isShowRegisterButton() { return get(SHOW_REGISTER_BUTTON, false); }

	public void setShowRegisterButton(boolean show) {
		beginTransaction().put(SHOW_REGISTER_BUTTON, show).commit();
	}

	public boolean isShowAdmobGdprConsent() { return get(SHOW_ADMOB_GDPR_CONSENT, false); }

	public void setShowAdmobGdprConsent(boolean show) {
		beginTransaction().put(SHOW_ADMOB_GDPR_CONSENT, show).commit();
	}

	public boolean isShowGameInMainActivity() { return get(SHOW_GAME_IN_MAIN_ACTIVITY, false); }

	public void setShowGameInMainActivity(boolean show) {
		beginTransaction().put(SHOW_GAME_IN_MAIN_ACTIVITY, show).commit();
	}

	public boolean isShowGoogleUserConsent() { return get(SHOW_GOOGLE_USER_CONSENT, false); }

	public void setShowGoogleUserConsent(boolean show) {
		beginTransaction().put(SHOW_GOOGLE_USER_CONSENT, show).commit();
	}

	public int getNextLevelBonusMax() {
		// Relies on the constructor's seed of 0.
		return get(NEXT_LEVEL_BONUS_MAX);
	}

	/**
	 * Returns the text after the last dot of the store package name, e.g. "com.example.slots"
	 * gives "slots". A name without a dot is returned whole, because lastIndexOf gives -1 and the
	 * substring starts at 0.
	 */
	public String getPackageSimpleName() {
		StoreInfo info = getStoreInfo();

		if (info != null && info.packageName != null) {
			return info.packageName.substring(info.packageName.lastIndexOf(".") + 1);
		}

		return null;
	}

	public long getRegistrationBonusValue() {
		// Relies on the constructor's seed of 30000; the anonymous bonus below relies on 10000.
		return get(REGISTRATION_BONUS_VALUE);
	}

	public long getAnonymousRegistrationBonusValue() { return get(ANONYMOUS_REGISTRATION_BONUS_VALUE); }

	public FeatureState getRacesSupported() {
		// Visibility wins over the configured state: with daily, flash, weekly and special all
		// false, the result is TEMPORARY_OFF even if races_supported says "on".
		if (!hasAnyRaceVisible()) {
			return FeatureState.TEMPORARY_OFF;
		}

		// Falls back to "off"; unknown text yields null.
		return FeatureState.fromValue(get(RACES_SUPPORTED, FeatureState.OFF.getValue()));
	}

	public int getChallengesFetchDelayInMs() {
		// Races use the same helper below with their own pair of keys.
		return getRandomizedFetchDelay(CHALLENGES_MIN_FETCH_DELAY_IN_MS, CHALLENGES_MAX_FETCH_DELAY_IN_MS);
	}

	public int getRacesFetchDelayInMs() {
		return getRandomizedFetchDelay(RACES_MIN_FETCH_DELAY_IN_MS, RACES_MAX_FETCH_DELAY_IN_MS);
	}

	/**
	 * Reads both bounds with fallbacks 5000 and 10000, orders them, and returns the bound directly
	 * when both are equal.
	 */
	public final int getRandomizedFetchDelay(String minKey, String maxKey) {
		int minDelay = get(minKey, 5000);
		int maxDelay = get(maxKey, 10000);

		// Ordering tolerates a reversed config, e.g. min 8000 and max 3000 become 3000 and 8000.
		int min = Math.min(minDelay, maxDelay);
		int max = Math.max(minDelay, maxDelay);

		if (min == max) {
			return min;
		}

		// Example: bounds 3000 and 8000 give diff 5000 and a result of 3000 plus
		// MathUtil.randomInt(5000).
		int diff = max - min;
		return Math.abs(min + MathUtil.randomInt(Math.abs(diff)));
	}

	public FeatureState getRateTheAppTriggersEnabled() {
		return FeatureState.fromValue(get(RATE_THE_APP_TRIGGERS_ENABLED, FeatureState.ON.getValue()));
	}

	public long getRateTheAppLaterDurationInMinutes() {
		// Thirty days converted with TimeUnit, which is 43,200 minutes.
		return get(RATE_THE_APP_LATER_DURATION_IN_MINUTES, TimeUnit.DAYS.toMinutes(30L));
	}

	public long getHighRollerMinimumBalance() {
		// Falls back to 20,000,000.
		return get(HIGH_ROLLER_MINIMUM_BALANCE, 20000000L);
	}

	public int getRateTheAppMilestoneThreshold() {
		return get(RATE_THE_APP_MILESTONE_THRESHOLD, 2);
	}

	public double getRateTheAppGameSessionWinFactor() {
		// Falls back to a factor of 1.2.
		return get(RATE_THE_APP_GAME_SESSION_WIN_FACTOR, 1.2);
	}

	public int getRateTheAppGameStartsThreshold() {
		return get(RATE_THE_APP_GAME_STARTS_THRESHOLD, 3);
	}

	public FeatureState getChallengesSupported() {
		return FeatureState.fromValue(get(CHALLENGES_SUPPORTED, FeatureState.OFF.getValue()));
	}

	public SignalRConnectionType getMobileCoreSignalrConnectionType() {
		// Falls back to "longpolling"; the text is upper-cased so that it can match the enum
		// constant names.
		String connectionType = get(MOBILE_CORE_SIGNALR_CONNECTION_TYPE, "longpolling");
		// Any failure, such as text that names no constant, is swallowed and LONGPOLLING is
		// returned.
		try {
			return SignalRConnectionType.valueOf(connectionType.toUpperCase());
		}
		catch (Throwable t) { }
		return SignalRConnectionType.LONGPOLLING;
	}

	public VideoAdProvider getVideoAdProvider() {
		// Falls back to "off".
		return VideoAdProvider.fromValue(get(VIDEO_ADS_PROVIDER, VideoAdProvider.OFF.getValue()));
	}

	public FeatureState getApiCacheSupported() {
		// Falls back to "on"; the boosters getter below falls back to "off".
		return FeatureState.fromValue(get(API_CACHE_SUPPORTED, FeatureState.ON.getValue()));
	}

	public FeatureState getBoostersSupported() {
		return FeatureState.fromValue(get(BOOSTERS_SUPPORTED, FeatureState.OFF.getValue()));
	}

	public AppType getAppType() {
		// Falls back to GTA.
		return get(APP_TYPE, AppType.GTA);
	}

	public StoreInfo getStoreInfo() {
		// Explicit null fallback; the STORE_INFO converter also yields null for a form that is not
		// a Hashtable.
		return get(STORE_INFO, null);
	}

	public String getDynamicThemeConfigKey() {
		return get(DYNAMIC_THEME_CONFIG_KEY, null);
	}

	public String getDynamicThemePlatformFolder() {
		return get(DYNAMIC_THEME_PLATFORM, null);
	}

	public String getDynamicThemes() {
		return get(DYNAMIC_THEMES_IDENTIFIER);
	}

	public String getThemeBaseUrl() {
		// Seeded with the literal text "illegal url", which this returns until the key is set
		// again.
		return get(DYNAMIC_THEMES_BASE_URL);
	}

	/**
	 * PHONE selects the phone template key, and every other platform, null included, selects the
	 * tablet one; the chosen value is localized. Without a Localizer, or with no template
	 * configured, the literal "[TEXT]" is returned.
	 */
	public String getWebviewHtmlTemplate(MarkenappUtil.DevicePlatform deviceType, Localizer localizer) {
		if(localizer != null) {
			final String templateFile;
			if(MarkenappUtil.DevicePlatform.PHONE.equals(deviceType)) {
				templateFile = get(WEBVIEW_HTML_TEMPLATE_PHONE,null);
			} else {
				templateFile = get(WEBVIEW_HTML_TEMPLATE_TABLET,null);
			}
			if(templateFile != null) {
				return localizer.localize(templateFile);
			}
		}
		return "[TEXT]";
	}

	/**
	 * Falls back to Integer.MAX_VALUE.
	 */
	public int getActiveSaleThreshold() {return get(ACTIVE_SALE_THRESHOLD, Integer.MAX_VALUE);}

	public String getPromoAppPackageName() {return get(PROMO_APP_PKG_NAME);}
	public String getPromoAppStoreId() {return get(PROMO_APP_STORE_ID);}

	/**
	 * Plain mutable holder built by the STORE_INFO converter; any field may be null when its table
	 * entry is missing.
	 */
	public static class StoreInfo {
		public String packageName;
		public String iosBundleId;
		public String iosStoreId;
		public String firebaseLinkId;
		public String iapCoinPrefix;
		public String iapBoosterPrefix;
		/** The store's id for the app: its package name. */
		public String id;

		public StoreInfo(String packageName, String iosBundleId, String iosStoreId, String firebaseLinkId, String iapCoinPrefix, String iapBoosterPrefix) {
			this.packageName = packageName;
			// id is copied from packageName only here; assigning packageName later leaves id
			// unchanged.
			this.id = packageName;
			this.iosBundleId = iosBundleId;
			this.iosStoreId = iosStoreId;
			this.firebaseLinkId = firebaseLinkId;
			this.iapCoinPrefix = iapCoinPrefix;
			this.iapBoosterPrefix = iapBoosterPrefix;
		}
	}

	/**
	 * fromValue compares case-insensitively and returns null for null or unknown text, so callers
	 * of the FeatureState getters in this class may receive null.
	 */
	public enum FeatureState {
		OFF("off"),
		TEMPORARY_OFF("temporary_off"),
		ON("on");

		public final String value;

		FeatureState(String value) {
			this.value = value;
		}

		public String getValue() {
			return this.value;
		}

		/**
		 * Returns a new array on each call, in declaration order.
		 */
		public static FeatureState[] allValues() {
			return new FeatureState[]{ OFF, TEMPORARY_OFF, ON };
		}

		public static FeatureState fromValue(String value) {
			FeatureState result = null;

			if (value != null) {
				for (FeatureState state : FeatureState.values()) {
					// equalsIgnoreCase lets "ON" or "On" match ON.
					if (value.equalsIgnoreCase(state.getValue())) {
						result = state;
						break;
					}
				}
			}

			return result;
		}
	}

	/**
	 * The text form differs from the constant name only for MARKENAPP, whose value is "MA".
	 */
	public enum AppType {
		GTA("GTA"),
		SGA("SGA"),
		GTAHUAWEI("GTAHUAWEI"),
		GTAGALAXY("GTAGALAXY"),
		MARKENAPP("MA");

		public final String value;

		AppType(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return this.value;
		}

		public static AppType[] allValues() {
			return new AppType[]{ GTA, SGA, GTAHUAWEI, GTAGALAXY, MARKENAPP };
		}

		public static AppType fromValue(String value) {
			AppType result = null;

			if (value != null) {
				for (AppType type : AppType.values()) {
					if (value.equalsIgnoreCase(type.toString())) {
						result = type;
						break;
					}
				}
			}

			return result;
		}
	}

	/**
	 * Unlike FeatureState and AppType, its parser never returns null.
	 */
	public enum VideoAdProvider {
		OFF("off"),
		FYBER("fyber");

		public final String value;

		VideoAdProvider(String value) {
			this.value = value;
		}

		public static VideoAdProvider[] allValues() {
			return new VideoAdProvider[]{ OFF, FYBER };
		}

		// Unknown or missing values fall back to OFF
		public static VideoAdProvider fromValue(String value) {
			if (value != null) {
				for (VideoAdProvider provider : VideoAdProvider.values()) {
					if (value.equalsIgnoreCase(provider.getValue())) {
						return provider;
					}
				}
			}

			return OFF;
		}

		public String getValue() {
			return this.value;
		}
	}

	// Builds a config value from its serialized form
	public abstract static class ValueBuilder implements ObjectBuilder {
	}

	public int getMaintenanceMode() {
		// Relies on the constructor's seed of 0.
		return get(MAINTENANCE_MODE);
	}

	/**
	 * Falls back to true, as do freespins, the race visibility flags, the chat button, rooms and
	 * the twist check.
	 */
	public boolean isEnableMaxbetForwardToGameClient() { return get(ENABLE_MAXBET_FORWARD_TO_GAME_CLIENT, true); }

	public boolean isFreespinsSupported() {
		return get(FREESPINS_SUPPORTED, true);
	}

	public boolean isVipSupport() {
		return get(VIP_SUPPORT, false);
	}

	public boolean isRaceDailyVisible() {
		return get(RACE_DAILY_VISIBLE, true);
	}

	public boolean isRaceFlashVisible() {
		return get(RACE_FLASH_VISIBLE, true);
	}

	public boolean isRaceWeeklyVisible() {
		return get(RACE_WEEKLY_VISIBLE, true);
	}

	public boolean isRaceSpecialVisible() {
		return get(RACE_SPECIAL_VISIBLE, true);
	}

	public boolean hasAnyRaceVisible(){
		// Any flag that is true makes this true, and an unset flag counts as true through its
		// getter's fallback.
		return isRaceDailyVisible() || isRaceFlashVisible() || isRaceSpecialVisible() || isRaceWeeklyVisible();
	}

	/**
	 * Parses a comma-separated integer string once and caches the result under deserializedKey;
	 * while that cached list is non-null it is returned without re-reading the raw string.
	 */
	public final List<Integer> getIntegerList(String deserializedKey, String key) {
		List<Integer> deserialized = get(deserializedKey, null);

		if (deserialized != null) {
			return deserialized;
		}

		String serialized = get(key, null);
		List<Integer> shopListTemp = new ArrayList<>();

		if (serialized != null) {
			String remoteShopList[] = serialized.split(",");

			// Entries that fail Integer.parseInt are dropped, e.g. "5,x,10" gives [5, 10];
			// parseInt does not trim, so an entry such as " 10" is dropped too.
			for (String value : remoteShopList) {
				try {
					shopListTemp.add(Integer.parseInt(value));
				}
				catch (NumberFormatException numberFormatException) {
					continue;
				}
			}
		}

		// An empty list is cached as well when the raw string is missing or holds no valid
		// numbers, so parsing is not retried on later calls.
		beginTransaction().put(deserializedKey, shopListTemp).commit();
		return shopListTemp;
	}

	public List<Integer> getNotificationReminderShopBonusClaims() {
		return getIntegerList(NOTIFICATION_REMINDER_SHOP_BONUS_CLAIMS_DESERIALIZED, NOTIFICATION_REMINDER_SHOP_BONUS_CLAIMS);
	}

	public List<Integer> getNotificationReminderTimedBonusClaims() {
		return getIntegerList(NOTIFICATION_REMINDER_TIMED_BONUS_CLAIMS_DESERIALIZED, NOTIFICATION_REMINDER_TIMED_BONUS_CLAIMS);
	}

	public List<Integer> getUpgradeAccountReminderLevels() {
		return getIntegerList(UPGRADE_ACCOUNT_REMINDER_LEVELS_DESERIALIZED, UPGRADE_ACCOUNT_REMINDER_LEVELS);
	}

	public String getSocialPromotions() {
		return get(SOCIAL_PROMOTIONS, null);
	}

	public boolean isChatButtonVisible() {
		return get(CHAT_BUTTON_VISIBLE, true);
	}

	public int getUpcomingRacesDisplayedDefault() {
		return get(UPCOMING_RACES_DISPLAYED_DEFAULT);
	}

	public int getUpcomingRacesDisplayedLow() {
		return get(UPCOMING_RACES_DISPLAYED_LOW);
	}

	public int getExpiredRacesDisplayedLow() {
		return get(EXPIRED_RACES_DISPLAYED_LOW);
	}

	public int getExpiredRacesDisplayedDefault() {
		return get(EXPIRED_RACES_DISPLAYED_DEFAULT);
	}

	public boolean isIngameTracking() {
		return get(INGAME_TRACKING, false);
	}

	public int getConsentStart() {
		return get(CONSENT_START, 1);
	}

	public int getConsentPurchase() {
		return get(CONSENT_PURCHASE, 1);
	}

	public int getConsentLeaderboard() {
		return get(CONSENT_LEADERBOARD, 1);
	}

	public int getConsentChallenge() {
		return get(CONSENT_CHALLENGE, 1);
	}

	public boolean isDynamicThemeAvailable() {
		String url = getAssetUrl();
		AppType type = getAppType();
		// Needs an asset URL longer than one character, so "" and "/" both count as missing, and a
		// non-null app type.
		return ((url != null) && (url.length() > 1) && (type != null));
	}

	public void setActiveTheme(String active) {
		// Writes to a persistent key.
		beginTransaction().put(CURRENTLY_ACTIVE_THEME, active).commit();
	}

	public boolean isRoomsSupported() {
		return get(ROOMS_SUPPORTED, true);
	}

	public boolean isIconDownloadConfirmationDialog() {
		return get(ICON_DOWNLOAD_CONFIRMATION_DIALOG, false);
	}

	public boolean isGameDownloadConfirmationDialog() {
		return get(GAME_DOWNLOAD_CONFIRMATION_DIALOG, false);
	}

	public boolean isTrackingConsentSupport() {
		return get(TRACKING_CONSENT_SUPPORT, false);
	}

	/** Set once the settings the backend sends have been applied. */
	public boolean loaded;

	/**
	 * The flag lives in a plain field rather than in the model, so it takes no transaction and
	 * setLoaded notifies no observers.
	 */
	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	/** Same lookup as AppContext.getEnvironment: "production", else STAGING. */
	public NetworkEnvironment getEnvironment() {
		// Reads no key of this model: fromName is always given "production", and STAGING is used
		// only when that lookup returns null.
		NetworkEnvironment env = NetworkEnvironment.fromName("production");
		return env == null ? NetworkEnvironment.STAGING : env;
	}

	public String getAdUserId() {
		return get(AD_USER_ID, null);
	}

	public boolean isExtraPanelEnabled() {
		return get(EXTRA_PANEL_ENABLED, false);
	}

	/** Twists a high-roller game costs to start; one, like any other game, unless configured. */
	public long getHighRollerTwistCost() {
		return get(HIGH_ROLLER_TWIST_COST, 1L);
	}

	public boolean isTwistCheckEnabled() {
		// Falls back to true.
		return get(TWIST_CHECK_ENABLED, true);
	}

	public FeatureState getMockMode() {
		// Falls back to "off".
		return FeatureState.fromValue(get(MOCK_MODE, FeatureState.OFF.getValue()));
	}

	/** The game downloader's credentials; without both it is not started. */
	public String getSessionId() {
		return get(DOWNLOADER_SESSION_ID, null);
	}

	public String getSessionSecret() {
		return get(DOWNLOADER_SESSION_SECRET, null);
	}

	/** The app version the optional update prompt was last shown for. */
	public String getUpdateReminderVersion() {
		return get(UPDATE_REMINDER_VERSION, null);
	}

	public void setUpdateReminderVersion(String version) {
		// Writes to a persistent key.
		beginTransaction().put(UPDATE_REMINDER_VERSION, version).commit();
	}

	/** The consent reminder's model, from the root model the models provider fills. */
	public ConsentReminderPreferences getConsentReminderPreferences() {
		// The cast throws ClassCastException if the root model holds another type under that key;
		// the same holds for getVipLevels.
		return (ConsentReminderPreferences) DataModel.getRootModel().getModel(ConsentReminderPreferences.MODEL_KEY);
	}

	/** The VIP levels' configs, from the root model the models provider fills. */
	public VipLevelInfoStore getVipLevels() {
		return (VipLevelInfoStore) DataModel.getRootModel().getModel(VipLevelInfoStore.MODEL_KEY);
	}

	/**
	 * Delegates to getHighRollerMinimumBalance, so it shares its 20,000,000 fallback.
	 */
	public long getBalance() {
		return getHighRollerMinimumBalance();
	}

	/**
	 * Delegates to the win factor getters, so this and the next rely on the seeds 1 and 2.
	 */
	public int getBigWinMultiplier() {
		return getBigWinFactor();
	}

	public int getMegaWinMultiplier() {
		return getMegaWinFactor();
	}

	/**
	 * Delegates to the timed bonus claim list, so it shares that list's cached parse.
	 */
	public List<Integer> getBonusLevels() {
		return getNotificationReminderTimedBonusClaims();
	}

	/**
	 * Delegates to the shop bonus claim list, with the same caching.
	 */
	public List<Integer> getReminderClaimCounts() {
		return getNotificationReminderShopBonusClaims();
	}

	/**
	 * These four methods all return the boosters state, falling back to "off".
	 */
	public FeatureState getBoosterFeature() {
		return getBoostersSupported();
	}

	public FeatureState getBoosterConfig() {
		return getBoostersSupported();
	}

	public FeatureState getShopConfig() {
		return getBoostersSupported();
	}

	public FeatureState getFeatureState() {
		return getBoostersSupported();
	}

	/**
	 * This and the next return the challenges state, falling back to "off".
	 */
	public FeatureState getChallengesState() {
		return getChallengesSupported();
	}

	public FeatureState getChallengesSupport() {
		return getChallengesSupported();
	}

	/**
	 * This and the next return the races state, including the TEMPORARY_OFF result when no race
	 * type is visible.
	 */
	public FeatureState getRacesState() {
		return getRacesSupported();
	}

	public FeatureState getRacesSupport() {
		return getRacesSupported();
	}

	/** The daily races overlay shows as races do. */
	public FeatureState getDropsState() {
		return getRacesSupported();
	}

	/** The app type the free-spin texts and the fetched settings are applied for. */
	public AppType getSettings() {
		return getAppType();
	}

	/**
	 * This and the next return the app type, falling back to GTA.
	 */
	public AppType getFreeSpinsConfig() {
		return getAppType();
	}

	public AppType getFreeSpinsState() {
		return getAppType();
	}

	/** What a guest gets for starting to play. */
	public long getGuestBonus() {
		// Relies on the anonymous registration bonus seed of 10000.
		return getAnonymousRegistrationBonusValue();
	}

	/** What registering gives. */
	public long getWelcomeBonus() {
		// Relies on the registration bonus seed of 30000.
		return getRegistrationBonusValue();
	}

	public String getVersionsRaw() {
		// Returns the raw social promotions text, null when unset.
		return getSocialPromotions();
	}

	/** The folder of the asset server's images for this platform. */
	public String imageVariant() {
		return getDynamicThemePlatformFolder();
	}

	public boolean isDownloadConfirmationEnabled() {
		// Falls back to false, as do the icon dialog, register button and in-game tracking aliases
		// below.
		return isGameDownloadConfirmationDialog();
	}

	public boolean isIconDownloadEnabled() {
		return isIconDownloadConfirmationDialog();
	}

	public boolean isShowAccountOptions() {
		return isShowRegisterButton();
	}

	/** Rooms listed beside the games. */
	public boolean isShowAllEntries() {
		// Falls back to true.
		return isRoomsSupported();
	}

	public boolean isTrackingEnabled() {
		return isIngameTracking();
	}

	/** Tells the config's observers of the values set since. */
	public void notifyChanged() {
		// Delegates to the base notifyObservers without changing any value.
		notifyObservers();
	}
}
