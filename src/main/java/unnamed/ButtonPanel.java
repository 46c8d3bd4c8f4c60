package unnamed;

/**
 * The buttons of a layout, addressed by id: a click listener gets the pressed button's id.
 */
public interface ButtonPanel extends ViewController {
    void onAttach(ViewClickListener listener);

    void onDetach(ViewClickListener listener);

    /** A long press on a button reaches the handler with the button's id. */
    void addChangeListener(ChangeHandler handler);

    void setVisible(int id, boolean visible);

    boolean isVisible(int id);

    void setEnabled(int id, boolean enabled);

    boolean isEnabled(int id);

    void setText(int id, String text);

    /** The listener gets the id of each pressed button. */
    default void setClickListener(ViewClickListener listener) {
        onAttach(listener);
    }

    default void setListener(ViewClickListener listener) {
        onAttach(listener);
    }

    default void addClickListener(ViewClickListener listener) {
        onAttach(listener);
    }

    default void addListener(ViewClickListener listener) {
        onAttach(listener);
    }

    default void setButtonEnabled(int id, boolean enabled) {
        setEnabled(id, enabled);
    }
}
