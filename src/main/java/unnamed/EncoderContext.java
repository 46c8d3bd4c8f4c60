/*
 * Declares a writer that encodes typed values against field descriptors; every method can throw
 * IOException and returns an EncoderContext, letting calls chain.
 */
package unnamed;

import java.io.IOException;

public interface EncoderContext
{
    EncoderContext writeBoolean(FieldDescriptor fd, boolean value) throws IOException;

    EncoderContext writeLong(FieldDescriptor fd, long value) throws IOException;

    EncoderContext writeInt(FieldDescriptor fd, int value) throws IOException;

    EncoderContext writeDouble(FieldDescriptor fd, double value) throws IOException;

    EncoderContext writeObject(FieldDescriptor fd, Object value) throws IOException;
}
