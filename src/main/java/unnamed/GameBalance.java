package unnamed;

/**
 * The lobby's game balance: paused while the app is away (DisableEvent), resumed when it is usable
 * again; the lobby adds its feature overlay only when there are features to show.
 */
public class GameBalance {
    public final java.util.List<String> features = new java.util.ArrayList<String>();
    public boolean paused;

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public boolean hasFeatures() {
        return !features.isEmpty();
    }
}
