/*
 * Mutable width and height pair of doubles, zero by default, with equality on both values and a
 * text form that adds their ratio.
 */
package unnamed;

public class Dimension {
    public double height;
    public double width;

    public Dimension(double w, double h) {
        this.width = w;
        this.height = h;
    }

    public Dimension() {
        this.height = 0.0d;
        this.width = 0.0d;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a Dimension.
        if (obj == null || Dimension.class != obj.getClass()) {
            return false;
        }
        Dimension dSize = (Dimension) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which agrees with
        // the bit-based hashCode.
        if (Double.compare(dSize.width, this.width) != 0) {
            return false;
        }
        if (Double.compare(dSize.height, this.height) != 0) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        long temp = Double.doubleToLongBits(this.width);
        // Folds each double's bits to 32 by XORing the two halves, then combines them as width *
        // 31 + height.
        int result = ((int) ((temp >>> 32) ^ temp)) * 31;
        long temp2 = Double.doubleToLongBits(this.height);
        return result + ((int) ((temp2 >>> 32) ^ temp2));
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DSize{width=");
        sb.append(this.width);
        sb.append(", height=");
        sb.append(this.height);
        sb.append(", aspectRatio = ");
        double aspectRatio = 0.0d;
        double d = this.height;
        // A zero height prints a ratio of 0.0 instead of dividing; 4 by 2 prints 2.0.
        if (d != 0.0d) {
            aspectRatio = this.width / d;
        }
        sb.append(aspectRatio);
        sb.append('}');
        return sb.toString();
    }
}
