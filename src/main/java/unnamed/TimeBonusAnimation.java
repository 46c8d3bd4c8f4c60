/*
 * Animates 30 coin sprites that rise from just below the layer and fly along a path toward a
 * target rectangle, each arrival relighting a fading glow there. onLayout stores the size,
 * resolves frame ids and calls initSprites, which creates the sprites, queues their tweens and
 * plays the sound. onTick advances both tween containers, and onDraw draws the sprites and glow
 * under the layer's lock. Tween callbacks and drawing share the sprites array and glowAlpha; the
 * last sprite's completion clears sprites and reports completion through notifyStatus and
 * notifyFinished.
 */
package unnamed;

import java.util.Locale;

public class TimeBonusAnimation extends Layer {
    /**
     * Number of coin frames: the size of coinFrameIds and the modulo in drawSprites.
     */
    public static final int NUM_ANIM_FRAMES = 8;
    /**
     * Number of sprites initSprites makes; the last one, index 29, ends the animation in its
     * completion callback.
     */
    public static final int NUM_SPRITES = 30;
    public int height;
    public SpriteBounds[] sprites;

    public TweenList tweens = new TweenList();
    public TweenManager tweenManager = new TweenManager();
    public double glowAlpha;
    public Bounds targetBounds;
    public double targetX;
    public double targetY;
    public int width;

    public int[] coinFrameIds;
    public int starFrameId;
    public int glowFrameId;
    public int targetGlowFrameId;
    /**
     * Taken from IdGenerator once at class load, then sent through notifyStatus when the last
     * sprite finishes.
     */
    public static final int TIME_BONUS_ANIM_COMPLETE = IdGenerator.nextId();
    public SoundController soundController;

    public static class AnimationConstants {

        public static int id;

        static {
            // Assigned when the nested class is first used; the constructor loads this sound and
            // initSprites plays it.
            id = IdGenerator.nextId();
        }
    }

    public TimeBonusAnimation(AppContext ws) {
        this.glowAlpha = 0.0d;

        this.soundController = ws.getSoundController();

        this.soundController.loadSound(AnimationConstants.id);
    }

    /**
     * This helper and the three that follow are called from the anonymous tween callback to reach
     * this layer's state.
     */
    public static /* synthetic */ double setGlowAlpha(TimeBonusAnimation pv, double x) {
        pv.glowAlpha = x;
        return x;
    }

    public static /* synthetic */ SpriteBounds[] setSprites(TimeBonusAnimation pv, SpriteBounds[] o) {
        pv.sprites = o;
        return o;
    }

    public static /* synthetic */ void setCompleteFrame(TimeBonusAnimation pv, int i) {
        pv.notifyStatus(i);
    }

    public static /* synthetic */ void setFrame(TimeBonusAnimation pv, int i) {
        pv.notifyStatus(i);
    }

    @Override
    public void onTick(int delta) {
        super.onTick(delta);
        // Both containers advance by the same delta seconds: tweens drives the path and scale
        // tweens, tweenManager the offset-Y and rotation tweens.
        this.tweens.update(getDeltaSeconds());
        this.tweenManager.update(getDeltaSeconds());
    }

    public final void loadResourceIds(ImageCanvas canvas) {
        this.coinFrameIds = new int[NUM_ANIM_FRAMES];
        this.glowFrameId = canvas.getFrameId("lobby_time_bonus_coin_anim_glow");
        this.starFrameId = canvas.getFrameId("lobby_time_bonus_coin_anim_star");
        this.targetGlowFrameId = canvas.getFrameId("lobby_time_bonus_coin_anim_target_glow");
        for (int i = 0; i < NUM_ANIM_FRAMES; i++) {
            // Names use 1-based suffixes 1 to 8, formatted with Locale.US so the digits don't
            // change with the device locale.
            this.coinFrameIds[i] = canvas.getFrameId(String.format(Locale.US, "animationcollect_coin_frame_%d", Integer.valueOf(i + 1)));
        }
        // Runs on every onLayout, replacing the sprites and queuing a fresh set of tweens.
        initSprites();
    }

    public final void drawSprites(ImageCanvas canvas) {
        int i = 0;
        if (this.sprites != null) {
            while (i < this.sprites.length) {
                SpriteBounds frame3 = this.sprites[i];
                // offsetY is tweened from 0 to 24, so its integer part modulo 8 picks the coin
                // frame; 13.6 gives 13, then index 5, cycling the frames three times.
                int frameIndex = (int) frame3.getOffsetY();
                int i2 = this.coinFrameIds[frameIndex % NUM_ANIM_FRAMES];
                double scale = frame3.getScale();
                // Alpha bands choose the image: above 0.9 a rotated star at 0.8 scale, above 0.8
                // an unrotated glow at 1.5 scale, otherwise the coin frame at 1.3 scale.
                if (frame3.getAlpha() > 0.9d) {
                    canvas.drawFrame(this.starFrameId, frame3.getX(), frame3.getY(), frame3.getWidth(), frame3.getHeight(), frame3.getRotation(), scale * 0.8d, scale * 0.8d, frame3.getAlpha());
                } else if (frame3.getAlpha() > 0.8d) {
                    canvas.drawFrame(this.glowFrameId, frame3.getX(), frame3.getY(), frame3.getWidth(), frame3.getHeight(), 0.0d, scale * 1.5d, 1.5d * scale, frame3.getAlpha());
                } else {
                    canvas.drawFrame(i2, frame3.getX(), frame3.getY(), frame3.getWidth(), frame3.getHeight(), 0.0d, scale * 1.3d, scale * 1.3d, frame3.getAlpha());
                }
                i++;
            }
        }
        // The glow fades 5% per drawn frame from 1.0 after an arrival, so about 90 frames pass
        // before it drops to 0.01 or below (0.95^90 ≈ 0.0099) and stops being drawn.
        if (this.glowAlpha > 0.01d && this.targetBounds != null) {
            canvas.drawFrame(this.targetGlowFrameId, this.targetBounds.left, this.targetBounds.top, this.targetBounds.e(), this.targetBounds.c(), this.glowAlpha * 0.8d);
            this.glowAlpha *= 0.95d;
        }
    }

