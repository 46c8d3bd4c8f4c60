package unnamed;

/**
 * Hands results on to a callback only while the state it belongs to is still active.
 */
public class StateCallback<T> implements SuccessCallback<T> {
    public final ViewState state;
    public final SuccessCallback<T> callback;

    public StateCallback(ViewState state, SuccessCallback<T> callback) {
        this.state = state;
        this.callback = callback;
    }

    @Override
    public void onSuccess(T value) {
        if (state.isActiveState()) {
            callback.onSuccess(value);
        }
    }
}
