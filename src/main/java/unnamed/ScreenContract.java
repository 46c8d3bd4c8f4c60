package unnamed;

/**
 * Adds no members beyond those of Easing.
 */
public interface ScreenContract extends Easing {}
