/*
 * Animates a wheel-of-fortune scene drawn on an ImageCanvas. onResize stores the view size and
 * calls loadAssets to look up images and sounds, lay out sprite rectangles and queue the slide-in
 * tweens, then marks the layer running. update advances both tween containers, the stopper swing
 * and the coins each frame, while onDraw paints everything back to front. setSpinTarget must
 * precede startSpin or skip, which both read spinTarget; a finished spin leads to onSpinFinished
 * and, a second later, EVENT_WHEEL_STOPPED, while startOutro slides the sprites off and calls
 * finish, which tells every listener.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import java.util.Locale;

/**
 * Canvas-based wheel of fortune scene with its game logic and rendering. Sound playback is delegated
 * to the sound player.
 */
public class WheelOfFortuneScene extends Layer {
	/**
	 * Slots RIM, WHEEL, BUTTON, RAYS, RIPPLE and STOPPER index spriteIds, spriteRects and frames,
	 * so every slot must stay below NUM_SPRITES.
	 */
	private static final int NUM_SPRITES = 6;
	private static final int RIM = 4;
    private static final int WHEEL = 0;
	private static final int BUTTON = 1;
	private static final int RAYS = 2;
	private static final int RIPPLE = 3;
	private static final int STOPPER = 5;
	private static final int NUM_IMAGES = 6;
	public static final int NUMBER_OF_SEGMENTS = 10;
	public static final float OUT_TRANSITION_DURATION_IN_SECONDS = 1.0f;
	public static final int EVENT_WHEEL_STOPPED = IdGenerator.nextId();
    public static final int EVENT_IN_TRANSITION_COMPLETE = IdGenerator.nextId();
    public static final int EVENT_OUT_TRANSITION_COMPLETE = IdGenerator.nextId();

	public final Scheduler scheduler;
	/**
	 * Scope for every callback scheduled through scheduler here; release() releases it before the
	 * base layer.
	 */
	public final AutoCleanupScope timers;
	
	/**
	 * Holds the wheel spin and the button pulse; skip clears it wholesale.
	 */
	public final TweenList tweens = new TweenList();
	public final List<AnimationEventListener> listeners = new CopyOnWriteArrayList<>();
	public final TweenManager tweenManager = new TweenManager();
	/**
	 * Segment index the wheel lands on; read by startSpin and skip.
	 */
	public int spinTarget;
	public TweenSequence buttonPulse;
	public int[] numberIds;
	public final int [] spriteIds = new int[NUM_SPRITES];
	public final SpriteBounds[] spriteRects = new  SpriteBounds[NUM_SPRITES];
	/**
	 * Zero-sized rects used only for each number's animated offsetY and alpha.
	 */
	public final SpriteBounds[] numberRects = new SpriteBounds[NUMBER_OF_SEGMENTS];
	public SoundController soundPlayer;
	public Coin[] coins;
	public int[] coinFrameIds;
	/**
	 * True means the next entry into the click window plays the click sound.
	 */
	public boolean clickSoundPlayed = true;
    /**
     * Stopper rotation, recomputed each frame by updatePointer.
     */
    public double pointerSwing;
	public TransformBuilder transform = new TransformBuilder();

    public int viewWidth;
    public int viewHeight;
    public float offsetY;
    public float offsetX;
    public int maxNumberWidth;
	public ImageSize[] frames;
	/**
	 * Set to -1 by onResize until startOutro stores the current time; drawCoins fades coins from
	 * then on.
	 */
	public int startTime;
	/**
	 * Factor applied to every image size, set in loadAssets so the rim is 80% of the view height.
	 */
	public float scale;

    public WheelOfFortuneScene(Scheduler scheduler, SoundController soundPlayer) {
		this.scheduler = scheduler;
		this.soundPlayer = soundPlayer;
		this.timers = new AutoCleanupScope();
	}

	@Override
	public void update(int delta) {
		super.update(delta);
		// Nothing animates before onResize marks the layer running, or after startOutro's callback
		// calls finish().
		if (!isRunning()) {
			return;
		}
		if (isFinished()) {
			return;
		}

		double dt = getDeltaSeconds();
		// Tweens run before updatePointer, so the stopper reacts to this frame's wheel rotation.
		tweens.update(dt);
		tweenManager.update(dt);
		updatePointer();
		updateCoins();
	}

