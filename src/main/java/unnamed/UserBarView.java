/*
 * Binds the user-bar container once the Android view hierarchy contains it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.ixledor.gta.app.states.game.StateGameBase;
import com.ixledor.gta.app.views.GtaViewBase;

public class UserBarView extends GtaViewBase {

	public UserBarView(final ActivityProvider provider, final ViewState state) {
		super(provider, state);
	}
	
	@Override
	public boolean isLayoutReady(final View androidView) {
		super.isLayoutReady(androidView);
		// Uses GameView's tag for a StateGameBase state and GameLobbyView's otherwise; returns
		// false and binds nothing until that ViewGroup is found.
		final ViewGroup userBar = (ViewGroup)androidView.findViewWithTag(
				(getState() instanceof StateGameBase) ? GameView.CONTAINER_USER_BAR : GameLobbyView.CONTAINER_USER_BAR);
		if(userBar != null)
			bind(userBar);
		return userBar != null;
	}
}
