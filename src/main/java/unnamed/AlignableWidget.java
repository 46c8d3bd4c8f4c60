package unnamed;

/**
 * A widget whose content can be aligned inside it (gravity bits, see AndroidViewWidget.toGravity).
 */
public interface AlignableWidget {
    void setAlignment(int alignment);
}
