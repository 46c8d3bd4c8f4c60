package unnamed;

/**
 * How far the screen's cutouts and system bars reach into each edge of the app's content, in
 * pixels.
 */
public class SafeAreaInsets {
    public final double left;
    public final double top;
    public final double right;
    public final double bottom;

    public SafeAreaInsets(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public double getLeft() {
        return left;
    }

    public double getTop() {
        return top;
    }

    public double getRight() {
        return right;
    }

    public double getBottom() {
        return bottom;
    }
}
