package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * A touch listener that forwards touch events to a {@link ListPopup} once the
 * user presses the view long enough.
 */
public abstract class LongPressTouchListener
    implements View.OnTouchListener, View.OnAttachStateChangeListener
{
    public final float touchSlop;
    
    public final int tapTimeout;
    
    public final int longPressTimeout;

    public final View view;

    // Used for hit detection.
    public final int[] locationOnScreen = new int[2];
    
    public Runnable disallowInterceptRunnable;
    
    public Runnable longPressRunnable;
    
    public boolean forwarding;
    
    public int activePointerId;
    
    public LongPressTouchListener (View view)
    {
        // Long clickable is set here for every listened view.
        view.setLongClickable (true);
        view.addOnAttachStateChangeListener (this);
        final ViewConfiguration vc = ViewConfiguration.get (view.getContext());
        touchSlop           = vc.getScaledTouchSlop();
        tapTimeout          = ViewConfiguration.getTapTimeout();

        // Use a modified version of ViewConfiguration#getLongPressTimeout().
        int timeout = (tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
        longPressTimeout    = timeout;
        this.view           = view;
    }
    
    /**
     * Gets the popup to forward the events to.
     * 
     * @return the popup to forward the events to
     */
    public abstract ListPopup getPopup();

    /**
     * Called when a long-press is detected. If this method returns false,
     * the long-press will be canceled.
     *
     * @return whether to continue executing the long-press
     */
    public abstract boolean canHandleTouch();
    
    /**
     * Returns true if the point lies inside the view, extended by the touch slop.
     */
    public static boolean isInsideView (View v, float x, float y, float touchSlop)
    {
        // Coordinates are view-local, and bounds are extended by the slop on all sides. A width of
        // 100 with slop 8 accepts x from -8 up to, but not including, 108.
        return (x >= -touchSlop) && (y >= -touchSlop) && 
                (x < ((v.getRight() - v.getLeft()) + touchSlop)) && 
                (y < ((v.getBottom() - v.getTop()) + touchSlop));
    }
    
    /**
     * Removes the pending long-press and intercept callbacks from the view.
     */
    public final void cancelPendingCallbacks()
    {
        if (null != longPressRunnable)
            view.removeCallbacks (longPressRunnable);
        
        if (null != disallowInterceptRunnable)
            view.removeCallbacks (disallowInterceptRunnable);
    }

    /**
     * Dismisses the popup if it is showing.
     *
     * @return always true
     */
    public boolean dismissPopup()
    {
        ListPopup popup = getPopup();
        if ((null != popup) && popup.isShowing())
            popup.dismiss();

        // Always true, so !dismissPopup() in onTouch is false and forwarding stops after
        // dismissing.
        return true;
    }
    
    /**
     * Cancels additional long-press behavior and allows the touch event to
     * propagate to the view contents.
     */
    public void forceCancelTouch() 
    {
        cancelPendingCallbacks();
        if (!view.isEnabled() || view.isLongClickable())
            return;
        
        // Cancel the click event on the contained view.
        if (!canHandleTouch())
            return;
        
        // Stops the parent from intercepting so the rest of the gesture reaches this view.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        final long now = SystemClock.uptimeMillis();
        // A synthetic cancel makes the view drop its pressed and click state.
        final MotionEvent event = MotionEvent.obtain (now, now, 
                MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
        view.onTouchEvent (event);
        event.recycle();        
        forwarding          = true;
    }

    /**
     * Forwards event to content of the popup.
     *
     * @param event a MotionEvent to forward
     * @return true if the popup consumed the event, or false if it should
     *         continue to be processed as normal
     */
    public final boolean forwardEventToPopup (MotionEvent event)
    {
        final View srcView = view;
        final ListPopup dst = getPopup();
        if ((null == dst) || !dst.isShowing())
            return false;

        final ForwardingListView dstView   = (ForwardingListView)dst.getListView();
        if (null == dstView || !dstView.isShown())
            return false;

        // Convert event to destination-local coordinates.
        final MotionEvent dstEvent = MotionEvent.obtainNoHistory(event);
        offsetEventToScreen(srcView, dstEvent);
        offsetEventToView(dstView, dstEvent);
        
        // Forward converted event to destination view, then recycle it.
        final boolean handled = dstView.handleForwardedEvent(dstEvent, activePointerId);
        dstEvent.recycle();
        
        // Always cancel forwarding when the touch stream ends.
        final int action = event.getActionMasked();
        // Up and cancel end forwarding even when the list handled the event.
        final boolean keepForwarding = (action != MotionEvent.ACTION_UP) && (action != MotionEvent.ACTION_CANCEL);
        return handled && keepForwarding;
    }

    /**
     * Handles all touch events.
     *
     * @param srcEvent a motion event to handle
     * @return true if the pointer moved outside the view and touch interception was disallowed
     */
    public final boolean handleTouchEvent (MotionEvent srcEvent)
    {
        final View srcView  = view;
        if (!srcView.isEnabled())
            return false;

        final int actionMasked = srcEvent.getActionMasked();
        switch (actionMasked)
        {
            case MotionEvent.ACTION_DOWN:
                // Keep the active pointer ID so we can remember where the user initially touched the screen.
                activePointerId = srcEvent.getPointerId(0);
                
                // Disallow touch interception after a delay.
                if (null == disallowInterceptRunnable)
                    disallowInterceptRunnable = new DisallowInterceptRunnable();
                
                // Interception is disallowed after the tap timeout; the long press fires after the
                // longer timeout.
                srcView.postDelayed (disallowInterceptRunnable, tapTimeout);
                
                // Also perform timeout long press after the longer delay.
                if (null == longPressRunnable)
                    longPressRunnable = new LongPressRunnable();
                
                srcView.postDelayed (longPressRunnable, longPressTimeout);
                return false;

            case MotionEvent.ACTION_MOVE:
                // The index is -1 when the tracked pointer is gone; the move is then ignored.
                final int index = srcEvent.findPointerIndex (activePointerId);
                if ((index >= 0) 
                        && !isInsideView (srcView, srcEvent.getX(index), srcEvent.getY(index), touchSlop))
                {
                    // Don't fire the runnable if we moved outside the bounds
                    cancelPendingCallbacks();
                    srcView.getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning true here starts forwarding if canHandleTouch agrees.
                    return true; // we've handled the event
                }

                return false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelPendingCallbacks();
                return false;
        }

        return false;
    }
    
    /**
     * Offsets event from the local coordinate system of the view into screen coordinates.
     *
     * @param view a view to use for offsetting
     * @param event the event to offset
     * @return always true
     */
    public final boolean offsetEventToScreen (View view, MotionEvent event) 
    {
        int[] coords = locationOnScreen;
        view.getLocationOnScreen (coords);
        event.offsetLocation (coords[0], coords[1]);
        return true;
    }

    /**
     * Offsets event into the local coordinate system of the view.
     *
     * @param view a view to use for offsetting
     * @param event the event to offset
     * @return always true
     */
    public final boolean offsetEventToView (View view, MotionEvent event)
    {
        int[] coords = locationOnScreen;
        view.getLocationOnScreen (coords);
        event.offsetLocation (-coords[0], -coords[1]);
        return true;
    }
    
    @Override
    public boolean onTouch (View v, MotionEvent event)
    {
        final boolean wasForwarding = forwarding;
        // This local shadows the field, which is written only once, below.
        final boolean forwarding;
        if (wasForwarding)
            forwarding = forwardEventToPopup (event) || !dismissPopup(); // If we were already forwarding, don't stop!
        else
        {
            // We're not forwarding, so we'll try handling the event and then check to see if we should begin forwarding.
            forwarding = handleTouchEvent (event) && canHandleTouch();
            if (forwarding)
            {
                // Make sure anything listening to the source View knows we're up to no good.
                final long now      = SystemClock.uptimeMillis();
                final MotionEvent canceledEvent = MotionEvent.obtain (now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                view.onTouchEvent (canceledEvent);
                canceledEvent.recycle();
            }
        }

        this.forwarding = forwarding;
        // Also true on the event that ends forwarding, so the last event of the stream is
        // consumed.
        return forwarding || wasForwarding;
    }

    @Override
    public void onViewAttachedToWindow (View v)
    {
        // Nothing to do here.
    }

    @Override public void onViewDetachedFromWindow (View v)
    {
        forwarding = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        
        if (null != disallowInterceptRunnable)
            view.removeCallbacks (disallowInterceptRunnable);
    }

    public class DisallowInterceptRunnable implements Runnable
    {
        @Override
        public void run()
        {
            // The parent can be null once the view is detached.
            final ViewParent parent = view.getParent();
            if (null != parent)
                parent.requestDisallowInterceptTouchEvent(true);
        }
    }
    
    public class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            forceCancelTouch();
        }
    }
}
