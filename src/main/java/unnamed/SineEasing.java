/*
 * Maps progress through sine-based easing curves, with Linear passing progress unchanged. Input is
 * clamped to 0..1 first, so every result also lies in 0..1.
 */
package unnamed;

public class SineEasing {
    
    public enum EasingType {
        In,
        Out,
        InOut,
        Linear
    }

    /**
     * At t01 = 0.5, In gives about 0.293, Out about 0.707 and InOut exactly 0.5, while all three
     * give 0 at 0 and 1 at 1.
     */
    public static double applyEasing(double t01, EasingType easing) {
        if (t01 < 0) t01 = 0;
        else if (t01 > 1) t01 = 1;

        switch (easing) {
            case Linear:
                return t01;
            case In:
                return 1 - Math.cos(t01 * Math.PI / 2);
            case Out:
                return Math.sin(t01 * Math.PI / 2);
            case InOut:
                return (Math.cos(t01 * Math.PI + Math.PI) + 1) / 2;
        }
        return 0;
    }
}
