package unnamed;

/**
 * The message the current state gets when the user opens the options menu.
 */
public class MenuEvent extends BaseRecord {
    public static MenuEvent create() {
        return new MenuEvent();
    }
}