    public void setTargetBounds(Bounds bt) {
        int left = bt.left;
        this.targetX = left;
        int top = bt.top;
        this.targetY = top;
        // Keeps left, top and right, and sets bottom to top plus 70% of (bottom − top), truncated; top = 100 and bottom = 200
        // give 170.
        this.targetBounds = new Bounds(left, top, bt.right, top + ((int) ((bt.bottom - top) * 0.7d)));
    }

    public final void initSprites() {
        // Each sprite's side is 0.1 × width times (0.8 plus MathUtil.randomFloat(0.2f)); with
        // width 500 the base is 50.
        double d = this.width * 0.1d;
        this.sprites = new SpriteBounds[NUM_SPRITES];
        if (this.targetBounds == null) {
            // Without an earlier setTargetBounds call the target becomes a 10 by 10 box at the
            // top-right corner.
            this.targetBounds = new Bounds(this.width - 10, 0, this.width, 10);
        }
        final int i = this.width;
        final int i2 = this.height;
        for (int i3 = 0; i3 < NUM_SPRITES; i3++) {
            final int index = i3;
            double startX = this.width * MathUtil.randomFloat(1.0f);
            // the same random size is used for both dimensions
            double size = d * (0.8d + MathUtil.randomFloat(0.2f));
            // Sprites start at a random x across the width, just below the bottom edge at 1.05 ×
            // height.
            final SpriteBounds f3 = new SpriteBounds(startX, 1.05d * this.height, size, size);
            f3.setWidth(size);
            this.sprites[i3] = f3;
            // Starts are staggered 0.1 s per index, so sprite 29 begins 2.9 s after sprite 0 and,
            // with the same 1.3 s path, finishes last at 4.2 s.
            double d2 = i3 * 0.1d;
            // The path passes near (70–80% width, 50–60% height), then (20–25% width, 30–35%
            // height), with targetX and targetY given as its origin.
            TweenBuilder.to(f3, TweenBuilder.PATH, 1.3d).moveTo((i * 0.7d) + MathUtil.randomFloat(i * 0.1f), (i2 * 0.5d) + MathUtil.randomFloat(i2 * 0.1f))
                    .moveTo((i * 0.2d) + MathUtil.randomFloat(i * 0.05f), (i2 * 0.3d) + MathUtil.randomFloat(i2 * 0.05f))
                    .origin(this.targetX, this.targetY)
                    .ease(SineCurves.easeInOut).alpha(255).delay(d2).setCallback(new TweenCallback() {
                @Override
                public void onEvent(int i4, Tween tween) {
                    // On arrival the sprite is hidden and the target glow restarts at full
                    // strength.
                    if (i4 == SpriteTween.EVENT_COMPLETE) {
                        f3.setAlpha(0.0d);
                        TimeBonusAnimation.setGlowAlpha(TimeBonusAnimation.this, 1.0d);
                        // Index 29 has the longest delay, so its arrival ends the animation;
                        // clearing sprites stops drawSprites from drawing any of them.
                        if (index == 29) {
                            Logger.log("anim complete");
                            TimeBonusAnimation.setSprites(TimeBonusAnimation.this, null);
                            TimeBonusAnimation.setCompleteFrame(TimeBonusAnimation.this, TimeBonusAnimation.TIME_BONUS_ANIM_COMPLETE);
                            TimeBonusAnimation.this.notifyFinished();
                            return;
                        }
                        TimeBonusAnimation.setFrame(TimeBonusAnimation.this, index);
                    }
                }
            }).addTo(this.tweens);
            f3.setScaleX(1.0d);
            f3.setScaleY(1.0d);
            TweenBuilder.to(f3, TweenBuilder.SCALE, 1.3d).repeat(0.5d).ease(SineCurves.easeInOut).delay(d2).addTo(this.tweens);
            f3.setAlpha(1.0d);
            // Offset Y runs 0 to 24 between the sprite's delay and 1.3 s after it, feeding the
            // frame index; rotation runs 0 to 10π, five full turns, starting at time 0.
            this.tweenManager.queueTween(TweenManager.TYPE_OFFSET_Y, f3, d2, 1.3d + d2, 0.0d, 24.0d);
            this.tweenManager.queueTween(TweenManager.TYPE_ROTATION, f3, 0.0d, 1.3d + d2, 0.0d, 31.41592653589793d);
        }
        this.soundController.playSound(AnimationConstants.id, 1.0d, 0.0d);
    }

    @Override
    public void onLayout(CanvasHolder layoutContext, int width, int i, int i2) {
        super.onLayout(layoutContext, width, i, i2);
        Logger.log(" ** anim init started **");
        ImageCanvas canvas = getCanvas();
        this.width = width;
        this.height = i;
        loadResourceIds(canvas);
        // Started only after sprites and tweens exist, so the first tick has something to update.
        setRunning(true);
        Logger.log(" ** anim init done **");
    }

    @Override
    public void onDraw(ImageCanvas canvas) {
        synchronized (getLock()) {
            super.onDraw(canvas);
            if (isVisible() && !isHidden()) {
                // The canvas size replaces width and height on each draw, but paths keep the sizes
                // captured in initSprites.
                this.width = canvas.getWidth();
                this.height = canvas.getHeight();
                drawSprites(canvas);
            }
        }
    }
}
