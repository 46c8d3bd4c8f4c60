package unnamed;

/**
 * Where the platform learns of a newer build of the app.
 */
public interface UpdateSource {}
