/*
 * Static helpers that convert strings to bytes and back, either as ASCII or in a charset the
 * caller names. Each helper checks its arguments through ArgChecks before converting.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ByteStringConverter {

    public static byte[] toAsciiBytes(final String string) {
        ArgChecks.checkNotNull(string, "Input");
        try {
            return string.getBytes(Charsets.ASCII.name());
        } catch (final UnsupportedEncodingException e) {
            throw new Error("ASCII not supported");
        }
    }

    public static String toAsciiString(final byte[] bytes) {
        ArgChecks.checkNotNull(bytes, "Input");
        return decodeAscii(bytes, 0, bytes.length);
    }

    public static String decodeAscii(final byte[] bytes, final int offset, final int length) {
        ArgChecks.checkNotNull(bytes, "Input");
        try {
            // The String constructor throws IndexOutOfBoundsException when offset and length fall
            // outside the array.
            return new String(bytes, offset, length, Charsets.ASCII.name());
        } catch (final UnsupportedEncodingException e) {
            throw new Error("ASCII not supported");
        }
    }

    public static byte[] toBytesWithCharset(final String string, final String charset) {
        ArgChecks.checkNotNull(string, "Input");
        ArgChecks.checkNotEmpty(charset, "Charset");
        try {
            return string.getBytes(charset);
        } catch (final UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform's default encoding instead of
            // failing, so the bytes returned then depend on the JVM's default.
            return string.getBytes();
        }
    }
}
