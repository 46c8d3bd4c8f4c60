package unnamed;

/**
 * The bounce easing curves (bounce families: a ball dropping and bouncing to rest): in, out and in-out, named as AnimationPlayer looks
 * them up ("Bounce.IN", "Bounce.OUT", "Bounce.INOUT").
 */
public final class BounceEasing {
    static double out(double t) {
        final double n = 7.5625, d = 2.75;
        if (t < 1 / d) return n * t * t;
        if (t < 2 / d) { t -= 1.5 / d; return n * t * t + 0.75; }
        if (t < 2.5 / d) { t -= 2.25 / d; return n * t * t + 0.9375; }
        t -= 2.625 / d;
        return n * t * t + 0.984375;
    }

    public static final Ease easeIn = new Ease() {
        @Override
        public double ease(double t) { return 1 - out(1 - t); }

        @Override
        public String toString() { return "Bounce.IN"; }
    };

    public static final Ease easeOut = new Ease() {
        @Override
        public double ease(double t) { return out(t); }

        @Override
        public String toString() { return "Bounce.OUT"; }
    };

    public static final Ease easeInOut = new Ease() {
        @Override
        public double ease(double t) { return t < 0.5 ? (1 - out(1 - 2 * t)) / 2 : (1 + out(2 * t - 1)) / 2; }

        @Override
        public String toString() { return "Bounce.INOUT"; }
    };

    private BounceEasing() {
    }
}
