/*
 * Hosts the game screen on top of the Engine singleton's state machine and forwards start, pause,
 * resume and stop to the GameController. onCreate snapshots locale and screen density. Each resume
 * compares them and, on a change, exits the running game or closes the activity instead of
 * resuming. Otherwise the resume turns a stored launcher shortcut into deep-link info and
 * dispatches CHECK_DEEP_LINKS. If the Engine or its controller is missing, the activity finishes.
 */
package com.ixledor.gta;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixledor.gta.app.states.game.StateGameBase;
import com.ixledor.gta.app.usecases.CrmActionUseCases;
import com.rennonex.app.mvc.states.StateMachine;
import com.rennonex.app.mvc.stateviews.ActivityStateViewBase;

import java.util.Locale;

import resources.R;

import unnamed.ViewState;
import unnamed.KeyboardVisibilityHelper;
import unnamed.ActionUtils;
import unnamed.ChallengeNotifier;
import unnamed.Engine;
import unnamed.Prefs;
import unnamed.AppStateRouter;
import unnamed.Logger;
import unnamed.AppContext;
import unnamed.GameController;

public class GameActivity extends ActivityStateViewBase {

	/**
	 * Snapshot from onCreate; compared with the current configuration in handleConfigChange.
	 */
	public Locale locale;
	public int densityDpi;

	@Override
	public StateMachine getMachine() {
		AppContext controller = getGameController();
		return controller != null ? controller.getStateMachine() : null;
	}

	public final GameController getGameController() {
		Engine app = Engine.getInstance();
		// The Engine's app is cast to GameController; null when no Engine instance exists.
		return app != null ? (GameController)app.getApp() : null;
	}

	public final int getScreenDensityDpi() {
		return getResources().getConfiguration().densityDpi;
	}

	/**
	 * Returns true when the game was exited or the activity closed, so onResume skips the
	 * controller resume.
	 */
	public final boolean handleConfigChange() {
		boolean sameLocale = getResources().getConfiguration().locale.equals(locale);
		boolean sameDensity = getScreenDensityDpi() == densityDpi;
		if (!sameLocale || !sameDensity) {
			ViewState activeState = Engine.getInstance().getStateMachine().findStateInStack(AppStateRouter.StateType.GAME);
			// The game is exited only if the GAME state in the stack is a StateGameBase with a
			// current config.
			if (activeState instanceof StateGameBase && ((StateGameBase) activeState).getCurrentGameConfig() != null) {
				((StateGameBase) activeState).exitGame(null, true);
			}
			else {
				finish(); // game state does not seem active -> just close it
			}
			return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Done before anything else, since openShortcut reads these preferences during resume.
		Prefs.init(this.getApplicationContext());

		Engine app = Engine.getInstance();
		// Without a complete Engine the activity cannot bind, so it closes before any layout is
		// set.
		if (app == null || app.getApp() == null || app.getStateMachine() == null) {
			Logger.info("app or statemachine is null. this is very bad");
			finish();
			return;
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		setContentView(R.layout.activity_game);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		((AppStateRouter)app.getApp().getComponents().get(AppStateRouter.COMPONENT_KEY)).getModelsProvider().onActivityCreated();

		StateMachine sm = app.getStateMachine();
		// Binds this view to the shared state machine taken from the Engine.
		bindTo(sm);

		// Taken after setup so the first resume compares against the configuration this activity
		// was created with.
		locale = getResources().getConfiguration().locale;
		densityDpi = getScreenDensityDpi();

		KeyboardVisibilityHelper.install(this);
	}

	public static int getGameContainerId() {
		return R.id.game_container;
	}

	public static int getStateContainerId() {
		return R.id.state_container;
	}

	@Override
	public void onPause() {
		super.onPause();
		GameController controller = getGameController();
		if (controller != null) {
			controller.onActivityPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (handleConfigChange()) {
			return;
		}

		GameController controller = getGameController();
		if (controller != null) {
			controller.onActivityResume();
			// A shortcut is acted on only after the controller has resumed, and only when one
			// exists.
			openShortcut();
		}
	}

	/**
	 * Acts on the shortcut the app was opened with (kept in the preferences by PermissionsActivity
	 * or MainActivity); MainActivity calls it on its resume too.
	 */
	public static void openShortcut() {
			// The "shop" shortcut becomes an OPEN deep link of the coin shop screen, a game's
			// (LAUNCH) one a LAUNCH of its game, and either triggers CHECK_DEEP_LINKS. Any other id
			// is discarded. Both keys are removed so a shortcut is acted on once.
			if (Prefs.hasPreference("shortcut")) {
				String shortcutId = Prefs.getStringPreference("shortcut", "");
				// Static method, so the router comes from the Engine singleton rather than this
				// activity.
				AppStateRouter mapper = (AppStateRouter) Engine.getInstance().getApp().getComponents().get(AppStateRouter.COMPONENT_KEY);
				boolean shop = shortcutId.equals(CrmActionUseCases.Shortcut.COINSHOP.toString());

				if(shop || shortcutId.equals(CrmActionUseCases.ActionType.LAUNCH.toString())) {
					ChallengeNotifier notifier = mapper.getModelsProvider().getNotifier();
					notifier.setDeepLinkInfo(shop ? CrmActionUseCases.ActionType.OPEN.toString() : shortcutId,
							shop ? CrmActionUseCases.ScreenName.COINSHOP.toString() : Prefs.getStringPreference("shortcutGameId", ""));
					// The dispatched task runs the deep-link checks that read the info just set.
					Engine.getInstance().getStateMachine().dispatchEvent(ActionUtils.create(AppStateRouter.TaskIds.CHECK_DEEP_LINKS));
				}

				Prefs.removePreference("shortcut");
				Prefs.removePreference("shortcutGameId");
			}
	}

	@Override
	public void onStart() {
		super.onStart();
		GameController controller = getGameController();
		if (controller != null) {
			controller.onActivityStart();


			// Branch is set up again on every start, with the controller and this activity.
			BranchHelper.initBranch(controller, this);
		} else {
			// Without a controller the activity cannot work, so it closes.
			finish();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		GameController controller = getGameController();
		if (controller != null) {
			controller.onActivityStop();
		}
	}
}
