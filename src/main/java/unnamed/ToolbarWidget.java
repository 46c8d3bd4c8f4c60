package unnamed;

/**
 * A bar of tabs; one of them is selected and listeners hear of each selection.
 */
public interface ToolbarWidget extends ViewWidget {
    enum ToolbarPosition { LEFT, RIGHT, TOP, BOTTOM }

    interface Listener {
        void onSelected(int index);
    }

    /** Binds each tab's button and content container through the callback. */
    void attach(ToolbarItemCallback callback);
    /** The side the bar of tabs sits on. */
    void setSide(ToolbarPosition side);
    /** The bar's thickness. */
    void setOffset(double offset);
    /** The number of tabs. */
    int getIndex();
    /** Selects the tab and tells the listeners. */
    void notifyListeners(int position);
    void addListener(Listener listener);

    default void setItemSize(double size) { setOffset(size); }
}
