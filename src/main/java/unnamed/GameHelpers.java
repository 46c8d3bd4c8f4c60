/*
 * Static helpers shared by app states: resetting every user-bound model on an account switch,
 * gating startup on maintenance mode and the configured version range, and turning configuration
 * strings and dates into values and scheduled promotion requests. They also format durations with
 * localized unit names and build tasks that wrap API client calls. Each task factory returns an
 * object whose process method starts the request, and its callback finishes the task through
 * resolve or complete on success or accept on failure. The day-based duration formatters fall back
 * to formatDuration below one day or one hour.
 */
package unnamed;

import com.ixledor.gta.app.usecases.SocialBackendUseCases;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

public class GameHelpers {

    private static final String FREE_SPIN_INFO_TEXT_KEY = "loc_upgrade_free_spins";
    private static final String MAINTENANCE_TITLE_TEXT = "loc_maintenance_title";
    private static final String MAINTENANCE_MESSAGE_TEXT = "loc_maintenance_message";
    /**
     * Allocated once from IdGenerator at class load and used as the maintenance dialog's id.
     */
    public static final int MAINTENANCE_MODE = IdGenerator.nextId();
    public static final int MILLI_SECONDS_PER_HOUR = 3600000;
    public static final int MILLI_SECONDS_PER_MIN = 60000;
    public static final int MILLI_SECONDS_PER_SEC = 1000;
    public static final int SECONDS_PER_DAY = 86400;
    public static final int SECONDS_PER_HOUR = 3600;
    public static final int SECONDS_PER_MINUTE = 60;
    public static final String SUPERCORE_WEB_IMAGE_NAME_tile_7x4 = "tile_7x4";
    public static final int MINUTES_PER_HOUR = 60;
    public static final int HOURS_PER_DAY = 24;
    /**
     * 3,600,000 × 24 = 86,400,000, the same one-day value that the day-based formatters below
     * write as a literal.
     */
    public static final int MILLI_SECONDS_PER_DAY = MILLI_SECONDS_PER_HOUR * HOURS_PER_DAY;
    public static final String LINKED_JACKPOT_CATEGORY_PATH= "game.icon.preview.overlay.linked.jackpot.";
	private static final String FREE_SPIN_INFO_IMAGE_NAME = "account_advantage_freespins";

	/**
	 * Pops every state at once and collects the user-bound models from the component registry. It
	 * then runs stateAction either directly (skipLogout) or when the session request sent with the
	 * logout tracking event completes.
	 */
	public static void resetForUserSwitch(final AppContext context, final boolean skipLogout) {
		context.getStateMachine().popAllStates();
		final Overlay overlay = context.getOverlay();
		final AppConfig appConfig = context.getAppSettings();

		final ComponentRegistry registry = context.getComponentRegistry();
		final NrgsUserCoreComponent userCoreComponent = (NrgsUserCoreComponent)registry.getComponent(NrgsUserCoreComponent.COMPONENT_KEY);
		final NrgsUserFunComponent nrgsUserFunComponent = (NrgsUserFunComponent)registry.getComponent(NrgsUserFunComponent.COMPONENT_KEY);
		final QuestComponent questComponent = (QuestComponent)registry.getComponent(QuestComponent.COMPONENT_KEY);
		final AppStateRouter appStateRouter = (AppStateRouter)registry.getComponent(AppStateRouter.COMPONENT_KEY);
		final CoinShopComponent coinShopComponent = (CoinShopComponent)registry.getComponent(CoinShopComponent.COMPONENT_KEY);
		final UserModel user = userCoreComponent.getAccountStore();
		final ProfileState profileState = appStateRouter.getShopManager().getModels().getProfileState();
		final QuestManager questManager = questComponent.getModelsProvider().getModel();
		final ChallengeNotifier challengeNotifier = appStateRouter.getModelsProvider().getAccountModel();
		// Runs right away, before stateAction and before any logout request, unlike every other
		// reset below.
		appStateRouter.getModels().clearCache();
		final BonusState bonusState = appStateRouter.getModelsProvider().getSettingsModel();
		final ShopBonusModel shopBonus = coinShopComponent.getModels().getShopBonusModel();
		final InboxModel inboxModel = nrgsUserFunComponent.getModels().getInboxModel();

		final CompletionListener stateAction = new CompletionListener() {
			@Override
			public void onComplete() {
				// resetUser receives true exactly when the logout path was taken.
				user.resetUser(!skipLogout);
				challengeNotifier.activate(ChallengeNotifier.QueueTarget.LOBBY);
				challengeNotifier.activate(ChallengeNotifier.QueueTarget.GAME);
				questManager.reset();
				profileState.setAvatar(null);
				profileState.setStatus(null);
				bonusState.resetMilestoneCount();
				bonusState.saveChallenges(Collections.emptyList());
				shopBonus.clearBonus();
				inboxModel.setEntries(null);
				// The overlay is dismissed only when it exists and the user-consent flag is on;
				// otherwise it stays.
				if(overlay != null && appConfig.isShowGoogleUserConsent()) {
					overlay.dismiss();
				}
				// Comes last so the next state starts from the models reset above, and it receives
				// Boolean.TRUE.
				context.getStateMachine().changeState(AppStateRouter.StateType.UPDATE_USER_AFTER_USER_SWITCH, Boolean.TRUE);
			}
		};

		if(skipLogout) {
			stateAction.onComplete();
		}
		else {
			userCoreComponent.sendSessionRequest(stateAction, TrackingEvent.Events.logout);
		}
	}

