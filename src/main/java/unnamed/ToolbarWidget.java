package unnamed;

/**
 * A bar of tabs; one of them is selected and listeners hear of each selection.
 */
public interface ToolbarWidget extends ViewWidget {
    enum ToolbarPosition { TOP }

    interface Listener {
        void onSelected(int index);
    }

    void setSide(ToolbarPosition side);
    int getIndex();
    void addListener(Listener listener);
}
