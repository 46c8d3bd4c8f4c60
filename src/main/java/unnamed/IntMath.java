package unnamed;

public final class IntMath extends MathBase {
    /**
     * The largest power of two that can be represented as an {@code int}.
     *
     */
    public static final int MAX_POWER_OF_TWO = 1 << (Integer.SIZE - 2);

    /**
     * The number of bytes required to hold a int.
     *
     */
    public static final int BYTES = Integer.SIZE / Byte.SIZE;

    /**
     * Returns {@code value} limited to the range from {@code min} to {@code max}.
     */
    public static int clamp(int value, int min, int max) {
        // min greater than max is rejected. Otherwise clamp(15, 0, 10) = 10 and clamp(-3, 0, 10) =
        // 0.
        Preconditions2.checkArgument(
                min <= max, "min (%s) must be less than or equal to max (%s)", min, max);
        return Math.min(Math.max(value, min), max);
    }

    /**
     * Returns the {@code int} nearest in value to {@code value}.
     */
    public static int saturatedCast(long value) {
        // E.g. 3000000000L gives Integer.MAX_VALUE instead of wrapping to a negative int.
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (value < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }


}
