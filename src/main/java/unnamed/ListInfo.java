/*
 * Describes a list component by an id, a multiselect flag, a value provider and a view provider.
 * The value provider starts empty, and the view provider stays null until set.
 */
package unnamed;

public class ListInfo extends ComponentInfo {

    public boolean multiselect;
    public DataList valueProvider;
    public ViewLookup viewProvider;

    public ListInfo(String id, boolean isMultiselect) {
        super(id);
        this.multiselect = isMultiselect;
        // Starts from a zero-length array, so a new list has no values until the provider is
        // replaced.
        this.valueProvider = new GameOrderKey<>(new Object[0]);
    }

    public DataList getValueProvider() {
        return this.valueProvider;
    }

    public ViewLookup getViewProvider() {
        return this.viewProvider;
    }

    @Override
    public String toString() {
        // Also prints fields from ComponentInfo, such as hint, enabled and visible.
        return "ListInfo [isMultiselect=" + multiselect + ", viewProvider=" + viewProvider
                + ", valueProvider=" + valueProvider + ", nativeViewGlue=" + nativeViewGlue + ", hint="
                + hint + ", enabled=" + enabled + ", visible=" + visible + "]";
    }
}
