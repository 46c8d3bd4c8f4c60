package unnamed;

/**
 * Declares no members of its own; everything comes from MessageLiteOrBuilder.
 */
public interface SessionCallbacks extends com.google.protobuf.MessageLiteOrBuilder {
}