	public static void applyDefaultColors(final TextStyleRenderer textStyleRenderer) {
		textStyleRenderer.setColorAt(-1653152, -1653152);
		textStyleRenderer.setFontScale(0.0f, -1653152);
	}

	public static CompletionCallback createBonusCheckTask(final NrgsApiClient nrgsApiClient, final UserModel user, final GameCollection gameCollection, final AppConfig appConfig, final ChannelListener paramReceiver) {
		return new BonusCheckTask(nrgsApiClient, user, gameCollection, appConfig, paramReceiver);
	}

	/**
	 * A time bonus reminder is not shown without a game launcher or while a game is the current
	 * state.
	 */
	public static boolean isReminderBlocked(final GameStateHolder launcher, final int currentStateId) {
		return launcher == null || currentStateId == AppStateRouter.StateType.GAME;
	}

	/**
	 * Only a mode value of exactly 1 counts. The localized dialog is then shown, and the true
	 * result tells the caller to stop its flow.
	 */
	public static boolean showMaintenanceIfNeeded(final AppContext context) {
		final boolean maintenance = context.getAppSettings().getMaintenanceMode() == 1;
		if(maintenance) {
			final Localizer localizer = context.getLocalizer();
			DialogFactory.newDialog().setId(GameHelpers.MAINTENANCE_MODE).setTitle(localizer.localize("loc_maintenance_title")).setMessage(localizer.localize("loc_maintenance_message")).show();
		}
		return maintenance;
	}

	/**
	 * Compares the app's version code with the min and max values configured for the app type.
	 * Returns true when an update dialog was shown.
	 */
	public static boolean handleLevelThreshold(final AppStateRouter appStateRouter, final AppConfig.AppType appType) {
		// parseInt throws NumberFormatException when versionCode is not a plain integer. Two
		// dedicated app types read their own min/max pair, and every other type uses the default
		// pair. Example with min 42 and max 50: version 41 calls showUpdateAppWithUserFlag, and 45
		// shows the reminder unless the build version string equals the recorded reminder version.
		// Version 50 returns false because max itself is not below max.
		final AppConfig appConfig = appStateRouter.getController().getAppSettings();
		final int version = Integer.parseInt(appStateRouter.getController().getAppInfo().versionCode);
		final int minVersion;
		final int maxVersion;
		if(appType == AppConfig.AppType.GTAHUAWEI) {
			minVersion = appConfig.getMinVersionRequiredHuawei();
			maxVersion = appConfig.getMaxVersionAvailableHuawei();
		}
		else if(appType == AppConfig.AppType.GTAGALAXY) {
			minVersion = appConfig.getMinVersionRequiredGalaxy();
			maxVersion = appConfig.getMaxVersionAvailableGalaxy();
		}
		else {
			minVersion = appConfig.getMinVersionRequired();
			maxVersion = appConfig.getMaxVersionAvailable();
		}
		if(version < minVersion) {
			appStateRouter.showUpdateAppWithUserFlag();
			return true;
		}
		// Between min and max, the prompt is shown once: it is skipped when this version equals the
		// version already recorded as checked.
		if(version < maxVersion) {
			if(String.valueOf(appStateRouter.getController().getBuildInfo().getVersion()).equals(appConfig.getUpdateReminderVersion())) {
				return false;
			}
			appStateRouter.showUpdateApp();
			return true;
		}
		return false;
	}

