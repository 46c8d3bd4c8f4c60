/*
 * Callback that receives a name together with an EventPayload through onResult.
 */
package unnamed;

public interface SignalRLogger {
    void onResult(String name, EventPayload eventPayload);
}
