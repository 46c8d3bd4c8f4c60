package unnamed;

/**
 * A state as its presenters see it: it takes a listener for its lifecycle and keeps the
 * cancellables it cancels when it is removed.
 */
public interface StateListenerHost {
    void setCallback(StateLifecycleListener stateListener);

    void addCancellable(Cancellable cancellable);
}
