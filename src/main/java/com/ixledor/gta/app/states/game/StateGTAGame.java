/*
 * Runs the in-game screen of a slot game on top of StateGameBase, wiring the running game to lobby
 * services. refreshView builds the child controllers and keeps some of them in fields.
 * handleMessage and the visibility hooks then feed those controllers, so refreshView must run
 * before messages arrive, because startHandler and infoPanel are used without null checks.
 * onGameLaunched queues staggered info alerts and keeps the handles of the featured-expiry alerts,
 * which onLeave cancels. Game callbacks drive the big-win overlay, orientation switches and
 * free-spins exits.
 */
package com.ixledor.gta.app.states.game;

import com.ixledor.gta.app.usecases.CrmActionUseCases;

import java.util.Hashtable;

import unnamed.BaseRecord;
import unnamed.StateCallback;
import unnamed.CoinShopComponent;
import unnamed.ActionUtils;
import unnamed.LevelUpController;
import unnamed.ConsentInfo;
import unnamed.Localizer;
import unnamed.Cancellable;
import unnamed.UserModel;
import unnamed.SuccessCallback;
import unnamed.JsonUtils;
import unnamed.PolicyHelper;
import unnamed.LayoutContext;
import unnamed.SourcedResult;
import unnamed.Trace;
import unnamed.RaceRewardEvent;
import unnamed.GameLaunchData;
import unnamed.BigWinLayer;
import unnamed.GameLaunchMessage;
import unnamed.UiThread;
import unnamed.TraceEvent;
import unnamed.IdEncoder;
import unnamed.IdGenerator;
import unnamed.RacesScoreController;
import unnamed.AppConfig;
import unnamed.RaceSidebarPresenter;
import unnamed.AppStateRouter;
import unnamed.ChallengeNotifier;
import unnamed.DeviceOrientation;
import unnamed.ScreenRequestController;
import unnamed.DeviceOrientationHandler;
import unnamed.BoosterExpiryWatcher;
import unnamed.GameConfig;
import unnamed.GameStartController;
import unnamed.ShopModel;
import unnamed.NotificationInfo;
import unnamed.NotificationStack;
import unnamed.ListSource;
import unnamed.GameCollection;
import unnamed.GameState;
import unnamed.DownloadUtils;
import unnamed.AbstractSlotGame;
import unnamed.AppContext;
import unnamed.HintPresenter;
import unnamed.ChallengeRewardController;
import unnamed.OverlayListener;
import unnamed.BonusWinLine;
import unnamed.Animatable;
import unnamed.JsonReader;
import unnamed.GameInfo;

/**
 * Registers itself as a listener on each BigWinLayer it creates, so onOverlayFinished can tear
 * that layer down.
 */
public class StateGTAGame extends StateGameBase implements OverlayListener
{
	/**
	 * Keys of properties set on the state manager's view, which the view reacts to.
	 */
	public static final String PROPERTY_RACES_EXPANDED = "property_races_expanded";
	public static final String PROPERTY_ANIM_OVERLAY_VISIBILITY = "property_anim_overlay";
	public static final String PROPERTY_SEND_NOTIFICATION = "property_send_notification";
	public static final String PROPERTY_ROTATION_ONGOING = "property_rotation_ongoing";

	public static final int ANIM_GAME_OVERLAY = IdGenerator.nextId();

	/**
	 * Big-win layer being shown. It is set in checkAnalyticsOverlay and cleared in
	 * onOverlayFinished.
	 */
	public BigWinLayer overlay;
	/**
	 * Assigned in refreshView. handleMessage calls startHandler and infoPanel directly, so a
	 * message arriving before refreshView would fail.
	 */
	public GameStartController startHandler;
	public HintPresenter bottomHint;
	public ScreenRequestController infoPanel;
	/**
	 * Handles of the alerts timed to fire when a featured window ends. onLeave cancels and clears
	 * them so those notices do not fire after leaving.
	 */
	public Cancellable featuredXpTimer, featuredMaxbetTimer;
	public LevelUpController levelUp;
	public ChallengeRewardController challengesMilestone;
	/**
	 * Stays null unless races support is exactly ON and the current game has the Slots feature.
	 */
	public RaceSidebarPresenter racesSidebar;

	public StateGTAGame(int sessionId, int layoutId, AppContext gameHandler, AppStateRouter navigator,
		ConsentInfo gameScript, GameCollection gameCollection, GameInfo gameInfo)
	{
		super(sessionId, layoutId, gameHandler, navigator, gameScript, gameCollection, gameInfo);
	}

