package unnamed;

import android.view.View;
import android.view.ViewGroup;

import resources.R;

public class EmptyFrameScreen extends PopupViewWithClose {

    public EmptyFrameScreen(ActivityProvider activityProvider, ViewState _s) {
        super(activityProvider, _s);

        addIdPairs(null);
    }

    @Override
    public boolean isLayoutReady(View p_rootView) {
        super.isLayoutReady(p_rootView);

        ViewGroup emptyFrame = (ViewGroup) p_rootView.findViewById(R.id.emptyFrameLayout);
        BottomBarMetrics timerWnd = ((AppContext) getState().getController()).getBottomBarMetrics();

        // The content height is reduced by the bottom bar height. This relies on the frame already
        // being laid out, since its size is read here.
        Bounds2 bounds = new Bounds2(emptyFrame.getX(), emptyFrame.getY(), emptyFrame.getWidth(), emptyFrame.getHeight() - timerWnd.getBarHeight());

        setContentFrame(emptyFrame, bounds);
        return true;
    }

    /** The bounds the content was bound in; null until the first bind. */
    public Bounds2 contentBounds;

    /** Binds the content to the frame once a root, in the given bounds; later calls change nothing. */
    public void setContentFrame(ViewGroup frame, Bounds2 bounds) {
        if (contentBounds == null) {
            contentBounds = bounds;
            bindAndRefresh(frame, bounds);
        }
    }

    /** The root is taken off (the state left): the frame of the next root gets the content bound anew. */
    @Override
    public void onDetachView() {
        super.onDetachView();
        contentBounds = null;
    }

    /** Binds the content to the frame in the frame's own bounds, unless it is bound already. */
    public void setupEmptyFrame(ViewGroup frame) {
        setContentFrame(frame, new Bounds2(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight()));
    }
}
