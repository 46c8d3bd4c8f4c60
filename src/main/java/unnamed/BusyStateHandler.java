package unnamed;

import com.rennonex.app.mvc.components.states.BusyComponentState;

/**
 * Marks a state busy while a request runs: busy when it starts, idle when it finishes. Without a
 * state it does nothing.
 */
public class BusyStateHandler implements RequestLifecycleListener {
    public final BusyComponentState state;

    public BusyStateHandler(BusyComponentState state) {
        this.state = state;
    }

    @Override
    public void onStart() {
        if (state != null) {
            state.setBusy(true);
        }
    }

    @Override
    public void onFinish() {
        if (state != null) {
            state.setBusy(false);
        }
    }
}
