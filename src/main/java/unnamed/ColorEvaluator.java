/*
 * Blends two ARGB colours for property animations, mixing red, green and blue in linear light
 * rather than on the stored byte values.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class ColorEvaluator implements TypeEvaluator<Integer> {
    public static final ColorEvaluator INSTANCE = new ColorEvaluator();

    public static ColorEvaluator getInstance() {
        return INSTANCE;
    }

    @Override // android.animation.TypeEvaluator
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        // Alpha stays linear in 0..1; each colour channel is scaled to 0..1 and raised to 2.2
        // before mixing.
        float startAlpha = ((float) ((startValue.intValue() >> 24) & 255)) / 255.0f;
        float startRed = (float) Math.pow((double) (((float) ((startValue.intValue() >> 16) & 255)) / 255.0f), 2.2d);
        float startGreen = (float) Math.pow((double) (((float) ((startValue.intValue() >> 8) & 255)) / 255.0f), 2.2d);
        float startBlue = (float) Math.pow((double) (((float) (startValue.intValue() & 255)) / 255.0f), 2.2d);
        float endRed = (float) Math.pow((double) (((float) ((endValue.intValue() >> 16) & 255)) / 255.0f), 2.2d);
        float endGreen = (float) Math.pow((double) (((float) ((endValue.intValue() >> 8) & 255)) / 255.0f), 2.2d);
        float endBlue = (float) Math.pow((double) (((float) (endValue.intValue() & 255)) / 255.0f), 2.2d);
        // The mixed value is raised to 1/2.2 and scaled back to 0..255, so halfway between red 0
        // and 255 gives 0.5^(1/2.2)·255 ≈ 186, not 128.
        float red = ((float) Math.pow((double) (((endRed - startRed) * fraction) + startRed), 0.45454545454545453d)) * 255.0f;
        float green = ((float) Math.pow((double) (((endGreen - startGreen) * fraction) + startGreen), 0.45454545454545453d)) * 255.0f;
        float blue = ((float) Math.pow((double) (((endBlue - startBlue) * fraction) + startBlue), 0.45454545454545453d)) * 255.0f;
        // Each channel is rounded and packed as alpha<<24 | red<<16 | green<<8 | blue.
        return Integer.valueOf((Math.round((startAlpha + ((((float) ((endValue.intValue() >> 24) & 255)) / 255.0f) - startAlpha) * fraction) * 255.0f) << 24) | (Math.round(red) << 16) | (Math.round(green) << 8) | Math.round(blue));
    }
}
