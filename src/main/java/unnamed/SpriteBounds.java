/*
 * A mutable rectangle whose getters and setters read and write this class's own x, y, width and
 * height fields, while the constructor passes its four values to BoundsBase.
 */
package unnamed;

public class SpriteBounds extends BoundsBase implements MutableBounds {

    public double height;
    public double y;
    public double x;
    public double width;

    public SpriteBounds(double x, double y, double width, double height) {
        super(x, y, width, height);
    }


    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }


    @Override
    public boolean isSupported(int property) {
        // A property counts as supported when either BoundsBase or BoundsSupport accepts it.
        return (super.isSupported(property)) || BoundsSupport.isSupported(property);
    }


    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public void setX(double x) {
        this.x = x;
    }

    @Override
    public void setY(double y) {
        this.y = y;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public void setWidth(double width) {
        this.width = width;
    }

    @Override
    public void setHeight(double height) {
        this.height = height;
    }


    @Override
    public String[] getKeys() {
        // A new array is built on each call, listing the four keys in the order x, y, width,
        // height.
        return new String[]{BoundsKeys.X, BoundsKeys.Y, BoundsKeys.WIDTH, BoundsKeys.HEIGHT};
    }

}
