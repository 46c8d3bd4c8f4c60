package unnamed;

/**
 * A step whose result is only that it finished: complete resolves it with null.
 */
public abstract class CompletionCallback extends AsyncChain<Object, Object> {
    public void complete() {
        this.resolve(null);
    }
}