	/**
	 * Run after switching games in launchRace. It stores the game as last played, then tracks a
	 * LAUNCH action with the game id as a string.
	 */
	public static Runnable launchGameRunnable(final int gameId, final ChallengeNotifier challengeNotifier,
		final UserModel userModel)
	{
		return new Runnable()
		{
			public void run()
			{
				userModel.setLastPlayedGameId(gameId);
				challengeNotifier.trackEvent(CrmActionUseCases.ActionType.LAUNCH.toString(), String.valueOf(gameId));
			}
		};
	}

	/**
	 * The view is captured when the alert is scheduled. If it was null then, the task does nothing
	 * when it fires.
	 */
	public static Runnable sendNotificationRunnable(final NotificationInfo notification, final LayoutContext view)
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				if (view != null)
				{
					view.setProperty(PROPERTY_SEND_NOTIFICATION, notification);
				}
			}
		};
	}

	/**
	 * Used by the posted show task so it reads the field when the task runs, not when it was
	 * posted.
	 */
	public static BigWinLayer getOverlay(StateGTAGame stateGTAGame)
	{
		return stateGTAGame.overlay;
	}

	@Override
	public void onShow(long timeSinceLeave)
	{
		super.onShow(timeSinceLeave);

		// Only for a zero timeSinceLeave with a loaded game that refuses to close does it rerun
		// visibility handling, which refreshes the sidebar and challenge buttons.
		if (timeSinceLeave == 0)
		{
			AbstractSlotGame slotGame = this.game;
			if (slotGame != null)
			{
				boolean mayClose = slotGame.mayCloseGame();
				if (!mayClose)
				{
					onVisibilityChanged(true);
				}
			}
		}
	}

	@Override
	public void onOverlayFinished()
	{
		if (overlay != null)
		{
			// The view property is reset to false even when no overlay was set.
			overlay.dispose();
			overlay.removeListener(this);
			overlay = null;
		}
		getStateManager().getView().setProperty(PROPERTY_ANIM_OVERLAY_VISIBILITY, false);
	}

	@Override
	public void handleMessage(BaseRecord message)
	{
		// Base handling runs first, then the start handler, info panel and optional hint each see
		// every message, before the type-specific branches below.
		super.handleMessage(message);

		startHandler.handleMessage(message);
		infoPanel.handleMessage(message);

		if (bottomHint != null)
		{
			bottomHint.onResult(message);
		}

		ChallengeNotifier notifier = getOwner().getServices().getNotifier();

		if (message instanceof SourcedResult)
		{
			if (levelUp != null)
			{
				levelUp.handleMessage(message);
			}

			AppConfig cfg = getController().getAppSettings();
			SourcedResult event = (SourcedResult)message;
			// A SourcedResult whose code is in the configured reminder levels queues the upgrade
			// reminder for guests only. Any queued reminder of that type in the lobby queue is
			// cleared before a new one is shown.
			if (cfg.getUpgradeAccountReminderLevels().contains(event.code))
			{
				if (getOwner().getUser().isGuestUser())
				{
					ChallengeNotifier.NotificationType t = ChallengeNotifier.NotificationType.UPGRADE_ACCOUNT_REMINDER;
					ChallengeNotifier.QueueTarget s = ChallengeNotifier.QueueTarget.LOBBY;
					notifier.clear(t, s);
					notifier.show(t, s);
				}
			}
		}
		else if (message instanceof RaceRewardEvent)
		{
			// The race reward is queued for the game, then a CHECK_MESSAGES task is dispatched
			// through the state machine.
			notifier.showWithValue(ChallengeNotifier.NotificationType.RACES_REWARD, ((RaceRewardEvent)message).reward,
				ChallengeNotifier.QueueTarget.GAME);

			ActionUtils a = ActionUtils.create(AppStateRouter.TaskIds.CHECK_MESSAGES);
			getStateMachine().dispatch(a);
		}
	}

	@Override
	public void onGameLaunched()
	{
		super.onGameLaunched();

		Localizer localizer = getController().getLocalizer();
		GameConfig gameConfig = getOwner().getServices().getCurrentGame().getCurrentGame();

		// Each shown alert pushes the next one 400 ms later. With a linked jackpot and Match3 but
		// no high roller, the alerts fire at 200 and 600 ms, and the featured alerts use 1000 ms.
		long delay = 200;
		if (gameConfig != null)
		{
			if (gameConfig.getLinkedJackpot() != null)
			{
				scheduleAlert(NotificationStack.createGameInfo(localizer, AlertType.LinkedJackpot, gameConfig, null), delay);
				delay += 400;
			}

			if (gameConfig.hasFeature(GameConfig.FeatureFlag.HighRoller))
			{
				scheduleAlert(NotificationStack.createGameInfo(localizer, AlertType.Highroller, gameConfig, null), delay);
				delay += 400;
			}

			if (gameConfig.hasFeature(GameConfig.FeatureFlag.Match3))
			{
				scheduleAlert(NotificationStack.createGameInfo(localizer, AlertType.Match3, gameConfig, null), delay);
				delay += 400;
			}

			// Featured alert logic
			long timeNow = System.currentTimeMillis();
			GameConfig.TimeWindow feature = gameConfig.findTimeWindow(timeNow);

			if (feature != null)
			{
				// Usable free spins for this game suppress every featured alert and timer, but the
				// alerts queued above stay scheduled.
				if (getOwner().getServices().getFreeSpins().hasUsableFreespins(gameConfig.getGameId()))
				{
					return;
				}

				// The expiry alerts are scheduled timeLeft ms from now, so one fires when the
				// featured period ends. If the end is 10,000 ms away, the expired notice shows
				// after 10 s.
				long timeLeft = feature.end - timeNow;
				if (timeLeft > 0)
				{
					// A positive priority selects the max-bet alerts and a positive variant the XP
					// alerts. Both can apply, and both start alerts share the same delay.
					if (feature.priority > 0)
					{
						scheduleAlert(NotificationStack.createGameInfo(localizer, AlertType.FeaturedMaxbet, gameConfig, feature), delay);

						Cancellable cancelable =
							scheduleAlert(NotificationStack.createGameInfo(localizer, AlertType.FeaturedMaxbetExpired, gameConfig, feature), timeLeft);

						// Only the expiry alert's handle is kept, since the start alert fires
						// within a second.
						featuredMaxbetTimer = cancelable;
					}

					if (feature.variant > 0)
					{
						scheduleAlert(NotificationStack.createGameInfo(localizer, AlertType.FeaturedXP, gameConfig, feature), delay);

						Cancellable cancelable =
							scheduleAlert(NotificationStack.createGameInfo(localizer, AlertType.FeaturedXPExpired, gameConfig, feature), timeLeft);

						featuredXpTimer = cancelable;
					}
				}
			}
		}
	}

	@Override
	public void onGameParameter(String type, String json)
	{
		super.onGameParameter(type, json);

		// Types are matched exactly. An empty type carries a JSON object whose "event" table holds
		// a name.
		if (type.equals("UNCOLLECTED_WIN"))
		{
			checkAnalyticsOverlay();
		}
		else if (type.equals("FREE_SPINS_FINISHED"))
		{
			onFreeSpinsFinished();
		}
		else if (type.isEmpty())
		{
			Object object = JsonUtils.parse(json);

			if (object instanceof Hashtable)
			{
				JsonReader eventJson = new JsonReader((Hashtable)object);
				Hashtable<String, Object> layoutEvent = eventJson.getTable("event", null);
				if (layoutEvent != null)
				{
					eventJson.select(layoutEvent);

					String name = eventJson.getString("name");

					if ("layoutSwitchStarted".equalsIgnoreCase(name))
					{
						DeviceOrientation currentOrientation = getController().getOrientationHandler().getOrientation();
						DeviceOrientation expected;
						// The target orientation is the opposite of the current one. It is applied
						// before the rotation flag is raised.
						if (currentOrientation == DeviceOrientation.Landscape)
						{
							expected = DeviceOrientation.Portrait;
						}
						else
						{
							expected = DeviceOrientation.Landscape;
						}

						setOrientation(expected);
						setRotationOngoing(true);
					}
					else if ("layoutSwitchFinished".equalsIgnoreCase(name))
					{
						setRotationOngoing(false);
					}
				}
			}
		}
	}

	@Override
	public void onGameError(String errorDetails)
	{
		super.onGameError(errorDetails);

		// Only the exact "ERROR" detail is checked, and it exits only while the current game has
		// usable free spins.
		if (errorDetails.equals("ERROR"))
		{
			if (getOwner().getServices().getFreeSpins().hasUsableFreespins(
				getOwner().getServices().getCurrentGame().getCurrentGame().getGameId()))
			{
				exitGame(null, false);
			}
		}
	}

	@Override
	public void refreshView()
	{
		super.refreshView();

		// A new level-up controller is created on every refresh from the current game config, app
		// settings, level service and user.
		levelUp =
			new LevelUpController(
				this,
				AppStateRouter.UiElementIds.LEVEL_UP,
				getCurrentGameConfig(),
				getController().getAppSettings(),
				getOwner().getServices().getLevels(),
				getOwner().getUser());
		addChild(levelUp);

		AppConfig.FeatureState racesSupport = getController().getAppSettings().getRacesSupport();
		// The score controller is added for any races state other than OFF, while the sidebar
		// below needs exactly ON.
		if (racesSupport != AppConfig.FeatureState.OFF)
		{
			RacesScoreController rpc = new RacesScoreController(this, getOwner(), true);
			addChild(rpc);
		}

		if (getController().getAppSettings().getChallengesSupport() != AppConfig.FeatureState.OFF)
		{
			challengesMilestone =
				new ChallengeRewardController(
					this,
					AppStateRouter.UiElementIds.CHALLENGES_MILESTONE_REWARD,
					getOwner(),
					null,
					true);
			addChild(challengesMilestone);
		}

		GameConfig config = getOwner().getServices().getCurrentGame().getCurrentGame();
		boolean useSidebar = false;
		if (getController().getAppSettings().getRacesSupport() == AppConfig.FeatureState.ON)
		{
			if (config != null)
			{
				if (config.hasFeature(GameConfig.FeatureFlag.Slots))
				{
					useSidebar = true;
				}
			}
		}

		if (useSidebar)
		{
			racesSidebar =
				new RaceSidebarPresenter(
					this,
					AppStateRouter.UiElementIds.RACES_SIDEBAR,
					getOwner(),
					config,
					new StateCallback<Boolean[]>(this, new SuccessCallback<Boolean[]>()
					{
						@Override
						public void onSuccess(Boolean[] value)
						{
							// Receives the sidebar's Boolean[] expansion value and puts it on the
							// view unchanged.
							getStateManager().getView().setProperty(PROPERTY_RACES_EXPANDED, value);
						}
					}));

			addChild(racesSidebar);
		}

		startHandler =
			new GameStartController(this);
		addChild(startHandler);

		String userId = getOwner().getUser().getUserId();
		// The GameStartEnd trace is recorded only when the game's files are already downloaded,
		// with the user id encoded by IdEncoder.
		if (DownloadUtils.isGameDownloaded(getController(), getCurrentGameConfig()))
		{
			TraceEvent event =
				new TraceEvent(
					getController().getSessionId(),
					null,
					IdEncoder.encode(userId),
					null);

			Trace.of(this, Trace.Type.GameStartEnd).record(event);
		}

		BoosterExpiryWatcher handler =
			new BoosterExpiryWatcher(this, getOwner().getUser());
		addChild(handler);

		infoPanel =
			new ScreenRequestController(this, getOwner(), null, null, getOwner().getNavigator(),
				ChallengeNotifier.QueueTarget.GAME);
		addChild(infoPanel);

		// Resets the points gained in races each time the view is refreshed.
		getOwner().getServices().getRaces().resetGainedPoints();

		if (config != null)
		{
			// The hint is created only when a config exists and lacks OrientationPortrait.
			// Otherwise bottomHint stays as before, and null if never set, which handleMessage
			// checks.
			if (!config.hasFeature(GameConfig.FeatureFlag.OrientationPortrait))
			{
				bottomHint =
					new HintPresenter(
						this,
						AppStateRouter.UiElementIds.BOTTOM_HINT,
						getController().getAppSettings(),
						localize("loc_leave_game_not_possible"));
				addChild(bottomHint);
			}
		}
	}

	/**
	 * Returns null when no sidebar exists.
	 */
	public BonusWinLine.RankStyle getRacesState()
	{
		BonusWinLine.RankStyle result = null;

		RaceSidebarPresenter presenter = racesSidebar;
		if (presenter != null)
		{
			result = presenter.getRankStyle();
		}

		return result;
	}

	/**
	 * Passes a flag to the running game as a property, "TRUE" or "FALSE" like its sound switch.
	 */
	public void sendToGame(String property, boolean value)
	{
		if (game != null)
		{
			game.setProperty(property, value ? "TRUE" : "FALSE");
		}
	}

	public BonusWinLine.RankStyle getRankStyle()
	{
		return getRacesState();
	}

	public final void onFreeSpinsFinished()
	{
		int gameId = getOwner().getServices().getCurrentGame().getCurrentGame().getGameId();
		ListSource.Entry info = getOwner().getServices().getFreeSpins().getEntry(gameId);
		if (info != null)
		{
			// An entry that is not yet finished is marked as finished in game and forced. The
			// state exits in every case.
			if (!info.finished)
			{
				info.finishedInGame = info.isForced = true;
			}
		}

		exitGame(null, false);
	}

	@Override
	public void onOverlayEvent(int event)
	{
	}

	public final void checkAnalyticsOverlay()
	{
		Double win = game.getGameAnalytics().getState().getWin();
		// A negative win stops here. Unboxing also requires the win to be non-null.
		if (win < 0)
		{
			return;
		}

		if (settings != null)
		{
			if (!settings.isMegabigwinEnabled())
			{
				return;
			}
		}

		ShopModel state = getOwner().getServices().getCurrentGame();
		if (state != null)
		{
			if (state.getCurrentGame() != null)
			{
				// Games with their own big-win animation never get this overlay, and neither do
				// rounds with free spins or a bonus active.
				if (state.getCurrentGame().hasBigWinAnimation())
				{
					return;
				}
			}
		}

		GameState gameAnalytics = game.getGameAnalytics().getState();

		if (gameAnalytics.freeSpinsActive || gameAnalytics.bonusActive)
		{
			return;
		}

		int bigWinMult = getController().getAppSettings().getBigWinMultiplier();
		int megaWinMult = getController().getAppSettings().getMegaWinMultiplier();

		LayoutContext view = getStateManager().getView();

		if (view instanceof Animatable)
		{
			boolean isMegaWin = false;

			Double bet = gameAnalytics.getBet();
			if (bet == null || bet.isNaN())
			{
				return;
			}

			// With bet 2, big multiplier 10 and mega multiplier 25, a win of 20 shows a big win,
			// and a win of 50 shows a mega win and marks the rating prompt triggerable. A win of
			// 19 shows nothing.
			if (win >= bet * bigWinMult)
			{
				if (win >= bet * megaWinMult)
				{
					isMegaWin = true;
					getOwner().getServices().getRating().markTriggerable();
				}

				getStateManager().getView().setProperty(PROPERTY_ANIM_OVERLAY_VISIBILITY, true);
				// Any previous layer is unhooked and disposed before being replaced, so only one
				// layer is listened to.
				if (overlay != null)
				{
					overlay.removeListener(this);
					overlay.dispose();
				}
				overlay = new BigWinLayer(getController().getScheduler(), getController().getSoundController());
				overlay.setMega(isMegaWin);
				overlay.addListener(this);
				// Showing is posted to the scheduler, and the view is shown whatever layer the
				// field holds when the task runs.
				getController().getScheduler().post(new Runnable()
				{
					@Override
					public void run()
					{
						((Animatable)view).showOverlay(getOverlay(StateGTAGame.this));
					}
				});
			}
		}
	}

	public final void setOrientation(DeviceOrientation newOrientation)
	{
		DeviceOrientationHandler rotationHandler = getController().getOrientationHandler();

		DeviceOrientation oldOrientation = rotationHandler.getOrientation();

		// A null target is ignored, and the handler is called only when the orientation actually
		// changes.
		if (newOrientation != null)
		{
			if (newOrientation != oldOrientation)
			{
				rotationHandler.setOrientation(newOrientation);
			}
		}
	}

	public Cancellable scheduleAlert(NotificationInfo notification, long delay)
	{
		// Posts the alert on the UI thread after delay ms. The returned handle can cancel it
		// before it fires.
		Cancellable scheduleTask =
			UiThread.postDelayed(this, delay, sendNotificationRunnable(notification, getStateManager().getView()));
		return scheduleTask;
	}

	/**
	 * Kinds of game info alert built by NotificationStack.createGameInfo. all() returns a new
	 * array in declaration order on each call.
	 */
	public static enum AlertType
	{
		Highroller,
		LinkedJackpot,
		FeaturedXP,
		Match3,
		FeaturedMaxbetExpired,
		FeaturedXPExpired,
		FeaturedMaxbet,
		;

		public static AlertType[] all()
		{
			return new AlertType[]{
				Highroller,
				LinkedJackpot,
				FeaturedXP,
				Match3,
				FeaturedMaxbetExpired,
				FeaturedXPExpired,
				FeaturedMaxbet
			};
		}
	}

	@Override
	public void onLeave(int direction)
	{
		super.onLeave(direction);

		if (racesSidebar != null)
		{
			// The sidebar's race count is stored in the races service before the state goes away.
			int raceCount = racesSidebar.getRaceCount();
			getOwner().getServices().getRaces().setRaceCount(raceCount);
		}

		if (featuredMaxbetTimer != null)
		{
			featuredMaxbetTimer.cancel();
			featuredMaxbetTimer = null;
		}

		if (featuredXpTimer != null)
		{
			featuredXpTimer.cancel();
			featuredXpTimer = null;
		}

		// Show the rate-the-app reminder in the lobby when due
		if (getOwner().getServices().getRating().shouldShow())
		{
			getOwner().getServices().getNotifier().show(ChallengeNotifier.NotificationType.RATE_THE_APP,
				ChallengeNotifier.QueueTarget.LOBBY);
		}
	}

	public final void setRotationOngoing(final boolean isRotating)
	{
		// Posted to the scheduler. Both the view property and the game's "rotation_ongoing"
		// property change together when the task runs.
		getController().getScheduler().post(new Runnable()
		{
			public void run()
			{
				getStateManager().getView().setProperty(PROPERTY_ROTATION_ONGOING, isRotating);
				sendToGame("rotation_ongoing", isRotating);
			}
		});
	}

	public void launchRace(GameLaunchMessage raceData, Runnable afterScreenLaunched)
	{
		GameConfig config = getCurrentGameConfig();
		if (config != null)
		{
			// The race's count field serves as the target game id. A race for the game already
			// running is ignored.
			if (config.getGameId() == raceData.count)
			{
				return;
			}
		}

		Runnable runnable = launchGameRunnable(raceData.count, getOwner().getServices().getNotifier(),
			getOwner().getUser());
		switchGame(raceData, afterScreenLaunched, runnable);
	}

	@Override
	public void onPostCreateView(int requestCode, Object data)
	{
		super.onPostCreateView(requestCode, data);

		GameLaunchData launchData = getOwner().getGameData().getSessionStore().getLaunchData();
		// Landscape wins when both orientation flags are set. With neither flag set, the
		// orientation is left unchanged.
		if (launchData.getConfig().hasFeature(GameConfig.FeatureFlag.OrientationLandscape))
		{
			setOrientation(DeviceOrientation.Landscape);
		}
		else if (launchData.getConfig().hasFeature(GameConfig.FeatureFlag.OrientationPortrait))
		{
			setOrientation(DeviceOrientation.Portrait);
		}

		getStateManager().getView().setProperty(PROPERTY_ANIM_OVERLAY_VISIBILITY, false);

		if (getController().getAppSettings().getRacesSupport() == AppConfig.FeatureState.ON)
		{
			// The races panel starts expanded only when races support is exactly ON.
			getStateManager().getView().setProperty(PROPERTY_RACES_EXPANDED, true);
		}
	}

	@Override
	public void onResume2(int requestCode, Object data)
	{
		super.onResume2(requestCode, data);

		// A resume carrying a GameLaunchMessage returns early, so it skips the policy, free-spins and
		// shop handling and does not record the last play time.
		if (data instanceof GameLaunchMessage)
		{
			return;
		}

		PolicyHelper policy = PolicyHelper.from(getOwner());
		policy.apply();

		// This exit passes true, unlike the false used by onFreeSpinsFinished. The game-start time
		// is still recorded afterwards.
		if (requestCode == AppStateRouter.StateType.FREE_SPINS_FINISHED)
		{
			exitGame(null, true);
		}
		else if (requestCode == CoinShopComponent.ShopScreens.TIMED_COIN_SHOP)
		{
			if (data instanceof ActionUtils)
			{
				ActionUtils arg = (ActionUtils)data;
				if (arg.commandId == CoinShopComponent.TimedMessages.MESSAGE_SHOW_NEXT_TIMED_COIN_PACK)
				{
					// Switch to the next timed coin pack
					getOwner().getTimedCoinShop().showNextPack();
				}
			}
		}

		getOwner().getServices().getRating().onGameStarted(System.currentTimeMillis());
	}

	@Override
	public void onVisibilityChanged(boolean isVisible)
	{
		super.onVisibilityChanged(isVisible);

		// Refreshes the sidebar and challenge buttons when they exist.
		if (racesSidebar != null)
		{
			racesSidebar.refreshState();
		}

		if (challengesMilestone != null)
		{
			challengesMilestone.refreshButtonState();
		}
	}
}
