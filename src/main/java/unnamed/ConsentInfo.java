package unnamed;

/**
 * The player's sound settings: sound effects, music and the mega big win animation, all on until the
 * player turns them off.
 */
public class ConsentInfo extends DataModel {
    public static final String MODEL_KEY = "SoundSettings";
    public static final String SOUND_ENABLED = "sound_enabled";
    public static final String MUSIC_ENABLED = "music_enabled";
    public static final String MEGABIGWIN_ENABLED = "megabigwin_enabled";

    public ConsentInfo(ConfigSource source) {
        super(MODEL_KEY, source);
        // Kept in the preferences, as the other settings are: they hold over a restart.
        addPersistent(SOUND_ENABLED, Boolean.class);
        addPersistent(MUSIC_ENABLED, Boolean.class);
        addPersistent(MEGABIGWIN_ENABLED, Boolean.class);
    }

    public boolean isSoundEnabled() {
        return get(SOUND_ENABLED, Boolean.TRUE);
    }

    public boolean isMusicEnabled() {
        return get(MUSIC_ENABLED, Boolean.TRUE);
    }

    public boolean isMegabigwinEnabled() {
        return get(MEGABIGWIN_ENABLED, Boolean.TRUE);
    }

    /** Whether big-win animations run (the win overlay checks it). */
    public void setSoundEnabled(boolean enabled) {
        beginTransaction().set(SOUND_ENABLED, enabled).commit();
    }

    public void setMusicEnabled(boolean enabled) {
        beginTransaction().set(MUSIC_ENABLED, enabled).commit();
    }

    public void setMegabigwinEnabled(boolean enabled) {
        beginTransaction().set(MEGABIGWIN_ENABLED, enabled).commit();
    }

}
