/*
 * Five kinds of scale and fade animation.
 */
package unnamed;

public enum AnimationType {

    SCALE_ZERO_TO_ONE,
    BOUNCE_SCALE_ZERO_TO_ONE,   //scale from zero but with bounce
    SCALE_TWO_TO_ONE,
    SCALE_TO_TWO_AND_FADE_OUT,
    FADE_IN;



    /**
     * Builds a new array on each call, holding every constant in declaration order.
     */
    public static AnimationType[] getAll() {
        return new AnimationType[]{
            AnimationType.SCALE_ZERO_TO_ONE,
            AnimationType.BOUNCE_SCALE_ZERO_TO_ONE,
            AnimationType.SCALE_TWO_TO_ONE,
            AnimationType.SCALE_TO_TWO_AND_FADE_OUT,
            AnimationType.FADE_IN,
        };
    }

}
