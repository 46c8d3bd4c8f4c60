package unnamed;

/**
 * The request a RequestFactory creates for one payload type T. Its only sender (PerfMetricDispatcher,
 * the performance SDK's, which is left out with that SDK) is not in the build, so it names no members.
 */
public interface Request<T> {
}
