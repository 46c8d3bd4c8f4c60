package unnamed;

/**
 * The platform's notification service; it also opens the app's social page (the settings' "like" button).
 */
public interface NotificationCenter extends PageLauncher {}
