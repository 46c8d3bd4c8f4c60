package unnamed;

/**
 * Something that holds resources until it is released (at shutdown or when replaced).
 */
public interface ManagedResource {
    void release();
}
