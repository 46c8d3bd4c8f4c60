package unnamed;

/**
 * Space kept free inside each edge of a widget, in the order top, left, bottom, right.
 */
public class Insets {
    public final float top;
    public final float left;
    public final float bottom;
    public final float right;

    public Insets(float top, float left, float bottom, float right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }
}
