package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What a message box shows (MessageBoxBuilder fills it, StateMessageBox shows it): title and
 * message (as text or resource ids), the button texts and ids in order, whether the user may
 * close it, its variant and font size (0: the default).
 */
public class MessageParams {
    public String title;
    public int titleId;
    public String message;
    public int messageId;
    public final List<String> buttonTexts = new ArrayList<>();
    /** The button texts under the name StateMessageBox reads. */
    public final List<String> buttons = buttonTexts;
    public final List<Integer> buttonIds = new ArrayList<>();
    public boolean cancelable;
    public boolean visible;
    public int variant;
    public float fontSize;
}
