package unnamed;

/**
 * Gets the final record and progress given as a percentage.
 */
public interface ResultListener4 {
    void onResult(StringListRecord result);

    void onProgress(int percentage);
}
