package unnamed;

/**
 * A list item that redraws itself from its game's current state.
 */
public interface GameItemUpdatable {
    void updateDownloadState();
}
