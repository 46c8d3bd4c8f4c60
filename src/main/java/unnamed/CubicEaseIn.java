/*
 * Eases by cubing the input, so 0.5 maps to 0.125 and motion starts slowly.
 */
package unnamed;

public class CubicEaseIn extends Ease {
    @Override
    public final double ease(double baseValue) {
        return baseValue * baseValue * baseValue;
    }

    @Override
    public String toString() {
        return "Cubic.IN";
    }
}
