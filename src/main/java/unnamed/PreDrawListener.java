/*
 * One-shot pre-draw hook. register attaches a listener to the view's ViewTreeObserver; on the
 * first pre-draw it removes itself and posts both actions to the main looper.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.atomic.AtomicReference;

public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    @SuppressLint("ThreadPoolCreation")
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Runnable preDrawAction;
    public final Runnable afterPreDrawAction;
    /**
     * getAndSet hands the view out exactly once, so any repeated pre-draw callback sees null and
     * returns at once.
     */
    public final AtomicReference<View> viewRef;

    public PreDrawListener(View view, Runnable preDrawAction, Runnable afterPreDrawAction) {
        this.viewRef = new AtomicReference<>(view);
        this.preDrawAction = preDrawAction;
        this.afterPreDrawAction = afterPreDrawAction;
    }

    public static void register(View view, Runnable preDrawAction, Runnable afterPreDrawAction) {
        final PreDrawListener preDrawListener = new PreDrawListener(view, preDrawAction, afterPreDrawAction);
        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public boolean onPreDraw() {
        final View view = viewRef.getAndSet(null);
        if (view == null) {
            return true;
        }

        // Removing the listener here is what makes it one-shot; without it, every later frame
        // would call back into this method.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        mainHandler.post(preDrawAction);
        // postAtFrontOfQueue puts afterPreDrawAction ahead of preDrawAction even though it is
        // posted second. When this runs on the main thread, afterPreDrawAction therefore runs
        // first.
        mainHandler.postAtFrontOfQueue(afterPreDrawAction);
        // Returning true lets the pending frame draw as usual.
        return true;
    }
}
