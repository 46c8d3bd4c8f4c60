package unnamed;

/**
 * Holds the owner its views are made for (marker).
 */
public interface ViewOwnerAware {
}
