package unnamed;

/**
 * A single-line input entry, bound to an EditText that shows its text and hint.
 */
public class SingleLineEntry extends ButtonInfoBase {
    public SingleLineEntry(String hint) {
        super(null, hint);
    }
}
