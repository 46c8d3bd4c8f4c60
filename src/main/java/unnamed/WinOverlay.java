package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The big or mega win shown over a running game: once a view plays it, its win sound plays and
 * after four seconds it finishes and tells its listeners (onOverlayFinished).
 */
public class WinOverlay extends Layer {
    public static final long DURATION_MILLIS = 4000;
    public static final int SOUND_BIG_WIN = IdGenerator.nextId();
    public static final int SOUND_MEGA_WIN = IdGenerator.nextId();

    public final Scheduler scheduler;
    public final EffectPlayer sounds;
    public final AutoCleanupScope cleanup = new AutoCleanupScope();
    public final List<OverlayListener> listeners = new CopyOnWriteArrayList<>();
    public boolean megaWin;

    public WinOverlay(Scheduler scheduler, EffectPlayer sounds) {
        this.scheduler = scheduler;
        this.sounds = sounds;
    }

    /** Set before the overlay is played: it picks the sound. */
    public void setMegaWin(boolean megaWin) {
        this.megaWin = megaWin;
    }

    public void addListener(OverlayListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OverlayListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void start(Layout2 context, int width, int height, int z) {
        super.start(context, width, height, z);
        int sound = megaWin ? SOUND_MEGA_WIN : SOUND_BIG_WIN;
        if (sounds != null) {
            sounds.load(sound);
            sounds.play(sound, 1.0, 0.0);
        }
        cleanup.add(scheduler.schedule(cleanup, new Runnable() {
            @Override
            public void run() {
                finish();
                for (OverlayListener listener : listeners) {
                    listener.onOverlayFinished();
                }
            }
        }, DURATION_MILLIS));
    }

    @Override
    public void dispose() {
        cleanup.release();
        super.dispose();
    }
}
