package unnamed;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Holds its builder weakly. Once the builder is collected, post and cancel do nothing and the
 * runnable never runs.
 */
public class ViewTransitionAnimator implements RunnableDispatcher {

    private static final float ANIM_DURATION_IN_SECONDS = 0.3f;

    public final WeakReference<Content> viewBuilderRef;
    public final int childIndex;

    public ViewTransitionAnimator(Content viewBuilder, int childIndex) {
        // A null builder is rejected here rather than on first use.
        this.viewBuilderRef = new WeakReference<Content>(Objects.requireNonNull(viewBuilder, "view builder MUST not be null"));
        this.childIndex = childIndex;
    }

    @Override
    public void post(Runnable runnable) {
        if( ReferenceUtils.isAlive(viewBuilderRef) ) {
            ViewWidget sessionRoot = viewBuilderRef.get().getRootWidget();
            if( sessionRoot != null ) {
                ViewWidget v = sessionRoot.findByTag(childIndex);
                // A missing child is skipped, but the root still animates and receives the
                // runnable. The child animates from 0.5 to 1.0 here; cancel runs the reverse.
                if( v != null ) {
                    v.animate(ANIM_DURATION_IN_SECONDS, 0.5F, 1.0F, null);
                }

                // the root itself is animated in
                sessionRoot.fadeIn(ANIM_DURATION_IN_SECONDS, runnable);
            } else if( runnable != null ) {
                // no root to animate, so run the callback right away
                runnable.run();
            }
        }
    }

    @Override
    public void cancel(Runnable runnable) {
        if( ReferenceUtils.isAlive(viewBuilderRef) ) {
            ViewWidget sessionRoot = viewBuilderRef.get().getRootWidget();
            if( sessionRoot != null ) {
                ViewWidget v = sessionRoot.findByTag(childIndex);
                if( v != null ) {
                    v.animate(ANIM_DURATION_IN_SECONDS, 1.0F, 0.5F, null);
                }

                // the root itself is animated out
                sessionRoot.fadeOut(ANIM_DURATION_IN_SECONDS, runnable);
            } else if( runnable != null ) {
                // no root to animate, so run the callback right away
                runnable.run();
            }
        }
    }
}
