package unnamed;

/**
 * The platform's notification service.
 */
public interface NotificationCenter {}