	// The input is a comma separated list of triples: start date, end date, value.
	public static ArrayList<String> parseTimeStampedStrings(final String value) {
		// Null or empty input yields null, as does input with no entry valid right now.
		if(value == null || value.length() < 1) {
			return null;
		}
		// A comma inside a value shifts every following triple, so values must be comma-free. A
		// wrong count rejects the whole string, not just part of it.
		final String[] parts = value.split(",");
		if(parts.length % 3 != 0) {
			Logger.warn("extractTimeStampedStrings - Number of arguments is wrong. Check the seperators!");
			return null;
		}
		final ArrayList<String> list = new ArrayList<String>();
		int i = 0;
		while(i < parts.length) {
			// Both dates use the day-first pattern; if either fails to parse, that triple is
			// skipped silently.
			final GregorianCalendar start = DateUtils.parseCalendar(parts[i], "dd.MM.yyyy HH:mm:ss");
			final GregorianCalendar end = DateUtils.parseCalendar(parts[i + 1], "dd.MM.yyyy HH:mm:ss");
			if(start != null) {
				if(end != null) {
					final GregorianCalendar now = new GregorianCalendar(TimeZone.getDefault());
					// compareTo(end) < 1 means at or before end, so the window includes both its
					// start and its end instant. now is read in the default time zone, once for
					// each triple.
					if(now.compareTo(start) >= 0 && now.compareTo(end) < 1) {
						list.add(parts[i + 2]);
					}
				}
			}
			i += 3;
		}
		// Callers get null instead of an empty list when nothing matched.
		if(list.isEmpty()) {
			return null;
		}
		return list;
	}

	/**
	 * Fetches settings asynchronously. On success the maintenance check runs first, and the
	 * version check runs only when no maintenance dialog was shown. The runnable is set as the
	 * chain's finalizer and is not called from the success handler.
	 */
	public static void runSocialBackendTask(final AppStateRouter appStateRouter, final Runnable runnable, final AppConfig.AppType appType) {
		AsyncChain.self(SocialBackendUseCases.fetchSettings(appStateRouter)).setSuccessHandler(new SuccessCallback<Object>() {
			@Override
			public void onSuccess(final Object o) {
				if(GameHelpers.showMaintenanceIfNeeded(appStateRouter.getController())) {
					return;
				}
				if(!GameHelpers.handleLevelThreshold(appStateRouter, appType)) {
					return;
				}
			}
		}).setFinalizer(runnable).start();
	}

	/**
	 * Schedules one requestPromotions call for each quest entry whose code parses with the
	 * yyyy-MM-dd'T'HH:mm:ss pattern, using a delay of max(0, entry time − now). An entry 90 s
	 * ahead gets 90,000 ms, and a past entry fires at once. Entries that do not parse are skipped.
	 * now is read once, so every delay shares one reference instant.
	 */
	public static ProgressTask<List<Cancellable>> createScheduledReminders(final Object messageSink, final Scheduler scheduler, final QuestComponent questComponent) {
		return new ProgressTask<List<Cancellable>>() {
			@Override
			public void process(final Object o) {
				final Vector vector = new Vector();
				final QuestManager questManager = questComponent.getModelsProvider().getModel();
				final long time = new Date().getTime();
				for(final LobbyEntry entry : questManager.getEntries()) {
					final Date date = DateUtils.parse(entry.getCode(), "yyyy-MM-dd'T'HH:mm:ss");
					if(date != null) {
						vector.add(scheduler.schedule(messageSink, new Runnable() {
							@Override
							public void run() {
								questComponent.requestPromotions();
							}
						}, Math.max(0L, date.getTime() - time)));
					}
				}
				// When no entry can be scheduled, the task resolves null, not an empty list.
				if(vector.isEmpty()) {
					this.resolve(null);
					return;
				}
				this.resolve((List<Cancellable>)vector);
			}
		};
	}

