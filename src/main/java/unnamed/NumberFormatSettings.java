package unnamed;

/**
 * How numbers are written for the player: the region whose decimal and grouping marks they use.
 */
public interface NumberFormatSettings {
    String getDecimalRegion();
}
