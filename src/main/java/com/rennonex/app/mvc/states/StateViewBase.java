/*
 * Base class for the view side of one state in a state machine. enter and leave record whether the
 * state is pending and which parameters it got, then post onEnter or onExit through the scheduler.
 * getView creates one view per view id and parent through the controller's view factory and
 * returns the cached view on later calls. markStale and removeStaleViews drop cached views under a
 * stale parent, and also drop the views below those. The controller, machine and scheduler are
 * held through weak references, so once they are collected, posting silently does nothing and
 * getView returns null.
 */
package com.rennonex.app.mvc.states;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import unnamed.LayoutContext;
import unnamed.Pair;
import unnamed.Scheduler;
import unnamed.StateView;
import unnamed.ViewState;

/**
 * implementation of StateView-Interface
 *
 */
public abstract class StateViewBase implements StateView
{
	/**
	 * retained is only reported by isRetained; pending is set true by enter and false by leave.
	 */
	public boolean retained, pending;
	public Object params;
	
	/**
	 * Parents marked through markStale; removeStaleViews uses them as its first set of parents to
	 * drop and clears the set when it finishes.
	 */
	public final Set<LayoutContext> staleViews = new HashSet<LayoutContext>();
		
	/**
	 * Cache keyed by view id and parent view; the LinkedHashMap keeps insertion order, so
	 * getViewKeys and destroyViews walk views in creation order.
	 */
	public Map<Pair<Integer, LayoutContext>, LayoutContext> views = new LinkedHashMap<Pair<Integer, LayoutContext>, LayoutContext>();
	public final WeakReference<StateMachine> machineRef;
	public final WeakReference<Scheduler> schedulerRef;
	public WeakReference<ViewState> controller;
	public int previousStateId;
	
	public StateViewBase(ViewState controller, boolean retained)
	{
		setController(controller);
		
		// With a null controller both references stay null, so getMachine returns null and post
		// drops every runnable; setController still wraps the null, so getController returns null
		// instead of throwing.
		this.machineRef = controller != null ? new WeakReference<StateMachine>(controller.getStateMachine()) : null;
		this.schedulerRef = controller != null ? new WeakReference<Scheduler>(controller.getController().getDispatcher()) : null;
		this.retained = retained;
	}

	public abstract void onEnter(int previousStateId, boolean forward);

	public abstract void onExit(); 
	
	/**
	 * A view made for the state that hosts a builder and has none yet gets the builder the
	 * components' view factories give for the state and view id.
	 */
	public void onViewCreated(int viewId, LayoutContext view) {
		if (view instanceof unnamed.ContentHolder && ((unnamed.ContentHolder) view).getContent() == null) {
			unnamed.ViewBuilderAttacher.attachViewBuilder(view, getController(), viewId);
		}
	}
	
	@Override
	public boolean isPending()
	{
		return pending;
	}
	
	public void refresh()
	{		
		// same as onTransitionComplete
		onTransitionComplete();
	}
	
	@Override
	public void leave(final boolean forward)
	{	
		this.pending = false;
		
		// onExit runs before destroyViews inside the same runnable, so onExit can still reach the
		// cached views on a forward leave.
		this.post(new Runnable()
		{						
			@Override
			public void run()
			{
				StateViewBase.this.onExit();
				
				if(forward)
					destroyViews();
			}
		});
	}
	
	public void navigate(int targetStateId, boolean forward) 
	{		
		getMachine().transitionOutComplete(targetStateId, forward);		
	}
		
	@Override
	public void onRequest(int index) {}

	@Override
	public void onScroll(int index, int position, boolean immediate) {}
	
	@Override
	public boolean onMenuOpened(int featureId)
	{
		return false;
	}

	@Override
	public boolean onMenuClosed(int featureId)
	{
		return false;
	}

	@Override
	public boolean onBack(int keyCode)
	{
		return false;
	}
	
	@Override
	public boolean isRetained()
	{
		return retained;
	}
	
	@Override
	public LayoutContext getView(int viewId, LayoutContext parent)
	{
		Pair<Integer, LayoutContext> key = new Pair<Integer, LayoutContext>(viewId,parent);
		
		if(!views.containsKey(key))
		{
			final ViewState viewState = getController();
			
			// Once the controller is collected nothing is created or cached, so a later call with
			// the same key tries again.
			if(viewState != null)
			{
				// create view from view factory
				LayoutContext view = viewState.getController().getViewFactory().createView(viewState, viewId, parent); 
				
				// callback
				onViewCreated(viewId, view);
				
				// store view for future needs
				storeView(key, view);
				
				return view;
			}
			
			// state is not valid anymore => no new views need to be created
			return null;			
		}
		
		return views.get(key);
	}	
	