	// Formats milliseconds as hh:mm:ss, or in compact form as mm:ss (below one hour) or hh:mm.
	public static String formatDuration(Long value, final boolean compact) {
		// Null and negative values count as zero, giving 00:00 or 00:00:00.
		if(value != null) {
			value = Math.max(value, 0L);
		}
		else {
			value = 0L;
		}
		final long totalSeconds = value / 1000L;
		final long totalMinutes = totalSeconds / 60L;
		// Hours never wrap at 24, and %02d only sets a minimum width. Example: 3,725,000 ms → 3725
		// s → 62 min → 01:02:05, or 01:02 in compact form; 90,000,000 ms → 25:00:00, or 25:00 in
		// compact form.
		final long hours = totalMinutes / 60L;
		final long minutes = totalMinutes % 60L;
		final long seconds = totalSeconds % 60L;
		if(compact) {
			if(hours == 0L) {
				return String.format("%02d:%02d", minutes, seconds);
			}
			return String.format("%02d:%02d", hours, minutes);
		}
		else {
			return String.format("%02d:%02d:%02d", hours, minutes, seconds);
		}
	}

	// Formats seconds with the two largest units; plural unit names are used for values above one.
	public static String formatDurationWithUnits(final Long seconds, final String daysUnit, final String dayUnit, final String hoursUnit, final String hourUnit, final String minutesUnit, final String minuteUnit, final String secondsUnit, final String secondUnit, final boolean alwaysShowSecondary, final boolean showHoursWithDays, final boolean padSecondary) {
		// Each unit name gets a leading space, and a null name gives no suffix. Input is in
		// seconds, and null or negative counts as zero.
		String secondsSuffix = "";
		String daySuffix;
		if(dayUnit != null) {
			daySuffix = " " + dayUnit;
		}
		else {
			daySuffix = "";
		}
		String daysSuffix;
		if(daysUnit != null) {
			daysSuffix = " " + daysUnit;
		}
		else {
			daysSuffix = "";
		}
		String hourSuffix;
		if(hourUnit != null) {
			hourSuffix = " " + hourUnit;
		}
		else {
			hourSuffix = "";
		}
		String hoursSuffix;
		if(hoursUnit != null) {
			hoursSuffix = " " + hoursUnit;
		}
		else {
			hoursSuffix = "";
		}
		String minuteSuffix;
		if(minuteUnit != null) {
			minuteSuffix = " " + minuteUnit;
		}
		else {
			minuteSuffix = "";
		}
		String minutesSuffix;
		if(minutesUnit != null) {
			minutesSuffix = " " + minutesUnit;
		}
		else {
			minutesSuffix = "";
		}
		String secondSuffix;
		if(secondUnit != null) {
			secondSuffix = " " + secondUnit;
		}
		else {
			secondSuffix = "";
		}
		if(secondsUnit != null) {
			secondsSuffix = " " + secondsUnit;
		}
		// The day branch needs both day names. Without them, long spans go to the hour branch, so
		// 2 days print as 48 with the plural hour name.
		final boolean missingDayUnits = daysUnit == null || dayUnit == null;
		long value;
		if(seconds != null) {
			value = Math.max(seconds, 0L);
		}
		else {
			value = 0L;
		}
		final long totalMinutes = value / 60L;
		final long totalHours = totalMinutes / 60L;
		final long hoursOfDay = totalHours % 24L;
		final long minutesOfHour = totalMinutes % 60L;
		final long secondsOfMinute = value % 60L;
		String format;
		// The secondary number is zero-padded (05) or space-padded ( 5) to width two.
		if(padSecondary) {
			format = "%d%s %02d%s";
		}
		else {
			format = "%d%s %2d%s";
		}
		// value/60/60/24 is the whole day count. Example: 90,000 s → 1 day with hoursOfDay 1,
		// giving 1 with the singular day name and then, when showHoursWithDays is set, 01 or 1
		// with the singular hour name.
		if(value / 60L / 60L / 24L > 0L && !missingDayUnits) {
			if(hoursOfDay > 0L && showHoursWithDays) {
				return String.format(format, value / 60L / 60L / 24L, (value / 60L / 60L / 24L > 1L) ? daysSuffix : daySuffix, hoursOfDay, (hoursOfDay > 1L) ? hoursSuffix : hourSuffix);
			}
			return value / 60L / 60L / 24L + ((value / 60L / 60L / 24L > 1L) ? daysSuffix : daySuffix);
		}
		else {
			if(totalHours > 0L) {
				// The secondary part is dropped when it is zero unless alwaysShowSecondary is set,
				// so 3,600 s gives 1 with the singular hour name.
				if(minutesOfHour <= 0L && !alwaysShowSecondary) {
					return String.format("%d%s", totalHours, (totalHours > 1L) ? hoursSuffix : hourSuffix);
				}
				return String.format(format, totalHours, (totalHours > 1L) ? hoursSuffix : hourSuffix, minutesOfHour, (minutesOfHour > 1L) ? minutesSuffix : minuteSuffix);
			}
			else {
				if(totalMinutes > 0L) {
					if(secondsOfMinute <= 0L && !alwaysShowSecondary) {
						return String.format("%d%s", totalMinutes, (totalMinutes > 1L) ? minutesSuffix : minuteSuffix);
					}
					return String.format(format, totalMinutes, (totalMinutes > 1L) ? minutesSuffix : minuteSuffix, secondsOfMinute, (secondsOfMinute > 1L) ? secondsSuffix : secondSuffix);
				}
				else {
					// Plural names are chosen only above 1, so 0 s also takes the singular second
					// name.
					return String.format("%d%s", value, (value > 1L) ? secondsSuffix : secondSuffix);
				}
			}
		}
	}

