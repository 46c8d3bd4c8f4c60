package unnamed;

/**
 * Back pressed: a non-modal current state reloads, a modal one handles it itself.
 */
public class ReloadEvent extends BaseRecord {
    public static ReloadEvent create() {
        return new ReloadEvent();
    }
}
