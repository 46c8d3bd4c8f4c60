/*
 * A page fragment that builds its view from a content layout, optionally placed inside a template
 * layout, and keeps that view sized to the screen when the device orientation changes. createView
 * tries one inflation path first and falls back to plain LayoutInflater inflation if it throws a
 * RuntimeException. It then records the view's id. While the page is entered, the fragment is
 * registered with the orientation handler. Each update resizes the content view and its parents up
 * to the activity's content view.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.databinding.ViewDataBinding;

import resources.R;

public class TemplatedPageFragment extends PageFragment implements OrientationListener {
    /** id of the inflated content view */
    public int contentViewId = -1;

    public TemplatedPageFragment(ActivityProvider activityProvider, ViewState viewState,
                                 int contentFragmentRes, int contentViewId, boolean ignoreInsets) {
        super(activityProvider, viewState, contentFragmentRes, contentViewId, ignoreInsets);
    }

    @Override
    public ViewGroup createView(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewGroup contentView;
        final int containerResId = this.getTemplateLayoutId();

        // A positive template id puts the content inside the template's template_content view;
        // zero or less inflates the content on its own.
        if (containerResId > 0) {
            try {
                final ViewDataBinding container = fg.d(inflater, containerResId, parent, false);
                contentView = (ViewGroup) container.l();

                final View contentContainer = contentView.findViewById(R.id.template_content);
                if (contentContainer == null) {
                    // Throwing here sends control to the catch block, which inflates the template
                    // again with the plain inflater.
                    throw new NullPointerException("container view not found");
                }

                fg.d(inflater, getContentLayoutId(), (ViewGroup) contentContainer, true);
            } catch (RuntimeException e) {
                contentView = (ViewGroup) inflater.inflate(containerResId, parent, false);
                final View contentContainer = contentView.findViewById(R.id.template_content);

                if (contentContainer != null) {
                    inflater.inflate(getContentLayoutId(), (ViewGroup) contentContainer, true);
                }
            }

        } else {
            try {
                final ViewDataBinding content = fg.d(inflater, getContentLayoutId(), parent, false);
                contentView = (ViewGroup) content.l();
                content.i();
            } catch (RuntimeException e) {
                // Fallback for the template-less case: plain inflation without attaching to the
                // parent.
                contentView = (ViewGroup) inflater.inflate(getContentLayoutId(), parent, false);
            }
        }

        // assign a generated id if the view has none
        if (contentView != null) {
            // A view without an id gets a generated one so onUpdate can find it again in rootView
            // through contentViewId.
            if (contentView.getId() == View.NO_ID) {
                contentView.setId(IdGenerator.nextId());
            }

            contentViewId = contentView.getId();
        }

        return contentView;
    }


    @Override
    public void onUpdate(DeviceOrientation orientationEvent) {
        final Activity activity = this.getActivity();

        // -1 means createView has not recorded a view yet; without an activity or a root view
        // there is nothing to resize.
        if (contentViewId != -1 && activity != null && this.rootView != null) {
            // The activity's content view is where the resize walk stops, so that view itself
            // keeps its size.
            final View target = activity.findViewById(android.R.id.content);

            final View contentView = this.rootView.findViewById(contentViewId);
            int screenWidth = ScreenUtils.getScreenWidth(activity);
            int screenHeight = ScreenUtils.getScreenHeight(activity);
            applyInsetsToParents(activity, contentView, target, screenWidth, screenHeight);
        }
    }

    /**
     * Null unless the host context is a AppContext; callers then skip listener registration.
     */
    public final DeviceOrientationHandler getOrientationHandler() {
        DeviceOrientationHandler res = null;
        final HostContext hostContext = getHost().getHostContext();
        if (hostContext instanceof AppContext)
            res = ((AppContext) hostContext).getRemoteConfig();
        return res;
    }

    /**
     * Resizes the child and each of its parents up to, but not including,
     * the root view to the given screen size.
     *
     * @param activity the context
     * @param child the child view for which parents to resize
     * @param root the root parent at which to stop
     * @param screenWidth total screen width
     * @param screenHeight total screen height
     */
    public final void applyInsetsToParents(Activity activity, final View child, final View root,
                                           final int screenWidth, final int screenHeight) {
        // The walk stops at root, at a null view, or at a parent that is not a View; if root is
        // not an ancestor, every View up the chain is resized.
        if (child != null && root != null && child != root) {

            ScreenUtils.setViewSize(child, screenWidth, screenHeight);

            // continue with the parent

            final ViewParent p = child.getParent();

            if (p instanceof View)
                applyInsetsToParents(activity, (View) p, root, screenWidth, screenHeight);
        }
    }

    @Override
    public synchronized void changeState(int targetState, Object dataObject, boolean addToHistory) {
        // Only delegates to the base method, but holds this fragment's lock while it runs.
        super.changeState(targetState, dataObject, addToHistory);
    }

    @Override
    public void onEnter(int stateId, final boolean isRestored) {
        final DeviceOrientationHandler orientationHandler = getOrientationHandler();

        // The listener is added before the base onEnter and removed in onExit before the base
        // onExit, so it is registered only while the page is entered.
        if (orientationHandler != null) {
            orientationHandler.addListener(this);
        }

        super.onEnter(stateId, isRestored);
    }

    @Override
    public void onBuildLayout(int stateId, final LayoutContext layoutContext) {
        super.onBuildLayout(stateId, layoutContext);
        // Runs after the base layout build, using this page's key and the entered state id.
        ViewBuilderAttacher.attachViewBuilder(layoutContext, this.getPageKey(), stateId);
    }

    @Override
    public void onExit() {
        final DeviceOrientationHandler orientationHandler = getOrientationHandler();

        if (orientationHandler != null) {
            orientationHandler.removeListener(this);
        }

        super.onExit();
    }
}
