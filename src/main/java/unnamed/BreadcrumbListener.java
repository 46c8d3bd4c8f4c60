/*
 * Single-method callback that is handed a received string.
 */
package unnamed;

public interface BreadcrumbListener {
    public abstract void onStringReceived(String s);
}
