/*
 * A state view that holds its activity only through a weak reference, so the view does not keep
 * the activity alive. It binds its widgets to an Android view root and releases them from it.
 * Attaching and detaching both go through refreshViews. Releasing stops animations in the view
 * tree before the widgets are destroyed. The widget map and the state come from the base class,
 * and this class acts only on widgets that report themselves attached and are ViewBase instances.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.rennonex.app.mvc.states.StateViewBase;
import com.rennonex.app.mvc.views.ViewBase;

import java.lang.ref.WeakReference;

public abstract class ActivityStateView extends StateViewBase {
    /**
     * Replaced by setActivity. get() returns null once the activity has been collected, so callers
     * of getActivity must handle null.
     */
    public WeakReference<Activity> activityRef;

    public ActivityStateView(ActivityProvider activityProvider, ViewState state, boolean syncloaded) {
        super(state, syncloaded);
        this.activityRef = new WeakReference<>(activityProvider.getActivity());
    }

    public final void attachViews(View root) {
        refreshViews(root, true);
    }

    public final void detachViews(View root) {
        refreshViews(root, false);
    }

    /**
     * Attaching and detaching differ only in the extra global-layout dispatch; both pass the given
     * root to attachRoot. Skipped widgets are those not attached and those that are not ViewBase.
     */
    public final void refreshViews(View root, boolean attaching) {
        for (LayoutContext widget : this.views.values()) {
            if (widget.isAttached() && (widget instanceof ViewBase)) {
                ((ViewBase) widget).attachRoot(root);
                if (attaching) {
                    ViewTreeObserver observer = root.getViewTreeObserver();
                    if (observer != null) {
                        // Dispatching once per matching widget makes global layout listeners run
                        // right away, without waiting for the next layout pass.
                        observer.dispatchOnGlobalLayout();
                    }
                }
            }
        }
    }

    public final void releaseViews(View root) {
        // Animations are stopped while the view tree still exists, before any widget is destroyed.
        stopAnimations(root);
        for (LayoutContext widget : this.views.values()) {
            if (widget.isAttached() && (widget instanceof ViewBase)) {
                ((ViewBase) widget).destroy();
                // Its root is gone: its layout is pending again, and the state waits for it when it shows again.
                widget.setLoading(true);
            }
        }
        removeStaleViews();
    }

    public final Activity getActivity() {
        WeakReference<Activity> weakReference = this.activityRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public final void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Walks the tree from the given view and stops each Animatable it meets; the visitor returns
     * true for every view.
     */
    public final void stopAnimations(View view) {
        ViewTraversal.traverse(view, new ViewTraversal.Visitor() {
            @Override
            public boolean visit(View view) {
                if (view instanceof Animatable) {
                    ((Animatable)view).stop();
                }
                return true;
            }
        });
    }
}
