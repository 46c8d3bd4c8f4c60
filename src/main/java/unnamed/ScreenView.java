package unnamed;

/**
 * The view a component shows (BaseScreenController.getView/setView).
 */
public interface ScreenView {
}
