package unnamed;

/**
 * An entry with a text that a view shows: labels, texts, label pairs, single lines and checkboxes.
 */
public class ButtonInfoBase extends ComponentInfo {
    public String text;

    public ButtonInfoBase(String text, String hint) {
        super(hint);
        this.text = text;
    }
}
