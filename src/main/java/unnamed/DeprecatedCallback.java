/*
 * Deprecated callback contract with a single no-argument result notification.
 */
package unnamed;

@Deprecated
public interface DeprecatedCallback {
    void onResult();
}
