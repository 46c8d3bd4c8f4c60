package unnamed;

/**
 * Stops the passed object on success as well as on failure.
 */
public class ReleaseAdapter implements PoolListener {
    /**
     * Both outcomes cast to Stoppable, so a null or non-Stoppable result throws.
     */
    @Override
    public void onSuccess(Object result) {
        ((Stoppable) result).stop();
    }

    @Override
    public void onFailure(Object notNeeded) {
        ((Stoppable) notNeeded).stop();
    }
}
