package unnamed;

/**
 * Releases the resources registered with it when shut down.
 */
public interface ShutdownService {
    boolean addListener(ManagedResource listener);

    boolean shutdown();
}