	/**
	 * Value is in milliseconds and must not be null, since the comparisons unbox it. Below one
	 * day, the clock format from formatDuration is returned.
	 */
	public static String formatDurationCapped(final Long value, final String dayUnit, final String daysUnit, final String hourUnit, final String hoursUnit, final int maxDays, final boolean compact) {
		String hoursSuffix = "";
		String daySuffix;
		if(dayUnit != null) {
			daySuffix = " " + dayUnit;
		}
		else {
			daySuffix = "";
		}
		String daysSuffix;
		if(daysUnit != null) {
			daysSuffix = " " + daysUnit;
		}
		else {
			daysSuffix = "";
		}
		String hourSuffix;
		if(hourUnit != null) {
			hourSuffix = " " + hourUnit;
		}
		else {
			hourSuffix = "";
		}
		if(hoursUnit != null) {
			hoursSuffix = " " + hoursUnit;
		}
		if(value < 86400000L) {
			return formatDuration(value, compact);
		}
		// With maxDays 7, any value of 8 or more whole days gives 7 with the plural day name and "
		// +". Exactly 7 days plus some hours still prints in full. A maxDays of 0 or less disables
		// the cap.
		if(maxDays > 0 && value / 86400000L > maxDays) {
			return maxDays + daysSuffix + " +";
		}
		String dayPart;
		if(value >= 172800000L) {
			dayPart = value / 86400000L + daysSuffix;
		}
		else {
			dayPart = value / 86400000L + daySuffix;
		}
		// The singular hour name is used only for a remainder in [1 h, 2 h), so 0 and 2 or more
		// hours are plural. Example: 97,200,000 ms → 1 with the singular day name, and a 3 h
		// remainder → 3 with the plural hour name.
		final long remainder = value % 86400000L;
		String hourPart;
		if(remainder < 7200000L && remainder >= 3600000L) {
			hourPart = remainder / 3600000L + hourSuffix;
		}
		else {
			hourPart = remainder / 3600000L + hoursSuffix;
		}
		return dayPart + " " + hourPart;
	}

