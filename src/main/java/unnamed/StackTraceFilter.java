package unnamed;

/**
 * Filters the elements of a stack trace.
 */
public interface StackTraceFilter {

    /**
     * Filters a stack trace to a new one.
     *
     * @param originalStackTrace original stack trace
     * @return the filtered stack trace
     */
    StackTraceElement[] filterStackTrace(StackTraceElement[] originalStackTrace);
}
