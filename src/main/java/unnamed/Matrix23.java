/*
 * Represents a 2D affine transform as basis vectors ax and ay plus a translation trn, a 2x3 matrix
 * with an implied bottom row 0 0 1. Composition runs through the static scratch matrices, which
 * every instance shares. transform applies the matrix to a point in place, and copyTo exports it
 * in one of two layouts.
 */
package unnamed;

public class Matrix23 implements CopyableToArray
{
    public static final Matrix23 IDENTITY = new Matrix23();

    public static final int AXIS_X = 0;
    public static final int AXIS_Y = 1;
    public static final int AXIS_Z = 2;

    /**
     * Public static scratch matrices: multiply overwrites tmp3 and preMultiply overwrites tmp2, so
     * callers must not keep data in them across those calls.
     */
    public static Matrix23 tmp1 = new Matrix23(), tmp2 = new Matrix23(), tmp3 = new Matrix23();

    public Vector2 ax = new Vector2(Vector2.RIGHT);
    public Vector2 ay = new Vector2(Vector2.UP);
    public Vector2 trn = new Vector2();

    @Override 
    public void copyTo(double[] to)
    {
        // A 6-length array gets the columns ax, ay, trn in turn. A 9-length array gets a row-major
        // 3x3 ending in 0 0 1. Any other length is left untouched.
        if(to.length == 6) {
            to[0] = ax.x;
            to[1] = ax.y;
            to[2] = ay.x;
            to[3] = ay.y;
            to[4] = trn.x;
            to[5] = trn.y;
        } else if(to.length == 9) {
            to[0] = ax.x;
            to[1] = ay.x;
            to[2] = trn.x;
            to[3] = ax.y;
            to[4] = ay.y;
            to[5] = trn.y;
            to[6] = 0d;
            to[7] = 0d;
            to[8] = 1d;
        }
    }

    public void concat(Matrix23 m) { multiply(m); }

    public void multiply(Matrix23 m)
    {
        // Snapshots this so multiplyInto can write this while reading the old values. When m is
        // this, the snapshot also serves as rhs so it cannot change mid-product.
        tmp3.set(this);
        multiplyInto(tmp3, m == this ? tmp3 : m);
    }

    /**
     * Stores lhs*rhs, so rhs applies first; this must not be lhs or rhs. Example: lhs moves by
     * (5,0) and rhs scales by 2, so (1,0) goes to (2,0) and then to (7,0).
     */
    public void multiplyInto(Matrix23 lhs, Matrix23 rhs)
    {
        ax.x = (lhs.ax.x*rhs.ax.x + lhs.ay.x*rhs.ax.y);
        ay.x = (lhs.ax.x*rhs.ay.x + lhs.ay.x*rhs.ay.y);
        trn.x = (lhs.ax.x*rhs.trn.x + lhs.ay.x*rhs.trn.y + lhs.trn.x);
        ax.y = (lhs.ax.y*rhs.ax.x + lhs.ay.y*rhs.ax.y);
        ay.y = (lhs.ax.y*rhs.ay.x + lhs.ay.y*rhs.ay.y);
        trn.y = (lhs.ax.y*rhs.trn.x + lhs.ay.y*rhs.trn.y + lhs.trn.y);
    }


    /**
     * Produces m*this, so m applies after the current transform; concat uses tmp3, leaving tmp2
     * intact.
     */
    public void preMultiply(Matrix23 m)
    {
        tmp2.set(m);
        tmp2.concat(this);
        set(tmp2);
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;

        // Requires the exact class, so a subclass never equals a Matrix23.
        if(obj == null || Matrix23.class != obj.getClass())
            return false;

        final Matrix23 that = (Matrix23) obj;

        if(!this.ax.equals(that.ax))
            return false;

        if(!this.ay.equals(that.ay))
            return false;

        if(!this.trn.equals(that.trn))
            return false;

        return true;
    }

    public void set(Matrix23 from)
    {
        ax.set(from.ax);
        ay.set(from.ay);
        trn.set(from.trn);
    }

    public void setIdentity()
    {
        ax.set(Vector2.RIGHT);
        ay.set(Vector2.UP);
        trn.set(0d, 0d);
    }

    public void setRotation(double radians)
    {
        final double cos = Math.cos(radians);
        final double sin = Math.sin(radians);

        setRotationComponents(cos, sin);
    }
    
    @Override
    public int hashCode()
    {
        int result = ax.hashCode();
        result = 31*result + ay.hashCode();
        result = 31*result + trn.hashCode();
        return result;
    }


    /**
     * Also clears the translation. Example: cos=0 and sin=1 send (1,0) to (0,1).
     */
    public void setRotationComponents(double cos, double sin)
    {
        ax.x = cos;
        ax.y = sin;
        ay.x = -sin;
        ay.y = cos;
        trn.set(0d, 0d);
    }

    /**
     * Unlike the rotation setters, this keeps the translation.
     */
    public void setScale(double sx, double sy)
    {
        ax.set(sx, 0.0d);
        ay.set(0.0d, sy);
    }

    public void setTranslation(double x, double y)
    {
        trn.set(x, y);
    }
    
    public void transform(Vector2 vector)
    {
        // Copies are needed because vector.x is overwritten before the y line reads it.
        final double vx = vector.x;
        final double vy = vector.y;

        vector.x = ax.x*vx + ay.x*vy + trn.x;
        vector.y = ax.y*vx + ay.y*vy + trn.y;
    }

    @Override
    public String toString()
    {
        return "Matrix23" + "{" +
            "ax=" + ax +
            ", ay=" + ay +
            ", trn=" + trn +
            '}';
    }
}
