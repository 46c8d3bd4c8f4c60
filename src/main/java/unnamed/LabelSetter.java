package unnamed;

/**
 * A view that shows a label set by id.
 */
public interface LabelSetter {
    void setText(int id, String label);
}
