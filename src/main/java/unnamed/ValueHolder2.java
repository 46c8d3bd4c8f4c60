/*
 * Supplier that resolves to the same stored value on every call, passing it and the input to
 * Util.attach before returning it.
 */
package unnamed;

public final class ValueHolder2 implements Supplier2 {
    public final Object value;

    public ValueHolder2(Object value) {
        this.value = value;
    }

    @Override
    public final Object resolve(Input input) {
        Object value = this.value;
        Util.attach(value, input);
        return value;
    }
}