	/**
	 * Whole days are truncated: 2.9 days prints as 2 with the plural day name, and 1.5 days as 1
	 * with the singular name. Anything under one day is a clock string. Value must not be null.
	 */
	public static String formatDaysOrTime(final Long value, final String dayUnit, final String daysUnit, final boolean compact) {
		String daysSuffix = "";
		String daySuffix;
		if(dayUnit != null) {
			daySuffix = " " + dayUnit;
		}
		else {
			daySuffix = "";
		}
		if(daysUnit != null) {
			daysSuffix = " " + daysUnit;
		}
		if(value >= 172800000L) {
			return value / 86400000L + daysSuffix;
		}
		if(value >= 86400000L) {
			return value / 86400000L + daySuffix;
		}
		return formatDuration(value, compact);
	}

    public static String formatSecondsCoarse(final Long seconds, final String dayUnit, final String daysUnit, final boolean compact) {
        // seconds must not be null; it is unboxed and scaled to milliseconds.
        return formatDaysOrTime(1000L * seconds, dayUnit, daysUnit, compact);
    }

	/**
	 * Picks only the largest unit, truncated: 10,800,000 ms gives 3 with the plural hour name, and
	 * 5,400,000 ms gives 1 with the singular one. Under one hour it falls back to the clock
	 * format.
	 */
	public static String formatDurationAdaptive(final Long value, final String dayUnit, final String daysUnit, final String hourUnit, final String hoursUnit, final boolean compact) {
		String daySuffix;
		if(dayUnit != null) {
			daySuffix = " " + dayUnit;
		}
		else {
			daySuffix = "";
		}
		String daysSuffix;
		if(daysUnit != null) {
			daysSuffix = " " + daysUnit;
		}
		else {
			daysSuffix = "";
		}
		String hourSuffix;
		if(hourUnit != null) {
			hourSuffix = " " + hourUnit;
		}
		else {
			hourSuffix = "";
		}
		String hoursSuffix;
		if(hoursUnit != null) {
			hoursSuffix = " " + hoursUnit;
		}
		else {
			hoursSuffix = "";
		}
		if(value >= 172800000L) {
			return value / 86400000L + daysSuffix;
		}
		if(value >= 86400000L) {
			return value / 86400000L + daySuffix;
		}
		if(value >= 7200000L) {
			return value / 3600000L + hoursSuffix;
		}
		if(value >= 3600000L) {
			return value / 3600000L + hourSuffix;
		}
		return formatDuration(value, compact);
	}

    public static String formatSecondsAdaptive(final Long seconds, final String dayUnit, final String daysUnit, final String hourUnit, final String hoursUnit, final boolean compact) {
        return formatDurationAdaptive(1000L * seconds, dayUnit, daysUnit, hourUnit, hoursUnit, compact);
    }

	/**
	 * Returns the first game's display name only for MARKENAPP with a non-empty collection; every
	 * other case returns a fixed fallback title.
	 */
	public static String getFreeSpinGameName(final AppConfig.AppType appType, final GameCollection gameCollection) {
		GameConfig[] games;
		if(gameCollection != null) {
			games = gameCollection.getGames();
		}
		else {
			games = null;
		}
		if(appType == AppConfig.AppType.MARKENAPP && games != null && games.length > 0) {
			return games[0].getDisplayName();
		}
		return "Book of Ra Deluxe\u2122";
	}

	public static String getFreeSpinInfoText(final Localizer localizer, final AppConfig.AppType appType, final GameCollection gameCollection) {
		// The template gets the freeSpinAmount and freeSpinGame parameters. Each <b> opener and
		// </b> closer is then wrapped in highlight tags.
		return localizer.localize("loc_upgrade_free_spins", createFreeSpinParams(appType, gameCollection)).replace("<b>", "<highlight><b>").replace("</b>", "</b></highlight>");
	}

	public static Hashtable createFreeSpinParams(final AppConfig.AppType appType, final GameCollection gameCollection ) {
		// Anonymous Hashtable subclass filled in its instance initializer; the amount is a fixed
		// string.
		return new Hashtable<String, String>() {
			{
				this.put("freeSpinAmount", "15");
				this.put("freeSpinGame", GameHelpers.getFreeSpinGameName(appType, gameCollection));
			}
		};
	}

	public static boolean isInLobby(final AppContext context) {
		final ViewState currentState = context.getStateMachine().getCurrentState();
		// False when the state machine has no current state.
		return currentState != null && currentState.getStateId() == AppStateRouter.StateType.LOBBY;
	}

