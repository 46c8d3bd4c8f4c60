/*
 * Maps a ResolutionRequest to a Resolution through one method.
 */
package unnamed;

public interface RequestResolver {
    Resolution resolve(ResolutionRequest request);
}
