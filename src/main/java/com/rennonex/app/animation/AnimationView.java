/*
 * Plays a Layer animation by redrawing this view every frame until the layer reports it is
 * finished. playAnimation, which can run on any thread, builds a fresh renderer and CanvasHolder
 * under renderLock, releases the previous layer and starts the new one. It then posts to the UI
 * thread to re-add the view to its parent, make it visible and trigger the first draw. onDraw
 * takes the same lock, advances the layer by the elapsed milliseconds, draws it and calls
 * invalidate to get the next frame. When the layer finishes, onDraw hides the view and releases
 * the layer; stop does the same on demand.
 */
package com.rennonex.app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import unnamed.Animatable;
import unnamed.CanvasRenderer;
import unnamed.Layer;
import unnamed.CanvasHolder;
import unnamed.Logger;
import unnamed.UiThreadHelper;

/**
 * View that renders and plays a layer animation.
 */
public class AnimationView extends View implements Animatable {

	public Layer activeAnimation;
	
	public CanvasHolder animContext;
	
	public CanvasRenderer renderer;
	
	/**
	 * Wall-clock milliseconds taken when playback starts; onDraw subtracts it to get the layer's
	 * elapsed time.
	 */
	public long startTime;
	
	/**
	 * Guards activeAnimation, renderer and animContext between playAnimation, which may run on a
	 * background thread through playAsync, and onDraw on the UI thread.
	 */
	public final Object  renderLock = new Object();
	
	
	public AnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
 
    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public AnimationView(Context context) {
        super(context);
       
    }

    
    
    /**
     * Called on every play, so each animation draws through a new renderer and holder rather than
     * the previous layer's.
     */
    public void initContext()
    {
    	renderer  = new CanvasRenderer(this);
    	animContext = new CanvasHolder(renderer);
    }
    
    public final void playAnimation(final Layer layer, final Runnable onDone) 
    {
    	
    	ViewParent vp = getParent();
    	// Without a ViewGroup parent nothing is started and onDone never runs.
    	if (vp instanceof ViewGroup)
    	{
    		final ViewGroup group = (ViewGroup) vp;
    		
	    	synchronized (renderLock)
	    	{
	    	initContext();

	    	// The old layer is released only when it differs from the new one, so replaying the
	    	// same layer restarts it without releasing it.
	    	if (activeAnimation != null && activeAnimation != layer)
	    	{
	    		activeAnimation.release();
	    	}
	    	activeAnimation = layer;
	    	
	    	startTime = System.currentTimeMillis();
	    	
	    	// Uses the current size, which is 0 by 0 if the view has not been laid out yet.
	    	layer.start(animContext, getWidth(), getHeight(), 0);
	    	}
	    	
	    	UiThreadHelper.runOnUiThread(group, new Runnable()
	    	{
					@Override
					public void run() {
				    	// re-attach the view at its previous position and make it visible
				    	int index = group.indexOfChild(AnimationView.this);
				    	// The view is removed and re-added at the index it had before, so its
				    	// position among its siblings stays the same.
				    	group.removeView(AnimationView.this);
				    	setVisibility(VISIBLE);
				    	group.addView(AnimationView.this, index);
				    	
						invalidate();
						if (onDone != null)
						{
							onDone.run();
						}
					}
	    	}
	    	);
    	}
    }
    
    @Override
	public void play(Layer layer) {
    	playAnimation(layer, null);
	}
    

	@Override
	public Layer getActiveAnimation() {
		return activeAnimation;
	}
    
	public CanvasHolder getAnimContext()
	{
		return animContext;
	}
	
	
	public Object getRenderSyncObject()
	{
		return renderLock;
	}

	@Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        
        synchronized (renderLock)
        {
	        Layer layer = activeAnimation;
	        if (layer != null)
	        {
		        if (!layer.isFinished())
		        {
		        	renderer.setCanvas(canvas);
		        		        	
		        	// Elapsed time is truncated to int; for example, 1500 ms after startTime the
		        	// layer receives 1500.
		        	layer.update((int)(System.currentTimeMillis()-startTime));
		        	
		        	layer.draw(renderer);

		        	   	
		        	// repeat draw
			        invalidate();
		        }
		        else
		        {
		        	Logger.debug("[ANIMPLAYER] animation complete");
	
		        	// Reached once the layer is finished; the view is hidden and the layer is
		        	// released and cleared, which stops the invalidate loop.
		        	setVisibility(INVISIBLE);
	
	    	    	layer.release();
	    	    	
	    	    	activeAnimation = null;
		        }
	        }
        }
        
        
    }
    
	@Override
	public void stop() {
	    synchronized (renderLock)
	    {
			if (activeAnimation != null)
		    {
		    	activeAnimation.release();
		    }		
		
			activeAnimation = null;
			
	    	// The visibility change is posted to the UI thread because stop may be called from
	    	// other threads.
	    	UiThreadHelper.runOnUiThread(this, new Runnable()
	    	{
				@Override
				public void run() {
					setVisibility(INVISIBLE);
				}
	    	});
	    }
		
	}


	/**
	 * Runs playAnimation on a new thread; onDone is still invoked on the UI thread by
	 * playAnimation.
	 */
	public void playAsync(final Layer layer, final Runnable onDone) {

		Thread thread = new Thread(new Runnable()
		 {

					@Override
					public void run() {
		  	
						playAnimation(layer, onDone);
					}
			 
		 });
		
		thread.start();
		
	}
}
