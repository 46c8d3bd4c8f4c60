package unnamed;

/**
 * A view that shows a text set by id.
 */
public interface LabelReceiver {
    void setText(int id, String text);
}
