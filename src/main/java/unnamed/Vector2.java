/*
 * Mutable 2D vector of doubles with in-place add, scale and lerp, plus value equality and a hash
 * consistent with it. clone and the copy constructor return new instances.
 */
package unnamed;

public class Vector2 implements Cloneable {
    public static Vector2 ZERO = new Vector2(0.0d, 0.0d);
    public static Vector2 RIGHT = new Vector2(1.0d, 0.0d);
    public static Vector2 UP = new Vector2(0.0d, 1.0d);
    public static Vector2 LEFT = new Vector2(-1.0d, 0.0d);
    public static Vector2 DOWN = new Vector2(0.0d, -1.0d);
    public double x = 0.0d;
    public double y = 0.0d;

    /**
     * Each slot gets its own zero vector, so no two entries share an object; a negative count
     * throws NegativeArraySizeException.
     */
    public static Vector2[] createArray(int count) {
        Vector2[] vectors = new Vector2[count];
        for (int i = 0; i < count; i++) {
            vectors[i] = new Vector2();
        }
        return vectors;
    }

    public Vector2() {
    }

    public Vector2(double x, double y) {
        set(x, y);
    }

    public Vector2(Vector2 vector) {
        set(vector);
    }

    @Override
    public Vector2 clone() {
        return new Vector2(this.x, this.y);
    }

    public final void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public final void set(Vector2 vector) {
        this.x = vector.x;
        this.y = vector.y;
    }

    public void add(Vector2 vector) {
        this.x += vector.x;
        this.y += vector.y;
    }

    public void scale(double scalar) {
        this.x *= scalar;
        this.y *= scalar;
    }

    /**
     * scalar 0 gives initialVector and scalar 1 gives finalVector. Example: 0.25 from (0, 0) to
     * (4, 8) gives (1, 2). The receiver may also be one of the arguments.
     */
    public void lerp(Vector2 initialVector, Vector2 finalVector, double scalar) {
        double inverse = 1.0d - scalar;
        this.x = (initialVector.x * inverse) + (finalVector.x * scalar);
        this.y = (initialVector.y * inverse) + (finalVector.y * scalar);
    }

    @Override
    public String toString() {
        return "Vec2{x=" + this.x + ", y=" + this.y + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match is required, so a subclass instance never equals a Vector2.
        if (o == null || Vector2.class != o.getClass()) {
            return false;
        }
        Vector2 vector = (Vector2) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, and hashCode
        // follows the same rule.
        if (Double.compare(vector.x, this.x) != 0) {
            return false;
        }
        return Double.compare(vector.y, this.y) == 0;
    }

    @Override
    public int hashCode() {
        // Each coordinate's bits are folded the way Double.hashCode folds them, and the result is
        // hash(x) * 31 + hash(y).
        long temp = Double.doubleToLongBits(this.x);
        int result = ((int) ((temp >>> 32) ^ temp)) * 31;
        long temp2 = Double.doubleToLongBits(this.y);
        return result + ((int) ((temp2 >>> 32) ^ temp2));
    }
}
