package unnamed;

/** An item that a list widget shows: a game, a room, a featured group or a placeholder. */
public interface ListEntry {
}
