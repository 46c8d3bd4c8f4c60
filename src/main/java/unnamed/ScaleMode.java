/*
 * Six scaling modes as plain constants, with no fields or behaviour.
 */
package unnamed;

public enum ScaleMode {
    NONE,
    NONE_SAFE,
    IN_SAMPLE_POWER_OF_2,
    IN_SAMPLE_INT,
    EXACTLY,
    EXACTLY_STRETCHED;

    private ScaleMode() {
    }
}
