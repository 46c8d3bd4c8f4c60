package unnamed;

/**
 * Adds no members beyond those of MessageLiteOrBuilder.
 */
public interface ScreenContract extends com.google.protobuf.MessageLiteOrBuilder {}
