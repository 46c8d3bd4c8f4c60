package unnamed;

/**
 * Adds no members of its own; everything comes from Easing.
 */
public interface RewardedVideoAd extends Easing{

}
