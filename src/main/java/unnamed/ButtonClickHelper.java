package unnamed;

public class ButtonClickHelper {
    /**
     * Generated once when the class loads, so every call passes the same id as the map type.
     */
    public static final int BUTTON_CLICK = IdGenerator.nextId();

    public static void fireButtonClick(SoundController soundController) {
        soundController.loadSound(BUTTON_CLICK);
    }
}