	/**
	 * Returns a rect of the frame size times scale, centred on the given view fractions; e.g. view
	 * 1000x800, offsets 0.5, frame 400x400 and scale 0.5 give a 200x200 rect at left 400, top 300.
	 * frames and scale must already be set.
	 */
	public final SpriteBounds createSprite(int spriteId, float offsetX, float offsetY) {
		int x = (int) (viewWidth*offsetX);
        int y = (int) (viewHeight*offsetY);
		float width;
		float height;
        ImageSize bounds = frames[spriteId];
        width = scale * bounds.width;
        height = scale * bounds.height;

        return new SpriteBounds(x - width/2.0f, y - height/2.0f, width, height);
	}

	public final void loadAssets(final ImageCanvas canvas) {
		spriteIds[RIM] = canvas.findImage("wof_rim_state1");
		spriteIds[WHEEL] = canvas.findImage("wof_wheel");
		spriteIds[BUTTON] = canvas.findImage("wof_button");
		spriteIds[STOPPER] = canvas.findImage("wof_stopper");
		spriteIds[RAYS] = canvas.findImage("wof_rays");
		spriteIds[RIPPLE] = canvas.findImage("wof_ripple_ring");

        soundPlayer.loadSound(SoundEffect.CLICK);
        soundPlayer.loadSound(SoundEffect.SPINNING);
        soundPlayer.loadSound(SoundEffect.DOWN);
        soundPlayer.loadSound(SoundEffect.UP);

        loadNumbers(canvas); //Number for every segment on the wheel
        loadCoinFrames(canvas); //Coin frames for eye candy
		int centerX = viewWidth /2;


		ImageSize bg = canvas.getImageBounds(spriteIds[RIM]);
		// Example: viewHeight 1000 and a rim 800 tall give scale 1.0.
		scale = 0.8f*viewHeight / bg.height;

		// frames must be filled before the createSprite calls below, which read it.
		frames = new ImageSize[NUM_SPRITES];
		for(int i = 0; i< NUM_SPRITES; ++i) {
			ImageSize frame = canvas.getImageBounds(spriteIds[i]);
			frames[i] = frame;
		}

		spriteRects[RIM] = createSprite(RIM, 0.5f, 0.5f + offsetY);
		spriteRects[WHEEL] = createSprite(WHEEL, 0.5f, 0.5f + offsetY);
		spriteRects[BUTTON] = createSprite(BUTTON, 0.5f, 0.5f + offsetY);
		// Ripple and rays start as zero rects: drawRipple treats width 0 as invisible, and
		// drawRays sizes itself from the rays rect's Y, which a tween below drives from 0.5 to
		// 1.0.
		spriteRects[RIPPLE] = new SpriteBounds(0,0,0,0);
		spriteRects[RAYS] = new SpriteBounds(0,0,0,0);
		spriteRects[RAYS].setWidth(1);

		// The stopper's centre sits 4% of the wheel height above the wheel top; e.g. top 100 and
		// height 800 give 68.
		final double stopperY = spriteRects[WHEEL].getTop() - (spriteRects[WHEEL].getHeight()*0.04);
		int sw = frames[STOPPER].width;
		int sh = frames[STOPPER].height;
		float stopperW = scale*sw;
		float stopperH = scale*sh;
		SpriteBounds stopper = new SpriteBounds(centerX - stopperW/2.0f, stopperY-stopperH/2.0f, stopperW, stopperH);
		spriteRects[STOPPER] = stopper;

		//Lets pre-animate appearance
		spriteRects[RIM].setOffsetY(viewHeight);
		tweenManager.addTween(TweenManager.TYPE_OFFSET_Y, spriteRects[RIM], 0.0, 0.5, viewHeight, 0.0,
				null, SineCurves.easeOut);

		spriteRects[WHEEL].setOffsetY(viewHeight);
		tweenManager.addTween(TweenManager.TYPE_OFFSET_Y, spriteRects[WHEEL], 0.0, 0.5, viewHeight, 0.0,
				null, SineCurves.easeOut);

		spriteRects[BUTTON].setOffsetY(viewHeight);
		tweenManager.addTween(TweenManager.TYPE_OFFSET_Y, spriteRects[BUTTON], 0.0, 0.5, viewHeight, 0.0,
				null, SineCurves.easeOut);

		spriteRects[STOPPER].setOffsetY(viewHeight);
		tweenManager.addTween(TweenManager.TYPE_OFFSET_Y, spriteRects[STOPPER], 0.0, 0.5, viewHeight, 0.0,
				null, SineCurves.easeOut);

		spriteRects[RAYS].setOffsetY(viewHeight);
		tweenManager.addTween(TweenManager.TYPE_OFFSET_Y, spriteRects[RAYS], 0.0, 0.5, viewHeight, 0.0,
				null, SineCurves.easeOut);

		//Rays animation
		tweenManager.addTween(TweenManager.TYPE_Y, spriteRects[RAYS], 0.0, 3.0, 0.5, 1.0,
				null, SineCurves.easeOut);

        soundPlayer.playSound(SoundEffect.UP, 1.0, 0.0);
		//Dispatch event about the fact that animation was loaded

        scheduler.schedule(timers, new Runnable() {
			@Override
			public void run() {
				// Runs 900 ms after loadAssets, after the half-second slide-in, and only then
				// starts the button pulse.
				dispatchEvent(EVENT_IN_TRANSITION_COMPLETE);
				buildButtonPulse();
			}
		}, 900);
	}

