/*
 * Builds a debug popup state that lists developer controls and routes their button, list and
 * checkbox callbacks to actions on the running app. onValue handles buttons, onSelectionChanged
 * handles list picks and onCheckedChanged handles toggles; each one compares the incoming id
 * against the static ids drawn from IdGenerator when the class loads. dispatchCommand assigns
 * listModel, gameData and userModel, so it must run before helpers that read them, such as
 * addBooster, showFakeLeaderboard and the auto-token button. onChildStateClosed drives chained
 * runs: when a child state closes, the run flags decide whether to advance a counter or cursor and
 * call the next step, or else the flags are reset.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Arrays;
import java.util.List;

import unnamed.AppStateRouter;
import unnamed.NrgsUserFunComponent;
import unnamed.BonusRoundInfo;
import unnamed.BonusUtils;
import unnamed.BonusWinLine;
import unnamed.Booster;
import unnamed.ChallengeType;
import unnamed.CheckedChangeListener;
import unnamed.ClaimableBonus;
import unnamed.ClaimableBonusModel;
import unnamed.Coinpack;
import unnamed.ComponentProvider;
import unnamed.Credentials;
import unnamed.CoinShopComponent;
import unnamed.ActionUtils;
import unnamed.Platform;
import unnamed.GameHost;
import unnamed.GameConfig;
import unnamed.GameMode;
import unnamed.AppContext;
import unnamed.GameHelpers;
import unnamed.RaceManager;
import unnamed.ItemSelectionListener;
import unnamed.AheadBehindData;
import unnamed.AppConfig;
import unnamed.DependencyProvider;
import unnamed.FilterOptions;
import unnamed.HttpHeaders;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.LeaderboardScore;
import unnamed.ListModel;
import unnamed.Logger;
import unnamed.MathUtil;
import unnamed.Mapper;
import unnamed.NrgsApiClient;
import unnamed.DeviceOrientation;
import unnamed.Reducer;
import unnamed.ShopModel;
import unnamed.SuccessCallback;
import unnamed.CollectionUtils;
import unnamed.TokenStore;
import unnamed.TrackingEvent;
import unnamed.UiThread;
import unnamed.UserModel;
import unnamed.UserPropertyTracker;
import unnamed.PlayOptions;
import unnamed.VideoAdRequest;
import unnamed.VideoAdProvider;
import unnamed.ViewClickListener;

/**
 * Listens for clicks, list selections and checkbox changes from its own layout; the int passed to
 * each callback is the id of the control that fired, matched against the constants below.
 */
public class StateCheats extends StatePopupBase<AppStateRouter, AppContext> implements ViewClickListener, ItemSelectionListener, CheckedChangeListener {

    /**
     * Run flags read by onChildStateClosed in a fixed order (repeating with stopped, then
     * allLanguages, cyclingFeatures, cyclingModes, stepsActive), and only the first one that
     * matches acts on a given close.
     */
    public boolean stepsActive = false;
    public boolean cyclingFeatures = false;
    public boolean cyclingModes = false;
    public boolean repeating = false;
    public boolean stopped = false;

    /**
     * Counters start at -1 and are incremented before use in onChildStateClosed, so the first tick sees 0.
     * The idle branch of onChildStateClosed puts repeatCount back to -1.
     */
    public int repeatCount = -1;

    /**
     * Holds list position 0 from the LIST_SELECT_STATE list; it stays null until that list reports
     * a selection, and advanceCheat does nothing while it is null.
     */
    public Integer selectedState;

    /**
     * Each cursor is moved to the next enum constant by ordinal() + 1 in onChildStateClosed, so it
     * must be set before its cycling flag is turned on, and stepping past the last constant throws
     * ArrayIndexOutOfBoundsException.
     */
    public BonusWinLine.RankStyle featureCursor = null;
    public BonusWinLine.EventType modeCursor = null;

    /**
     * Incremented before each advanceCheat call while stepsActive is set, so the first step sees
     * 0; the idle branch of onChildStateClosed does not reset it.
     */
    public int stepCount = -1;

    /**
     * Given in the constructor; the logout button overwrites its token with a fresh random value.
     */
    public TokenStore tokenStore;
    private static final String MULTIPLE_LOGINS_TITLE = "loc_multiple_logins_title";
    private static final String MULTIPLE_LOGINS_MESSAGE = "loc_multiple_logins_message";
    private static final String MESSAGE_OK_TEXT = "loc_ok";
    /**
     * scheduleCrash turns this into milliseconds: 1 * 60 * 1000 = 60000 ms.
     */
    private static final int CRASH_DELAY_MINUTES = 1;

