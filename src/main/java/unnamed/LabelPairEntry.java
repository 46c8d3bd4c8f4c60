package unnamed;

/**
 * A label entry whose text WidgetRegistry.onTextUpdated replaces.
 */
public class LabelPairEntry extends ButtonInfoBase {
    public LabelPairEntry(String text, String hint) {
        super(text, hint);
    }
}
