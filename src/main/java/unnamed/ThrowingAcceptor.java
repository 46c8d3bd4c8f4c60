package unnamed;

/**
 * Fallback acceptor that always fails for the given value.
 */
public final class ThrowingAcceptor implements Acceptor<Object, EncoderContext> {
    /**
     * Shared instance; the class has no state.
     */
    public static final ThrowingAcceptor INSTANCE = new ThrowingAcceptor();

    @Override
    public final void accept(Object value, EncoderContext encoderContext) {
        // Used when no encoder matches the value, and reports that as an error.
        EncoderRegistry.throwNoEncoderFound(value, encoderContext);
    }
}
