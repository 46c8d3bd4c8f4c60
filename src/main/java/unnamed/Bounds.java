package unnamed;

/**
 * Insets of a panel's content in whole pixels, one per edge.
 */
public class Bounds {
    public int left;
    public int top;
    public int right;
    public int bottom;
    /** The insets' share of the height: top plus bottom. */
    public int height;

    public Bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.height = top + bottom;
    }

    /** Read as a rectangle: its width, right minus left. */
    public int e() {
        return right - left;
    }

    /** Read as a rectangle: its height, bottom minus top. */
    public int c() {
        return bottom - top;
    }
}
