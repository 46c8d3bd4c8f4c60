package unnamed;

/**
 * The buttons of a layout, addressed by id: a click listener gets the pressed button's id.
 */
public interface ListView2 {
    void onAttach(ViewClickListener listener);

    void onDetach(ViewClickListener listener);

    void setVisible(int id, boolean visible);

    boolean isVisible(int id);

    void setEnabled(int id, boolean enabled);

    boolean isEnabled(int id);

    void setText(int id, String text);

    default void setClickListener(ViewClickListener listener) { onAttach(listener); }
}
