package unnamed;

/**
 * A rectangle of the widget layout: left x, top y, width and height in pixels.
 */
public class Bounds2 {
    public double x;
    public double y;
    public double width;
    public double height;

    public Bounds2() {
    }

    public Bounds2(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** A rectangle of the given size centred in outer. */
    public static Bounds2 centered(Bounds2 outer, double width, double height) {
        return new Bounds2(outer.getCenterX() - width / 2, outer.getCenterY() - height / 2, width, height);
    }

    public double left() { return x; }
    public double top() { return y; }
    public double right() { return x + width; }
    public double bottom() { return y + height; }
    public double getRight() { return right(); }
    public double getBottom() { return bottom(); }
    public double getCenterX() { return x + width / 2; }
    public double getCenterY() { return y + height / 2; }

    /** The x at fraction f of the width, from the left edge. */
    public double getXAt(double f) { return x + width * f; }

    /** The y at fraction f of the height, from the top edge. */
    public double getYAt(double f) { return y + height * f; }

    public Dimension getSize() { return new Dimension(width, height); }

    public boolean contains(double px, double py) {
        return px >= x && px < right() && py >= y && py < bottom();
    }

    public Bounds2 copy() { return new Bounds2(x, y, width, height); }

    /** A new rectangle moved in by dx on the left and right and dy on the top and bottom. */
    public Bounds2 inset(double dx, double dy) { return inset(dx, dy, dx, dy); }

    public Bounds2 inset(double l, double t, double r, double b) {
        return new Bounds2(x + l, y + t, width - l - r, height - t - b);
    }

    public String toString() { return "[" + x + "," + y + " " + width + "x" + height + "]"; }

    public static class Builder {
        public final Bounds2 bounds = new Bounds2();

        public Builder x(double x) { bounds.x = x; return this; }
        public Builder y(double y) { bounds.y = y; return this; }
        public Builder left(double x) { return x(x); }
        public Builder top(double y) { return y(y); }
        public Builder width(double w) { bounds.width = w; return this; }
        public Builder height(double h) { bounds.height = h; return this; }
        public Builder size(double w, double h) { return width(w).height(h); }
        public Bounds2 build() { return bounds.copy(); }
    }
}
