package unnamed;

/**
 * Callback receiving a single string.
 */
public interface StringCallback2 {
    public abstract void onStringReceived(String s);
}
