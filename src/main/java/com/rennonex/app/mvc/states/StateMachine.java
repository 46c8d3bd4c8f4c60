package com.rennonex.app.mvc.states;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DebugSettings;
import unnamed.IdGenerator;
import unnamed.BaseRecord;
import unnamed.ReloadEvent;
import unnamed.StateCategoryEvent;
import unnamed.DownloadListener;
import unnamed.PageFactory;
import unnamed.StateLifecycleListener;
import unnamed.StateView;
import unnamed.SelectableItems;
import unnamed.WorkspaceBase;
import unnamed.ViewState;
import unnamed.Logger;

/**
 * Stack based state machine that manages the transitions between ViewStates.
 *
 */
public class StateMachine
{

    //--------------------------------------------------------------------------
    // Public class constants
    //--------------------------------------------------------------------------

    public static final int POP_TYPE_FIRST_EQUAL = 1212;
    /**
     * Used with POP_TYPE_FIRST_EQUAL by the category pops and matchesCategory; any other value is
     * logged as an error, and matchesCategory then treats it like POP_TYPE_FIRST_DIFFERENT.
     */
    public static final int POP_TYPE_FIRST_DIFFERENT = 2424;

    //--------------------------------------------------------------------------
    // Instance field members 
    //--------------------------------------------------------------------------

    public List<ViewState> stateStack = new ArrayList<ViewState>();
    public WorkspaceBase host;
    public PageFactory stateFactory;
    public List<DownloadListener> listeners = new ArrayList<DownloadListener>();
    public ViewState currentState;
    /**
     * Guards currentState, stateStack, stateData and transitionData. The listener list is guarded
     * by its own monitor instead.
     */
    public final Object lock = new Object();
    /**
     * One shared record, so a new out transition overwrites the state of one still in progress;
     * the nonce tells stale completions apart.
     */
    public TransitionData transitionData = new TransitionData();
    public StateLifecycleListener stateListener;
    /**
     * Stacked states that have data attached are discarded, not re-entered, when popState walks
     * past them.
     */
    public Map<ViewState, Object> stateData = new HashMap<ViewState, Object>();

    /**
     * Constructor
     *
     * @param host         The host that is using this manager for edit/display states.
     * @param stateFactory The factory that will produce the States for this manager.
     */
    public StateMachine(final WorkspaceBase host, final PageFactory stateFactory)
    {
        this.host = host;
        this.stateFactory = stateFactory;
    }

    /**
     * Returns the id of the state at the top of this controller's
     * state stack.
     *
     * @return The state id or -1 if the stack is empty.
     */
    public int getTopStateId()
    {
        synchronized (lock)
        {
            ViewState top = peek();
            return top != null ? top.getStateId() : -1;
        }
    }

    /**
     * Begins an out transition.
     *
     * @param currentStateView The state view to unload.
     * @param nextState        The state model of the state to be loaded.
     * @param animated         If the state can be transitioned with an animation.
     * @param sameCategory     If both states share the same category.
     *
     * @return If the state transition has begun.
     */
    public final boolean performOutTransition(StateView currentStateView,
                                         ViewState nextState, boolean animated, boolean sameCategory)
    {
        if (DebugSettings.instance.loggingEnabled)
        {
            Logger.debug("[StateMachine] performOutTransition - currentState: " + getCurrentState() + " nextState: " + nextState);
        }

        // Each out transition gets a fresh nonce so that transitionOutComplete can ignore
        // completions from older transitions.
        int nonce = IdGenerator.nextId();
        boolean performed = false;
        int nextStateId = nextState.getStateId();

        // Without animation and across categories the view is not asked, so there is no out
        // transition and the caller must hide the view itself.
        if (animated || sameCategory)
        {
            performed = currentStateView.canTransitionOut(nextStateId);
        }

        if (performed)
        {
            // Any leaving view still in progress is hidden first, so only one leaving transition
            // is tracked at a time.
            transitionData.endLeaving(animated);
            transitionData.previousStateId = currentState != null ? currentState.getStateId() : -1;
            transitionData.nonce = nonce;
            transitionData.popup = currentStateView.shouldPopup(nextStateId);
            // Reads currentState without a null check, although the line above allows for null.
            transitionData.leavingTransition = currentState.getStateView();
            currentStateView.transitionOut(nextStateId, nonce, animated);
        }

        // Recorded even when no transition was performed.
        transitionData.pendingState = nextState;

        return performed;
    }

    /**
     * Pops the top state of the state stack.
     * This method does not transition out the current state.
     *
     * @return The state at the top of the stack or null if no state exists.
     */
    public final ViewState pop()
    {
        if (DebugSettings.instance.loggingEnabled)
        {
            Logger.debug("[StateMachine] pop - currentState: " + getCurrentState());
        }

        // An empty stack gives null, and the pop loops use this null to stop.
        if (stateStack.size() > 0)
        {
            ViewState state = stateStack.get(stateStack.size() - 1);
            stateStack.remove(stateStack.size() - 1);
            return state;
        }
        else
        {
            return null;
        }
    }

