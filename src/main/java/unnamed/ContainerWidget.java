package unnamed;

/**
 * A widget that holds child widgets.
 */
public interface ContainerWidget extends ViewWidget {
    void addChild(ViewWidget child);
    void removeChild(ViewWidget child);
    void removeAll();
    ViewWidget findChild(int id);
}
