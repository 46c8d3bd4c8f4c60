package unnamed;

/**
 * A callback that receives an object of the specified type.
 *
 * @param <S> Type of the object to receive.
 */

public interface Callback3<S> {
    /**
     * Method that gets called to receive an object.
     *
     * @param result Object received.
     */

    public void accept(S result);
}
