/*
 * Turns call-to-action URLs of the form TYPE:payload into actions and carries them out.
 * parseActionUrl builds an ActionType/payload pair. executeAction checks that pair against the
 * current StateMachine in isActionAllowed, pops open popups, and then hands the payload to one
 * handler per type, each fetching the components it needs from the context's ComponentRegistry.
 * parseLaunchGameId and isLaunchTargetValid reuse the same parsing to check that a LAUNCH target
 * names a game in a GameCollection. ScreenName maps OPEN payloads to state ids, which are used
 * both for dispatch and for the already-open check.
 */
package com.ixledor.gta.app.usecases;

import com.ixledor.gta.DeepLinkHelper;
import com.rennonex.app.mvc.states.StateMachine;

import java.util.regex.Pattern;

import unnamed.AccountStatus;
import unnamed.AppContext;
import unnamed.AsyncChain;
import unnamed.CallToAction;
import unnamed.ComponentRegistry;
import unnamed.Logger;
import unnamed.ServerResponse;
import unnamed.ErrorCallback;
import unnamed.GameCollection;
import unnamed.GameHost;
import unnamed.AppStateRouter;
import unnamed.LoginApi;
import unnamed.ErrorMapper;
import unnamed.ViewState;
import unnamed.ErrorDialog;
import unnamed.BonusWinLine;
import unnamed.NrgsUserFunComponent;
import unnamed.ActionDispatcher;
import unnamed.CoinShopComponent;
import unnamed.CoinShopComponent.ShopEntry;
import unnamed.SuccessCallback;
import unnamed.Pair;

public class CrmActionUseCases
{
	public static final String URL_SCHEME_STATIC_WEBPAGE = "cta://";

	/**
	 * Splits only at the first colon (limit 2): "LAUNCH:42" gives (LAUNCH, "42"), and "open:a:b"
	 * gives (OPEN, "a:b"). The type match is case-insensitive. A null input, a string with no
	 * colon or an unknown type all yield null.
	 */
	public static Pair<ActionType, String> parseActionUrl(String actionUrl)
	{
		Pair<ActionType, String> result = null;

		if (actionUrl != null)
		{
			// Pattern.quote is used because split takes a regular expression.
			String[] splittedString = actionUrl.split(Pattern.quote(":"), 2);
			if (splittedString.length == 2)
			{
				result = new Pair<ActionType, String>(ActionType.fromString(splittedString[0]), splittedString[1]);
			}

			// Drops a pair whose prefix matched no ActionType.
			if (result == null || result.first == null)
			{
				result = null;
			}
		}

		return result;
	}

	/**
	 * Returns false only when no valid game id is found. A true result does not mean the game
	 * started, since executeAction can still refuse it, for instance while a game state is on the
	 * stack.
	 */
	public static boolean tryLaunchGame(CallToAction launchTarget, GameCollection gameList, AppContext context)
	{
		Integer gameId = parseLaunchGameId(launchTarget, gameList);

		if (gameId == null)
		{
			return false;
		}

		Pair<ActionType, String> actionToLaunchGame = new Pair<ActionType, String>(ActionType.LAUNCH, gameId.toString());
		executeAction(actionToLaunchGame, context);
		return true;
	}
	
	public static void executeAction(Pair<ActionType, String> action, final AppContext context)
	{
		if (action == null || context == null)
		{
			return;
		}
		
		// Action not allowed in the current state
		if(!isActionAllowed(action, context))
		{
			// A refused action does not run; instead, show is called on the challenge notifier
			// with null arguments.
			final AppStateRouter clientEpisode = (AppStateRouter) context.getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);
			clientEpisode.getModel().getChallengeNotifier().show((String)null, (String)null);
			return;
		}
		
		// Popups are dismissed only for allowed actions and before dispatch, so each handler acts
		// on the state left after the pops.
		dismissPopups(context);

