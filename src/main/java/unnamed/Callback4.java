/*
 * Single-method callback that receives an EncodedEvent with a ScheduleCallback.
 */
package unnamed;

public interface Callback4 {
    void onResult(EncodedEvent encodedEvent, ScheduleCallback e2);
}
