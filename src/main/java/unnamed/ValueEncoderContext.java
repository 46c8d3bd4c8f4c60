package unnamed;

import java.io.IOException;

/**
 * Each write returns the context for chaining. Any write may throw IOException.
 */
public interface ValueEncoderContext {
    
    /**
     * Writes a String value
     * @return the context for chained calling
     */
    ValueEncoderContext writeString(String value) throws IOException;
    
    /**
     * Writes a boolean value
     * @return the context for chained calling
     */
    ValueEncoderContext writeBoolean(boolean value) throws IOException;
}
