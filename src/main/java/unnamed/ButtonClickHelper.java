package unnamed;

public class ButtonClickHelper {
    /**
     * Generated once when the class loads, so every call loads the same sound id.
     */
    public static final int BUTTON_CLICK = IdGenerator.nextId();

    public static void fireButtonClick(SoundController soundController) {
        soundController.loadSound(BUTTON_CLICK);
    }
}
