package unnamed;

/**
 * Where a custom view reports a tap (onClick) or a long press (onLongClick) on one of its parts,
 * by the part's id; ViewBase handles them as its own clicks and long presses.
 */
public interface ClickHandler {
    void onClickEvent(Object source, int id);

    void onChangeEvent(Object source, int id);

    default void onClick(Object source, int id) {
        onClickEvent(source, id);
    }

    default void onLongClick(Object source, int id) {
        onChangeEvent(source, id);
    }
}
