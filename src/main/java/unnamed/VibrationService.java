package unnamed;

/**
 * The device's vibrator.
 */
public interface VibrationService {}
