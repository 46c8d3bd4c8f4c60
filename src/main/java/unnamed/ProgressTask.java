package unnamed;

/**
 * A step that ignores its input's type and resolves with a value of type OUT.
 */
public abstract class ProgressTask<OUT> extends AsyncChain<Object, OUT> {
}
