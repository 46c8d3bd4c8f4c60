package unnamed;

/**
 * Something with a display label that can take a ValueWriter2 listener.
 */
public interface Labelled {
    String getLabel();
    void setListener(ValueWriter2 writer);
}
