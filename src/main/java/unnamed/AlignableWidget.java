package unnamed;

/**
 * A widget whose content can be aligned inside it (gravity bits, see ViewWidget2.toGravity).
 */
public interface AlignableWidget {
    void setAlignment(int alignment);
}
