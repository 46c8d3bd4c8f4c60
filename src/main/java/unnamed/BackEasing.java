package unnamed;

/**
 * The back easing curves (a pull back before moving (overshoot 1.70158)): in, out and in-out, named as AnimationPlayer looks
 * them up ("Back.IN", "Back.OUT", "Back.INOUT").
 */
public final class BackEasing {
    static final double C1 = 1.70158, C2 = C1 * 1.525, C3 = C1 + 1;

    public static final Ease easeIn = new Ease() {
        @Override
        public double ease(double t) { return C3 * t * t * t - C1 * t * t; }

        @Override
        public String toString() { return "Back.IN"; }
    };

    public static final Ease easeOut = new Ease() {
        @Override
        public double ease(double t) { double u = t - 1; return 1 + C3 * u * u * u + C1 * u * u; }

        @Override
        public String toString() { return "Back.OUT"; }
    };

    public static final Ease easeInOut = new Ease() {
        @Override
        public double ease(double t) { return t < 0.5 ? (4 * t * t * ((C2 + 1) * 2 * t - C2)) / 2 : ((2 * t - 2) * (2 * t - 2) * ((C2 + 1) * (t * 2 - 2) + C2) + 2) / 2; }

        @Override
        public String toString() { return "Back.INOUT"; }
    };

    private BackEasing() {
    }
}
