package unnamed;

/**
 * What a view's widgets report back to it: clicks and changes of a registered id, each dropped
 * while the state is not ready for input.
 */
public interface ViewInteractions extends ClickHandler {
    ViewState getState();

    void onClickEvent(Object source, int id);

    void onChangeEvent(Object source, int id);

}