	public final void loadNumbers(ImageCanvas canvas) {
		this.numberIds = new int[NUMBER_OF_SEGMENTS];
		// Starts at -1 so the first image always replaces it. It tracks the
		// largest image width.
		this.maxNumberWidth = -1;
		for(int i = 0; i<numberIds.length; ++i) {
			// Number assets are named from 0 to match segment indices.
			String assetName = String.format(Locale.US, "wof_number_%d", i);
			int assetId = this.numberIds[i] = canvas.findImage(assetName);
			ImageSize b = canvas.getImageBounds(assetId);
			//Cache maximum possible dimension so we can re-use it
			if (b.width > maxNumberWidth) {
				this.maxNumberWidth = b.width;
			}
		}
		//Prepare stuff to animate numbers
		for(int i = 0; i< NUMBER_OF_SEGMENTS; ++i) {
			numberRects[i] = new SpriteBounds(0,0,0,0);
			// Example: maxNumberWidth 50 gives a start offset of -10.
			double h = -maxNumberWidth*0.2;
			numberRects[i].setOffsetY(h);
			numberRects[i].setAlpha(0.0);

			// Staggers the numbers by 20 ms each: number 0 starts at 0.5 s, number 9 at 0.68 s.
			double start = 0.5 + 0.02*i;

			tweenManager.addTween(TweenManager.TYPE_OFFSET_Y, numberRects[i], start, start + 0.6, h, 0.0, null, ElasticEasing.decelerate);
			tweenManager.queueTween(TweenManager.TYPE_ALPHA, numberRects[i], start, start + 0.3, 0.0, 1.0);
		}
	}

	public final void loadCoinFrames(ImageCanvas canvas) {
		//Load coin collected animation frames
		this.coinFrameIds = new int[8]; //8 coin frames
		int cur = 0;
		for(int i = 0; i<coinFrameIds.length; ++i) {
			// Asset names count from 1 while array slots count from 0; cur always equals i.
			String name = String.format(Locale.US, "animationcollect_coin_frame_%d",i+1);
			coinFrameIds[cur++] = canvas.findImage(name);
		}
	}

