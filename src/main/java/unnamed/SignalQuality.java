package unnamed;

/**
 * Levels of signal quality.
 */
public enum SignalQuality {

    /**
     * Declaration order sets the ordinals; reordering changes any ordinal-based comparison or
     * stored ordinal.
     */
    EXCELLENT,

    GOOD,

    STANDARD,

    BAD,

    NONE,

    UNKNOWN;


    SignalQuality() {
    }
}
