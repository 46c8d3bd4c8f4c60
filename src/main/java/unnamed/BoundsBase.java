package unnamed;

/**
 * A sprite's drawing state beside its rectangle: alpha, rotation, scale and a vertical offset,
 * which the tweens set. The rectangle itself is the subclass's (MutableBounds).
 */
public abstract class BoundsBase implements MutableBounds {
    public double alpha = 1.0d;
    public double rotation;
    public double scaleX = 1.0d;
    public double scaleY = 1.0d;
    public double offsetY;

    public BoundsBase(double x, double y, double width, double height) {
        setX(x);
        setY(y);
        setWidth(width);
        setHeight(height);
    }

    /** Whether a tween of this TweenManager type can drive one of the values kept here. */
    public boolean isSupported(int property) {
        return property == TweenManager.TYPE_ALPHA || property == TweenManager.TYPE_ROTATION
                || property == TweenManager.TYPE_OFFSET_Y;
    }

    public abstract String[] getKeys();

    public double getLeft() {
        return getX();
    }

    public double getTop() {
        return getY();
    }

    public double getAlpha() {
        return alpha;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public double getRotation() {
        return rotation;
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    public double getScale() {
        return scaleX;
    }

    public double getScaleX() {
        return scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public void setScale(double scale) {
        this.scaleX = scale;
        this.scaleY = scale;
    }
}
