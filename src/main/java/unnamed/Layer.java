package unnamed;

/**
 * One animation played by an Animatable view: started with the drawing context and the view's
 * size, then updated with the time since its start and rendered on each frame until finished.
 */
public abstract class Layer {
    public boolean running;
    public boolean finished;
    /** The drawing context of the view playing the layer, and the time since start and of the last frame. */
    public Layout2 context;
    public int timeMillis;
    public int deltaMillis;
    public final Object lock = new Object();

    public void start(Layout2 context, int width, int height, int z) {
        running = true;
        finished = false;
        this.context = context;
        timeMillis = 0;
        deltaMillis = 0;
        onResize(context, width, height, z);
    }

    public void onResize(Layout2 context, int width, int height, int z) {
    }

    public void update(int elapsedMs) {
        deltaMillis = elapsedMs - timeMillis;
        timeMillis = elapsedMs;
    }

    public int getTimeMillis() {
        return timeMillis;
    }

    public int getDeltaMillis() {
        return deltaMillis;
    }

    public double getDeltaSeconds() {
        return deltaMillis / 1000.0;
    }

    public Canvas2 getCanvas() {
        return context != null ? context.getValue() : null;
    }

    /** Held while a frame is drawn, so state changes from other threads do not tear it. */
    public Object getLock() {
        return lock;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void render(Canvas2 canvas) {
        onDraw(canvas);
    }

    public void onDraw(Canvas2 canvas) {
    }

    public void release() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isFinished() {
        return finished;
    }

    public void finish() {
        running = false;
        finished = true;
    }
}
