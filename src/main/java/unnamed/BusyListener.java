package unnamed;

/**
 * A view that shows when its state is busy.
 */
public interface BusyListener {
    void onBusyChanged(boolean busy);
}
