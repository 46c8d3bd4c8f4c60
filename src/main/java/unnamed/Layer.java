package unnamed;

/**
 * One animation played by an Animatable view: started with the drawing context and the view's
 * size, then updated with the time since its start and rendered on each frame until finished.
 */
public abstract class Layer {
    public boolean running;
    public boolean finished;
    /** The drawing context of the view playing the layer, and the time since start and of the last frame. */
    public CanvasHolder context;
    public int timeMillis;
    public int deltaMillis;
    public final Object lock = new Object();

    public void start(CanvasHolder context, int width, int height, int z) {
        running = true;
        finished = false;
        timeMillis = 0;
        deltaMillis = 0;
        attach(context, width, height, z);
    }

    /** Binds the layer to the drawing context and the view's size; subclasses load their images here. */
    public void attach(CanvasHolder context, int width, int height, int z) {
        onLayout(context, width, height, z);
    }

    /** The layer's layout step; subclasses that override it call it first. */
    public void onLayout(CanvasHolder context, int width, int height, int z) {
        this.context = context;
        onResize(context, width, height, z);
    }

    public void onResize(CanvasHolder context, int width, int height, int z) {
    }

    public void update(int elapsedMs) {
        onTick(elapsedMs);
    }

    /** One frame's step: the time since start, and since the last frame. */
    public void onTick(int elapsedMs) {
        deltaMillis = elapsedMs - timeMillis;
        timeMillis = elapsedMs;
    }

    /** The seconds the last frame advanced, which the layer's tweens move on by. */
    public int getTimeMillis() {
        return timeMillis;
    }

    public int getDeltaMillis() {
        return deltaMillis;
    }

    public double getDeltaSeconds() {
        return deltaMillis / 1000.0;
    }

    public ImageCanvas getCanvas() {
        return context != null ? context.getValue() : null;
    }

    /** Held while a frame is drawn, so state changes from other threads do not tear it. */
    public Object getLock() {
        return lock;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /** Drawn while visible; a finished layer is hidden. */
    public boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isHidden() {
        return finished;
    }

    /** Tells the listeners that the layer reached a frame or event of its own. */

    /** The layer's animation has played out. */
    public void draw(ImageCanvas canvas) {
        onDraw(canvas);
    }

    public void onDraw(ImageCanvas canvas) {
    }

    public void release() {
        dispose();
    }

    /** Stops the layer; subclasses let go of what they loaded. */
    public void dispose() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    // The steps above under the names the game icons call: prepare starts it, advance moves it
    // to the time since start, isPlaying asks whether it runs, stop lets it go.

    public void advance(int elapsedMs) {
        update(elapsedMs);
    }

    public boolean isFinished() {
        return finished;
    }

    public void finish() {
        running = false;
        finished = true;
    }

    // Playback state under the names AnimationPlayer uses.
    /** Set when the layer has to lay out its content again before the next frame. */
    public boolean needsUpdate;
    public final java.util.List<AnimationEventListener> progressListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void invalidate(boolean needed) {
        needsUpdate = needed;
    }

    public int getTick() {
        return timeMillis;
    }

    public void setTime(int millis) {
        timeMillis = millis;
    }

    /** Back to the start: no time passed, not finished. */
    public void reset() {
        timeMillis = 0;
        deltaMillis = 0;
        finished = false;
    }

    /** Set by a layer once it has built what it draws from the canvas (its first frame). */
    public boolean loaded;

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /** Attached to a drawing context, so its images can be looked up. */
    public boolean isLoaded() {
        return getCanvas() != null;
    }

    public void addProgressListener(AnimationEventListener listener) {
        progressListeners.add(listener);
    }

    public void notifyFinished() {
        finish();
        for (AnimationEventListener listener : progressListeners) {
            listener.onFinished();
        }
    }

    public void notifyStatus(int status) {
        for (AnimationEventListener listener : progressListeners) {
            listener.onStatus(status);
        }
    }
}
