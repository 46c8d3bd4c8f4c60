package unnamed;

/**
 * Single-method callback that receives a StringCallback2 as its result.
 */
public interface BreadcrumbSource {
    void onResult(StringCallback2 callback);
}
