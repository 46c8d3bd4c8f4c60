/*
 * Android activity base that sends back presses and options-menu preparation to the state machine
 * returned by the subclass's getMachine. bindTo hands the activity to the current state's view
 * when that view is ActivityAware.
 */
package com.rennonex.app.mvc.stateviews;

import android.app.Activity;
import android.view.Menu;

import com.rennonex.app.mvc.states.StateMachine;

import unnamed.ActivityAware;
import unnamed.MenuEvent;
import unnamed.ReloadEvent;
import unnamed.StateView;

public abstract class ActivityStateViewBase extends Activity 
{
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return true;
	}
	
	@Override
	public void onBackPressed()
	{		
		// super is not called, so a back press only posts a ReloadEvent to the machine on the UI
		// thread.
		runOnUiThread(new Runnable()
		{		
			@Override
			public void run() 
			{
				StateMachine machine = getMachine();
				
				if(machine != null)
					machine.dispatchEvent(ReloadEvent.create());					
			}
		});
	}
	

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{		
		StateMachine machine = getMachine();
		
		if(machine != null)		
			machine.getCurrentState().handleMessage(MenuEvent.create());
	
		// A MenuEvent is still sent to the current state, but returning false keeps the options
		// menu from being shown.
		return false;
	}
	
	public abstract StateMachine getMachine();
	
	public void bindTo(StateMachine machine)
	{
		// A null argument falls back to the subclass's machine; with neither there is nothing to
		// bind.
		machine = machine == null ? getMachine() : machine;
		StateView view = machine != null ? machine.getCurrentState().getStateView() : null;
		
		if(view instanceof ActivityAware)
			((ActivityAware)view).bindActivity(this);
	}
}
