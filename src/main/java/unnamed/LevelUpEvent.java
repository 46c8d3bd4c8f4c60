package unnamed;

/**
 * The player reached a new level; the running game's state updates its level-up view and
 * reminders.
 */
public class LevelUpEvent extends BaseRecord {
    public final int level;

    public LevelUpEvent(int level) {
        this.level = level;
    }
}
