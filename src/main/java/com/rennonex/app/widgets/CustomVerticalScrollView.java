/*
 * A ScrollView whose touch handling can be switched off entirely, or switched to paged mode, where
 * lifting the finger snaps the scroll position to a whole multiple of the view's own height. In
 * paged mode, handlePagedTouch tracks scroll position and a smoothed velocity across DOWN and MOVE
 * events, then picks the target page on UP. onTouchEvent routes events there first and falls back
 * to ScrollView only when UP was not handled. Registered listeners are told about vertical scroll
 * changes only.
 */
package com.rennonex.app.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenUtils;
import unnamed.ScrollNotifier;

public class CustomVerticalScrollView extends ScrollView implements ScrollNotifier {
	/**
	 * When false, the view neither intercepts touches from its children nor consumes its own, so
	 * it cannot be scrolled by touch.
	 */
	public boolean scrollingEnabled = true;
	public boolean pagedScrolling = false;
	public Context context;
	
	/**
	 * Listeners are called in the order they were added; the same listener added twice is called
	 * twice, and each remove call drops one occurrence.
	 */
	public List<ViewTreeObserver.OnScrollChangedListener> scrollListeners = new ArrayList<ViewTreeObserver.OnScrollChangedListener>();
	
	@Override
	public void removeScrollListener(ViewTreeObserver.OnScrollChangedListener listener) {
		scrollListeners.remove(listener);
	}
	
	@Override
	public void addScrollListener(ViewTreeObserver.OnScrollChangedListener listener) {
		scrollListeners.add(listener);
	}
	
	public float lastScrollY;
	public float currentScrollY;
	public double lastScrollTime;
	/**
	 * Pixels per second, positive while getScrollY grows. It carries over between MOVE events so
	 * that each new sample is blended with the previous value, and it is reset to zero on UP.
	 */
	public float scrollVelocity;
	
	public final boolean handlePagedTouch(MotionEvent event) {
		boolean ret = false;
		// Page size is the laid-out height of the view, so WRAP_CONTENT and MATCH_PARENT
		// layouts give a real positive page size.
		float height = this.getHeight();
		float pos = this.getScrollY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastScrollTime = System.currentTimeMillis();
			currentScrollY = pos;
			break;
		case MotionEvent.ACTION_MOVE:
			lastScrollY = currentScrollY;
			currentScrollY = pos;
			double time = System.currentTimeMillis();
			// A zero time means no DOWN has arrived since the last UP, so there is no interval to
			// measure and the velocity is left unchanged for this move.
			if (lastScrollTime != 0) {
				// exponentially smoothed velocity in pixels per second
				scrollVelocity = (float)((currentScrollY-lastScrollY)/((time-lastScrollTime)/1000.0f)*0.6f + scrollVelocity*0.4);
			}
			lastScrollTime = time;
			break;
		case MotionEvent.ACTION_UP:
			// Example: height 1000 and pos 2300 give current 2, maxUp 2 and maxDown 3, so the snap
			// targets are 2000 (nearest), 2000 (up) and 3000 (down).
			int current = Math.round(pos/height);
			int maxUp = (int)(pos/height);
			int maxDown = maxUp + 1;
			
			// Velocity is scaled to screen heights per second, so any fling faster than a tenth of
			// a screen per second moves to the next page in that direction. The stored context
			// must be an Activity, or this cast throws.
			double relativeVelocity = scrollVelocity / ScreenUtils.getScreenHeight((Activity)context);
			if (relativeVelocity > 0.1) {
				smoothScrollTo(0, (int)(maxDown*height));
			} else if (relativeVelocity < -0.1) {
				smoothScrollTo(0, (int)(maxUp*height));
			} else {
				smoothScrollTo(0, (int)(current*height));
			}
			
			
			lastScrollTime = 0;
			scrollVelocity = 0;
			// Returning true makes onTouchEvent skip ScrollView's own UP handling, so its fling
			// does not compete with the smoothScrollTo just issued.
			ret = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			break;
		}
		return ret;
	}
	public boolean isScrollingEnabled()  {
		return scrollingEnabled;
	}
	

	public CustomVerticalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CustomVerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CustomVerticalScrollView(Context context) {
		super(context);
		this.context = context;
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When scrolling is disabled, touches are never intercepted, so child views still receive
		// them.
		if (this.isScrollingEnabled()) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
    }

	
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Changes of horizontal offset alone do not notify listeners.
		if (t != oldt) {
			for (ViewTreeObserver.OnScrollChangedListener listener : scrollListeners) {
				listener.onScrollChanged();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isScrollingEnabled()) {
			boolean ret = false;
			if (pagedScrolling) {
				// Only ACTION_UP yields true, so DOWN and MOVE still reach ScrollView and the
				// content follows the finger.
				ret = handlePagedTouch(event);
			}
			if (ret) {
				return true;
			}
			return super.onTouchEvent(event);
		}
		return false;
	}
	public void setPagedScrolling(boolean enabled) {
		pagedScrolling = enabled;
	}
	public void setScrollingEnabled(boolean scrollingEnabled) {
		this.scrollingEnabled = scrollingEnabled;
	}

}
