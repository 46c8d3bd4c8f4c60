/*
 * Horizontal scroll view whose scrolling can be switched off, so touches are neither intercepted
 * nor handled, and whose optional paged mode snaps to whole page widths. Paged mode tracks a
 * smoothed velocity over move events; on finger lift it chooses the next, previous or nearest page
 * from that velocity. Registered listeners are told only about horizontal scroll changes.
 */
package com.rennonex.app.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenUtils;
import unnamed.ScrollNotifier;

/**
 * implementation for a horizontal scroll view that allows to disable
 * scrolling and enable page based scrolling
 *
 */
public class CustomHorizontalScrollView extends HorizontalScrollView implements ScrollNotifier
{
	public CustomHorizontalScrollView(Context context, AttributeSet attrs,int defStyle) 
	{
		super(context, attrs, defStyle);	
		
		// Kept for the screen-width lookup in onPagedTouch, which casts it to Activity, so paged
		// mode needs an Activity context.
		this.context = context;
	}

	public boolean scrollingEnabled = true;

	public boolean pagedScrolling = false;
	public double lastEventTime;
	/**
	 * Per-gesture tracking state, filled on down and move and reset on up.
	 */
	public float currentScrollX, previousScrollX, velocity;
	
	public List<ViewTreeObserver.OnScrollChangedListener> scrollListeners = new ArrayList<ViewTreeObserver.OnScrollChangedListener>();
	public Context context;
	
	public CustomHorizontalScrollView(Context context, AttributeSet attrs)
	{		
		super(context, attrs);		
		
		this.context = context;
	}
	
	public CustomHorizontalScrollView(Context context)
	{
		super(context);			
		
		this.context = context;
	}
	
	public boolean isScrollingEnabled()
	{		
		return scrollingEnabled;	
	}
	
	@Override
	public void removeScrollListener(ViewTreeObserver.OnScrollChangedListener listener) 
	{		
		scrollListeners.remove(listener);
	}

	@Override
	public void addScrollListener(ViewTreeObserver.OnScrollChangedListener listener) 
	{		
		scrollListeners.add(listener);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) 
	{
		// Returning false leaves the touch for child views, so nothing is scrolled while disabled.
		if(!this.isScrollingEnabled())
			return false;
		
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override	
	public void onScrollChanged(int hStart, int vStart, int hStop, int vStop) 
	{
		super.onScrollChanged(hStart, vStart, hStop, vStop);
		
		// The first and third arguments are the new and old horizontal offsets, so a vertical-only
		// change notifies no one.
		if(hStart != hStop)
		{
			for(ViewTreeObserver.OnScrollChangedListener listener : scrollListeners)
			{
				listener.onScrollChanged();
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{		
		if(!isScrollingEnabled())
			return false;
		
		// Only up is consumed in paged mode; down and move still reach super, so dragging works as
		// usual.
		if(pagedScrolling && onPagedTouch(event))
			return true;
        
        return super.onTouchEvent(event);
        
	}

	public void setPagedScrolling(boolean enabled)
	{		
		this.pagedScrolling = enabled;		
	}
	
	public final boolean onPagedTouch(MotionEvent event)
	{
		switch (event.getAction())
		{
        case MotionEvent.ACTION_DOWN:
        	lastEventTime = System.currentTimeMillis();
        	currentScrollX = getScrollX();
            break;
        
        case MotionEvent.ACTION_MOVE:        	
        {
        	previousScrollX = currentScrollX;
        	currentScrollX = getScrollX();    
        	
        	final double currentEventTime = System.currentTimeMillis();
        	
        	if(lastEventTime != 0)
        	{        	
	        	double diffTime = (currentEventTime - lastEventTime)/1000;
	        	float diffPixel = currentScrollX - previousScrollX;
	        	
	        	// Exponential smoothing that mixes 40% of the old velocity with 60% of the new
	        	// sample, in pixels per second. Example: from 0, moving 30 px in 50 ms gives a 600
	        	// px/s sample and velocity 360; then 20 px in 50 ms gives 400 px/s and 0.4*360 +
	        	// 0.6*400 = 384.
	        	float newVelocity = (float)(0.4 * velocity + 0.6f * (diffPixel/diffTime));
	
	        	velocity = newVelocity;
        	}
        	
        	lastEventTime = currentEventTime;
        } break;
        	
        case MotionEvent.ACTION_UP:
			// find page index
        	ViewGroup.LayoutParams params = this.getLayoutParams();
			float destinationIndex = -1;
			float originX = getScrollX();
			float destinationX = -1;
			float pageWidth = getWidth();
			// Example: pages 1000 px wide and scrollX 2300 give previous index 2, next index 3 and
			// nearest index 2.
			int previousIndex = (int)(originX/pageWidth);
			int nextIndex = previousIndex+1;			
			int nearestIndex = Math.round(originX/pageWidth);
			
			// normalize velocity relative to the screen width
			double normalizedVelocity = velocity / ScreenUtils.getScreenWidth((Activity)context);
							
			// velocity sign tells direction (rtl,ltr)
			if(normalizedVelocity > 0.1) // move right
			{					
				destinationIndex = nextIndex;						
			}
			else if(normalizedVelocity < -0.1) // move left
			{
				destinationIndex = previousIndex;
			}
			else // snap to nearest index
			{
				destinationIndex = nearestIndex;
			}		
			
			// convert to position
			destinationX = destinationIndex * pageWidth;					
			
			// animate smoothly 
			smoothScrollTo((int)destinationX, 0);
			
			// Reset so the next gesture starts fresh; returning true keeps super from adding its
			// own fling.
			lastEventTime = 0;
			velocity = 0;
			
			
			return true;
		}
		
		
		// Down and move return false, so onTouchEvent hands them to super.
		return false;
	}

	public void setScrollingEnabled(boolean enabled)
	{
		this.scrollingEnabled = enabled;		
	}

}
