package unnamed;

/**
 * Opens a social page: the app's own page by its name and id.
 */
public interface PageLauncher {
    void openFacebookPage(String pageName, String pageId);
}
