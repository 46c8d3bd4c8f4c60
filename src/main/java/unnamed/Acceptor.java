/*
 * Names an IOBiConsumer taking a value and an EncoderContext, adding no methods.
 */
package unnamed;

public interface Acceptor<T> extends IOBiConsumer<T, EncoderContext> {
}
