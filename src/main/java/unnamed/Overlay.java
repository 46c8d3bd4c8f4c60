package unnamed;

/**
 * An overlay shown over the app's screens (e.g. the user consent overlay); dismiss removes it.
 */
public interface Overlay {
    void dismiss();
}
