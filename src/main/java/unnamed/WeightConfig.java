package unnamed;

/**
 * Weighted game variants: each entry pairs a game id (value) with its share of a 0-99 roll
 * (weight), which GameConfig.setWeightedValues takes over.
 */
public class WeightConfig {
    public static class WeightedEntry {
        public int value;
        public int weight;
    }
}
