package unnamed;

/**
 * The view a component shows (BaseScreenController.getView/setView): the factory of its states'
 * views (ComponentView).
 */
public interface ScreenView extends ComponentViewFactory {
}
