package unnamed;

/**
 * The observer a shop event is reported with.
 */
public interface ObserverCallback {
}
