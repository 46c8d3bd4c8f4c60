/*
 * Runs the source chain and resolves with null on success, dropping the value, while passing any
 * error through. Callbacks are set on source itself.
 */
package unnamed;

public class VoidPromise<OUT> extends AsyncChain<Object, OUT> {

    public final AsyncChain outer;
    public final AsyncChain source;

    public VoidPromise(AsyncChain outer, AsyncChain source) {
        this.outer = outer;
        this.source = source;
    }

    @Override
    public void process(Object input) {
        AsyncChain.self(source)
                .setSuccessHandler(new VoidResolveHandler<OUT>(this))
                .setErrorHandler(new VoidRejectHandler<OUT>(this))
                .execute(input);
    }

}
