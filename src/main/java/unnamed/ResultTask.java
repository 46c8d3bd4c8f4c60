package unnamed;

/**
 * A step whose body (process) gets the previous step's result; it resolves with the value given
 * to complete, or with null.
 */
public abstract class ResultTask<OUT> extends ProgressTask<OUT> {

    public void complete() {
        resolve(null);
    }

    public void complete(OUT value) {
        resolve(value);
    }
}