    /**
     * Pops all states.
     */
    public void popAllStates()
    {
        // All stack-changing operations run through the host dispatcher and then take the lock, so
        // the changes are serialized. Calling one only queues it.
        host.getDispatcher().dispatch(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (lock)
                {
                    if (DebugSettings.instance.loggingEnabled)
                    {
                        Logger.debug("[StateMachine] popAllStates - currentState: " + getCurrentState());
                    }

                    if (currentState != null)
                    {
                        // The top of the stack is passed as the id of the state that will follow.
                        int stateId = getTopStateId();
                        currentState.onPause2(stateId);

                        StateView sv = currentState.getStateView();
                        if (sv != null)
                        {
                            if (sv.isCreated())
                            {
                                sv.leave(true);
                            }
                        }

                        currentState.onLeave(stateId);
                        currentState.onRemove(stateId);
                    }

                    ViewState nextState;

                    // Hides and removes every stacked state whose view was created. States whose
                    // view was never created are dropped without onLeave or onRemove.
                    while (true)
                    {
                        nextState = pop();

                        if (nextState == null)
                        {
                            break;
                        }
                        int nsvid = getTopStateId();
                        if (nextState.getStateView().isCreated())
                        {
                            nextState.getStateView().leave(true);

                            nextState.onLeave(nsvid);
                            nextState.onRemove(nsvid);
                        }
                    }

                    // No new state is entered, so the machine is left empty.
                    stateData.clear();
                    currentState = null;
                }
            }
        });
    }

    /**
     * Pops the current state and enters the previous state of the stack.
     * States on the way that have data attached are removed.
     *
     * @param state The data to pass to the newly entered state.
     */
    public void popState(final Object state)
    {
        host.getDispatcher().dispatch(new Runnable()
        {
            @Override
            public void run()
            {
            	synchronized (lock)
        		{            		
	                ViewState popState = getCurrentState();
	
	                if (DebugSettings.instance.loggingEnabled)
	                {
	                    Logger.debug("[StateMachine] popState - currentState: " + popState);
	                }
	
	                int fromStateId = popState != null ? popState.getStateId() : -1;
	
	                // pop() can return null here; containsKey(null) is false on a HashMap, so the
	                // loop below stops at an empty stack.
	                ViewState nextState = pop();
	
	                // Stacked states that carry attached data are removed rather than resumed.
	                // onRemove runs even when the view was never created.
	                while (stateData.containsKey(nextState))
	                {
	                    int nsvid = getTopStateId();
	                    if (nextState.getStateView().isCreated())
	                    {
	                        nextState.getStateView().leave(true);
	
	                        nextState.onLeave(nsvid);
	                    }
	                    nextState.onRemove(nsvid);
	                    stateData.remove(nextState);
	
	                    nextState = pop();
	                }
	
	                boolean areWePushing = false;
	                SelectableItems selectionStack = host.getSelectionStack();
	                // Nothing is left to return to; the selection stack may veto leaving
	                // fromStateId, and in that case the current state stays.
	                if (nextState == null)
	                {
	                    if (selectionStack != null && !selectionStack.isSelectable(fromStateId))
	                    {
	                        return;
	                    }
	                    areWePushing = true;
	                }
	
	                // A null nextState leaves the current state and enters nothing; enterNewState
	                // only logs an error.
	                changeStateImpl(nextState, state, true);
	
	                // After the stack runs empty, the selection stack is moved to fromStateId.
	                if (areWePushing && selectionStack != null)
	                {
	                    selectionStack.setSelected(fromStateId);
	                }
        		}
            }
        });
    }

    /**
     * Pops to a state with the first state found for the list of categories.<br>
     * NOTE: Specify POP_TYPE_FIRST_EQUAL or POP_TYPE_FIRST_DIFFERENT for the searchType parameter.<br>
     *
     * @param categories  The list of categories to use for looking for a new state.
     * @param searchType  How to search this stack.
     * POP_TYPE_FIRST_EQUAL = search and stop at the first time State category is equal to category;
     * POP_TYPE_FIRST_DIFFERENT = search and stop at the first time State category is diff to category param;
     * @param nextStateBundle The next state's data.
     */
    public void popStateToCategories(final int[] categories, final int searchType, final Object nextStateBundle)
    {
        host.getDispatcher().dispatch(new Runnable()
        {
            @Override
            public void run()
            {
            	synchronized (lock)
        		{            		
	                // Taken before the argument check, so the stack is logged as it was before any
	                // pop.
	                String sn = getStackNames();
	
	                if (categories == null || categories.length == 0)
	                {
	                    throw new IllegalArgumentException("you must provide a list of categories");
	                }
	
	                if (DebugSettings.instance.loggingEnabled)
	                {
	                    String categoriesNames = "";
	                    for (int category : categories)
	                    {
	                        categoriesNames += String.valueOf(category);
	                        categoriesNames += ",";
	                    }
	
	                    Logger.debug("[StateMachine] popStateToCategory - Stack: " + sn +
	                            " category: " + categoriesNames);
	                }
	
	                if (searchType != POP_TYPE_FIRST_DIFFERENT && searchType != POP_TYPE_FIRST_EQUAL)
	                {
	                    Logger.error("searchType must be either POP_TYPE_FIRST_EQUAL or POP_TYPE_FIRST_DIFFERENT");
	                }
	
	                int currentCategory;
	                for (int i = 0; i < categories.length; i++)
	                {
	                    currentCategory = categories[i];
	                    // Returns if the current state already matches any of the categories, so
	                    // nothing is popped.
	                    if (currentState != null && matchesCategory(currentState, searchType, currentCategory))
	                    {
	                        return;
	                    }
	                }
	
	                ViewState nextState = null;
	                ViewState toState = null;
	                boolean foundAny = false;
	
	                // Pops until a state matches a category, then enters that state. If none
	                // matches, the last popped state becomes the target, so an emptied stack still
	                // lands on its bottom state. With an already empty stack the method returns
	                // without change.
	                while (true)
	                {
	                    if (foundAny)
	                    {
	                        toState = nextState;
	                        break;
	                    }
	
	                    nextState = pop();
	
	                    if (nextState == null)
	                    {
	                        if (toState != null)
	                        {
	                            break;
	                        }
	                        else
	                        {
	                            return;
	                        }
	                    }
	
	                    for (int i = 0; i < categories.length; i++)
	                    {
	                        currentCategory = categories[i];
	                        if (matchesCategory(nextState, searchType, currentCategory))
	                        {
	                            foundAny = true;
	                            break;
	                        }
	                    }
	
	                    // Non-matching states are discarded on the way down; the matching one is
	                    // kept and entered.
	                    if (!foundAny)
	                    {
	                        int nsvid = getTopStateId();
	
	                        stateData.remove(nextState);
	
	                        if (nextState.getStateView().isCreated())
	                        {
	                            nextState.getStateView().leave(true);
	
	                            nextState.onLeave(nsvid);
	                        }
	
	                        nextState.onRemove(nsvid);
	                    }
	                    toState = nextState;
	                }
	
	                changeStateImpl(toState, nextStateBundle, true);
        		}
            }
        });
    }

    /**
     * Pops to a state with the <code>category</code> provided.<br>
     * NOTE: Specify POP_TYPE_FIRST_EQUAL or POP_TYPE_FIRST_DIFFERENT for the <code>searchType</code> parameter.<br>
     *
     * @param category    The category to use for looking for a new state.
     * @param searchType  How to search this stack.
     * POP_TYPE_FIRST_EQUAL = search and stop at the first time State category is equal to category;
     * POP_TYPE_FIRST_DIFFERENT = search and stop at the first time State category is diff to category param;
     * @param nextStateBundle The next state's data.
     */
    public void popStateToCategory(final int category, final int searchType, final Object nextStateBundle)
    {
        host.getDispatcher().dispatch(new Runnable()
        {
            @Override
            public void run()
            {
            	synchronized (lock)
        		{            		
	                String sn = getStackNames();
	
	                if (DebugSettings.instance.loggingEnabled)
	                {
	                    Logger.debug("[StateMachine] popStateToCategory - Stack: " + sn +
	                            " category: " + category);
	                }
	
	                // Unlike the array variant, this returns early when there is no current state.
	                if (currentState == null)
	                {
	                    return;
	                }
	
	                if (searchType != POP_TYPE_FIRST_DIFFERENT && searchType != POP_TYPE_FIRST_EQUAL)
	                {
	                    Logger.error("searchType must be either POP_TYPE_FIRST_EQUAL or POP_TYPE_FIRST_DIFFERENT");
	                }
	
	                // The current state already satisfies the search, so the stack is left alone.
	                if (searchType == POP_TYPE_FIRST_EQUAL)
	                {
	                    if (currentState.getCategory() == category)
	                    {
	                        return;
	                    }
	                }
	                else
	                {
	                    if (currentState.getCategory() != category)
	                    {
	                        return;
	                    }
	                }
	
	                ViewState nextState;
	                ViewState toState = null;
	
	                // Pops until a state satisfies the search. If none does, the bottom state
	                // popped last becomes the target, so the stack ends empty with that state
	                // current.
	                while (true)
	                {
	                    nextState = pop();
	
	                    if (nextState == null)
	                    {
	                        break;
	                    }
	
	                    if (searchType == POP_TYPE_FIRST_EQUAL)
	                    {
	                        if (nextState.getCategory() == category)
	                        {
	                            toState = nextState;
	                            break;
	                        }
	                    }
	                    else
	                    {
	                        if (nextState.getCategory() != category)
	                        {
	                            toState = nextState;
	                            break;
	                        }
	                    }
	
	                    int nsvid = getTopStateId();
	
	                    stateData.remove(nextState);
	
	                    if (nextState.getStateView().isCreated())
	                    {
	                        nextState.getStateView().leave(true);
	
	                        nextState.onLeave(nsvid);
	                    }
	                    nextState.onRemove(nsvid);
	                    toState = nextState;
	                }
	
	                if (toState == null)
	                {
	                    return;
	                }
	
	                changeStateImpl(toState, nextStateBundle, true);
        		}
            }
        });
    }

    /**
     * Pops to a state with the <code>stateId</code> provided.<br>
     *
     * @param stateId          The state id to use for looking for a new state.
     * @param nextStateBundle  The next state's data.
     */
    public void popStateToId(final int stateId, final Object nextStateBundle)
    {
        host.getDispatcher().dispatch(new Runnable()
        {
            @Override
            public void run()
            {
            	synchronized (lock)
        		{            		
	                String sn = getStackNames();
	
	                if (DebugSettings.instance.loggingEnabled)
	                {
	                    Logger.debug("[StateMachine] popStateToCategory - Stack: " + sn +
	                            " stateId: " + stateId);
	                }
	
	                // Searches the current state and the whole stack; an unknown id leaves
	                // everything unchanged.
	                boolean foundState = containsStateId(stateId);
	
	                if (!foundState)
	                {
	                    Logger.debug("State with given id not found. Doing nothing");
	                    return;
	                }
	
	                // Safe from null here only because containsStateId found the id; with no
	                // current state it must be in the stack.
	                if (currentState.getStateId() == stateId)
	                {
	                    return;
	                }
	
	                ViewState nextState;
	                ViewState toState = null;
	
	                // Every state above the target is discarded. The target is popped out of the
	                // stack and becomes current.
	                while (true)
	                {
	                    nextState = pop();
	
	                    if (nextState == null)
	                    {
	                        break;
	                    }
	
	                    if (nextState.getStateId() == stateId)
	                    {
	                        toState = nextState;
	                        break;
	                    }
	
	                    int nsvid = getTopStateId();
	
	                    stateData.remove(nextState);
	
	                    if (nextState.getStateView().isCreated())
	                    {
	                        nextState.getStateView().leave(true);
	
	                        nextState.onLeave(nsvid);
	                    }
	
	                    nextState.onRemove(nsvid);
	                    toState = nextState;
	                }
	
	                if (toState == null)
	                {
	                    return;
	                }
	
	                changeStateImpl(toState, nextStateBundle, true);
        		}
            }
        });
    }

    /**
     * Instead of replacing the current state with a new one,
     * a new state will be pushed into the state stack.
     *
     * @param stateId     The state id of the State to be loaded.
     * @param stateBundle The bundle's for the state
     */
    public void push(final int stateId, final Object stateBundle)
    {
        host.getDispatcher().dispatch(new Runnable()
        {
            @Override
            public void run()
            {
            	synchronized (lock)
        		{
	                ViewState nextState;
	
	                if (DebugSettings.instance.loggingEnabled)
	                {
	                    Logger.debug("[StateMachine] push - currentState: " + getCurrentState() + " nextState: " + stateId);
	                }
	
	                // Pushing the id that is already current is ignored, so the same state is
	                // never stacked on top of itself.
	                if (currentState == null || currentState.getStateId() != stateId)
	                {
	                    nextState = createState(stateId);
	
	                    if (currentState != null)
	                    {
	                        // The outgoing state is kept on the stack rather than discarded, so a
	                        // later popState can resume it.
	                        stateStack.add(currentState);
	                    }
	
	                    if (DebugSettings.instance.loggingEnabled)
	                    {
	                        Logger.debug("[StateMachine] perform push " + nextState);
	                    }
	
	                    // Not animated, so leaveCurrentState skips onRemove and the stacked state
	                    // stays alive.
	                    changeStateImpl(nextState, stateBundle, false);
	                }
        		}
            }
        });
    }

    /**
     * Removes the state listener.
     *
     * @param listener The state listener.
     */
    public void removeListener(DownloadListener listener)
    {
        // Listener changes lock the list itself, not lock, so they can run during a transition.
        synchronized (listeners)
        {
            listeners.remove(listener);
        }
    }

    /**
     * Attaches data to the given state.
     *
     * @param state The state to associate with the given data.
     * @param data  The data being associated with the given state.
     */
    public <C extends WorkspaceBase> void setStateData(ViewState state, Object data)
    {
    	// stateData is keyed by state identity, so the data stays attached only while that same
    	// instance is on the stack.
    	synchronized (lock)
 		{
        	stateData.put(state, data);
 		}
    }

    /**
     * If the current state is modal, it handles the
     * StateCategoryEvent and ReloadEvent events itself;
     * otherwise those events pop to another category or reload the state.
     *
     * Other events are sent to the current state, the stacked states
     * and all of the state machine's listeners.
     *
     * @param event The event object to be handled.
     */
    public void dispatchEvent(BaseRecord event)
    {
    	// Holding lock, the pop requested below only queues its work and does not run here.
    	synchronized (lock)
		{
	        if (currentState != null)
	        {
	            // A non-modal current state turns a category event into a pop to the next
	            // different category, and a reload event into an empty event on itself. A modal
	            // current state receives both events directly.
	            if (!currentState.isModal())
	            {
	                if (event instanceof StateCategoryEvent)
	                {
	                    popStateToCategory(currentState.getCategory(), POP_TYPE_FIRST_DIFFERENT, null);
	                    return;
	                }
	                else if (event instanceof ReloadEvent)
	                {
	                    currentState.sendEmptyEvent();
	                    return;
	                }
	            }
	            else
	            {
	                if (event instanceof StateCategoryEvent || event instanceof ReloadEvent)
	                {
	                    currentState.handleMessage(event);
	                    return;
	                }
	            }
	        }
	
	        // With no current state the event goes nowhere, listeners included.
	        if (currentState != null)
	        {
	            // The stack is copied because handlers could change the stack while the event is
	            // delivered.
	            List<ViewState> tempStateStack = new ArrayList<ViewState>(stateStack);
	            int count;
	            ViewState state;
	
	            currentState.handleMessage(event);
	
	            // Mode 0 also delivers the event to the stacked states.
	            if (event.getMessageType() == 0)
	            {
	                count = tempStateStack.size() - 1;
	
	                // Stacked states get the event top first, down to the bottom.
	                for (int i = count; i >= 0; i--)
	                {
	                    state = tempStateStack.get(i);
	                    state.handleMessage(event);
	                }
	            }
	
	            // listeners is copied under the list's own monitor, so changes during delivery do
	            // not affect this pass.
	            List<DownloadListener> tempListeners;
	            synchronized (listeners)
	            {
	                tempListeners = new ArrayList<DownloadListener>(listeners);
	            }
	            count = tempListeners.size();
	            for (int i = 0; i < count; i++)
	            {
	                DownloadListener listener = tempListeners.get(i);
	                if (listener != null)
	                {
	                    listener.onResult(event);
	                }
	            }
	        }
		}
    }

    /**
     * Sets the State listener.
     *
     * @param listener The State listener.
     */
    public void setStateListener(StateLifecycleListener listener)
    {
        this.stateListener = listener;
    }

    /**
     * Returns if the state's category matches the category
     * according to the search type.
     *
     * @param state      The state to check.
     * @param searchType POP_TYPE_FIRST_EQUAL or POP_TYPE_FIRST_DIFFERENT.
     * @param category   The category to compare to.
     *
     * @return If the state matches.
     */
    public final boolean matchesCategory(ViewState state, int searchType, int category)
    {
        // Any searchType other than POP_TYPE_FIRST_EQUAL is handled as POP_TYPE_FIRST_DIFFERENT.
        if (searchType == POP_TYPE_FIRST_EQUAL)
        {
            if (state.getCategory() == category)
            {
                return true;
            }
        }
        else if (state.getCategory() != category)
        {
            return true;
        }
        return false;
    }

    /**
     * Changes the current state to the defined <code>nextStateId</code>.
     * 
     * @param nextStateId The next state's id.
     * @param data        The data of the new state.
     */
    public void changeState(final int nextStateId, final Object data)
    {
        host.getDispatcher().dispatch(new Runnable()
        {
            @Override
            public void run()
            {
            	synchronized (lock)
        		{
	                ViewState nextState;
	
	                if (DebugSettings.instance.loggingEnabled)
	                {
	                    Logger.debug("[StateMachine] changeState - currentState: " + getCurrentState() + " nextState: " + nextStateId);
	                }
	
	                // Changing to the state that is already current is ignored.
	                if (currentState == null || currentState.getStateId() != nextStateId)
	                {
	                    nextState = createState(nextStateId);
	
	                    if (DebugSettings.instance.loggingEnabled)
	                    {
	                        Logger.debug("[StateMachine] perform change - currentState: " + getCurrentState() + " nextState: " + nextState);
	                    }
	
	                    // Animated, so the outgoing state is removed and not kept on the stack.
	                    changeStateImpl(nextState, data, true);
	                }
        		}
            }
        });
    }

    /**
     * Opens the state <code>stateId</code>: a state of another category opens over the current
     * one, which is kept on the stack as push does; one of the same category replaces it as
     * changeState does.
     *
     * @param stateId The state id of the State to be loaded.
     * @param data    The data of the new state.
     */
    public void replaceState(final int stateId, final Object data)
    {
        host.getDispatcher().dispatch(new Runnable()
        {
            @Override
            public void run()
            {
            	synchronized (lock)
        		{
	                if (DebugSettings.instance.loggingEnabled)
	                {
	                    Logger.debug("[StateMachine] replaceState - currentState: " + getCurrentState() + " nextState: " + stateId);
	                }
	
	                // Replacing with the state that is already current is ignored.
	                if (currentState == null || currentState.getStateId() != stateId)
	                {
	                    ViewState nextState = createState(stateId);
	
	                    if (currentState != null && currentState.getCategory() != nextState.getCategory())
	                    {
	                        stateStack.add(currentState);
	                        changeStateImpl(nextState, data, false);
	                    }
	                    else
	                    {
	                        changeStateImpl(nextState, data, true);
	                    }
	                }
        		}
            }
        });
    }

    /**
     * Changes the current state to the defined <code>nextState</code>.
     *
     * @param nextState The next state model.
     * @param data      The data of the new state.
     * @param animated  If the state can be transitioned with an animation.
     */
    public final void changeStateImpl(ViewState nextState, Object data, boolean animated)
    {
        synchronized (lock)
        {
            if (DebugSettings.instance.loggingEnabled)
            {
                Logger.debug("[StateMachine] changeStateImpl - currentState: " + getCurrentState() + " nextState: " + nextState);
            }
            // The current state is left before the next one is entered, because entering
            // overwrites currentState.
            leaveCurrentState(nextState, animated);
            enterNewState(nextState, data);
        }
    }

    /**
     * Creates the State Model only.
     *
     * @param stateId The state id of the State to be loaded.
     */
    public final ViewState createState(int stateId)
    {
        ViewState nextState = stateFactory.getState(stateId);
        // Binds the created state to this machine; a factory returning null passes null through.
        if (nextState != null && nextState.getStateMachine() != this)
        {
            nextState.setStateMachine(this);
        }
        return nextState;
    }

    /**
     * Enters the <code>nextState</code> provided.
     *
     * @param nextState The State to enter.
     * @param data      The state's data.
     */
    public final void enterNewState(ViewState nextState, Object data)
    {
        if (DebugSettings.instance.loggingEnabled)
        {
            Logger.debug("[StateMachine] enterNewState - currentState: " + getCurrentState() + " nextState: " + nextState);
        }

        StateView prevStateView = null;
        if (nextState != null)
        {
            // A created view means the state was entered before, such as a stacked state being
            // popped back, so it is resumed instead of entered afresh.
            prevStateView = nextState.getStateView();
            transitionData.enteringTransition = prevStateView;
        }
        transitionData.pendingData = data;
        // -1 stands for "no previous state" throughout these callbacks.
        int prevStateID = currentState != null ? currentState.getStateId() : -1;
        currentState = nextState;

        if (nextState != null)
        {
            nextState.setPreviousState(prevStateID, data);
            if (prevStateView != null && prevStateView.isCreated())
            {
                nextState.onResume2(prevStateID, data);
            }
            else
            {
                // Input stays blocked until the transition completes; TransitionData.complete
                // enables it again for popups that are not top level.
                nextState.setCanProcessInput(false);
                nextState.onEnter(prevStateID, data);
                // The popup flag from the last out transition decides whether the view is forced
                // to show.
                boolean force = transitionData.popup;
                nextState.showView(prevStateID, force, data);
            }
        }
        else
        {
            // currentState is already null at this point.
            Logger.error("New state is NULL.");
        }
    }


    /**
     * Returns the host
     *
     * @return The host this controller is attached to.
     */
    public WorkspaceBase getHost()
    {
        return this.host;
    }

    /**
     * Returns the current state.
     *
     * @return The current state.
     */
    public ViewState getCurrentState()
    {
    	synchronized (lock)
		{
        	return currentState;
		}
    }

    /**
     * Returns the entire state names, from base to top. For Debug purposes.
     *
     * @return The state names.
     */
    public final String getStackNames()
    {
        // The names of the stacked states come first, then the current state, with no trailing
        // separator after it.
        if (stateStack == null)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (ViewState state : stateStack)
        {
            sb.append(state.getClass().getSimpleName());
            sb.append(" > ");
        }
        if (currentState != null)
        {
            sb.append(currentState.getClass().getSimpleName());
        }

        return sb.toString();
    }

    /**
     * Returns the State listener.
     *
     * @return The State listener.
     */
    public StateLifecycleListener getStateListener()
    {
        return stateListener;
    }

    /**
     * Finds a state in the current state machine.
     *
     * @param id The state id.
     *
     * @return The state model or null if not found.
     */
    public ViewState findStateInStack(int id)
    {
        synchronized (lock)
        {
        	if (currentState != null)
	        {
	            if (currentState.getStateId() == id)
	            {
	                return currentState;
	            }
	        }
	
	        // Searches from the top of the stack down, so the highest state with this id is
	        // returned.
	        int c = stateStack.size() - 1;
	
	        ViewState state;
	
	        for (int i = c; i >= 0; i--)
	        {
	            state = stateStack.get(i);
	            if (state.getStateId() == id)
	            {
	                return state;
	            }
	        }
	
	        return null;
        }
    }

    /**
     * Returns the lock object used to synchronize state changes.
     */
    public Object getLock()
    {
        return lock;
    }

    /**
     * Returns if the specified state is a member
     * of the state stack.
     *
     * @param s The state to be found.
     * @return If the state is a member of the state stack.
     */
    public boolean containsState(ViewState s)
    {
        // Matches by id, so another instance with the same id also counts as contained.
        if (s != null)
        {
            return containsStateId(s.getStateId());
        }
        return false;
    }

    /**
     * Gives information if the manager contains a State
     * of the category passed in parameter
     *
     * @param category The category to be found.
     * 
     * @return If the manager contains a state
     */
    public boolean containsCategory(int category)
    {
    	synchronized (lock)
		{
	        if (currentState != null)
	        {
	            if (currentState.getCategory() == category)
	            {
	                return true;
	            }
	        }
	
	        for (int i = 0; i < stateStack.size(); i++)
	        {
	            if (stateStack.get(i).getCategory() == category)
	            {
	                return true;
	            }
	        }
	
	        return false;
		}
    }

    /**
     * Returns if the specified state id is a member
     * of the state stack.
     *
     * @param id The state id to be found.
     * 
     * @return If the state id is a member of the state stack.
     */
    public boolean containsStateId(int id)
    {
        synchronized (lock)
        {
        	if (currentState != null)
	        {
	            if (currentState.getStateId() == id)
	            {
	                return true;
	            }
	        }
	
	        for (int i = 0; i < stateStack.size(); i++)
	        {
	            if (stateStack.get(i).getStateId() == id)
	            {
	                return true;
	            }
	        }
	
	        return false;
        }
    }

    /**
     * Leaves the current state that is active.
     *
     * @param nextState The next state to be moved into.
     * @param animated  If the state can be transitioned with an animation.
     */
    public final void leaveCurrentState(ViewState nextState, boolean animated)
    {
        if (DebugSettings.instance.loggingEnabled)
        {
            Logger.debug("[StateMachine] leaveCurrentState - currentState: " + getCurrentState() + " nextState: " + nextState);
        }

        StateView nextStateView = null;
        if (nextState != null)
        {
            nextStateView = nextState.getStateView();
        }

        int nextStateId;

        if (currentState != null)
        {
            if (nextState != null)
            {
                StateView currentStateView = currentState.getStateView();
                // A missing view counts as not a popup.
                boolean nextIsPopup = nextStateView != null ? nextStateView.isPopup() : false;
                boolean isPopup = currentStateView != null ? currentStateView.isPopup() : false;
                boolean isCategorySame = currentState.getCategory() == nextState.getCategory();
                boolean differentPopupType = nextIsPopup != isPopup;
                // No transition is needed only when the change is not animated, the next state is
                // a popup, and the categories differ. The current state then stays alive
                // underneath the popup.
                boolean performTransition = animated || !nextIsPopup || isCategorySame;
                boolean performed = false;

                // States in the SAME category must have the SAME popup type.
                if (isCategorySame && differentPopupType)
                {
                    String exMessage = "";
                    exMessage += "Two states in the same category must have the same popup type.\n";

                    exMessage += "Current State\n----------------\n";
                    exMessage += String.format("Id: %d\nCategory: %d\nIs Popup: %d\n",
                            currentState.getStateId(),
                            currentState.getCategory(),
                            currentStateView.isPopup() ? 1 : 0);

                    exMessage += "\nNext State\n----------------\n";
                    exMessage += String.format("Id: %d\nCategory: %d\nIs Popup: %d\n",
                            nextState.getStateId(),
                            nextState.getCategory(),
                            nextStateView.isPopup() ? 1 : 0);

                    Logger.error(exMessage);
                    throw new IllegalArgumentException();
                }

                performed = performOutTransition(currentStateView, nextState, animated, isCategorySame);
                if (performed)
                {
                    nextStateId = nextState.getStateId();
                }
                else
                {
                    nextStateId = nextState.getStateId();
                }

                currentState.onPause2(nextStateId);

                if (performTransition)
                {
                    // When no out transition started, the view is hidden here directly; otherwise
                    // the transition hides it.
                    if (!performed)
                    {
                    	StateView csv = currentState.getStateView();
                        csv.leave(animated);
                    }

                    currentState.onLeave(nextStateId);
                }

                // Only animated changes remove the state; non-animated pushes keep it alive on the
                // stack.
                if (performTransition && animated)
                {
                    currentState.onRemove(nextStateId);
                }
            }
            else
            {
                // Leaving to nothing tears the state down completely, using -1 as the next id.
                currentState.onPause2(-1);
                currentState.getStateView().leave(true);
                currentState.onLeave(-1);
                currentState.onRemove(-1);
            }
        }
    }

    /**
     * Peeks at the top state on the stack.
     *
     * @return The state or null if no state is present.
     */
    public final ViewState peek()
    {
        if (stateStack.size() > 0)
        {
            return stateStack.get(stateStack.size() - 1);
        }
        else
        {
            return null;
        }
    }


    /**
     * Call to inform that the out transition has been complete.
     * It is possible that a new transition has begun
     * while waiting on old transitions, in which case nothing
     * will happen.
     *
     * @param nonce    The nonce given to StateView.transitionOut.
     * @param animated If the transition was animated.
     */
    public void transitionOutComplete(int nonce, boolean animated)
    {
        synchronized (lock)
        {
            if (DebugSettings.instance.loggingEnabled)
            {
                Logger.debug("[StateMachine] transitionOutComplete - currentState: " + getCurrentState() + " nonce: " + nonce);
            }
            // A stale nonce means a newer transition has replaced this one, so the completion is
            // ignored. endLeaving resets the nonce to -1, so the same completion cannot apply
            // twice.
            if (nonce == transitionData.nonce)
            {
                transitionData.endLeaving(animated);
                transitionData.complete(this);
            }
        }
    }

    /**
     * Adds a state listener.
     *
     * @param listener The state listener.
     */
    public void addListener(DownloadListener listener)
    {
        synchronized (listeners)
        {
            // Adding the same listener twice has no effect.
            if (!listeners.contains(listener))
            {
                listeners.add(listener);
            }
        }
    }


    /**
     * Cache for changing states. The process of changing
     * a state requires the ability to store and organize
     * in and out transition events.
     *
     *
     */
    public static class TransitionData
    {

        /**
         * This is the entering target from the transition.
         */
        public StateView enteringTransition;

        /**
         * This is the leaving target from transition. If this is null, the leaving transition is not in progress.
         */
        public StateView leavingTransition;

        /**
         * This is the pending state data from transition.
         */
        public Object pendingData;

        /**
         * This is the pending state we are switching to from transition.
         */
        public ViewState pendingState;

        /**
         * The nonce given to transition calls.
         */
        public int nonce;

        /**
         * The id of the state we are leaving.
         */
        public int previousStateId;

        /**
         * If popup should be performed.
         */
        public boolean popup;

        /**
         * Ends the leaving transition, if one is in progress.
         */
        public void endLeaving(boolean animated)
        {
            // Idempotent: once the leaving view is cleared, later calls do nothing.
            if (leavingTransition != null)
            {
            	StateView trans = leavingTransition;
                trans.leave(animated);

                leavingTransition = null;
                // Invalidates the nonce of the transition that has ended, so a late completion no
                // longer matches.
                nonce = -1;
            }
        }

        /**
         * Completes the entering transition.
         *
         * @param stateController The state controller related to the transition.
         */
        public void complete(final StateMachine stateController)
        {
            // Only popup transitions show the entering view here. For other transitions, entering
            // is done in enterNewState.
            if (popup)
            {
                enteringTransition.enter(previousStateId, pendingData, false);
                // Pending data is cleared once shown, so it is handed to the view only once.
                pendingData = null;

                if (!enteringTransition.isTopLevel(previousStateId))
                {
                    pendingState.setCanProcessInput(true);
                }
                else
                {
                    enteringTransition.setTopLevel(previousStateId);
                }
            }
        }
    }


    /*
     * The calls above under the names the states use.
     */

    /** Sends the event to the states, as dispatchEvent. */

    public void dispatch(BaseRecord event)
    {
        dispatchEvent(event);
    }



    /** Sends a game start request (GameUpdateEvent) to the states: the lobby's game list starts the game. */

    /** Opens the state over the current one, as push. */
    public void dispatch(int stateId, Object stateBundle)
    {
        push(stateId, stateBundle);
    }

    public void show(int stateId, Object stateBundle)
    {
        push(stateId, stateBundle);
    }



    /** Replaces the current state, as changeState. */



    public boolean isOnTop(ViewState state)
    {
        return getCurrentState() == state;
    }



    /** Pops the states down to the category, as popStateToCategory. */

    /** A step that acts on the state machine (e.g. a switch to another game). */
    public interface Task
    {
        void run(StateMachine machine);
    }

    public void runTask(Task task)
    {
        task.run(this);
    }










    /** Gives the timed coin shop deal's stages; the app context sets it to its deal provider's. */
    public java.util.function.Supplier<unnamed.PublisherState<?>> publisher;

    @SuppressWarnings("unchecked")
    public <T> unnamed.PublisherState<T> getPublisher()
    {
        return (unnamed.PublisherState<T>) publisher.get();
    }


    /** Opens the state over the current one with its data, as push. */
    public void dispatchEvent(int stateId, Object stateBundle)
    {
        push(stateId, stateBundle);
    }
}