    /**
     * Control ids come from IdGenerator in static initializer order, and the callbacks compare
     * them with ==, so controls can be told apart only if these values differ.
     */
    private static final int BUTTON_TRIGGER_SIGNALR_SEND = IdGenerator.nextId();
	public static final String CHEATED = "cheated";
	public static final String[] packTypes = { "Timed", "Daily", "Weekly", "Special" };
    private static final int BUTTON_FAKE_RACE_UPDATE_EVENT = IdGenerator.nextId();
    private static final int LABEL_CURRENT_GAME = IdGenerator.nextId();
    private static final int CHECKBOX_SHOW_DEBUG_OVERLAY = IdGenerator.nextId();
	private static final int BUTTON_ALL_BONUSES = IdGenerator.nextId();
	private static final int LIST_SELECT_STATE = IdGenerator.nextId();
    private static final int LIST_SELECT_LANGUAGE = IdGenerator.nextId();
    private static final int BUTTON_LOGOUT = IdGenerator.nextId();
    private static final int BUTTON_INVALIDATE_ACCESS_TOKEN = IdGenerator.nextId();
    private static final int BUTTON_INVALIDATE_RENEW_TOKEN = IdGenerator.nextId();
    private static final int BUTTON_INVALIDATE_AUTO_TOKEN = IdGenerator.nextId();
	private static final int BUTTON_TRIGGER_STATE = IdGenerator.nextId();
	private static final int CHECKBOX_FORCE_UPDATE = IdGenerator.nextId();
	private static final int CHECKBOX_UPDATE = IdGenerator.nextId();
	private static final int BUTTON_TRIGGER_STATES_IN_ALL_LANGUAGES = IdGenerator.nextId();
	private static final int LABEL_DEVICEID = IdGenerator.nextId();
	private static final int LABEL_USERID = IdGenerator.nextId();
	public static final int LIST_NETWORK_MODE = IdGenerator.nextId();
	private static final int CHECKBOX_GAME_LIST_FROM_INDEX_JSON = IdGenerator.nextId();
	private static final int LIST_GAME_ICONS = IdGenerator.nextId();
	private static final int LIST_DEVICE_ROTATION = IdGenerator.nextId();
	private static final int CHECKBOX_SHOW_CHEAT_BUTTON = IdGenerator.nextId();
	private static final int LIST_ANALYTICS = IdGenerator.nextId();
    private static final int BUTTON_ANALYTICS = IdGenerator.nextId();
    /**
     * Wrapped by ActionUtils.create and dispatched through the state machine after a game icon
     * list selection.
     */
    public static final int APP_COMMAND_REFRESH_GAME_LIST = IdGenerator.nextId();
	private static final int RESET_TIMED_COIN_PACK_TIME = IdGenerator.nextId();
	private static final int CHECKBOX_FAKE_FEATURED_GAME = IdGenerator.nextId();
    private static final int BUTTON_HIDE_CHEATS = IdGenerator.nextId();
	private static final int CHECKBOX_GAME_DEBUG_OVERLAY = IdGenerator.nextId();
	private static final int CHECKBOX_USER_BASED_CHALLENGES = IdGenerator.nextId();
	private static final int CHECKBOX_USER_BASED_RACES = IdGenerator.nextId();
	private static final int CHECKBOX_HIDE_REGISTER_BUTTON = IdGenerator.nextId();
	private static final int CHECKBOX_FAIL_FIREBASE_BUTTON = IdGenerator.nextId();
	private static final int CHECKBOX_FAIL_UNITY_BUTTON = IdGenerator.nextId();
	private static final int CHECKBOX_INCREASE_IMAGE_RESOLUTION_BUTTON = IdGenerator.nextId();
	private static final int CHECKBOX_DISABLE_CLAIMABLE_BONUSES = IdGenerator.nextId();
	private static final int CHECKBOX_FAIL_MOBILECORE_WEBSOCKET = IdGenerator.nextId();
	public static final int LIST_GAME_LAUNCH_MODE = IdGenerator.nextId();
	private static final int BUTTON_GAME_SEARCH = IdGenerator.nextId();
	private static final int BUTTON_ADD_TIMEBONUS_BOOSTER = IdGenerator.nextId();
	private static final int BUTTON_ADD_XP_BOOSTER = IdGenerator.nextId();
	private static final int CHECKBOX_IGNORE_TIMED_COINBACKS = IdGenerator.nextId();
	private static final int BUTTON_RESET_RATE_CONDITIONS = IdGenerator.nextId();
	private static final int BUTTON_SIDEBAR_MAX_RANKS = IdGenerator.nextId();
	private static final int BUTTON_UNITY_VIDEO_LOBBY = IdGenerator.nextId();
	private static final int BUTTON_UNITY_VIDEO_LEVELUP = IdGenerator.nextId();
	private static final int BUTTON_SWITCH_ORIENTATION = IdGenerator.nextId();
    private static final int BUTTON_SYSTEM_APP_SETTINGS = IdGenerator.nextId();
    private static final int BUTTON_RESET_USERCENTRICS = IdGenerator.nextId();
    private static final int BUTTON_PURCHASE = IdGenerator.nextId();
    public static final int LIST_CHEATED_RESPONSE_CHECKBOXES = IdGenerator.nextId();
    private static final int BUTTON_CRASH = IdGenerator.nextId();
    private static final int BUTTON_DISABLE_DEBUG_LOGS = IdGenerator.nextId();
    private static final int CHECKBOX_SIM_CLIENT_UPDATE = IdGenerator.nextId();
    private static final int CHECKBOX_CHALLENGE_WITH_STUCK_MILESTONE_2 = IdGenerator.nextId();


