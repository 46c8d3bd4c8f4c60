package unnamed;

/**
 * A registered group or web view (WidgetRegistry.setStyle): no text of its own, only the
 * ComponentInfo state; the hint names it in logs.
 */
public class ButtonEntry extends ComponentInfo {
    public ButtonEntry(String hint) {
        super(hint);
    }
}
