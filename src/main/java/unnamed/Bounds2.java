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

    /** A copy of other. */
    public Bounds2(Bounds2 other) {
        this(other.x, other.y, other.width, other.height);
    }

    public static Builder builder() {
        return new Builder();
    }

    /** A rectangle of the given size at x on the top edge (y 0). */
    public static Bounds2 of(double x, double width, double height) {
        return new Bounds2(x, 0, width, height);
    }

    /** A rectangle of the given size centred in outer. */
    public static Bounds2 centered(Bounds2 outer, double width, double height) {
        return new Bounds2(outer.getCenterX() - width / 2, outer.getCenterY() - height / 2, width, height);
    }

    public double left() { return x; }
    public double top() { return y; }
    public double right() { return x + width; }
    public double bottom() { return y + height; }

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

    public double percentOfHeight(double f) { return height * f; }

    public Bounds2 offset(double dx, double dy) { return new Bounds2(x + dx, y + dy, width, height); }

    /** The callers name the result an inset: the bounds shrunk by dx and dy on each side. */

    /**
     * Moves these bounds so that the point that gravity names (1 left, 2 right, 3 centre across;
     * 16 top, 32 centre, 48 bottom) lies at (px, py), as ViewWidget.layoutWithGravity does.
     */
    public void setPosition(double px, double py, int gravity) {
        switch (gravity & 0xf) {
            case 1: x = px; break;
            case 2: x = px - width; break;
            case 3: x = px - width / 2; break;
            default: break;
        }
        switch (gravity & 0xf0) {
            case 16: y = py; break;
            case 32: y = py - height / 2; break;
            case 48: y = py - height; break;
            default: break;
        }
    }

    /** The name CampaignEventPopup uses for setPosition. */
    public void align(double px, double py, int gravity) { setPosition(px, py, gravity); }

    /** A box of the given size inside outer, at the side or centre that gravity names. */
    public static Bounds2 align(Bounds2 outer, Dimension size, int gravity) {
        Bounds2 b = new Bounds2(outer.x, outer.y, size.width, size.height);
        double px = (gravity & 0xf) == 2 ? outer.right() : (gravity & 0xf) == 3 ? outer.getCenterX() : outer.x;
        double py = (gravity & 0xf0) == 48 ? outer.bottom() : (gravity & 0xf0) == 32 ? outer.getCenterY() : outer.y;
        b.setPosition(px, py, gravity);
        return b;
    }

    public static Bounds2 alignedIn(Bounds2 outer, Dimension size, int gravity) { return align(outer, size, gravity); }

    public static Bounds2 placeInside(Bounds2 outer, Dimension size, int gravity) { return align(outer, size, gravity); }

    public static Bounds2 aligned(Dimension outer, Dimension size, int gravity) {
        return align(new Bounds2(0, 0, outer.width, outer.height), size, gravity);
    }

    /** The largest size of content's aspect ratio that fits in box. */
    public static Dimension fitDimension(Dimension content, Dimension box) {
        double scale = Math.min(box.width / content.width, box.height / content.height);
        return new Dimension(content.width * scale, content.height * scale);
    }

    /** At the origin, the given width and the image's aspect ratio. */
    public static Bounds2 fromDimensionWidth(Dimension image, double width) {
        return new Bounds2(0, 0, width, width * image.height / image.width);
    }

    /** The largest box of the content's proportions that fits in the given box, centered in it. */
    public static Bounds2 fit(Bounds2 box, double contentWidth, double contentHeight) {
        double scale = Math.min(box.width / contentWidth, box.height / contentHeight);
        double w = contentWidth * scale;
        double h = contentHeight * scale;
        return new Bounds2(box.x + (box.width - w) / 2, box.y + (box.height - h) / 2, w, h);
    }

    public static Bounds2 fromDimensionHeight(Dimension image, double height) {
        return new Bounds2(0, 0, height * image.width / image.height, height);
    }

    /** At the origin, the given height and a width of ratio times it. */
    public static Bounds2 fromRatio(double ratio, double height) { return new Bounds2(0, 0, ratio * height, height); }

    public String toString() { return "[" + x + "," + y + " " + width + "x" + height + "]"; }

    public static class Builder {
        public final Bounds2 bounds = new Bounds2();

        public Builder x(double x) { bounds.x = x; return this; }
        public Builder y(double y) { bounds.y = y; return this; }
        public Builder left(double x) { return x(x); }
        public Builder top(double y) { return y(y); }
        public Builder width(double w) { bounds.width = w; return this; }
        /** The right edge: the width from the left edge set before. */
        public Builder right(double r) { bounds.width = r - bounds.x; return this; }
        public Builder height(double h) { bounds.height = h; return this; }
        public Builder size(double w, double h) { return width(w).height(h); }
        public Builder setPosition(double x, double y) { return x(x).y(y); }
        public Builder setSize(double w, double h) { return size(w, h); }
        public Bounds2 build() { return bounds.copy(); }
    }
    /** These bounds scaled by sx and sy about their centre. */
    public Bounds2 scale(double sx, double sy) {
        return centered(this, width * sx, height * sy);
    }

    /** The image's size at the given x. */
    public static Bounds2 withX(Dimension image, double x) { return new Bounds2(x, 0, image.width, image.height); }

    public static Bounds2 create(Vector2 origin, double width, double height) { return new Bounds2(origin.x, origin.y, width, height); }

    public static Bounds2 withSize(Bounds2 bounds, double width, double height) { return new Bounds2(bounds.x, bounds.y, width, height); }

    public Bounds2 withPosition(double px, double py) { return new Bounds2(px, py, width, height); }

}
