package unnamed;

/**
 * Called with a result's name and its payload.
 */
public interface ResultListener3 {
    void onResult(String name, EventPayload eventPayload);
}
