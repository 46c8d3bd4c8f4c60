/*
 * Runs the source chain and resolves with its value, or with fallback when it fails, so errors
 * never reject this chain. Callbacks are set on source itself.
 */
package unnamed;

public class FallbackPromise<OUT> extends AsyncChain<Object, OUT> {

    public final AsyncChain outer;
    public final AsyncChain source;
    public final OUT fallback;

    public FallbackPromise(AsyncChain outer, AsyncChain source, OUT fallback) {
        this.outer = outer;
        this.source = source;
        this.fallback = fallback;
    }

    @Override
    public void process(Object object) {
        AsyncChain.self(source)
                .setSuccessHandler(new FallbackResolveHandler<OUT>(this))
                .setErrorHandler(new FallbackRejectHandler<OUT>(this))
                .execute(object);
    }
}
