package unnamed;

/**
 * The game screen's view names: the container of the cheat elements over a running game, and
 * the style helpers of the screens' texts and buttons under the names their builders call
 * (UiStyle's, whose sizes, fonts and enums it shares).
 */
public class GameView extends UiStyle {
    public static final int CONTAINER_CHEAT_ELEMENTS = IdGenerator.nextId();
    /** The container of the user bar over a running game. */
    public static final int CONTAINER_USER_BAR = IdGenerator.nextId();

    protected GameView() {
    }

    /** The unit every screen size is a fraction of (UiStyle's scale). */
    public static double getUnit() {
        return getScale();
    }

    /** A text in the normal weight and the text colour. */
    public static void styleText(TextWidget text, FontSize size) {
        applyTextStyle(text, size, FontWeight.NORMAL);
    }

    public static void styleTextWeighted(TextWidget text, FontSize size, FontWeight weight) {
        applyTextStyle(text, size, weight);
    }

    /** A button of the given type (UiStyle.applyButtonStyle). */
    public static void styleButton(ButtonWidget button, int buttonType) {
        applyButtonStyle(button, buttonType);
    }
}
