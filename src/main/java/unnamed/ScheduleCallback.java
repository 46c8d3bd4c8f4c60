/*
 * Single-method callback that is handed an Exception through onError.
 */
package unnamed;

public interface ScheduleCallback {
    void onError(Exception e);
}
