/*
 * Keeps the ids of the work specs that a subclass's matches accepts, registers with the tracker
 * only while that set is non-empty, and reports the set to the callback when the value, the
 * selection or the callback changes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectionFilter<T> implements ValueListener<T> {

    public interface Callback {
        void onAccepted(List<String> path);

        void onRejected(List<String> path);
    }

    public T value;
    public final List<String> selectedIds = new ArrayList<>();
    public Callback callback;
    public ConstraintTracker<T> listener;

    public SelectionFilter(ConstraintTracker<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(T value) {
        this.value = value;
        notifyCallback(callback, value);
    }

    public boolean isSelected(String id) {
        return value != null && accepts(value) && selectedIds.contains(id);
    }

    public void updateSelection(Iterable<WorkSpec> workSpecs) {
        selectedIds.clear();

        for (WorkSpec workSpec : workSpecs) {
            if (matches(workSpec)) {
                selectedIds.add(workSpec.id);
            }
        }

        // An empty result unregisters from the tracker and a non-empty one registers; the callback
        // is then told only if ids remain.
        if (selectedIds.isEmpty()) {
            listener.removeListener(this);
        } else {
            listener.addListener(this);
        }

        notifyCallback(callback, value);
    }

    public void clearSelection() {
        if (!selectedIds.isEmpty()) {
            selectedIds.clear();
            listener.removeListener(this);
        }
    }

    public void setCallback(Callback callback) {
        if (this.callback != callback) {
            this.callback = callback;
            notifyCallback(callback, value);
        }
    }

    /**
     * Nothing is reported when no ids are selected or no callback is set; a null value, or one for
     * which accepts returns true, goes to onRejected, and any other value goes to onAccepted. The
     * live selectedIds list is passed, not a copy.
     */
    public final void notifyCallback(Callback callback, T value) {
        if (!selectedIds.isEmpty() && callback != null) {
            if (value == null || accepts(value)) {
                callback.onRejected(selectedIds);
            } else {
                callback.onAccepted(selectedIds);
            }
        }
    }

    public abstract boolean matches(WorkSpec workSpec);
    public abstract boolean accepts(T value);
}
