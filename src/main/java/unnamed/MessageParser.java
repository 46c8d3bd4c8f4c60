/*
 * Contract for building a message of the given type from either an input stream or a parse
 * context, each with an extension registry. Both methods may throw InvalidProtocolBufferException.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;

public interface MessageParser<MessageType> {

  MessageType parseFrom(InputStream2 input, ExtensionRegistry extensionRegistry)
      throws InvalidProtocolBufferException;

  MessageType parseFromBytes(ParseContext3 context, ExtensionRegistry extensionRegistry)
      throws InvalidProtocolBufferException;

}
