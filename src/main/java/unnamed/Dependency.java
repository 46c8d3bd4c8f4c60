package unnamed;

/**
 * Handler whose event argument is itself a Dependency instance.
 */
public interface Dependency {
    public  void onEvent(Dependency cast);
}
