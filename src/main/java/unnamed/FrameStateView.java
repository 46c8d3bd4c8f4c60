package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixledor.gta.GameActivity;
import com.rennonex.app.mvc.stateviews.ActivityStateViewBase;
import com.rennonex.app.mvc.views.ViewBase;

import resources.R;

/**
 * A state's view inside the activity: on enter the layout (the empty frame when none is given;
 * inside the popup template's content, when there is one) is inflated into the state container and the state's root view (id -1), then
 * its presenters' views, are attached to it; on exit it is taken off again. A state with its own layout or a template is a popup over the state below.
 */
public class FrameStateView extends ActivityStateView implements ActivityAware {
    public final ActivityProvider activityProvider;
    public final int layoutId;
    public final int templateId;
    public final boolean modal;
    public View root;
    public boolean topLevel;

    public FrameStateView(ActivityProvider activityProvider, ViewState state, int layoutId, int templateId, boolean modal) {
        super(activityProvider, state, false);
        this.activityProvider = activityProvider;
        this.layoutId = layoutId;
        this.templateId = templateId;
        this.modal = modal;
    }

    public ActivityProvider getActivityProvider() {
        return activityProvider;
    }

    @Override
    public void onEnter(int previousStateId, boolean forward) {
        final Activity activity = activityProvider.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutContext view = getView(-1, null);
                if (root == null) {
                    ViewGroup content = activity.findViewById(ContainerSetup.stateContainerId);
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View frame = inflater.inflate(layoutId != -1 ? layoutId : R.layout.empty_frame_layout, content, false);
                    if (templateId != -1) {
                        ViewGroup template = (ViewGroup) inflater.inflate(templateId, content, false);
                        ((ViewGroup) template.findViewById(ContainerSetup.templateContentId)).addView(frame);
                        frame = template;
                    }
                    root = frame;
                    // A state whose view comes after the current state's showed (the lobby back from a game,
                    // whose message queue at once showed a popup over it) goes beneath the current state's view.
                    ViewState current = getController() != null && getController().getStateMachine() != null ? getController().getStateMachine().getCurrentState() : null;
                    View shown = current != null && current != getController() && current.getStateView() instanceof FrameStateView ? ((FrameStateView) current.getStateView()).root : null;
                    content.addView(root, shown != null && shown.getParent() == content ? content.indexOfChild(shown) : -1);
                    if (view instanceof ViewBase) {
                        ((ViewBase) view).attachRoot(root);
                    }
                    // The views of the state's presenters (by view id) find their part of the
                    // root by tag once it is laid out.
                    for (Pair<Integer, LayoutContext> key : new java.util.ArrayList<>(getViewKeys())) {
                        LayoutContext part = key.first != -1 ? getView(key.first, key.second) : null;
                        if (part instanceof ViewBase) {
                            ((ViewBase) part).attachRoot(root);
                        }
                    }
                }
                root.setVisibility(View.VISIBLE);
                pending = false;
                // Shown with no animation: the in transition is complete, the state takes input.
                onTransitionComplete();
            }
        });
    }

    @Override
    public void onExit() {
        final Activity activity = activityProvider.getActivity();
        final View view = root;
        root = null;
        if (activity == null || view == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                releaseViews(view);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        });
    }

    /**
     * A MainActivity started over the running app (a notification's or shortcut's tap) binds the
     * current state's view: the shown states' views (this one and those beneath it) move from the
     * state container they are in to the new activity's.
     */
    @Override
    public void bindActivity(ActivityStateViewBase activity) {
        ViewGroup content = activity.findViewById(ContainerSetup.stateContainerId);
        ViewGroup shown = root != null && root.getParent() instanceof ViewGroup ? (ViewGroup) root.getParent() : null;
        if (content == null || shown == null || shown == content) {
            return;
        }
        // The game's activity (GameActivity, whose layout has the game's container) opens over the
        // lobby's for the game alone: only this state's view moves, and its views, still waiting for
        // their layout, look for their parts (the game's container first) in that activity's layout.
        if (activity.findViewById(GameActivity.getGameContainerId()) != null) {
            for (LayoutContext view : views.values()) {
                if (view instanceof ViewBase) {
                    ((ViewBase) view).detachLayoutListener();
                }
            }
            shown.removeView(root);
            content.addView(root);
            attachViews(activity.findViewById(android.R.id.content));
            return;
        }
        while (shown.getChildCount() > 0) {
            View child = shown.getChildAt(0);
            shown.removeViewAt(0);
            content.addView(child);
        }
    }

    /** Whether a touch at the given height reaches this view (a modal popup may refuse it). */
    public boolean allowsTouchAt(int y) {
        return true;
    }

    public boolean isExpandable(int index) {
        return true;
    }

    public boolean isSelectable(int index) {
        return true;
    }

    @Override
    public boolean isCreated() {
        return root != null;
    }

    /** A state given its own layout (a message box, the mailbox) or a popup template shows over the state below. */
    @Override
    public boolean isPopup() {
        return templateId != -1 || layoutId != -1;
    }

    @Override
    public boolean isVisible() {
        return root != null && root.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isTransitionHandled(int previousStateId) {
        return false;
    }

    @Override
    public boolean canTransitionOut(int nextStateId) {
        return false;
    }

    @Override
    public boolean shouldPopup(int nextStateId) {
        return isPopup();
    }

    @Override
    public void transitionOut(int nextStateId, int nonce, boolean animated) {
        getMachine().transitionOutComplete(nonce, animated);
    }

    @Override
    public boolean isTopLevel(int previousStateId) {
        return topLevel;
    }

    @Override
    public void setTopLevel(int previousStateId) {
        topLevel = true;
    }

    @Override
    public void onContentReady() {
    }

    /** Its layouts are done (ViewState.onPendingComplete): the view shows from onEnter on, so nothing is held back. */
    @Override
    public void release() {
    }

    @Override
    public ViewController getViewElements() {
        LayoutContext view = getView(-1, null);
        return view instanceof ViewController ? (ViewController) view : null;
    }
}
