package com.ixledor.gta;

import android.os.Bundle;

import com.rennonex.app.mvc.states.StateMachine;
import com.rennonex.app.mvc.stateviews.ActivityStateViewBase;

import resources.R;

import unnamed.AppContext;
import unnamed.ActivityLifecycleListener;
import unnamed.AppStateRouter;
import unnamed.Engine;
import unnamed.GameController;
import unnamed.Host;
import unnamed.Logger;
import unnamed.Prefs;

/**
 * The activity that hosts the state machine's views. The first one creates the game through its
 * host (the application) and enters PREPARE_LOBBY on the empty state machine.
 */
public class MainActivity extends ActivityStateViewBase {

	@Override
	public StateMachine getMachine() {
		AppContext controller = getGameController();
		return controller != null ? controller.getStateMachine() : null;
	}

	public final GameController getGameController() {
		Engine app = Engine.getInstance();
		return app != null ? (GameController) app.getApp() : null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Prefs.init(this.getApplicationContext());
		// Shortcuts and local notifications open this activity with their target, which onResume
		// acts on (as PermissionsActivity keeps the launcher's).
		if (getIntent().hasExtra("shortcut")) {
			Prefs.putStringPreference("shortcut", getIntent().getStringExtra("shortcut"));
			Prefs.putStringPreference("shortcutGameId", getIntent().getStringExtra("shortcutGameId"));
		}

		if (Engine.getInstance() == null) {
			((Host) getApplication()).initializeGame();
		}

		setContentView(R.layout.activity_main);

		StateMachine sm = getMachine();
		if (sm == null) {
			Logger.info("app or statemachine is null. this is very bad");
			finish();
			return;
		}
		// The first state goes on an empty machine: PREPARE_LOBBY then runs the startup sequence.
		if (sm.getCurrentState() == null) {
			sm.push(AppStateRouter.StateType.PREPARE_LOBBY, null);
		} else {
			bindTo(sm);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		GameController controller = getGameController();
		if (controller != null) {
			controller.onActivityStart();
			BranchHelper.initBranch(controller, this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		GameController controller = getGameController();
		if (controller != null) {
			controller.onActivityResume();
			GameActivity.openShortcut();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		GameController controller = getGameController();
		if (controller != null) {
			((ActivityLifecycleListener) controller.getVideoAds()).onWindowFocusChanged(hasFocus);
		}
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
	public void onStop() {
		super.onStop();
		GameController controller = getGameController();
		if (controller != null) {
			controller.onActivityStop();
		}
	}
}
