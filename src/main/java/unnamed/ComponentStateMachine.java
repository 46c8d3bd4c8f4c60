/*
 * Keeps a registry of states keyed by integer id and a single current state. changeState exits the
 * old state, then enters the new one, passing the previous id, or -1 when there was none.
 * dispatchEvent hands each event first to the current state and then to every non-null listener.
 * scheduleEvent defers that same dispatch through the host's dispatcher after a delay. A state
 * must be registered before it can be entered.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

public class ComponentStateMachine<T extends WorkspaceBase>
{
	public MachineState currentState;
	public Hashtable statesByKey;
	public Vector listeners;
	public final T host;

	public ComponentStateMachine( T host )
	{
		this.statesByKey = new Hashtable();
		this.listeners = new Vector();

		this.host = host;
	}

	public void registerState( int index, MachineState state )
	{
		state.attach( this, index );
		// Keys are the decimal string of the index, so getState must build its key the same way.
		// Registering an index a second time replaces the earlier state.
		statesByKey.put( index+"", state );
	}

	public void changeState( int stateId, Object data )
	{
		MachineState pState = getState( stateId );

		// An unregistered id throws NullPointerException here, before the current state is exited,
		// so a failed change leaves the machine as it was.
		Objects.requireNonNull( pState, "State not found!" );

		if( currentState != null )
			currentState.onExit( stateId );

		int oldStateId;

		if( currentState != null )
			oldStateId = currentState.getIndex();
		else oldStateId = -1;

		currentState = pState;
		currentState.onEnter( oldStateId, data );
	}

	public MachineState getState( int stateId )
	{
		return ((MachineState)statesByKey.get( stateId+"" ));
	}

	public void dispatchEvent( BaseRecord evt )
	{
		if( currentState != null )
			currentState.onResult( evt );

		for( int i=0,n=listeners.size(); i<n; i++ )
		{
			DownloadListener l = (DownloadListener)listeners.get( i );
			if( l != null )
				l.onResult( evt );
		}
	}

	public Cancellable scheduleEvent( BaseRecord evt, long delay )
	{
		return SchedulerUtils.scheduleDelayed( host.getDispatcher(), new DownloadListener()
		{
			@Override
			public void onResult( BaseRecord result )
			{
				dispatchEvent( result );
			}
		}, evt, delay );
	}
}
