/*
 * Declares sound controls: loading and playing music layers and sound effects, display mode,
 * tracking, interactivity, and pause and resume hooks.
 */
package unnamed;

public interface SoundController {
    void setDisplayMode(int mode);

    void playMusic(int layer, double volume, double fadeSeconds, boolean loop);

    void playSound(int sound, double volume, double balance);

    void setTrackingEnabled(boolean enabled);

    void setInteractive(boolean interactive);

    void loadMusic(int layer);

    void loadSound(int sound);

    void onPause();

    void onResume();
}
