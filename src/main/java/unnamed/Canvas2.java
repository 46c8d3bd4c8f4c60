package unnamed;

/**
 * The drawing context of the animation layers: their images by name, drawn on the view's canvas.
 */
public interface Canvas2 {
    int getWidth();
    int getHeight();
}
