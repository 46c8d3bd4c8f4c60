package unnamed;

/**
 * A size in whole pixels (an animation layer's mask).
 */
public class IntSize {
    public final int width;
    public final int height;

    public IntSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
