package unnamed;

/**
 * Its single method is called with the exception to report.
 */
public interface ErrorListener2 {
    void onError(Exception e);
}
