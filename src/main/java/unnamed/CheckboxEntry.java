package unnamed;

/**
 * A checkbox entry: its label, hint and checked state.
 */
public class CheckboxEntry extends ButtonInfoBase {
    public String label;
    public boolean checked;

    public CheckboxEntry(String label, String hint, boolean checked) {
        super(label, hint);
        this.label = label;
        this.checked = checked;
    }
}
