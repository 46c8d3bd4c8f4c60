package unnamed;

/**
 * A step whose body is onSuccess with the previous step's result; it resolves with the value given
 * to complete, or with null.
 */
public abstract class ResultTask<OUT> extends ProgressTask<OUT> {
    public abstract void onSuccess(Object input);

    @Override
    public void process(Object input) {
        onSuccess(input);
    }

    public void complete() {
        resolve(null);
    }

    public void complete(OUT value) {
        resolve(value);
    }
}