	/**
	 * Parallel to languageCountryCodes: the same index gives a language and its country, and both
	 * arrays hold 12 entries, so index 3 gives "en" with "GB". Any index used with them must stay
	 * below 12.
	 */
	public static final String[] languageCodes = { "cs", "de", "el", "en", "es", "fr", "hu", "it", "pt", "ru", "sk", "tr" };
    public static final String[] languageCountryCodes = { "CS", "DE", "EL", "GB", "ES", "FR", "HU", "IT", "", "RU", "SK", "TR" };
    public ListModel listModel;
	public BonusRoundInfo gameData;

	public UserModel userModel;
	public AppStateRouter stateHost;
	private static final int OPERATION_FETCH_RULES = IdGenerator.nextId();

	/**
	 * stateHost is also kept in a field of this class, and dispatchCommand reads race info through
	 * it.
	 */
	public StateCheats(int stateId, int order, AppContext argument, boolean register, AppStateRouter stateHost, TokenStore tokenStore) {
		super(stateId, order, argument, register, stateHost);
		this.tokenStore = tokenStore;
		this.stateHost = stateHost;
	}

    /**
     * Posts a runnable to the UI thread with a 60000 ms delay; when it runs it throws a
     * RuntimeException that nothing in it catches. The crash button closes the popup right away,
     * so the throw comes a minute after the popup is gone.
     */
    public static void scheduleCrash() {
        UiThread.postDelayed(null, CRASH_DELAY_MINUTES * 60 * 1000, new Runnable() {
            @Override
            public void run() {
                throw new RuntimeException("Oopsi my bad!");
            }
        });
    }

    public FilterOptions listConfig;
    public String scenarioName;

    /**
     * Static wrappers that take the instance explicitly; the anonymous classes call them with
     * StateCheats.this.
     */
    public static void closeCheats(StateCheats cheats) {
        cheats.close();
    }

    public static FilterOptions getListConfig(StateCheats cheats) {
        return cheats.listConfig;
    }

    /**
     * Builds ten top entries and an ahead/me/behind trio, all with score 9999999, and installs
     * them for every active race in gameData; gameData is null until dispatchCommand has run.
     */
    public final void showFakeLeaderboard() {

        List<LeaderboardScore> topTen = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            // createFakeRanking stores its second argument under Rank and its fourth under
            // PlayerId, so these entries get Rank 999980..999989 and PlayerId 0..9.
            topTen.add(createFakeRanking("topTen", 999980 + i, 9999999, i));
        }

        final AheadBehindData aheadBehind = new AheadBehindData();

        // These three continue the sequence: Rank 999990, 999991 and 999992 with PlayerId 10, 11
        // and 12.
        aheadBehind.playerAhead = createFakeRanking("playAhead", 999990, 9999999, 10);
        aheadBehind.myScore = createFakeRanking("me", 999991, 9999999, 11);
        aheadBehind.playerBehind = createFakeRanking("playBehind", 999992, 9999999, 12);

