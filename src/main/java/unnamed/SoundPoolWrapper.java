package unnamed;

import android.media.SoundPool;

/**
 * Wrapper interface around {@link SoundPool} operations
 *
 */
public interface SoundPoolWrapper
{

    /**
     * Stop sound
     *
     * @param soundID The ID of the sound
     */
    int stop(int soundID);

    /**
     * Load sound
     *
     * @param soundID The ID of the sound to load
     */
    int load(SoundPool soundPool, int soundID);

}