	/** Listeners hear the scene's events (onStatus) and its end (onFinished). */
	public void addListener(AnimationEventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(AnimationEventListener listener) {
		listeners.remove(listener);
	}

	public final void dispatchEvent(int event) {
		// CopyOnWriteArrayList iterates a snapshot, so a listener may add or remove listeners
		// during the callback without a ConcurrentModificationException.
		for (AnimationEventListener listener : listeners) {
			listener.onStatus(event);
		}
	}

	@Override
	public void finish() {
		super.finish();
		for (AnimationEventListener listener : listeners) {
			listener.onFinished();
		}
	}

	/**
	 * Ends the spin at once: the wheel's tweens are dropped, the wheel is turned to the target
	 * segment, and the wheel reports that it stopped.
	 */
	public void skip() {
		synchronized (getLock()) {
			// onSpinFinished is not called here, so no rays burst, ripple or coins appear after a
			// skip; clearing the whole list also drops the button pulse.
			tweens.items.clear();
			if (spriteRects[WHEEL] != null) {
				// The angle startSpin aims for, without the random offset and extra turns; e.g.
				// spinTarget 2 gives -5 segments, which is -π.
				spriteRects[WHEEL].setRotation((-spinTarget - 3) * (Math.PI * 2 / NUMBER_OF_SEGMENTS));
			}
		}
		notifyWheelStopped();
	}

	public void notifyWheelStopped() {
		dispatchEvent(EVENT_WHEEL_STOPPED);
		// Also stops the repeating button pulse built by buildButtonPulse.
		cancelButtonPulse();
	}

	/**
	 * Must be called before startSpin or skip.
	 */
	public void setSpinTarget(int slot){
		spinTarget = slot;
	}

	/**
	 * Plays the out transition and marks the scene finished once it is done.
	 */
	public void startOutro() {
        // A positive startTime switches on the coin fade in drawCoins.
        this.startTime = getTimeMillis();
		tweenManager.addTween(TweenManager.TYPE_OFFSET_Y, spriteRects[RIM], 0.0, 1.0, 0.0, viewHeight, null, SineCurves.easeIn);
		tweenManager.addTween(TweenManager.TYPE_OFFSET_Y, spriteRects[WHEEL], 0.0, 1.0, 0.0, viewHeight, null, SineCurves.easeIn);
		tweenManager.addTween(TweenManager.TYPE_OFFSET_Y, spriteRects[RAYS], 0.0, 1.0, 0.0, viewHeight, null, SineCurves.easeIn);
		tweenManager.addTween(TweenManager.TYPE_OFFSET_Y, spriteRects[BUTTON], 0.0, 1.0, 0.0, viewHeight, null, SineCurves.easeIn);

		// Only the stopper tween carries a callback; finish() runs 100 ms after it completes,
		// about 1.1 s after startOutro.
		tweenManager.addTween(TweenManager.TYPE_OFFSET_Y, spriteRects[STOPPER], 0.0, 1.0, 0.0, viewHeight, new Runnable() {
			@Override
			public void run() {
				scheduler.schedule(timers, new Runnable() {
					@Override
					public void run() {
						finish(); //Set animation complete
						System.err.println("ANIMATION COMPLETE");
					}
				}, 100);

			}
		}, SineCurves.easeIn);

        soundPlayer.playSound(SoundEffect.DOWN, 1.0, 0.0);

	}

	@Override
	public void release() {
		// Releases the scope of this scene's scheduled callbacks before the base layer.
		this.timers.release();
		super.release();
	}

	public final void drawCoins(ImageCanvas canvas, double localTime) {
        double exitAlpha = 1.0;
		// onResize sets startTime to -1, so the fade applies only after startOutro. For example,
		// 500 ms after startOutro exitAlpha is 0.5.
		if (startTime > 0) {
            int currentTime = getTimeMillis();
            float diff = (currentTime - startTime) / 1000.0f;
            float durationS = 1.0f;
            exitAlpha = 1.0f - diff / durationS;
            System.out.println("elapsed time=" + currentTime + ", start = " + startTime + "; diff=" + diff + "; alpha=" + exitAlpha);
        }

		// Nothing to draw until spawnCoins has run.
		if (null == this.coins) {
            return;
        }

        double sizeLog = viewWidth*0.05;
		double frameRate = 10.0;
		//Draw coins somewhere behind wof
		int fl = coinFrameIds.length;
		for(int i = 0; i<coins.length; ++i) {
            if (coins[i] == null) {
                continue;
            }
			Coin c = coins[i];

			// The frame advances 10 per second and wraps over the 8 frames; e.g. localTime 12.35 s
			// gives 123.5 mod 8, frame 3.
			int cFrame = (int) ((frameRate*localTime + c.frame) %fl);
            int drawId = coinFrameIds[cFrame];
			// Each coin is a square 5% of viewWidth wide, turned by twice localTime.
			canvas.drawImage(drawId, c.position.x, c.position.y, sizeLog, sizeLog, localTime * 0.25f * 8, 1, 1, exitAlpha);
		}
	}


	public final void drawRays(final ImageCanvas canvas, final double localTime) {
		int destinationCenterX = viewWidth /2;
		int destinationCenterY = (int) (viewHeight /2.0f+offsetX + spriteRects[RAYS].getOffsetY());

        final double localRotationTime = localTime*0.25;

		double raysScale = 1.2;
		double rayHeight = spriteRects[RAYS].getY();

        // The square side grows with the rays rect's Y; e.g. viewHeight 1000 gives 600 px at the
        // intro's Y of 0.5, 1200 px at 1.0 and 1560 px once onSpinFinished raises Y to 1.3.
        int aw = (int) (viewHeight*raysScale*rayHeight);
		int ah = aw;
		int ax = destinationCenterX - aw /2;
		int ay = destinationCenterY -(int)(ah /2 + offsetX);

		canvas.drawImage(spriteIds[RAYS], ax, ay, aw, ah, localRotationTime, 1, 1, 1);

	}

	public final void drawRipple(ImageCanvas canvas) {
        //Single drop into the water
        int rippleId = spriteIds[RIPPLE];
        // Width holds a scale relative to viewWidth that stays 0 until onSpinFinished grows it to
        // 1.5; e.g. viewWidth 800 at 1.5 gives a 1200 px frame whose left edge is at -200.
        double rippleScale = spriteRects[RIPPLE].getWidth();
        if (rippleScale == 0.0) {
            return; //Invisible
        }

        double rippleFrameSize = viewWidth*rippleScale;
        int destinationCenterX = viewWidth /2;
        int destinationCenterY = (int) (viewHeight /2+offsetX);

        double halfSize = rippleFrameSize/2.0f;

        int dstXu = destinationCenterX;
        dstXu -= halfSize;
        int rippleX = dstXu;
        int rippleY = destinationCenterY;
        rippleY -= (int)(halfSize+offsetX);
        double rippleAlpha = 0.3;

        canvas.drawFrame(rippleId, rippleX, rippleY, rippleFrameSize, rippleFrameSize, rippleAlpha);

	}

	public final void drawSprite(ImageCanvas canvas, int sprite, int bitmap) {
		// -1 draws the slot's own image; any other value draws that image in this slot's rect.
		if (bitmap == -1){
			bitmap = sprite;
		}
		SpriteBounds rect = spriteRects[sprite];
		int imageId = spriteIds[bitmap];
		double x = rect.getLeft();
		double y = rect.getTop();

		// offsetY is added to the top, so the intro and outro slides move the sprite.
		canvas.drawImage(imageId, x, rect.getOffsetY()+y, rect.getWidth(), rect.getHeight(),
				rect.getRotation(), rect.getScaleX(), rect.getScaleY(), rect.getAlpha());
	}

	public final void drawNumbers(ImageCanvas canvas) {
        int centerY = (int) (offsetX + viewHeight /2);
        int centerX = viewWidth /2;


		// Sprites are drawn first, so the numbers land on top of the wheel.
		drawSprite(canvas, RIM, -1);
        drawSprite(canvas, WHEEL, -1);
        drawSprite(canvas, BUTTON, -1);
		drawSprite(canvas, STOPPER, -1);

		int wheelSize = (int) (scale*frames[WHEEL].width);
		// wheelSize/2 is integer division; e.g. wheelSize 800 gives radius 360.
		double radius = wheelSize/2*0.9;

		//Scale to reasonable value
		float ns = wheelSize/4.0f/maxNumberWidth;
		for(int i = 0; i< numberIds.length; ++i) {
			ImageSize b = canvas.getImageBounds(numberIds[i]);
			int nump = b.height;

			double sx = ns;
			double sy = ns;
			// Pulls the number in by its scaled width so it ends near the radius; the offsetY
			// animated in loadNumbers slides it along the radius.
			int elevation = (int) ((int) (radius - canvas.getImageBounds(numberIds[i]).width*ns)
					+ numberRects[i].getOffsetY());

            float step = (float) (Math.PI*2)/NUMBER_OF_SEGMENTS;

			// The centre of segment i, following the wheel's current rotation.
			double rotationAngle = spriteRects[WHEEL].getRotation() + step * i + step/2;
			int ox = centerX + elevation;
			float oy = centerY - nump*ns/2.0f;


			// One TransformBuilder is reset and reused for every number.
			Matrix23 m = transform
					.reset()
					.translate(sx, sy)
					.scale(ox, oy)
					.scale(-centerX, -centerY)
					.rotate(rotationAngle)
					.scale(centerX, centerY)
					.scale(0, spriteRects[WHEEL].getOffsetY())
					.getBaseMatrix();

			canvas.drawTransformed(numberIds[i], m, numberRects[i].getAlpha(), null);
		}
	}

	public final void resetCoin(Coin c) {
		float coinSpan = viewWidth *0.02f;

		float cx = viewWidth /2.0f;
		float cy = viewHeight /2.0f;
		c.position.set(cx, cy);
		// Example: viewWidth 1000 gives span 20, so each velocity component is randomFloat(20)
		// minus 10 pixels per update step.
		c.velocity.set(MathUtil.randomFloat(coinSpan)-coinSpan/2.0f, MathUtil.randomFloat(coinSpan)-coinSpan/2.0f);
	}

	public final void spawnCoins() {
        float cx = viewWidth /2.0f;
        float cy = viewHeight /2.0f;
		//Place coins somewhere in the scene and throw them away
		int numCoins = 10;
		// Replaces any earlier coins; updateCoins and drawCoins do nothing while this is null.
		this.coins = new Coin[numCoins];
        TempObjectPool.obtain().set(cx, cy);
		for(int i = 0; i< coins.length; ++i) {
			Coin c = new Coin();
			c.position = new Vector2();
			c.velocity = new Vector2();
			resetCoin(c);
			coins[i] = c;
		}
        TempObjectPool.free();
	}

	public void startSpin() {
        double scaledAngle = MathUtil.random()*0.6-0.2;

        int stepCount = 3;

        float randomAngle = (float) (scaledAngle*(Math.PI*2/NUMBER_OF_SEGMENTS));
        // Example: spinTarget 2 with stepCount 3 gives -5 segment angles, about -3.14.
        float targetAngle = (float) ((-spinTarget-stepCount)*(Math.PI*2/NUMBER_OF_SEGMENTS));

        // Stops the idle button pulse before the spin starts.
        cancelButtonPulse();

		//Implement this through wheel spin
        SpriteTween.of(spriteRects[WHEEL], SpriteTween.ROTATION, 7.086)
				.duration(Math.PI * 2 * 5 + randomAngle + targetAngle)
				.easing(QuadEasing.easeInOut)
				.alpha(255)
				.callback(new TweenCallback() {
					@Override
					public void onEvent(int type, Tween tween) {
						// Only the completion event leads to onSpinFinished; other tween events
						// are ignored.
						if (type == SpriteTween.EVENT_COMPLETE) {
                            //Dispatch event that all the animations have completed
                            onSpinFinished();
						}
					}
				}).addTo(tweens);

        soundPlayer.playSound(SoundEffect.SPINNING, 0.6, 0.0);

	}

    public void onSpinFinished() {
		// Rays grow from Y 1.0 to 1.3 over 0.8 s, and the ripple width grows from 0 to 1.5 over
		// 0.4 s.
		tweenManager.addTween(TweenManager.TYPE_Y, spriteRects[RAYS], 0.0, 0.8, 1.0, 1.3, null, SineCurves.easeOut);
        tweenManager.addTween(TweenManager.TYPE_WIDTH, spriteRects[RIPPLE], 0.0, 0.4, 0.0, 1.5, null, LinearEasing.DEFAULT);

		spawnCoins();

		//Finish animation
		scheduler.schedule(timers, new Runnable() {
			@Override
			public void run() {
                // Sent 1000 ms after the spin ends, once the rays, ripple and coins have started.
                dispatchEvent(EVENT_WHEEL_STOPPED);
			}
		}, 1000);
    }

    public final void cancelButtonPulse() {
		// Nulling the field makes later calls do nothing until a new pulse is built.
		if (null != buttonPulse) {
			buttonPulse.stop();
			buttonPulse = null;
		}
	}

	public final void buildButtonPulse() {
		// Cancelling first keeps at most one pulse sequence alive.
		cancelButtonPulse();
		double scale = 0.5;

		// Four SpriteTween steps on the button's X and Y scale, the last two after 0.5 s delays,
		// repeating until cancelButtonPulse stops them.
		buttonPulse = TweenSequence.create()
				.then(SpriteTween.of(spriteRects[BUTTON], SpriteTween.SCALE_X, scale).duration(1.2).easing(LinearEasing.DEFAULT))
				.then(SpriteTween.of(spriteRects[BUTTON], SpriteTween.SCALE_Y, scale).duration(1.2).easing(LinearEasing.DEFAULT))
				.then(SpriteTween.of(spriteRects[BUTTON], SpriteTween.SCALE_X, scale).duration(1.0).easing(LinearEasing.DEFAULT).delay(0.5))
				.then(SpriteTween.of(spriteRects[BUTTON], SpriteTween.SCALE_Y, scale).duration(1.0).easing(LinearEasing.DEFAULT).delay(0.5))
				.repeat(-1, 0.0)
				.addTo(tweens);
	}

	/**
	 * Swings the stopper while it passes a segment and plays the click sound once per pass.
	 */
	public final void updatePointer() {
        double oneStep = Math.PI*2/NUMBER_OF_SEGMENTS;
		double pointerHandleAngle = spriteRects[WHEEL].getRotation();
		// Reduces the rotation to at most one segment angle (about 0.628); values already at or
		// below it, negatives included, stay as they are.
		while (pointerHandleAngle > oneStep){
			pointerHandleAngle-=oneStep;
		}

        double thresholdLow = 0.24;
        double thresholdHigh = 0.46;

		// Example: a reduced angle of 0.372 lies inside the 0.24 to 0.46 window and gives
		// pointerSwing -(0.132/0.22) = -0.6.
		if (pointerHandleAngle < thresholdLow || pointerHandleAngle > thresholdHigh){
            //Release handle
            pointerSwing *= 0.6;
			clickSoundPlayed = true;
        }
		else {
            pointerSwing = -(pointerHandleAngle-thresholdLow)/(thresholdHigh - thresholdLow)*1.0;
            if (clickSoundPlayed ){
                soundPlayer.playSound(SoundEffect.CLICK, 1.0, 0.0);
                clickSoundPlayed = false;
            }
        }
		spriteRects[STOPPER].setRotation(pointerSwing);
	}

	public final void updateCoins() {
		if (null == this.coins) {
            return;
        }
        // Moves coins in steps of about 16 ms; e.g. a 40 ms frame runs 3 steps, and a 0 ms frame
        // runs none.
        int iterations = (int) Math.ceil(getDeltaMillis()/16.0f);
		for(int it = 0; it<iterations; it++) {

			for (int i = 0; i < coins.length; ++i) {
                if (coins[i] == null) {
                    continue;
                }

				Coin c = coins[i];
				c.position.add(c.velocity);
				//Respawn coins when they're moved out of scene
				if (c.position.x < 0 || c.position.x > viewWidth || c.position.y < 0 || c.position.y > viewHeight) {
					resetCoin(c);
				}
			}
		}
	}

	@Override
	public void onResize(CanvasHolder layout, int w, int h, int touches) {
		super.onResize(layout, w, h, touches);
		ImageCanvas canvas = getCanvas();
		this.viewWidth = w;
		this.viewHeight = h;

        offsetY = 0;
        offsetX = h*0;

		// Width and height are set before loadAssets because its scale and layout read them; each
		// resize reloads assets and requeues the intro tweens.
		loadAssets(canvas);
        setRunning(true);
        // -1 keeps the outro coin fade off until startOutro.
        startTime = -1;
	}

	@Override
	public void onDraw(final ImageCanvas canvas) {
		// skip takes this same lock while it clears tweens and turns the wheel, so drawing does
		// not interleave with those changes.
		synchronized (getLock()) {
			super.onDraw(canvas);
			if (!isRunning()) {
				return;
			}
			if (isFinished()) {
				return;
			}
            final double localTime = getTimeMillis() / 1000.0f;
			// The view size is refreshed from the canvas every frame, so the draws below use the
			// current canvas size.
			viewWidth = canvas.getWidth();
			viewHeight = canvas.getHeight();
            // Draw order is back to front: ripple, rays, coins, then sprites and numbers.
            drawRipple(canvas);
			drawRays(canvas, localTime);
			drawCoins(canvas, localTime);
			drawNumbers(canvas);
		}
	}

	public static class Coin {
		public Vector2 position;
		public Vector2 velocity;
		/**
		 * Offset into the coin animation; this scene leaves it at 0, so all coins show the same
		 * frame.
		 */
		public int frame;

		public Coin() {
			this.position = new Vector2();
			this.velocity = new Vector2();
			frame = 0;
		}
	}

	public static class SoundEffect {
		public static final int CLICK = IdGenerator.nextId();
		public static final int SPINNING = IdGenerator.nextId();
		public static final int COLLECT = IdGenerator.nextId();
        public static final int DOWN = IdGenerator.nextId();
        public static final int UP = IdGenerator.nextId();
    }
}
