package unnamed;

/**
 * The quint easing curves (t to the fifth): in, out and in-out, named as AnimationPlayer looks
 * them up ("Quint.IN", "Quint.OUT", "Quint.INOUT").
 */
public final class QuintEasing {

    public static final Ease easeIn = new Ease() {
        @Override
        public double ease(double t) { return t * t * t * t * t; }

        @Override
        public String toString() { return "Quint.IN"; }
    };

    public static final Ease easeOut = new Ease() {
        @Override
        public double ease(double t) { double u = 1 - t; return 1 - u * u * u * u * u; }

        @Override
        public String toString() { return "Quint.OUT"; }
    };

    public static final Ease easeInOut = new Ease() {
        @Override
        public double ease(double t) { if (t < 0.5) return 16 * t * t * t * t * t; double u = -2 * t + 2; return 1 - u * u * u * u * u / 2; }

        @Override
        public String toString() { return "Quint.INOUT"; }
    };

    private QuintEasing() {
    }
}
