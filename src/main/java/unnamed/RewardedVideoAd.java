package unnamed;

/**
 * Adds no members of its own; everything comes from MessageLiteOrBuilder.
 */
public interface RewardedVideoAd extends com.google.protobuf.MessageLiteOrBuilder {

}
