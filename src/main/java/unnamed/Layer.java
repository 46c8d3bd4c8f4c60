package unnamed;

/**
 * One animation played by an Animatable view: started with the drawing context and the view's
 * size, then updated with the time since its start and rendered on each frame until finished.
 */
public abstract class Layer {
    public boolean running;
    public boolean finished;

    public void start(Layout2 context, int width, int height, int z) {
        running = true;
        finished = false;
        onResize(context, width, height, z);
    }

    public void onResize(Layout2 context, int width, int height, int z) {
    }

    public void update(int elapsedMs) {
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
