package unnamed;

/**
 * Declares no members of its own and only marks a type as a MessageLiteOrBuilder.
 */
public interface ExtendedCollectionView extends com.google.protobuf.MessageLiteOrBuilder {
}
