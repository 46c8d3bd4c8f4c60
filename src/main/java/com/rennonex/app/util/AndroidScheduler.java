/*
 * Scheduler that runs work on the Android main thread. post runs the runnable at once when the
 * caller is already on the main looper, and otherwise queues it on a Handler bound to the
 * context's main looper. postDelayed always queues and returns a Cancellable that removes the
 * runnable.
 */
package com.rennonex.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import unnamed.BaseScheduler;
import unnamed.Cancellable;
import unnamed.Logger;
import unnamed.DebugSettings;

/**
 * special implementation of BaseScheduler for Android applications
 *
 */
public class AndroidScheduler extends BaseScheduler
{
	public Handler handler;

	public AndroidScheduler(Context context)
	{		
		this.handler = new Handler(context.getMainLooper());
	}	
	
	@Override
	public void post(Runnable run) 
	{
		// On the main thread the runnable finishes before post returns; from other threads it runs
		// later.
		if(Looper.myLooper() == Looper.getMainLooper())
			run.run();
		else /* post the runnable to message handler */
			this.handler.post(run);
	}

	@Override
	public Cancellable postDelayed(final Runnable runnable, long ms)
	{	 		
		// try to schedule the runnable 
		try
		{	
			if(DebugSettings.instance.loggingEnabled)
				Logger.error("[SCHEDULER] requesting delayed execution of: " + runnable);
			
			// A failure here is only logged; a Cancellable is returned either way.
			this.handler.postDelayed(runnable, ms);
		}
		catch(Exception ex)
		{	
			if(DebugSettings.instance.loggingEnabled)
				Logger.error("[SCHEDULER] scheduler already cancelled");
		}
		
		// return a cancellable
		return new Cancellable() 
		{				
			@Override
			public boolean cancel() 
			{
				if(DebugSettings.instance.loggingEnabled)
					Logger.error("[SCHEDULER] scheduler cancelled for runnable: " + runnable);
					
				// The callback check comes before removal, so the result tells whether the
				// runnable was still waiting; removeCallbacks drops every queued post of this same
				// runnable instance.
				boolean pending = AndroidScheduler.this.handler.hasCallbacks(runnable);
				AndroidScheduler.this.handler.removeCallbacks(runnable);				
				return pending;
			}
		};
	}
}
