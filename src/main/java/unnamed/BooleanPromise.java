/*
 * Runs a wrapped chain and turns its outcome into a Boolean: success resolves with !flag and
 * failure with flag, so errors never reject this chain.
 */
package unnamed;

public class BooleanPromise extends AsyncChain<Object, Boolean> {

    public final AsyncChain outer;
    public final AsyncChain source;
    public final boolean flag;

    public BooleanPromise(AsyncChain outer, AsyncChain source, boolean flag) {
        this.outer = outer;
        this.source = source;
        this.flag = flag;
    }

    @Override
    public void process(Object input) {
        AsyncChain.self(source)
                .setSuccessHandler(new BooleanResolveHandler(this))
                .setErrorHandler(new BooleanRejectHandler(this))
                .execute(input);
    }

}
