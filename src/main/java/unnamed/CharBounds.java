package unnamed;

/**
 * The size of an image the animation layers draw, in pixels.
 */
public class CharBounds {
    public double width;
    public double height;
}
