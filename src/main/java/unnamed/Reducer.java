package unnamed;

/**
 * One step of CollectionUtils.reduce: the value so far and the next item give the next value.
 */
public interface Reducer<R, P> {
    R apply(R previous, P item);
}
