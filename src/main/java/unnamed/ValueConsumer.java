/*
 * An abstract callback that receives one value of type S through accept.
 */
package unnamed;

public abstract class ValueConsumer<S> {
    public abstract void accept(S value);
}
