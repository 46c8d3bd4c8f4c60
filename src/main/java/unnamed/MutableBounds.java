/*
 * Contract for a rectangle whose position and size are read and set as doubles.
 */
package unnamed;

public interface MutableBounds {
    double getX();

    double getY();

    double getWidth();

    void setX(double x);

    void setY(double y);

    double getHeight();

    void setWidth(double width);

    void setHeight(double height);
}
