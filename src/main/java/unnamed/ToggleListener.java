package unnamed;

/**
 * On toggle listener.
 */
public interface ToggleListener {
    /**
     * Receives the new state; isOn is true when switched on.
     */
    public void onToggle(boolean isOn);
}
