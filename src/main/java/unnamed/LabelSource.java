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

    default void addListener(ObservableListener listener) { bind(listener); }
    default void setListener(ObservableListener listener) { bind(listener); }
}
