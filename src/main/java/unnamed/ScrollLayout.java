package unnamed;

/**
 * Adds playback controls to TextWidget: play, stop, looping, mute, volume, and duration and
 * position queries.
 */
public interface ScrollLayout extends TextWidget {

    void setListener(ViewFactory viewFactory);

    void addCallback(ContainerWidget containerWidget);

    void setVolume(float volume, boolean flag);

    int getDuration();

    void setMuted(boolean muted);

    void stop();

    void release2();

    void play();

    int getPosition();

    void setParent(TextWidget parent);

    void setRenderer(WidgetCallback callback);

    void setPlaying(boolean playing);

    void setCallback(WidgetCallback callback);

    void setLooping(boolean looping);

    void reset();


}
