package unnamed;

public interface SoundController {
    void setDisplayMode(int mode);

    void playMusic(int zoom, double latitude, double longitude, boolean animate);

    void playSound(int zoom, double latitude, double longitude);

    void setTrackingEnabled(boolean enabled);

    void setInteractive(boolean interactive);

    void loadMusic(int zoom);

    void loadSound(int type);

    void onPause();

    void onResume();
}
