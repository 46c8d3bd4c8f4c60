package unnamed;

/**
 * The size of an image the animation layers draw, in pixels.
 */
public class ImageSize {
    public int width;
    public int height;
}
