package unnamed;

/**
 * How far the screen's bars reach into the content: the top inset and the bottom bar's height, in
 * pixels.
 */
public class BottomBarMetrics {
    public final double topInset;
    public final double bottomInset;

    public BottomBarMetrics(double topInset, double bottomInset) {
        this.topInset = topInset;
        this.bottomInset = bottomInset;
    }

    public double getTopInset() {
        return topInset;
    }

    public double getBottomInset() {
        return bottomInset;
    }

    public double getBarHeight() {
        return bottomInset;
    }
}