	/**
	 * The bitwise | queries every bonus channel instead of stopping at the first active one. The
	 * result is true if the channel config contains channel.promotions or any channel is active.
	 */
	public static boolean isPromotionsEnabled(final SwitchStore channelConfig, final LocalPushManager promotionSwitches) {
		final LocalPushManager.BonusChannel[] values = LocalPushManager.BonusChannel.values();
		final int length = values.length;
		boolean anyEnabled = false;
		for(int i = 0; i < length; ++i) {
			anyEnabled |= promotionSwitches.isActive(values[i]);
		}
		return channelConfig.contains("channel.promotions") | anyEnabled;
	}

    public static boolean isGameReady(final AppConfig appConfig, final FilterOptions filterOptions) {
        // True only for a non-null config with the show-game flag set.
        return appConfig != null && appConfig.isShowGameInMainActivity();
    }

	public static CompletionCallback createIntRequestTask(final NrgsApiClient nrgsApiClient, final int id) {
		return new IntRequestTask(nrgsApiClient, id);
	}

	public static ProgressTask<VipNotification[]> createArrayFetchTask(final NrgsApiClient nrgsApiClient, final UserModel userModel, final RequestLifecycleListener requestOptions) {
		return new ArrayFetchTask(nrgsApiClient, userModel, requestOptions);
	}

	/**
	 * Works like createScheduledReminders but for the single next entry. It resolves null when
	 * there is no next entry or its code does not parse.
	 */
	public static ProgressTask<Cancellable> createNextReminder(final Object messageSink, final Scheduler scheduler, final QuestComponent questComponent) {
		return new ProgressTask<Cancellable>() {
			@Override
			public void process(final Object o) {
				final QuestManager questManager = questComponent.getModelsProvider().getModel();
				final long time = new Date().getTime();
				final LobbyEntry nextEntry = questManager.getNextEntry();
				Cancellable schedule = null;
				if(nextEntry != null) {
					final Date date = DateUtils.parse(nextEntry.getCode(), "yyyy-MM-dd'T'HH:mm:ss");
					if(date != null) {
						schedule = scheduler.schedule(messageSink, new Runnable() {
							@Override
							public void run() {
								questComponent.requestPromotions();
							}
						}, Math.max(0L, date.getTime() - time));
					}
				}
				this.resolve(schedule);
			}
		};
	}

	/**
	 * Sends the new security question and answer with the password, and only an OK ErrorResponse
	 * completes the task. A non-OK ErrorResponse passes its message to accept, and any other
	 * response type passes a null message.
	 */
	public static CompletionCallback createPostTask(final NrgsApiClient nrgsApiClient, final String question, final String answer, final String password) {
		return new CompletionCallback() {
			@Override
			public void process(final Object o) {
				nrgsApiClient.updateSecurityQuestion(question, answer, password, new ResponseCallback() {
					@Override
					public void onResponse(final ServerResponse response) {
						String errorMessage = null;
						if(response instanceof ErrorResponse) {
							final ErrorResponse errorResponse = (ErrorResponse)response;
							if(response.getStatusCode() == NetworkCallContext.HTTP_OK) {
								complete();
								return;
							}
							errorMessage = errorResponse.getMessage();
						}
						accept(response, errorMessage);
					}
				}, null);
			}
		};
	}

	/**
	 * Table values fill the options array and keys fill the resolved vector in the same keySet
	 * pass, so index i in the array matches element i in the vector.
	 */
	public static ProgressTask<List<String>> createVariantListTask(final NrgsApiClient nrgsApiClient, final SecurityQuestionsModel list) {
		return new ProgressTask<List<String>>() {
			@Override
			public void process(final Object o) {
				nrgsApiClient.getSecurityQuestions(new ResponseCallback() {
					@Override
					public void onResponse(final ServerResponse response) {
						String errorMessage = null;
						final int statusCode = response.getStatusCode();
						if(response instanceof HashtableJsonObject) {
							final HashtableJsonObject mapResponse = (HashtableJsonObject)response;
							if(statusCode == NetworkCallContext.HTTP_OK) {
								final String[] array = new String[mapResponse.getTable().size()];
								final Vector<String> vector = new Vector<String>();
							    int index = 0;
								for(final String next : (Set<String>)mapResponse.getTable().keySet()) {
									array[index] = (String)mapResponse.getTable().get(next);
									vector.add(next);
									++index;
								}
								list.setOptions(array);
								resolve(vector);
								return;
							}
							errorMessage = mapResponse.getMessage();
						}
						accept(response, errorMessage);
					}
				}, null);
			}
		};
	}

