/*
 * Drives a game screen whose embedded WebView and overlay containers are found by tag under the
 * root view. Pausing, resuming and running scripts post their work to the tagged WebView, so it
 * runs on that view's thread. setProperty toggles the loading, exiting and animation-overlay views
 * the same way, and passes other names to the base class. Animation and state-name calls reach the
 * controller only when it implements the matching interface; otherwise they do nothing, and
 * getActiveAnimation returns null.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixledor.gta.app.states.game.StateGTAGame;
import com.ixledor.gta.app.views.GtaViewBase;

import resources.R;

/**View for the game web view screen: adds setProperty() and other extensions to GtaViewBase
 */

public class GameWebViewScreen extends GtaViewBase implements GameContext, Animatable {

	public GameWebViewScreen(ActivityProvider viewHost, ViewState viewState) {
		super(viewHost, viewState);
	}

	/**
	 * Does nothing without a root view or when the tagged view is not a WebView; the pause or
	 * resume runs later via post, so it may not have taken effect when this returns.
	 */
	public void setWebViewPaused(final boolean paused) {
		View root = getRootView();
		if (root != null) {
			View gameWebView = root.findViewWithTag(ViewTags.GAME_WEBVIEW);
			if (gameWebView instanceof WebView) {
				gameWebView.post(new Runnable() {
					@Override
					public void run() {
						if (paused) {
							((WebView)gameWebView).onPause();
						} else {
							((WebView)gameWebView).onResume();
						}
					}
				});
			}
		};
	};

	
	/** Binds the game container view: the empty frame layout when {@link GameHelpers#isGameReady} holds,
	 * otherwise the game container.
	 */
	@Override
	public boolean isLayoutReady(View rootView) {
		// The base result is discarded; readiness here depends only on finding the selected
		// container.
		super.isLayoutReady(rootView);

		// The controller must be a AppContext. Ready games bind emptyFrameLayout, and others
		// bind game_container.
		ViewGroup gameContainer = (ViewGroup) rootView.findViewById(GameHelpers.isGameReady(((AppContext)getState().getController()).getAppSettings(),
		                                                                                    ((AppContext)getState().getController()).getModelFactory()) ? R.id.emptyFrameLayout : R.id.game_container);
		if (gameContainer != null) {
			bind(gameContainer);
		}

		// False when the chosen container id is absent from rootView, in which case nothing was
		// bound.
		return gameContainer != null;
	}

	@Override
	public void setProperty(String name, Object value) {
		View root = getRootView();
		if (root != null) {
			// Each branch needs a Boolean value, so setProperty("loading_screen", "true") skips
			// this branch and ends in super.setProperty.
			if (name.equals("loading_screen") && value instanceof Boolean) {
				final boolean visible = ((Boolean)value).booleanValue();
				final View loadingScreen = root.findViewWithTag(ViewTags.CONTAINER_LOADING_SCREEN);
				if (loadingScreen != null) {
					loadingScreen.post(new Runnable() {
						@Override
						public void run() {
							loadingScreen.setVisibility(visible ? View.VISIBLE : View.GONE);
						}
					});
				}
				// The base class never sees loading_screen, even when no view carries the
				// loading-screen tag.
				return;

			}
			if (name.equals("exiting_screen") && value instanceof Boolean) {
				final boolean visible = ((Boolean)value).booleanValue();
				final View exitingScreen = root.findViewWithTag(ViewTags.CONTAINER_EXITING_SCREEN);
				if (exitingScreen != null) {
					exitingScreen.post(new Runnable() {
						@Override
						public void run() {
							exitingScreen.setVisibility(visible ? View.VISIBLE : View.GONE);
						}
					});
				}
				return;

			}
			if(name.equals("property_anim_overlay") && value instanceof Boolean){
				final boolean visible = ((Boolean)value).booleanValue();
				final View animGameOverlay = root.findViewWithTag(StateGTAGame.ANIM_GAME_OVERLAY);
				if (animGameOverlay != null) {
					animGameOverlay.post(new Runnable() {
						@Override
						public void run() {
							animGameOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
						}
					});
					// Here the return sits inside the null check, so a missing animation overlay
					// still sends the property to super.setProperty.
					return;
				}
			}
		}
		// Reached for unknown names, non-Boolean values, a null root view, or a missing animation
		// overlay.
		super.setProperty(name, value);
	}

	/* Delegate animation calls to the controller when it implements the matching interface.
	 */
	@Override
	public void play(Layer l) {
		// The controller is read once, so the type check and the call use the same reference.
		Content targetController = this.controller;
		if (targetController instanceof Animatable) {
			((Animatable)targetController).play(l);
		}
	}

	@Override
	public Layer getActiveAnimation() {
		Content targetController = this.controller;
		if (targetController instanceof Animatable) {
			return ((Animatable)targetController).getActiveAnimation();
		}
		return null;
	}

	@Override
	public void stop() {
		Content targetController = this.controller;
		if (targetController instanceof Animatable) {
			((Animatable)targetController).stop();
		}
	}

	@Override
	public void executeScript(String script) {
		View root = getRootView();
		if (root != null) {
			View gameWebView = root.findViewWithTag(ViewTags.GAME_WEBVIEW);
			if (gameWebView instanceof WebView) {
				// The script runs through WebViewHelper's runnable posted on the WebView, and is
				// dropped if the root view or the WebView is absent.
				gameWebView.post(WebViewHelper.createJsRunnable((WebView) gameWebView, script));
			}
		}
	}

	@Override
	public void setStateName(String stateName) {
		// Controllers that are not GameContext silently drop the state name.
		Content targetController = this.controller;
		if (targetController instanceof GameContext) {
			((GameContext)targetController).setStateName(stateName);
		}
	}
}
