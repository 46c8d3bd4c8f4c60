/*
 * Sine in-out easing that maps 0 to 0, 0.5 to 0.5 and 1 to 1.
 */
package unnamed;

public class SineInOut extends SineEase {

    @Override
    public final double ease(double the) {
        return -0.5 * (Math.cos((float) Math.PI * the) - 1);
    }

    @Override
    public String toString() {
        return "Sine.INOUT";
    }

}
