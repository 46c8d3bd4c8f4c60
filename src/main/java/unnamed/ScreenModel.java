package unnamed;

/**
 * The key the shop screens' view builder (ScreenViewBuilder) is registered under in
 * ViewFactoryRegistry.
 */
public class ScreenModel {
    public static final int COMPONENT_KEY = IdGenerator.nextId();
}
