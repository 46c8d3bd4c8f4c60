/*
 * Shows and binds the cheat-elements container inside a game or lobby layout once that layout is
 * ready, and releases the elements on detach. isLayoutReady finds the container by tag, makes it
 * visible, binds it and refreshes it. onDetachView releases the elements before the superclass
 * detaches.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.ixledor.gta.app.states.game.StateGameBase;
import com.ixledor.gta.app.views.GtaViewBase;

public class CheatElementsView extends GtaViewBase {
    public CheatElementsView(ActivityProvider activityProvider, ViewState state) {
        super(activityProvider, state);
    }

    @Override
    public boolean isLayoutReady(View _view) {
        super.isLayoutReady(_view);

        // The tag depends on the current state: a StateGameBase uses GameView's container tag, and
        // any other state uses the lobby's.
        ViewGroup containerCheatElements = (ViewGroup) _view.findViewWithTag(
                getState() instanceof StateGameBase ? GameView.CONTAINER_CHEAT_ELEMENTS : GameLobbyView.CONTAINER_CHEAT_ELEMENTS
        );

        if (containerCheatElements != null) {
            containerCheatElements.setVisibility(View.VISIBLE);
            bind(containerCheatElements);

            refreshCheatElements();
        }

        return containerCheatElements != null;
    }

    @Override
    public void onDetachView() {
        releaseCheatElements();
        super.onDetachView();
    }

    public final void releaseCheatElements() {
    }

    public final void refreshCheatElements() {
    }
}
