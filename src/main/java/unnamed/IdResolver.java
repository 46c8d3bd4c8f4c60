/*
 * Turns a user string into a Long id and accepts listeners for resolution.
 */
package unnamed;

public interface IdResolver {
    public Long resolveId(String user);

    public void attachListener(IdResolveListener idResolveListener);

}
