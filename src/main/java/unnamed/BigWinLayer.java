/*
 * Plays a timed big-win or mega-win celebration over the screen. Once the canvas has a size,
 * buildLayers picks the five images, places their sprite bounds and queues tweens, a coin burst, a
 * sound and a finish call four seconds later. update advances the tweens and coins under lock, and
 * drawFrame reads the same animated bounds under that lock. onDraw builds on the first sized frame
 * and then calls drawFrame every frame. setMega must run before that first build, because building
 * reads mega for image choice, tweens and timing, and finish tells every registered
 * OverlayListener.
 */
package unnamed;

public class BigWinLayer extends Layer {
    /**
     * Slot indices shared by imageIds and layers, so each image and its sprite bounds sit at the
     * same index, 0 through 4.
     */
    private static final int BIG = 0;
    private static final int GLOW = 4;
    private static final int NUM_IMAGES = 5;
    private static final int RAYS = 2;
    private static final int RIPPLE = 3;
    private static final int WIN = 1;
    /**
     * Both delayed callbacks from buildLayers are scheduled against this scope, and dispose
     * releases it.
     */
    public final AutoCleanupScope cleanup;
    public CoinEffect coinEffect;
    public int height;
    public int[] imageIds = new int[NUM_IMAGES];
    public SpriteBounds[] layers = new SpriteBounds[NUM_IMAGES];
    /**
     * Guards tweens, the coin effect and sprite bounds between update and drawFrame, so a frame
     * never draws half-advanced values.
     */
    public final Object lock = new Object();
    public final Scheduler scheduler;
    public TransformBuilder transformBuilder;
    public int width;
    public boolean mega = false;
    public final SoundController soundController;
    public int winId;
    public TweenList tweenList = new TweenList();
    public TweenManager tweenManager = new TweenManager();
    /** Told when the layer has played out (StateGTAGame clears its overlay then). */
    public final java.util.List<OverlayListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addListener(OverlayListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OverlayListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void finish() {
        super.finish();
        // Iteration walks a snapshot of the copy-on-write list, so a listener may remove itself
        // from inside onOverlayFinished.
        for (OverlayListener listener : listeners) {
            listener.onOverlayFinished();
        }
    }

    public BigWinLayer(Scheduler scheduler, SoundController soundController) {
        this.transformBuilder = new TransformBuilder();
        this.scheduler = scheduler;
        this.cleanup = new AutoCleanupScope();
        this.soundController = soundController;
        // The big-win sound is the default, and setMega switches it.
        this.winId = WinIds.BIG_WIN;
    }

    public final void buildLayers(ImageCanvas canvas) {
        this.imageIds[BIG] = canvas.findImage(this.mega ? "animbigwin_mega" : "animbigwin_big");
        this.imageIds[WIN] = canvas.findImage("animbigwin_win");
        this.imageIds[RAYS] = canvas.findImage("animbigwin_rays");
        this.imageIds[RIPPLE] = canvas.findImage("animbigwin_ripple");
        this.imageIds[GLOW] = canvas.findImage("animbigwin_glow");
        // i and i2 are the screen center's y and x.
        int i = this.height / 2;
        int i2 = this.width / 2;
        ImageSize bounds = canvas.getBounds(this.imageIds[BIG]);
        ImageSize bounds2 = canvas.getBounds(this.imageIds[WIN]);
        ImageSize bounds4 = canvas.getBounds(this.imageIds[RIPPLE]);
        SpriteBounds[] bounds3Arr = this.layers;
        float f = i2;
        int i3 = bounds.width;
        // BIG starts centered horizontally and fully above the top edge, because its y is minus
        // its own height; an image 200 high begins at y -200.
        bounds3Arr[BIG] = new SpriteBounds(f - (i3 / 2.0f), (float) (-bounds.height), i3, bounds.height);
        this.layers[BIG].setScale(this.mega ? 0.3d : 0.5d);
        SpriteBounds[] bounds3Arr2 = this.layers;
        int i4 = bounds2.width;
        // WIN starts just below the bottom edge, at a y equal to the screen height.
        bounds3Arr2[WIN] = new SpriteBounds(f - (i4 / 2.0f), (float) this.height, i4, bounds2.height);
        SpriteBounds[] bounds3Arr3 = this.layers;
        int i5 = bounds4.width;
        int i6 = bounds4.height;
        // RIPPLE is centered on the screen and starts at scale 0, so it is invisible until its
        // scale tween grows it.
        bounds3Arr3[RIPPLE] = new SpriteBounds(f - (i5 / 2.0f), i - (i6 / 2.0f), i5, i6);
        this.layers[RIPPLE].setScale(0.0d);
        this.layers[RIPPLE].setAlpha(1.0d);
        // GLOW has empty bounds and is never drawn as a sprite. Its scale is only a driver value
        // that drawFrame reads to size the rays and glow images, and starting it at 0 hides both.
        this.layers[GLOW] = new SpriteBounds(0.0d, 0.0d, 0.0d, 0.0d);
        this.layers[GLOW].setAlpha(0.0d);
        this.layers[GLOW].setScale(0.0d);
        TweenList create = this.tweenList;
        if (this.mega) {
            // In mega mode BIG starts near the vertical center instead of above the screen. With a
            // screen 1000 high and an image 200 high, y is 500 - 200 + 20 = 320, and scale 0 lets
            // its tweens grow it in place.
            this.layers[BIG].setY((((double) i) - bounds.height) + (bounds.height * 0.1d));
            this.layers[BIG].setScale(0.0d);
            create.add(SpriteTween.of(this.layers[BIG], SpriteTween.SCALE_X, 0.2d).duration(0.3d).easing(SineCurves.easeOut));
            create.add(SpriteTween.of(this.layers[BIG], SpriteTween.SCALE_X, 0.2d).duration(0.6d).easing(SineCurves.easeOut).delay(0.3d));
            create.add(SpriteTween.of(this.layers[BIG], SpriteTween.SCALE_X, 0.2d).duration(1.2d).easing(SineCurves.easeOut).delay(0.6d));
        } else {
            // In big mode BIG slides down from above the screen instead of scaling in at the
            // center.
            create.add(SpriteTween.of(this.layers[BIG], SpriteTween.Y, 0.4d).duration(((double) i) - bounds.height).easing(SineCurves.easeOut));
            create.add(SpriteTween.of(this.layers[BIG], SpriteTween.SCALE_X, 0.2d).duration(0.8d).easing(SineCurves.easeOut).delay(0.4d));
        }
        // Mega delays WIN's entry so it follows BIG's three scale steps.
        create.add(SpriteTween.of(this.layers[WIN], SpriteTween.Y, 0.4d).duration(i).easing(SineCurves.easeOut).delay(this.mega ? 0.6d : 0.0d));
        // Ripple and glow start later in mega mode, in step with the later start of the rest of
        // the mega sequence.
        create.add(SpriteTween.of(this.layers[RIPPLE], SpriteTween.SCALE, 0.55d).duration(3.0f).easing(LinearEasing.DEFAULT).delay(this.mega ? 0.7d : 0.1d)).add(SpriteTween.of(this.layers[RIPPLE], SpriteTween.ALPHA, 0.1d).duration(0.0f).easing(LinearEasing.DEFAULT).delay(this.mega ? 0.95d : 0.45d)).add(SpriteTween.of(this.layers[GLOW], SpriteTween.SCALE, 0.35d).duration(1.0f).easing(LinearEasing.DEFAULT).delay(this.mega ? 1.0d : 0.4d));
        // These last tweens are timed at 3.7 seconds, just before the finish call at 4 seconds.
        create.add(SpriteTween.of(this.layers[BIG], SpriteTween.SCALE_X, 0.3d).duration(0.0f).easing(LinearEasing.DEFAULT).delay(3.7d)).add(SpriteTween.of(this.layers[WIN], SpriteTween.SCALE_X, 0.3d).duration(0.0f).easing(LinearEasing.DEFAULT).delay(3.7d)).add(SpriteTween.of(this.layers[GLOW], SpriteTween.ALPHA, 0.3d).duration(0.0f).easing(LinearEasing.DEFAULT).delay(3.7d));
        // Coins burst from BIG's center: 20 coins after 500 ms in big mode, 40 after 800 ms in
        // mega mode. The center is read when the callback runs, so it follows wherever BIG's
        // tweens have moved it.
        this.scheduler.schedule(this.cleanup, new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                SpriteBounds bounds3 = BigWinLayer.this.layers[BIG];
                BigWinLayer.this.coinEffect.spawn(BigWinLayer.this.mega ? 40 : 20, BigWinLayer.this.width, BigWinLayer.this.height, bounds3.getLeft() + (bounds3.getWidth() / 2.0d), bounds3.getTop() + (bounds3.getHeight() / 2.0d));
            }
        }, this.mega ? 800L : 500L);
        // Ends the overlay four seconds after building, which fires the listener callbacks in
        // finish.
        this.scheduler.schedule(this.cleanup, new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                BigWinLayer.this.finish();
            }
        }, 4000L);
        // setMega loaded this winId, unless it is still the big-win default.
        this.soundController.playSound(this.winId, 1.0d, 0.0d);
    }

    /**
     * d is elapsed time in seconds, used to rotate the rays and pulse the glow. Drawing order sets
     * stacking: rays, glow and coins first, then BIG, WIN and RIPPLE on top.
     */
    public final void drawFrame(ImageCanvas canvas, double d) {
        synchronized (this.lock) {
            int i = this.height / 2;
            int i2 = this.width / 2;
            ImageSize bounds = canvas.getBounds(this.imageIds[BIG]);
            ImageSize bounds2 = canvas.getBounds(this.imageIds[WIN]);
            ImageSize bounds3 = canvas.getBounds(this.imageIds[RAYS]);
            ImageSize bounds4 = canvas.getBounds(this.imageIds[GLOW]);
            ImageSize bounds5 = canvas.getBounds(this.imageIds[RIPPLE]);
            double scale = this.layers[GLOW].getScale();
            // The rays and glow are both sized by GLOW's animated scale, times 1.2 and 0.8 of the
            // screen-to-image ratio, and placed at the screen center; only the rays rotate with d.
            canvas.drawImage(this.imageIds[RAYS], this.transformBuilder.reset().scale((-bounds3.width) / 2.0f, (-bounds3.height) / 2.0f).rotate(d).translate((scale * 1.2d) * this.width / ((float) bounds3.width), (scale * 1.2d) * this.height / ((float) bounds3.height)).scale(i2, i).getBaseMatrix(), 1.0d, null);
            // Glow alpha is sin(5d) * 0.25 + 0.75, pulsing between 0.5 and 1.0; at d = 0 it is
            // 0.75.
            canvas.drawImage(this.imageIds[GLOW], this.transformBuilder.reset().scale((-bounds4.width) / 2.0f, (-bounds4.height) / 2.0f).translate((scale * 0.8d) * this.width / ((float) bounds4.width), (scale * 0.8d) * this.height / ((float) bounds4.height)).scale(i2, i).getBaseMatrix(), ((Math.sin(5.0d * d) * 0.25d) + 0.75d) * 1.0d, null);
            this.coinEffect.draw(canvas, d);
            canvas.drawImage(this.imageIds[BIG], this.layers[BIG].getLeft(), this.layers[BIG].getTop(), bounds.width, bounds.height, 0.0d, this.layers[BIG].getScale(), this.layers[BIG].getScale(), this.layers[BIG].getAlpha());
            canvas.drawImage(this.imageIds[WIN], this.layers[WIN].getLeft(), this.layers[WIN].getTop(), bounds2.width, bounds2.height, 0.0d, this.layers[WIN].getScale(), this.layers[WIN].getScale(), this.layers[WIN].getAlpha());
            canvas.drawImage(this.imageIds[RIPPLE], this.layers[RIPPLE].getLeft(), this.layers[RIPPLE].getTop(), bounds5.width, bounds5.height, 0.0d, this.layers[RIPPLE].getScale(), this.layers[RIPPLE].getScale(), this.layers[RIPPLE].getAlpha());
        }
    }

    /**
     * Also changes winId, the sound loaded here and played in buildLayers.
     */
    public void setMega(boolean z) {
        // Call this before the layer first draws at a nonzero size, because buildLayers reads mega
        // only once, when it runs.
        this.mega = z;
        this.winId = z ? WinIds.MEGA_WIN : WinIds.BIG_WIN;
        this.soundController.loadSound(this.winId);
    }

    @Override
    public void dispose() {
        this.cleanup.release();
        super.dispose();
    }

    @Override
    public void onLayout(CanvasHolder layout, int i, int i2, int i3) {
        super.onLayout(layout, i, i2, i3);
        // Each layout creates a new CoinEffect. update and drawFrame both dereference coinEffect,
        // so layout must happen before the first update or sized draw.
        this.width = i;
        this.height = i2;
        this.coinEffect = new CoinEffect(getCanvas());
    }

    @Override
    public void update(int i) {
        super.update(i);
        synchronized (this.lock) {
            // Tweens take seconds, while the coin effect takes milliseconds.
            double delta = getDeltaSeconds();
            this.tweenList.update(delta);
            this.tweenManager.update(delta);
            this.coinEffect.update(getDeltaMillis());
        }
    }

    @Override
    public void onDraw(ImageCanvas canvas) {
        synchronized (getLock()) {
            super.onDraw(canvas);
            // Size is refreshed from the canvas every frame, overriding the values set in
            // onLayout.
            this.width = canvas.getWidth();
            this.height = canvas.getHeight();
            // Building waits for a nonzero size, since every position comes from width and height.
            // The loaded flag makes it happen only once.
            if (!this.loaded && this.width > 0 && this.height > 0) {
                buildLayers(canvas);
                setLoaded(true);
            }
            // Once the layer has finished, frames stop drawing.
            if (!this.loaded || isFinished()) {
                return;
            }
            drawFrame(canvas, getTimeMillis() / 1000.0f);
        }
    }

    public static class WinIds {
        /**
         * Distinct ids taken at class load, which setMega and buildLayers use as sound ids.
         */
        public static final int BIG_WIN = IdGenerator.nextId();
        public static final int MEGA_WIN = IdGenerator.nextId();
    }
}
