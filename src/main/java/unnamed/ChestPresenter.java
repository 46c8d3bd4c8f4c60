package unnamed;

/**
 * The animated popup (chest, level-up, race or booster popup) that a LayerWidget plays: one
 * animation file drawn through an AnimationPlayer. Each play step starts the animation over and
 * runs its callback when the animation has played out; the idle step loops it. Without the file
 * the popup takes the screen's size (the size its builders lay its texts out in fractions of) and
 * each step's callback runs at once.
 */
public class ChestPresenter extends Layer {
    public final AnimationPlayer player;
    public Runnable onFinished;
    /** Set once the intro or open step has played out. */
    public boolean opened;

    public ChestPresenter(AnimationPlayer player) {
        this.player = player;
        if (player != null) {
            player.addListener(new AnimationEventListener() {
                @Override
                public void onStatus(int state) {
                }

                @Override
                public void onFinished() {
                    // The player reports its end on every update it stays on its last frame: the step stops there, its callback runs once.
                    running = false;
                    Runnable callback = ChestPresenter.this.onFinished;
                    if (callback != null) {
                        callback.run();
                    }
                }
            });
        }
    }

    public void setOnFinished(Runnable onFinished) {
        this.onFinished = onFinished;
    }

    /** Plays the animation from its start and then runs onEnd (may be null). */
    public void play(boolean loop, Runnable onEnd) {
        setOnFinished(onEnd);
        if (player == null) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        player.loop = loop;
        player.reset();
        running = true;
    }

    /** Plays the frames startFrame to endFrame of the animation, once or looping (the lobby's booster). */
    public void playRange(int startFrame, int endFrame, boolean loop) {
        if (player != null) {
            player.playRange(startFrame, endFrame, loop);
            running = true;
        }
    }

    /** Plays the animation once more, with the callback set before. */
    public void start() {
        play(false, onFinished);
    }

    public void show(Runnable onEnd) {
        play(false, onEnd);
    }

    public void playIntro(Runnable onEnd) {
        play(false, onEnd);
    }

    public void playOpenAnimation(Runnable onEnd) {
        play(false, onEnd);
    }

    public void playOpening(Runnable onEnd) {
        play(false, onEnd);
    }

    public void playIdle() {
        play(true, null);
    }

    /** Plays the animation again for the max-bet view, then runs the callback. */
    public void switchToMaxBet(Runnable onEnd) {
        play(false, onEnd);
    }

    public void onIntroFinished() {
        opened = true;
    }

    public void onOpenAnimationFinished() {
        opened = true;
    }

    public double getContentWidth() {
        return player != null && player.getWidth() > 0 ? player.getWidth() : UiStyle.getScreenWidth();
    }

    public double getContentHeight() {
        return player != null && player.getHeight() > 0 ? player.getHeight() : UiStyle.getScreenHeight();
    }

    @Override
    public void onLayout(CanvasHolder context, int width, int height, int z) {
        super.onLayout(context, width, height, z);
        if (player != null) {
            player.start(context, width, height, z);
        }
    }

    @Override
    public void update(int elapsedMs) {
        super.update(elapsedMs);
        if (player != null && running) {
            player.update(elapsedMs);
        }
    }

    @Override
    public void draw(ImageCanvas canvas) {
        if (player != null) {
            player.draw(canvas);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        if (player != null) {
            player.dispose();
        }
    }
}
