/*
 * An IOBiConsumer taking a value and its ValueEncoderContext, adding no members.
 */
package unnamed;

public interface ValueEncoder<T> extends IOBiConsumer<T, ValueEncoderContext>
{
}
