package unnamed;

/**
 * Single-method callback that receives a BreadcrumbListener as its result.
 */
public interface BreadcrumbSource {
    void onResult(BreadcrumbListener callback);
}
