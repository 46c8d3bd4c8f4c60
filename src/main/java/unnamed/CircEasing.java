package unnamed;

/**
 * The circ easing curves (a quarter circle): in, out and in-out, named as AnimationPlayer looks
 * them up ("Circ.IN", "Circ.OUT", "Circ.INOUT").
 */
public final class CircEasing {

    public static final Ease easeIn = new Ease() {
        @Override
        public double ease(double t) { return 1 - Math.sqrt(1 - t * t); }

        @Override
        public String toString() { return "Circ.IN"; }
    };

    public static final Ease easeOut = new Ease() {
        @Override
        public double ease(double t) { return Math.sqrt(1 - (t - 1) * (t - 1)); }

        @Override
        public String toString() { return "Circ.OUT"; }
    };

    public static final Ease easeInOut = new Ease() {
        @Override
        public double ease(double t) { return t < 0.5 ? (1 - Math.sqrt(1 - 4 * t * t)) / 2 : (Math.sqrt(1 - (-2 * t + 2) * (-2 * t + 2)) + 1) / 2; }

        @Override
        public String toString() { return "Circ.INOUT"; }
    };

    private CircEasing() {
    }
}