		if (action.first == ActionType.OPENURL)
		{
			openUrl(action.second, context);
		}
		else if (action.first == ActionType.LAUNCH)
		{
			launchGame(action.second, context);
		}
		else if (action.first == ActionType.OPEN)
		{
			openScreen(action.second, context);
		}
		else if (action.first == ActionType.LIST)
		{
			openList(action.second, context);
		}
		else if (action.first == ActionType.BONUS)
		{
			openDeepLink(action.second, context);
		}
		else
		{
			// SHOWMORE and EMPTY parse successfully but have no handler, so they end up here.
			Logger.log("[CrmActionUseCases] Undefined Action was passed: " + action.first);
		}
	}

	private static void launchGame(String gameID, AppContext context)
	{
		StateMachine stateMachine = context.getStateMachine();
		
		// Never starts a second game while a game state is on the stack.
		if (stateMachine.containsStateId(AppStateRouter.StateType.GAME))
		{
			return;
		}
		
		final GameHost betSetup = (GameHost) context.getComponentRegistry().getComponent(GameHost.COMPONENT_KEY);

		try
		{
			// A non-numeric id is only logged; nothing is shown to the user.
			final int gid = Integer.parseInt(gameID);
			betSetup.launchGame(gid);
		}
		catch (NumberFormatException e)
		{
			Logger.log("[CrmActionUseCases] The given gameID '" + gameID + "' could not be parsed to Integer value");
			e.printStackTrace();
		}
	}
	
	private static void openDeepLink(String deeplink, final AppContext context)
	{
		if(deeplink == null || deeplink.isEmpty())
		{
			return;
		}
		
		// Read once up front, so the chained step and the success handler agree on whether a login
		// follows.
		final boolean linked = AccountStatus.isLinked(context);
		final ErrorMapper navigator = context.getUserSettings();
		
		DeepLinkHelper.GenericRequestTask decryptPromise = new DeepLinkHelper.GenericRequestTask(context.getGameClient(), navigator, deeplink);
		// For a linked account the deep-link request is followed by a login; otherwise a step
		// consuming null follows. On success, the login is refreshed for linked accounts, and
		// credits are refreshed otherwise.
		AsyncChain.self(decryptPromise).then(linked ? LoginApi.login(context, false) : AsyncChain.<Object>consumerOf(null)).setSuccessHandler(new SuccessCallback<Object>()
		{
			@Override
			public void onSuccess(Object result)
			{
				if (linked)
				{
					LoginApi.refresh(context);
				}
				else
				{
					AppStateRouter lobbies = (AppStateRouter) context.getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);
					lobbies.getBalanceUpdater().refreshCredits();
				}
			}
		}).setErrorHandler(new ErrorCallback()
		{
			@Override
			public void accept(Object error, String unavailableText)
			{
				// Errors that are not a ServerResponse use code -1 for both the title and message
				// lookups; a non-null unavailableText replaces the looked-up message.
				ServerResponse result = error instanceof ServerResponse ? (ServerResponse) error : null;
				
				String requestUrl = navigator.getTitle(result != null ? result.getCode() : -1);
				ErrorDialog.show(requestUrl, (unavailableText == null) ? navigator.getMessage(result != null ? result.getCode() : -1, CrmActionUseCases.class) : unavailableText, context.getLocalizer());
			}
		}).start();
	}

	private static void openList(String listID, AppContext context)
	{
		if (!AccountStatus.isLinked(context))
		{
			// For unlinked accounts the stack is first popped to the first state in category -1001
			// before the list opens.
			context.getStateMachine().popStateToCategory(-1001, StateMachine.POP_TYPE_FIRST_EQUAL, null);
		}

		final GameHost betSetup = (GameHost) context.getComponentRegistry().getComponent(GameHost.COMPONENT_KEY);
		betSetup.openList(listID);
	}

	private static void openScreen(String screenName, AppContext context)
	{
		final ComponentRegistry componentStateMachine = context.getComponentRegistry();

		final CoinShopComponent shopComponent = (CoinShopComponent) componentStateMachine.getComponent(CoinShopComponent.COMPONENT_KEY);
		// Matched case-insensitively. A null or unknown name falls back to the coin shop, but
		// isActionAllowed already refuses unknown names whenever a state is current, so the
		// fallback is reached only when no state is current.
		ScreenName screen = ScreenName.fromKey(screenName);

		if (screen == null)
		{
			Logger.log("[CrmActionUseCases] No Screen Name given. Opening shop as fallback.");
			shopComponent.openShop(ShopEntry.COINSHOP, false);
			return;
		}

		final NrgsUserFunComponent registerComponent = (NrgsUserFunComponent) componentStateMachine.getComponent(NrgsUserFunComponent.COMPONENT_KEY);
		final AppStateRouter clientEpisode = (AppStateRouter) componentStateMachine.getComponent(AppStateRouter.COMPONENT_KEY);

		switch(screen)
		{
			case COINSHOP:
				shopComponent.openShop(ShopEntry.COINSHOP, false);
				break;
			case BOOSTERSHOP:
				shopComponent.openShop(ShopEntry.BOOSTERSHOP, false);
				break;
			case VIP:
				context.getStateMachine().push(AppStateRouter.StateType.VIP_ADVANTAGES, null);
				break;
			case INBOX:
				context.getInboxController().open();
				clientEpisode.getInbox().selectTab(0);
				break;
			case RACES_FLASH:
				clientEpisode.showRacesInformation(BonusWinLine.RankStyle.Flash);
				break;
			case RACES_DAILY:
				clientEpisode.showRacesInformation(BonusWinLine.RankStyle.Daily);
				break;
			case RACES_WEEKLY:
				clientEpisode.showRacesInformation(BonusWinLine.RankStyle.Weekly);
				break;
			case RACES_SPECIAL:
				clientEpisode.showRacesInformation(BonusWinLine.RankStyle.Special);
				break;
			case NEWS:
			case SOCIAL_PROMOTION:
				// NEWS always passes false; SOCIAL_PROMOTION passes true only when social
				// promotion content exists.
				clientEpisode.showWhatsNewWithFlag(screen == ScreenName.SOCIAL_PROMOTION && clientEpisode.getModel().getNews().getSocialPromotionContent() != null);
				break;
			case PERSONAL_SETTINGS:
				clientEpisode.showSettings();
				break;
			case RATE:
				clientEpisode.showRateApp();
				break;
			case CHALLENGES:
				clientEpisode.showChallengesInformation();
				break;
			case UPGRADE:
				// When registration is unavailable, UPGRADE does nothing.
				if (registerComponent.getRegistration().isAvailable())
				{
					registerComponent.openRegister((ActionDispatcher) null);
				}
				break;
			default:
				Logger.log("[CrmActionUseCases] No handling for the given Screen Name: " + screenName + ". Opening shop as fallback.");
				shopComponent.openShop(ShopEntry.COINSHOP, false);
				break;
		}
	}

	private static void openUrl(String url, AppContext context)
	{
		if (url == null || url.isEmpty())
		{
			return;
		}

		context.getUrlOpener().open(url);
	}

	/**
	 * Returns false when the type or payload is missing. OPEN is refused when the target's state
	 * id equals the current state's id, when the name is unknown while a state is current, or for
	 * UPGRADE while a game is loaded. LAUNCH and LIST are refused whenever a game state is on the
	 * stack; everything else is allowed.
	 */
	private static boolean isActionAllowed(Pair<ActionType, String> action, AppContext context)
	{
		final ActionType type = action.first;

		if (type == null || action.second == null)
		{
			return false;
		}

		final StateMachine machine = context.getStateMachine();
		final boolean gameLoaded = machine.containsStateId(AppStateRouter.StateType.GAME);

		if (type == ActionType.OPEN)
		{
			// checks if we are already in that screen
			final ViewState currentState = machine.getCurrentState();
			final ScreenName wantedScreen = ScreenName.fromKey(action.second);
			// State ids are shared, so while the shop state is current both "coinshop" and
			// "boostershop" count as already open, and any races screen blocks the other three.
			boolean openingScreenAlreayActive = (currentState != null && (wantedScreen == null || (currentState.getStateId() == wantedScreen.getComponentId())));
			boolean ableToOpenUpgradeFromGame = gameLoaded && ScreenName.UPGRADE.equals(wantedScreen);
			if(openingScreenAlreayActive || ableToOpenUpgradeFromGame)
			{
				return false;
			}
		}

		// checks if it makes sense to try to launch something while we are already in a game
		if (type == ActionType.LAUNCH || type == ActionType.LIST)
		{
			return !gameLoaded;
		}

		return true;
	}

	private static void dismissPopups(AppContext context)
	{
		if (context == null)
		{
			return;
		}

		final StateMachine machine = context.getStateMachine();

		// Nothing is popped when the state machine is missing or has no current state.
		if (machine == null || machine.getCurrentState() == null)
		{
			return;
		}

		// Both states are left together, stopping at the first state in either category.
		machine.popStateToCategories(new int[]
		{ -1001, -1003 }, StateMachine.POP_TYPE_FIRST_EQUAL, null);
	}

	/**
	 * Returns the id only for a LAUNCH URL whose numeric payload names a game in gameList:
	 * "LAUNCH:42" gives 42 when game 42 exists. Null arguments, other types, non-numeric payloads
	 * and unknown games all give null.
	 */
	public static Integer parseLaunchGameId(CallToAction launchTarget, GameCollection gameList)
	{
		if (launchTarget == null || gameList == null)
		{
			return null;
		}

		final Pair<ActionType, String> action = parseActionUrl(launchTarget.getActionUrl());

		if (action == null || !ActionType.LAUNCH.equals(action.first))
		{
			return null;
		}

		try
		{
			int gameID = Integer.parseInt(action.second);
			if(gameList.getGameById(gameID) != null)
			{
				return gameID;
			}
		}
		catch (NumberFormatException e)
		{
			Logger.log("[CrmActionUseCases] The given gameID " + action.second + " could not be parsed to Integer value");
		}
		
		return null;
	}

	public static boolean isLaunchTargetValid(CallToAction launchTarget, GameCollection gameList)
	{
		// launchTarget must be non-null here, unlike in parseLaunchGameId; gameList is used only
		// for LAUNCH actions.
		final Pair<ActionType, String> action = parseActionUrl(launchTarget.getActionUrl());

		if (action != null && ActionType.LAUNCH.equals(action.first))
		{
			try
			{
				int gameID = Integer.parseInt(action.second);
				return gameList.getGameById(gameID) != null;
			}
			catch (NumberFormatException e)
			{
				Logger.log("[CrmActionUseCases] The given gameID " + action.second + " could not be parsed to Integer value");
			}
			// A LAUNCH payload that is not a number makes the target invalid.
			return false;
		}
		
		// CTA does not have a LAUNCH action linked to it so do other things than launcing a game are okay
		return true;
	}

	public enum ActionType
	{
		OPENURL("OPENURL"),
		LAUNCH("LAUNCH"),
		OPEN("OPEN"),
		BONUS("BONUS"),
		LIST("LIST"),
		SHOWMORE("SHOWMORE"),
		EMPTY("empty");

		/**
		 * The text fromString compares case-insensitively, so "empty", "EMPTY" and "Empty" all map
		 * to EMPTY.
		 */
		private final String value;

		private ActionType(String valueString)
		{
			this.value = valueString;
		}

		@Override
		public String toString()
		{
			return value;
		}

		/**
		 * Scans the values in order; a null or unmatched string gives null, which parseActionUrl
		 * treats as an unparsable URL.
		 */
		public static ActionType fromString(String splitActionString)
		{
			if (splitActionString != null)
			{
				for (ActionType action : ActionType.values())
				{
					if (action.toString().equalsIgnoreCase(splitActionString))
					{
						return action;
					}
				}
			}

			return null;
		}
	}

	public enum ScreenName
	{
		VIP("vip", AppStateRouter.StateType.VIP_ADVANTAGES, "loc_vip_advantages_title"),
		COINSHOP("coinshop", CoinShopComponent.ShopScreens.SHOP, null),
		BOOSTERSHOP("boostershop", CoinShopComponent.ShopScreens.SHOP, "loc_booster_title"),
		RATE("rate", AppStateRouter.StateType.RATE_APP, "loc_rate_button"),
		NEWS("news", AppStateRouter.StateType.WHATS_NEW, "loc_settings_news"),
		SOCIAL_PROMOTION("socialpromotion", AppStateRouter.StateType.WHATS_NEW, "loc_settings_news"),
		PERSONAL_SETTINGS("personalsettings", AppStateRouter.StateType.SETTINGS, "loc_settings"),
		RACES_FLASH("races_flash", AppStateRouter.StateType.RACES_INFORMATION, "loc_races_title"),
		RACES_DAILY("races_daily", AppStateRouter.StateType.RACES_INFORMATION, "loc_races_title"),
		RACES_WEEKLY("races_weekly", AppStateRouter.StateType.RACES_INFORMATION, "loc_races_title"),
		RACES_SPECIAL("races_special", AppStateRouter.StateType.RACES_INFORMATION, "loc_races_title"),
		INBOX("inbox", -1, "loc_menu_inbox"),
		CHALLENGES("challenges", AppStateRouter.StateType.CHALLENGES_INFORMATION, "loc_challenges_title"),
		UPGRADE("upgrade", NrgsUserFunComponent.StateIds.REGISTER, "loc_register");

		/**
		 * key is the OPEN payload that fromKey matches. componentId is compared with the current
		 * state's id in isActionAllowed. titleKey is null for COINSHOP.
		 */
		private final String key;
		private final String titleKey;
		private final int componentId;

		/**
		 * The constants pass their arguments as key, state id, title key, in that order.
		 */
		private ScreenName(String key, int componentId, String titleKey)
		{
			this.key = key;
			this.componentId = componentId;
			this.titleKey = titleKey;
		}

		/**
		 * A null key matches nothing and returns null, since equalsIgnoreCase(null) is false.
		 */
		public static ScreenName fromKey(String key)
		{
			for (ScreenName screen : ScreenName.values())
			{
				if (screen.toString().equalsIgnoreCase(key))
				{
					return screen;
				}
			}
			return null;
		}

		@Override
		public String toString()
		{
			return this.key;
		}

		public int getComponentId()
		{
			return componentId;
		}

		public String getTitleKey()
		{
			return titleKey;
		}
	}

	/**
	 * The launcher shortcuts' ids; GameActivity turns the coin shop one into an OPEN deep link.
	 */
	public enum Shortcut
	{
		/**
		 * toString yields "shop", not the constant name.
		 */
		COINSHOP("shop");

		private final String id;

		private Shortcut(String id)
		{
			this.id = id;
		}

		@Override
		public String toString()
		{
			return id;
		}
	}
}
