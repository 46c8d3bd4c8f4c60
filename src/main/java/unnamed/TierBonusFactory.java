/*
 * Builds three kinds of `Tier.Rule`: a fixed number, a tier's base plus its bonus, or that same
 * sum taken from the tier declared just before the given one. Each rule reports through
 * `isDynamic` whether its result can change with the context.
 */
package unnamed;

public final class TierBonusFactory {
    /**
     * The result never depends on the context, so the rule reports itself as not dynamic; for
     * example, `constantRule(5)` returns 5 for any context.
     */
    public static Tier.Rule constantRule(final int N) {
        return new Tier.Rule() {
            @Override
            public Integer apply(TierContext context) {
                return N;
            }

            @Override
            public boolean isDynamic() {
                return false;
            }
        };
    }


    /**
     * The result is recomputed for each context as base plus bonus, for example 10 + 3 = 13, and
     * the rule is dynamic exactly when the tier is variable.
     */
    public static Tier.Rule sumRule(final Tier tier) {
        return new Tier.BaseRule(null) {
            @Override
            public boolean isDynamic() {
                return tier.isVariable();
            }

            @Override
            public Integer compute(TierContext context) {
                return tier.getBase(context) + tier.getBonus(context);
            }
        };
    }

    /**
     * Each call finds the previous tier with `ordinal() - 1`. The tier must not be the first
     * constant, because index -1 throws `ArrayIndexOutOfBoundsException` from both `isDynamic` and
     * `compute`.
     */
    public static Tier.Rule previousTierRule(final Tier tier) {
        return new Tier.BaseRule(null) {
            @Override
            public boolean isDynamic() {
                return Tier.values()[tier.ordinal() - 1].isVariable();
            }

            @Override
            public Integer compute(TierContext context) {
                Tier previous = Tier.values()[tier.ordinal() - 1];
                return previous.getBase(context) + previous.getBonus(context);
            }
        };
    }

}
