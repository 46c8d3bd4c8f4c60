package unnamed;

/**
 * Declares no members beyond those of MessageLiteOrBuilder.
 */
public interface SignalListener extends com.google.protobuf.MessageLiteOrBuilder {

}
