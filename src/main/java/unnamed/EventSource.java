/*
 * Progress source that forwards every published result to a list subject and copies only terminal
 * results into a state subject. Construction immediately publishes the in-progress value, so
 * listeners see it first.
 */
package unnamed;

public class EventSource implements Loading {

    public final ListSubject<LoadResult> listeners = new ListSubject<>();
    public final StateSubject<LoadResult.Success> states = StateSubject.create();

    public EventSource() {
        publish(Loading.inProgress);
    }

    public void publish(LoadResult progress) {
        listeners.post(progress);

        //publish  final run only result or failure
        if (progress instanceof LoadResult.Success) {
            states.set((LoadResult.Success)progress);
        } else if (progress instanceof LoadResult.Failure) {
            states.setException(((LoadResult.Failure)progress).getCause());
        }
    }
}
