package unnamed;

/**
 * Provides labels for indexed items.
 */
public interface LabelSource extends TextInputView {

  /**
   * Provide a label for a given item.
   *
   * @param idx Index of the item.
   * @return The label for this item.
   */
  String getLabel(int idx);

  /**
   * Pass in a listener for this source.
   *
   * @param toCall The listener to bind.
   */
  void bind(ObservableListener toCall);

  /** The text of the input field with that id. */
  default String getText(int id) {
    return getLabel(id);
  }

  default String getInputText(int id) {
    return getLabel(id);
  }

  default void addListener(ObservableListener listener) {
    bind(listener);
  }

  default void setInputListener(ObservableListener listener) {
    bind(listener);
  }
    default void setListener(ObservableListener listener) { bind(listener); }
}