	@Override
	public void enter(final int previousStateId, final Object params, final boolean forward)
	{
		// pending and the parameters are set before posting, so isPending is already true and
		// onTransitionComplete sees these values even before onEnter has run.
		this.pending = true;
		this.params = params;
		this.previousStateId = previousStateId;
		this.post(new Runnable()
		{						
			@Override
			public void run() 
			{
				StateViewBase.this.onEnter(previousStateId, forward);
			}
		});
	}

	@Override
	public Set<Pair<Integer, LayoutContext>> getViewKeys()
	{
		return views.keySet();
	}
	
	/**
	 * is called when the transition to the according StateView
	 * has been completed (transition in and transition out)
	 */
	@Override
	public final void  onTransitionComplete()
	{
		// controller has been released
		final ViewState state = getController();
		
		if(state == null)
			return;
		
		// Copied into finals so the posted runnable delivers the values current at this call, even
		// if enter runs again before it executes.
		final int id = this.previousStateId;
		final Object params = this.params;
		
		this.post(new Runnable()
		{						
			@Override
			public void run() 
			{
				state.onInTransitionComplete(id, params);
			}
		});
	}
	
	public ViewState getController()
	{
		return controller.get();
	}

	public StateMachine getMachine() 
	{
		return machineRef != null ? machineRef.get() : null;
	}

	public void removeStaleViews()
	{				
		// Breadth-first removal: each pass drops the entries whose parent is in the current set,
		// and the dropped views become the parents for the next pass. Example: A is stale, B has
		// parent A, C has parent B; pass one drops B, pass two drops C, pass three finds nothing
		// and clears staleViews. Dropped views are not destroyed here.
		Set<LayoutContext> iterate = staleViews;
		
		// removing a view also removes all views whose parent was removed
		while(true)
		{
			Set<LayoutContext> next = new HashSet<LayoutContext>();
			
			for(Iterator<Pair<Integer, LayoutContext>> iter = views.keySet().iterator(); iter.hasNext();)
			{
				Pair<Integer, LayoutContext> key = iter.next();
				LayoutContext view = views.get(key);
				
				if(key != null)
				{
					if(iterate.contains(key.second))
					{
						next.add(view);
						// Removing through the iterator lets the map shrink during the walk
						// without a ConcurrentModificationException.
						iter.remove();
					}
				}			
			}
			
			if(next.isEmpty())
			{
				staleViews.clear();
				return;
			}
			
			iterate = next;
		}
				
	}
	
	public void destroyViews()
	{
		// Each cached view is destroyed before the map is cleared, so a later getView builds new
		// views.
		for(LayoutContext view : this.views.values())
		{
			view.destroy();
		}
		
		this.views.clear();
	}
	
	@Override
	public String toString()
	{
		WeakReference<ViewState> state = this.controller;
        ViewState stateRef = state != null ? state.get() : null;
        String stateStr = stateRef != null ? stateRef.toString() : "null";
        String objStr = getClass().getSimpleName();
        
        String message = objStr +  
                " [_state=" + 
                stateStr + 
                ", _previousStateId=" + 
                previousStateId + 
        		", _params=" + params + "]";
        return message;
	}

	public final void post(Runnable run)
	{
		// With no scheduler, or one already collected, the runnable is dropped without running.
		Scheduler scheduler = schedulerRef != null  && schedulerRef.get() != null ? schedulerRef.get() : null;
				
		if(scheduler == null)
			return;
		
		scheduler.post(run);		
	}

	public void setController(ViewState controller) 
	{
		this.controller = new WeakReference<ViewState>(controller);		
	}
	
	public void storeView(Pair<Integer, LayoutContext> key,  LayoutContext view)
	{
		// A null view is not cached, so the next getView for this key asks the factory again.
		if(view != null )
		{				
			// assign ids
			view.setPosition(key.first);									
						
			// keep it
			views.put(key, view);
			
			// signal incubation finished
			view.setLoading(true);
		}
	}

	public void markStale(LayoutContext view) 
	{		
		this.staleViews.add(view);
	}
}
