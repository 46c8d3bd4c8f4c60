/*
 * Parses protocol-buffer messages from an input and rejects any result whose message reports
 * itself uninitialized. parseFrom calls parsePartialFrom, which opens a coded reader on the input,
 * hands it to parseFromBytes, and requires the last tag read to be 0. checkInitialized then turns
 * an uninitialized message into an exception that carries that partial message.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;
import androidx.datastore.preferences.protobuf.UninitializedMessageException;

public abstract class AbstractMessageParser<MessageType extends MessageLite> implements MessageParser<MessageType> {
    public static final ExtensionRegistry DEFAULT_REGISTRY = ExtensionRegistry.getEmptyRegistry();

    public final MessageType checkInitialized(MessageType message) throws InvalidProtocolBufferException {
        // A null message passes through unchanged; only a non-null message that reports itself
        // uninitialized is rejected.
        if (message == null || message.isInitialized()) {
            return message;
        }
        throw newUninitializedException(message).asInvalidProtocolBufferException().setUnfinishedMessage(message);
    }

    public final UninitializedMessageException newUninitializedException(MessageType message) {
        // An UninitializedMessage builds its own exception; any other message gets a generic one.
        if (message instanceof UninitializedMessage) {
            return ((UninitializedMessage) message).toUninitializedException();
        }
        return new UninitializedMessageException(message);
    }

    @Override
    public MessageType parseFrom(InputStream2 input, ExtensionRegistry extensions) throws InvalidProtocolBufferException {
        return checkInitialized(parsePartialFrom(input, extensions));
    }

    public MessageType parsePartialFrom(InputStream2 input, ExtensionRegistry extensions) throws InvalidProtocolBufferException {
        try {
            ParseContext3 codedInput = input.newCodedInput();
            MessageLite message = (MessageLite) parseFromBytes(codedInput, extensions);
            try {
                // the whole input must have been consumed
                codedInput.checkLastTagWas(0);
                return (MessageType) message;
            } catch (InvalidProtocolBufferException e) {
                // Attaching the parsed message lets the caller still reach what was read before
                // the tag check failed.
                throw e.setUnfinishedMessage(message);
            }
        } catch (InvalidProtocolBufferException e) {
            throw e;
        }
    }
}
