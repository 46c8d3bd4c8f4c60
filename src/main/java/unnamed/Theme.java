package unnamed;

/**
 * Handles a link tapped in a layout's web view; true when it took the link (the web view then
 * does not load it).
 */
public interface Theme {
    boolean handleLink(int id, String url);
}
