/*
 * Abstract listener whose change callbacks all do nothing, so a subclass overrides only the
 * notifications it needs.
 */
package unnamed;

public abstract class ChangeEvent {
    public void onValueChanged(int i, Object obj) {
    }

    public void onStateChanged(int i) {
    }

    public void onItemSelected(int i) {
    }

    public void onItemRemoved(int i) {
    }

    public void onItemUpdated(int i, Object obj) {
    }
}
