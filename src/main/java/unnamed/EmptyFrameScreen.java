package unnamed;

import android.view.View;
import android.view.ViewGroup;

import resources.R;

public class EmptyFrameScreen extends PopupViewWithClose {

    public EmptyFrameScreen(ActivityProvider activityProvider, ViewState _s) {
        super(activityProvider, _s);

        withCloseButton(null);
    }

    @Override
    public boolean isLayoutReady(View p_rootView) {
        super.isLayoutReady(p_rootView);

        ViewGroup emptyFrame = (ViewGroup) p_rootView.findViewById(R.id.emptyFrameLayout);
        BottomBarMetrics timerWnd = ((AppContext) getState().getController()).getTimerService2();

        // The content height is reduced by the bottom bar height. This relies on the frame already
        // being laid out, since its size is read here.
        Bounds2 bounds = new Bounds2(emptyFrame.getX(), emptyFrame.getY(), emptyFrame.getWidth(), emptyFrame.getHeight() - timerWnd.getBarHeight());

        setContentFrame(emptyFrame, bounds);
        return true;
    }
}
