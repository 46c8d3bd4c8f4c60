package unnamed;

/**
 * Told once the step it was handed to (for example a policy update the user accepted) is done.
 */
public interface CompletionListener {
    void onComplete();
}
