/*
 * Runs an action once on the main thread after a view's next draw. runWhenDrawn registers the draw
 * listener at once on API 26 and above or when the view is attached with a live tree observer, and
 * otherwise waits for the attach event. The first onDraw takes the view out of the atomic
 * reference, posts the action to the front of the main queue and removes the listener at the next
 * global layout.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.atomic.AtomicReference;

public class OnDrawOnceListener implements ViewTreeObserver.OnDrawListener {

	@SuppressLint("ThreadPoolCreation")
	public final Handler handler = new Handler(Looper.getMainLooper());
	public final AtomicReference<View> viewRef;
	public final Runnable action;

	public OnDrawOnceListener(View view, Runnable action) {
		this.viewRef = new AtomicReference<>(view);
		this.action = action;
	}

	public static boolean isViewLive(View view) {
		return view.getViewTreeObserver().isAlive() && isAttached(view);
	}

	public static boolean isAttached(View view) {
		// Before API 19 there is no isAttachedToWindow, so a non-null window token is taken to
		// mean attached.
		if (Build.VERSION.SDK_INT >= 19) {
			return view.isAttachedToWindow();
		}
		return view.getWindowToken() != null;
	}

	private void removeDrawListener(View target) {
		target.getViewTreeObserver().removeOnDrawListener(this);
	}

	public static void runWhenDrawn(View view, Runnable action) {
		OnDrawOnceListener listener = new OnDrawOnceListener(view, action);
		if (Build.VERSION.SDK_INT >= 26 || isViewLive(view)) {
			view.getViewTreeObserver().addOnDrawListener(listener);
		} else {
			view.addOnAttachStateChangeListener(
					new View.OnAttachStateChangeListener() {
						@Override
						public void onViewAttachedToWindow(View listens) {
							listens.getViewTreeObserver().addOnDrawListener(listener);
							listens.removeOnAttachStateChangeListener(this);
						}

						@Override
						public void onViewDetachedFromWindow(View listens) {
							listens.removeOnAttachStateChangeListener(this);
						}
					});
		}
	}

	@Override
	public void onDraw() {
		// getAndSet lets only the first draw act, even if onDraw runs again before the listener is
		// removed.
		View target = this.viewRef.getAndSet(null);
		if (target != null) {
			// The listener is removed from a later global layout pass, not here, because a draw
			// listener cannot be removed while draw listeners are being dispatched.
			target.getViewTreeObserver().addOnGlobalLayoutListener(
					() -> removeDrawListener(target));
			handler.postAtFrontOfQueue(action);
		}
	}
}