	public static ProgressTask<UnfinishedSessionsResponse> createResponseTask(final NrgsApiClient nrgsApiClient) {
		return new ProgressTask<UnfinishedSessionsResponse>() {
			@Override
			public void process(final Object o) {
				nrgsApiClient.getUnfinishedGameSessions(new ResponseCallback() {
					@Override
					public void onResponse(final ServerResponse response) {
						final int statusCode = response.getStatusCode();
						// Both the type and an OK status are needed; otherwise accept gets only
						// the status code.
						if(response instanceof UnfinishedSessionsResponse && statusCode == NetworkCallContext.HTTP_OK) {
							resolve((UnfinishedSessionsResponse)response);
							return;
						}
						accept(statusCode, null);
					}
				}, null);
			}
		};
	}

	public static String buildGraphicsUrl(final AppContext context, final String category, final ImageVariant imageVariant) {
		// The variant name loses its var_ prefix (var_912x147 → 912x147, while DEFAULT stays as
		// is), and nrgsid is the literal text null. The base address comes from the current
		// environment.
		return String.format("%s/api/getgraphicsv2?nrgsid=null&category=%s&variation=%s&v=%s", context.getConfigModel().getPlatformImagesDownloadUrl(context.getEnvironment()), category, imageVariant.toString().replace("var_", ""), context.getSessionInfo().getVersion());
	}

	public static String buildGraphicsUrlWithNrgsid(final AppContext context, final String category, final int nrgsId, final ImageVariant imageVariant) {
		// Unlike buildGraphicsUrl, the base address always comes from the production environment,
		// and the given id fills nrgsid.
		return String.format("%s/api/getgraphicsv2?nrgsid=%s&category=%s&variation=%s&v=%s", context.getConfigModel().getPlatformImagesDownloadUrl(NetworkEnvironment.PRODUCTION), String.valueOf(nrgsId), category, imageVariant.toString().replace("var_", ""), context.getSessionInfo().getVersion());
	}

    public static ProgressTask<VideoBonus> createVideoBonusTask(final NrgsApiClient nrgsApiClient, final ChallengeNotifier challengeNotifier) {
        return new ProgressTask<VideoBonus>() {
            @Override
            public void process(Object o) {
                final ResponseCallback responseHandler = new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        // Only the videoBonusLobby entry is read. A different response type, a
                        // null map or a missing entry all reach accept with "Unexpected response".
                        if (response instanceof VideoBonusesResponse) {
                            final Map<String, BonusValue> bonuses = ((VideoBonusesResponse) response).bonuses;
                            if (bonuses != null) {
                                final BonusValue bonusValue = bonuses.get("videoBonusLobby");
                                if (bonusValue != null) {
                                    resolve(new VideoBonus(bonusValue.amount, bonusValue.type, bonusValue.label, bonusValue.count, bonusValue.secondsToNext));
                                    return;
                                }
                            }
                        }
                        accept(response, "Unexpected response");
                    }
                };
                nrgsApiClient.getVideoBonuses(responseHandler, null);
            }
        };
    }

    public enum ImageVariant
    {
        DEFAULT,
        var_912x147,
        var_912x122,
        var_224x129;

        public static ImageVariant[] allVariants() {
            // Returns a new array on each call, in declaration order.
            return new ImageVariant[] { GameHelpers.ImageVariant.DEFAULT, GameHelpers.ImageVariant.var_912x147, GameHelpers.ImageVariant.var_912x122, GameHelpers.ImageVariant.var_224x129 };
        }
    }

	public static String getFreeSpinImageName() {
		return FREE_SPIN_INFO_IMAGE_NAME;
	}
}
