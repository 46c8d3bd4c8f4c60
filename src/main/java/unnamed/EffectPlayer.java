package unnamed;

/**
 * Plays short sound effects by id: load prepares one, play starts it at a volume and balance.
 */
public interface EffectPlayer {
    void load(int soundId);

    void play(int soundId, double volume, double balance);
}
