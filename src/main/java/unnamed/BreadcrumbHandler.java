/*
 * Breadcrumb source that accepts a listener but keeps no reference to it, only logging a debug
 * message that registration failed.
 */
package unnamed;

public class BreadcrumbHandler implements BreadcrumbSource {
    @Override
    public void onResult(BreadcrumbListener result) {
        TaggedLogger.getInstance().debug("Could not register handler for breadcrumbs events.");
    }
}
