package unnamed;

/**
 * The platform's store of tracked events.
 */
public interface EventStore {}
