package unnamed;

/**
 * Handler whose event argument is itself a Listener2 instance.
 */
public interface Listener2 {
    public  void onEvent(Listener2 cast);
}
