package unnamed;

public abstract class EventHandlers {
	public enum LifecycleEventType
	{
		EnterLeave, ResumePause
	}
	
	/**
	 * Creates a handler for lifecycle events of the given type.
	 */
	public static EventHandler createLifecycleHandler(
		Object result, 
		LifecycleEventType eventType) {
		return new LifecycleEventHandler(result, eventType);
	}
	
	
	public enum GameEventType 
	{
		GameStartEnd
	}
	
	/**
	 * Creates a handler for game-specific events.
	 */
	public static EventHandler createGameHandler(
		GameComponent gameComponent, 
		GameEventType eventType) 
	{
		// eventType is not passed on. GameStartEnd is its only value.
		return new GameEventHandler(gameComponent);
	}

	public static EventHandler register(Object owner, LifecycleEventType eventType) {
		return createLifecycleHandler(owner, eventType);
	}

	/** Adds a binding that the handler keeps connected while its owner is active. */
	public abstract EventHandlers register(EventHandler.Binding binding);
}
