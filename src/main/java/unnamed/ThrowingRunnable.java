package unnamed;

/**
 * A job that may throw; JobRunner turns the exception into a rejection.
 */
public interface ThrowingRunnable {
    void run() throws Exception;
}