        // Every active race gets the same topTen list and the same AheadBehindData instance. Its
        // leaderboardId is overwritten on each pass, so after the loop it holds the last race's id.
        for (final BonusWinLine race : gameData.getActiveRaces()) {
            // Each race gets a new single-entry map; the double-brace initializer builds an
            // anonymous HashMap subclass that captures race and topTen.
            getApp().getAccountManager().setTopRankings(new HashMap<Integer, List<LeaderboardScore>>() {
				{
					put(race.id, topTen);
				}
			});
            getApp().getAccountManager().setAheadBehind(new HashMap<Integer, AheadBehindData>() {{
                aheadBehind.leaderboardId = race.id;
			    put(aheadBehind.leaderboardId, aheadBehind);
            }});
        }
    }

    /**
     * Packs the fields into a raw Hashtable under the keys LeaderboardScore reads, wraps it in
     * HttpHeaders and builds the score from that; the int and long arguments are autoboxed into
     * the table.
     */
    public final LeaderboardScore createFakeRanking(String name, int id, long score, int rank) {
        Hashtable data = new Hashtable();
        data.put("MaskedNickname", name);
        data.put("Rank", id);
        data.put("Score", score);
        data.put("PlayerId", rank);
        return new LeaderboardScore(new HttpHeaders(data));
    }

    /**
     * This needs userModel, which is only set in onCreateContent. The returned list is added to
     * directly, so it must be mutable.
     */
    public final void addBooster(final Booster.BoosterType booster) {
        List<Booster> testBoosters = userModel.getBoostersAfter(System.currentTimeMillis());
        // If any current booster has the requested type, every booster of that type is extended by
        // 30000 ms, so one ending at 100000 ends at 130000; otherwise a new booster of that type
        // with value 2 is added, ending 30 s from now.
        if (CollectionUtils.any(testBoosters, new Mapper<Boolean, Booster>() {
			@Override
			public Boolean convert(Booster value) {
				return value.getType() == booster;
			}
		})) {
            // Iterates over an array copy of the list, but the setEndTime calls change the same
            // Booster objects the list holds, so the list passed to setBoosters carries the new
            // end times.
            CollectionUtils.forEach(testBoosters.toArray(new Booster[0]), new SuccessCallback<Booster>() {
				@Override
				public void onSuccess(Booster v) {
					if (v.getType() == booster) {
					    v.setEndTime(v.getEndTime() + 30000);
                    }

				}
			});
        } else {
            Booster newTest = new Booster(booster, 2, System.currentTimeMillis() + 30000);
            testBoosters.add(newTest);
        }

        userModel.setBoosters(testBoosters);
    }

    /**
     * Reads a private field of NrgsApiClient by reflection on the object returned by
     * getGameClient. If the field is missing or not accessible, the stack trace is printed and
     * null is returned, so every caller checks for null; a field of another type would throw
     * ClassCastException at the cast, which is not caught here.
     */
    public final Credentials getTokenHolder() {
        try {
            // the credentials are held in a private field of the API client
            Field tokenField = NrgsApiClient.class.getDeclaredField("k");
            tokenField.setAccessible(true);
            Credentials result = (Credentials)tokenField.get(getApp().getGameClient());
            return result;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void playVideoAd(VideoAdRequest placement) {
        // Only the LevelUp placement passes a fixed second option; every other placement passes
        // null.
        PlayOptions builder = new PlayOptions(getApp().getAppSettings().getAdUserId(), placement == VideoAdRequest.LevelUp ? "666" : null);
		getApp().getVideoAds().play(placement, builder).thenAccept(new SuccessCallback<VideoAdProvider.Result>() {
            @Override
            public void onSuccess(VideoAdProvider.Result r) {
                // The callback may receive null, so the result is logged only when one is present.
                if (null != r) {
                    Logger.log("State of the video ad : " + r);
                }
            }
        }).start();
    }

    public final void runScenario(String name) {

        // The guard is needed because a switch on a null String throws NullPointerException; names
        // that match no case fall through the switch and nothing is sent.
        if (null == name)
            return;

        UserPropertyTracker tracker = getController().getTracker();

        // One Coinpack is reused and its setters accumulate: in the first scenario the fourth
        // purchase still has label USD and position 2 from the earlier steps, with only its name
        // and score replaced.
        Coinpack pack = new Coinpack("fantasy name", 15000d, "xxs", 0d, "xxs", 0, 0, 200);
        switch (name) {
            case "Marketing Trackers":
                tracker.notifyListeners(TrackingEvent.Events.levelUp(2));
                tracker.notifyListeners(TrackingEvent.Events.levelUp(13));
                tracker.notifyListeners(TrackingEvent.Events.levelUp(14));
                tracker.notifyListeners(TrackingEvent.Events.levelUp(15));
                tracker.notifyListeners(TrackingEvent.Events.levelUp(16));
                tracker.notifyListeners(TrackingEvent.Events.levelUp(25));
                tracker.notifyListeners(TrackingEvent.Events.levelUp(39));
                tracker.notifyListeners(TrackingEvent.Events.levelUp(40));
                tracker.notifyListeners(TrackingEvent.Events.levelUp(60));
                tracker.notifyListeners(TrackingEvent.Events.levelUp(90));
                tracker.notifyListeners(TrackingEvent.Events.bonusClaimed(ClaimableBonus.Type.MemberGetsMember, 450L));
                tracker.notifyListeners(TrackingEvent.Events.dailyBonus(500, 1, 0d));
                tracker.notifyListeners(TrackingEvent.Events.dailyBonus(4200, 4, 10d));
                tracker.notifyListeners(TrackingEvent.Events.dailyBonus(35500, 10, 75d));
                tracker.notifyListeners(TrackingEvent.Events.enteredRoom("testroom123"));
                pack.setName("cp");
                pack.setPosition(400);
                pack.setScore(0.99d);
                tracker.notifyListeners(TrackingEvent.Events.successfulPurchase(pack, 400, null, false, "-", -1));
                pack.setName("cp34");
                pack.setPosition(2);
                pack.setScore(9.99d);
                tracker.notifyListeners(TrackingEvent.Events.successfulPurchase(pack, 300, null, false, "-", -1));
                pack.setName("cp4df");
                pack.setLabel("USD");
                pack.setScore(99.99d);
                tracker.notifyListeners(TrackingEvent.Events.successfulPurchase(pack, 99, null, false, "-", -1));
                pack.setName("cp2");
                pack.setScore(49.99d);
                tracker.notifyListeners(TrackingEvent.Events.successfulPurchase(pack, 3, null, false, "-", -1));
                break;
            // Sends the same bonus, daily bonus and room events as the first scenario; its
            // level-ups add 10 and leave out 25, and it sends no purchases.
            case "4.19 - New Economy":
                tracker.notifyListeners(TrackingEvent.Events.levelUp(2));
                tracker.notifyListeners(TrackingEvent.Events.levelUp(10));
                tracker.notifyListeners(TrackingEvent.Events.levelUp(13));
                tracker.notifyListeners(TrackingEvent.Events.levelUp(14));
                tracker.notifyListeners(TrackingEvent.Events.levelUp(15));
                tracker.notifyListeners(TrackingEvent.Events.levelUp(16));
                tracker.notifyListeners(TrackingEvent.Events.levelUp(39));
                tracker.notifyListeners(TrackingEvent.Events.levelUp(40));
                tracker.notifyListeners(TrackingEvent.Events.levelUp(60));
                tracker.notifyListeners(TrackingEvent.Events.levelUp(90));
                tracker.notifyListeners(TrackingEvent.Events.bonusClaimed(ClaimableBonus.Type.MemberGetsMember, 450L));
                tracker.notifyListeners(TrackingEvent.Events.dailyBonus(500, 1, 0d));
                tracker.notifyListeners(TrackingEvent.Events.dailyBonus(4200, 4, 10d));
                tracker.notifyListeners(TrackingEvent.Events.dailyBonus(35500, 10, 75d));
                tracker.notifyListeners(TrackingEvent.Events.enteredRoom("testroom123"));
                break;
            case "Purchase":
                // The pack is used here exactly as constructed, since only one case runs per call.
                tracker.notifyListeners(TrackingEvent.Events.successfulPurchase(pack, 1, null, false, "-", -1));
                break;
            case "Game Events TODO":
                tracker.notifyListeners(TrackingEvent.Events.gameSessionFinished(15000, 1337, "leetgame", "leetgame__1337", 350999d, 50500d, 65L, null, false));
                tracker.notifyListeners(TrackingEvent.Events.gameSessionFinished(67000, 13371337, "superdupergame", "superdupergame__13371337", 1500250d, 50d, 5L, null, false));
                tracker.notifyListeners(TrackingEvent.Events.gameSessionFinished(600, 2018, "thisyeargame", "thisyeargame__2018", 250d, 300d, 560L, null, false));

                break;
        }

    }

    public final void grantAllBonuses() {
        // Clears the model's fetch trigger before the claimable list is replaced.
        ClaimableBonusModel claimableModel = ((NrgsUserFunComponent)findComponent(NrgsUserFunComponent.COMPONENT_KEY)).getClaimableBonusModel();
        claimableModel.clearFetchTrigger();

		// Reduces over every ClaimableBonus.Type, starting from a new ArrayList, and adds one
		// generated bonus per type to that accumulator.
		List<ClaimableBonus> newClaimedBonusStore = CollectionUtils.reduce(Arrays.asList(ClaimableBonus.Type.values()), new Reducer<List<ClaimableBonus>, ClaimableBonus.Type>() {
            @Override
            public List<ClaimableBonus> apply(List<ClaimableBonus> accumulator, ClaimableBonus.Type item) {
                ClaimableBonus bnus = new ClaimableBonus();
                bnus.type = item;
                // Java's % keeps the sign of the dividend, so the remainder is made non-negative
                // and the amount is always 1000..20999.
                bnus.amount = 1000 + Math.abs(MathUtil.random.nextInt() % 20000);
                bnus.id = -1;

                // The list holds one entry per bonus type. All of them use id -1.
                accumulator.add(bnus);

                return accumulator;
            }
        }, new ArrayList<ClaimableBonus>());

        claimableModel.setClaimableBonuses(newClaimedBonusStore);

        // The popup is closed in thenRun, so it stays open until the updater chain started by
        // start() has finished.
        BonusUtils.createClaimableUpdater(getController().getModels().getClaimables(), claimableModel).thenRun(new Runnable() {
			@Override
			public void run() {
				closeCheats(StateCheats.this);
			}
		}).start();
	}

	/**
	 * Acts only after a state has been picked in the LIST_SELECT_STATE list; while selectedState
	 * is null it returns at once.
	 */
	public final void advanceCheat() {
		if (null != selectedState) {
			throw null;
		}
	}

	/**
	 * Walks languageCodes by selectedLanguage, which must be non-null because it is unboxed here;
	 * the all-languages button sets it to 0 first. Once the index reaches 12 the run ends:
	 * allLanguages is cleared, so the next child close no longer comes back here, and the index
	 * goes back to 0.
	 */
	public final void advanceLanguage() {
		if (selectedLanguage < languageCodes.length) {
			String code = languageCodes[selectedLanguage];
			String countryCode = languageCountryCodes[selectedLanguage];
			throw null;
		}
		else {
			allLanguages = false;
			selectedLanguage = 0;
		}
	}

	/**
	 * Index into the two language arrays, set by the language list or by the all-languages button.
	 */
	public  Integer selectedLanguage;

	/**
	 * Set by the all-languages button and cleared by advanceLanguage after the last index; while
	 * it is true, each child close moves to the next language.
	 */
	public boolean allLanguages;

	@Override
	public void onValue(int selector) {

		if (selector == BUTTON_TRIGGER_SIGNALR_SEND) {
            // Sends a batch for a one-element list of ChallengeType.ChallengesV2 with the current
            // user's id and level; the last three arguments are null.
            List<ChallengeType> types = Collections.singletonList(ChallengeType.ChallengesV2);
		    getApp().getEventBatcher().send(types, getController().getUserModel().getUserId(), getController().getUserModel().getLevel(), null, null, null);
        }

        else if (selector == BUTTON_FAKE_RACE_UPDATE_EVENT) {
            // The races-changed event is posted to the account manager's event bus 10000 ms (10 s)
            // later through the UI thread queue.
            UiThread.postDelayed(null, 10000, new Runnable() {
                @Override
                public void run() {
                    getApp().getAccountManager().getEvents().post(new RaceManager.RacesChangedEvent());
                }
            });
        }

		else if (selector == RESET_TIMED_COIN_PACK_TIME) {
			CoinShopComponent coinShop = (CoinShopComponent)findComponent(CoinShopComponent.COMPONENT_KEY);
			// Sets the shop bonus model's next claim time to null, then closes the popup.
			coinShop.getModel().getShopBonusModel().setNextClaimTime(null);
			close();
		}

		else if (selector == BUTTON_ALL_BONUSES) {
			grantAllBonuses();
		}


		else if (selector == BUTTON_TRIGGER_STATE) {
			advanceCheat();
		}
		
		else if (selector == BUTTON_LOGOUT) {
            // BigInteger(130, random) is uniform in 0..2^130-1, and toString(32) gives at most 26
            // digits (130 / 5); the token store gets this value before the user-switch reset runs.
            SecureRandom random = new SecureRandom();
            String newToken = new BigInteger(130, random).toString(32);
            tokenStore.setToken(newToken);
            GameHelpers.resetForUserSwitch(getApp(), false);
        }

		else if (selector == BUTTON_INVALIDATE_ACCESS_TOKEN) {
			// The three invalidate buttons build on each other: access token only, then access
			// plus refresh token, then all three tokens plus the user model's auto-login token,
			// each set to the fixed placeholder.
			Credentials tokenHolder = getTokenHolder();
			if (null != tokenHolder) {
				tokenHolder.accessToken = "foo";
			}
		}
        else if (selector == BUTTON_INVALIDATE_RENEW_TOKEN) {
            Credentials tokenHolder = getTokenHolder();
            if (null != tokenHolder) {
                tokenHolder.accessToken = "foo";
                tokenHolder.refreshToken = "foo";
            }
        }
        else if (selector == BUTTON_INVALIDATE_AUTO_TOKEN) {
            Credentials tokenHolder = getTokenHolder();
            if (null != tokenHolder) {
                tokenHolder.accessToken = "foo";
                tokenHolder.refreshToken = "foo";
                tokenHolder.autoLoginToken = "foo";
            }
            // Runs even when no credentials were found, and needs userModel from dispatchCommand.
            userModel.setAutoLoginToken("foo");
        }
		
		else if (selector == BUTTON_CLOSE) {
			close();
		}
		
		else if (selector == BUTTON_TRIGGER_STATES_IN_ALL_LANGUAGES) {
			// Starts the all-languages run at index 0; each later step is driven by
			// onChildStateClosed.
			allLanguages = true;
			selectedLanguage = 0;
			advanceLanguage();
		}

        else if (selector == BUTTON_ANALYTICS) {
            // scenarioName is null unless set elsewhere, and runScenario returns at once on null.
            runScenario(scenarioName);
        }

		else if (selector == BUTTON_HIDE_CHEATS) {
            throw null;
        }

		else if (selector == BUTTON_ADD_TIMEBONUS_BOOSTER) {
			addBooster(Booster.BoosterType.TimeBonus);
		}

		else if (selector == BUTTON_ADD_XP_BOOSTER) {
			addBooster(Booster.BoosterType.Xp);
		}

		else if (selector == BUTTON_GAME_SEARCH) {
			getController().getStateMachine().push(AppStateRouter.StateType.GAME_SEARCH, null);
		}
		else if (selector == BUTTON_RESET_RATE_CONDITIONS) {
		    Platform pl = getApp().getDeviceInfo().getPlatform();
			// Calls onAppLaunched on the rating conditions with the current version, the device
			// platform and true.
			getController().getModels().getRatingConditions().onAppLaunched(getApp().getVersionManager().getCurrentVersion(), pl, true);
		}
		else if (selector == BUTTON_SIDEBAR_MAX_RANKS) {
			showFakeLeaderboard();
		}
		else if (selector == BUTTON_UNITY_VIDEO_LOBBY) {
			playVideoAd(VideoAdRequest.Lobby);
		}
		else if (selector == BUTTON_UNITY_VIDEO_LEVELUP) {
			playVideoAd(VideoAdRequest.LevelUp);
		}
		else if (selector == BUTTON_SWITCH_ORIENTATION) {
			DeviceOrientation o = getApp().getOrientationHandler().getOrientation();
			// Toggles between the two orientations: Landscape becomes Portrait, and any other
			// value becomes Landscape.
			getApp().getOrientationHandler().setOrientation(o == DeviceOrientation.Landscape ? DeviceOrientation.Portrait : DeviceOrientation.Landscape);
		}

		else if (selector == BUTTON_CRASH) {
		    // crashes the app after a delay
		    scheduleCrash();
            close();
        }

        else if (selector == BUTTON_DISABLE_DEBUG_LOGS) {
            // Replaces the Logger handler with null before closing the popup.
            Logger.setHandler(null);
            close();
        }

        else if (selector == BUTTON_SYSTEM_APP_SETTINGS) {
            getApp().getSystemSettings().open();
        }

        else if (selector == BUTTON_RESET_USERCENTRICS) {
            AppConfig cfg = getApp().getAppSettings();
            Platform p = getApp().getDeviceInfo().getPlatform();
            // The consent reset runs only when the app settings enable the consent screen and the
            // platform is android.
            if (cfg.isShowGoogleUserConsent() && p == Platform.android) {
                getApp().getConsentManager().reset(); // resets the Usercentrics consent
            }
        }

		else if (selector == BUTTON_PURCHASE) {
		    DependencyProvider shopUtils = ((CoinShopComponent)findComponent(CoinShopComponent.COMPONENT_KEY)).getShopConfig();
            // Starts a purchase of a fixed product id through the shop config's tertiary object,
            // passing its secondary object; the other arguments are null.
            shopUtils.getTertiary().purchase("com.ixledor.gta.twistpack.s1_0", null, null, shopUtils.getSecondary(), null);
        }
	}

    @Override
    public void onSelectionChanged(int selector, int[] selectedPositions) {

		if (selector == LIST_NETWORK_MODE) {
			throw null;
		}
		
		if (selector == LIST_SELECT_STATE) {
			selectedState = selectedPositions[0];
		}

        if (selector ==  LIST_SELECT_LANGUAGE) {
            selectedLanguage = selectedPositions[0];
            // Applies the matching language and country pair at once, so the list position must be
            // below 12.
            getApp().setLocale(languageCodes[selectedLanguage], languageCountryCodes[selectedLanguage]);
        }

		if (selector == LIST_GAME_ICONS) {
            int v = selectedPositions[0];
            if (v == 0) {
            	FilterOptions.IconSize iconSize = FilterOptions.IconSize.STANDARD;
            	throw null;
            }
            else if (v == 1) {
            	FilterOptions.IconSize iconSize = FilterOptions.IconSize.BIG;
            	throw null;
			}
			else if (v == 2){
            	FilterOptions.IconSize iconSize = FilterOptions.IconSize.SMALL;
            	throw null;
            }
            CollectionUtils.forEach(((GameHost)(findComponent(GameHost.COMPONENT_KEY))).get().getGameList().getGames(), new SuccessCallback<GameConfig>() {
                @Override
                public void onSuccess(GameConfig value) {
                    getListConfig(StateCheats.this);
                    throw null;
                }
            });
            getStateMachine().dispatch(ActionUtils.create(APP_COMMAND_REFRESH_GAME_LIST));
        }

        if (selector == LIST_ANALYTICS) {
            throw null;
        }

        if (selector == LIST_DEVICE_ROTATION) {
            int v = selectedPositions[0];
            // Position 0 selects Portrait and 1 selects Landscape; any other position leaves the
            // orientation unchanged.
            if (v == 0) {
                getApp().getOrientationHandler().setOrientation(DeviceOrientation.Portrait);
            }
            else if (v == 1) {
                getApp().getOrientationHandler().setOrientation(DeviceOrientation.Landscape);
            }
        }

        if (selector == LIST_GAME_LAUNCH_MODE) {
                int selectedMode = selectedPositions[0];
                // The list position indexes GameMode.values() directly, so the list
                // entries must follow the enum's declaration order.
                GameMode mode = GameMode.values()[selectedMode];
                throw null;
        }
	}

	@Override
	public void dispatchCommand(LayoutContext layout) {
		super.dispatchCommand(layout);

		// gameData and userModel are assigned here. Methods that use them must not run before the
		// content is created.
		listModel = layout.getListModel();
		gameData = stateHost.getModels().getRaceInfo();
		userModel = getController().getUserModel();

		getApp().refresh();

		layout.getListView();

		layout.setButton(BUTTON_TRIGGER_SIGNALR_SEND, "send to SignarR", null);

		ShopModel storeHandler = getController().getModels().getCurrentGame();


        // The current game label is added only when a current game is set; otherwise the label is
        // not added.
        if (null != storeHandler.getCurrentGame()) {
			layout.setLabel(LABEL_CURRENT_GAME, "Current GameId: " + storeHandler.getGameId());
		}
	}

	@Override
    public void onStateEntered(int selector, Object slot) {
		super.onStateEntered(selector, slot);

        getApp().getUserModel().toString();
	}

        @Override
        public void onChildStateClosed(int id, Object data) {
            super.onChildStateClosed(id, data);
            
            if (repeating && !stopped) {
            	repeatCount++;
            	advanceCheat();
            } else if (allLanguages) {
   				repeatCount = -1;
   				advanceLanguage();
   			} else if (cyclingFeatures) {
                featureCursor = BonusWinLine.RankStyle.values()[featureCursor.ordinal() + 1];
                advanceCheat();
            } else if (cyclingModes) {
                modeCursor = BonusWinLine.EventType.values()[modeCursor.ordinal() + 1];
                advanceCheat();
            } else if (stepsActive) {
                stepCount++;
                advanceCheat();
            }  else {
                cyclingModes = false;
                cyclingFeatures = false;
                repeating = false;
                stopped = false;
                repeatCount = -1;
            }
        }

	@Override
	public void onCheckedChanged(int chbId, boolean checked) {
		// The app is refreshed on every checkbox change, before the id is checked.
		getApp().refresh();

		if (chbId == CHECKBOX_SHOW_DEBUG_OVERLAY) {
			throw null;
		}
		if (chbId == CHECKBOX_GAME_LIST_FROM_INDEX_JSON) {
			throw null;
		}
		if (chbId == CHECKBOX_SHOW_CHEAT_BUTTON) {
			throw null;
		}
		// The two update checkboxes call checkForUpdate only when checked; unchecking either one
		// skips the version check.
		if (chbId == CHECKBOX_UPDATE && checked) {
			getApp().getVersionManager().checkForUpdate();
			throw null;
		}
		if (chbId == CHECKBOX_FORCE_UPDATE && checked) {
			getApp().getVersionManager().checkForUpdate();
			throw null;
		}
		if (CHECKBOX_FAKE_FEATURED_GAME == chbId) {
			throw null;
		}
		if (CHECKBOX_USER_BASED_CHALLENGES == chbId) {
			throw null;
		}
		if (CHECKBOX_USER_BASED_RACES == chbId) {
			throw null;
		}
		if (CHECKBOX_HIDE_REGISTER_BUTTON == chbId) {
			throw null;
		}
		if (CHECKBOX_FAIL_FIREBASE_BUTTON == chbId) {
			throw null;
		}
		if (CHECKBOX_FAIL_UNITY_BUTTON == chbId) {
			throw null;
		}
		if (CHECKBOX_INCREASE_IMAGE_RESOLUTION_BUTTON == chbId) {
			throw null;
		}
		if (CHECKBOX_DISABLE_CLAIMABLE_BONUSES == chbId) {
			throw null;
		}
		if (CHECKBOX_FAIL_MOBILECORE_WEBSOCKET == chbId) {
			throw null;
		}
		if (CHECKBOX_GAME_DEBUG_OVERLAY == chbId) {
			throw null;
		}
		if (chbId == CHECKBOX_IGNORE_TIMED_COINBACKS) {
			throw null;
		}
		if (chbId == CHECKBOX_SIM_CLIENT_UPDATE) {
			throw null;
		}
		if (chbId == CHECKBOX_CHALLENGE_WITH_STUCK_MILESTONE_2) {
			throw null;
		}
		throw null;
	}
}
