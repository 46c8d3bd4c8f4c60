/*
 * Draws a burst of animated coin sprites. CoinEffectLayer sizes itself in onLayout and creates a
 * CoinEffect bound to its canvas there, so onLayout must run before start, emit, onTick or onDraw.
 * Spawning places 40 particles at one point with random velocities. Each tick runs the physics in
 * 16 ms steps under both locks, and each draw picks a looping animation frame for every particle
 * from its age and the layer time. The layer lock keeps ticks and draws apart, while CoinEffect's
 * own lock guards its particle array.
 */
package unnamed;

import java.util.Locale;

public class CoinEffect {

    public static class CoinEffectLayer extends Layer {
        public double originX;
        public double originY;
        public int width;
        public int height;
        public final Object lock;
        public CoinEffect particleSystem;

        public CoinEffectLayer() {
            this.lock = new Object();
            // Double.MIN_VALUE is the smallest positive double and marks the origin as not set, so
            // start falls back to the centre until setOrigin is called.
            this.originX = Double.MIN_VALUE;
            this.originY = Double.MIN_VALUE;
        }

        @Override
        public void onTick(int milliseconds) {
            synchronized (this.lock) {
                super.onTick(milliseconds);
                // Advances the physics by the layer's delta in milliseconds, inside the same lock
                // as onDraw.
                this.particleSystem.update(this.getDeltaMillis());
            }
        }

        public void setOrigin(double posX, double posY) {
            this.originX = posX;
            this.originY = posY;
        }

        public final void emit(double centerX, double centerY) {
            // Each emit replaces the whole particle array, so any burst still on screen
            // disappears.
            this.particleSystem.spawn(40, this.width, this.height, centerX, centerY);
            this.setRunning(true);
        }

        @Override
        public void onLayout(CanvasHolder layout, int x, int y, int parentZIndex) {
            super.onLayout(layout, x, y, parentZIndex);

            WidgetFactory widgetFactory = Engine.getInstance().getApp().getDisplayManager();
            // A non-positive x or y falls back to the display size reported by the display
            // manager.
            this.width = (x <= 0) ? widgetFactory.getWidth() : x;
            this.height = (y <= 0) ? widgetFactory.getHeight() : y;

            // A fresh CoinEffect is built on every layout, discarding any running particles.
            this.particleSystem = new CoinEffect(this.getCanvas());
        }

        public void start() {
            if ((this.originX != Double.MIN_VALUE) && (this.originY != Double.MIN_VALUE)) {
                this.emit(this.originX, this.originY);
            } else {
                // The centre fallback on a 1080 by 1920 layer emits at (540.0, 960.0).
                this.emit(this.width / 2.0, this.height / 2.0);
            }
        }

        @Override
        public void onDraw(ImageCanvas canvas) {
            synchronized (this.lock) {
                super.onDraw(canvas);
                // Layer time is converted from milliseconds to seconds, which is the unit the
                // frame speed in draw expects.
                this.particleSystem.draw(canvas, this.getTimeMillis() / 1000.0f);
            }
        }
    }

    public static class Particle {
        public Vector2 position;
        public Vector2 velocity;
        /**
         * Random frame offset from 0 to 7 set at spawn, so the coins do not all show the same
         * frame.
         */
        public int age;

        public Particle() {
            this.position = new Vector2();
            this.velocity = new Vector2();
            this.age = 0;
        }
    }

    public final Object lock;
    public Particle[] particles;
    public int[] frameIds;
    public int width;
    public int height;

    public CoinEffect(ImageCanvas canvas) {
        this.lock = new Object();
        // Eight animation frames are looked up by resource name, with indices 0 to 7 mapping to
        // the names ending 1 to 8.
        this.frameIds = new int[8];

        int i = 0;
        for (int j = 0; j < 8; j++, i++) {
            this.frameIds[i] = canvas.getResourceId(String.format(Locale.US, "animationcollect_coin_frame_%d", j + 1));
        }
    }

    public void draw(ImageCanvas canvas, double elapsed) {
        if (this.particles == null) return;

        synchronized (this.lock) {
            // Sprites are square, with sides at 5% of the spawn width, so a width of 1000 gives
            // 50.
            double particleSize = this.width * 0.05;
            int framesCount = this.frameIds.length;

            for (int i = 0; i < this.particles.length; i++) {
                if (this.particles[i] == null) continue;

                double frameSpeed = 10.0;
                // At 10 frames per second, age 3 at 2.5 s gives 3 + 25 = 28, and 28 % 8 = 4, so
                // frame index 4 is drawn.
                double loopedFramePosition = (this.particles[i].age + (frameSpeed * elapsed)) % framesCount;

                // Truncation to int picks the frame at or below the position, and abs keeps the
                // index non-negative.
                int frameIndex = (int) Math.abs(loopedFramePosition);
                canvas.drawFrame(this.frameIds[frameIndex], this.particles[i].position.x, this.particles[i].position.y, particleSize, particleSize, 1.0);
            }
        }
    }

    public void spawn(int particlesCount, int width, int height, double x, double y) {
        this.width = width;
        this.height = height;

        synchronized (this.lock) {
            Particle currentParticle;
            // With a width of 1000 this is 30, and subtracting 15 from each random part centres
            // the velocity components on zero.
            float initialization = this.width * 0.03f;
            this.particles = new Particle[particlesCount];

            for (int i = 0; i < this.particles.length; i++) {
                currentParticle = new Particle();

                currentParticle.position = new Vector2(x, y);
                currentParticle.velocity = new Vector2(
                    MathUtil.randomFloat(initialization) - (initialization / 2.0f),
                    MathUtil.randomFloat(initialization) - (initialization / 2.0f)
                );
                currentParticle.age = MathUtil.randomInt(this.frameIds.length);

                this.particles[i] = currentParticle;
            }
        }
    }

    public void update(int elapsed) {
        if (this.particles == null) return;

        synchronized (this.lock) {
            float frameDelay = 16.0f;
            // The elapsed time is split into 16 ms physics steps, rounded up: 40 ms gives 3 steps
            // and 0 ms gives none.
            int loops = (int) Math.ceil(elapsed / frameDelay);
            Vector2 particleGravity = new Vector2();

            // Gravity scales with the height: a height of 2000 adds 0.4 to the y velocity on every
            // step.
            particleGravity.set(0.0, this.height * 0.0002);

            for (int loopIndex = 0; loopIndex < loops; loopIndex++) {
                for (int particleIndex = 0; particleIndex < this.particles.length; particleIndex++) {
                    if (this.particles[particleIndex] == null) continue;

                    Particle currentParticle = this.particles[particleIndex];
                    currentParticle.position.add(currentParticle.velocity);
                    // Each step damps the velocity by 0.1% and only then adds gravity, so the fall
                    // speeds up while sideways drift slowly fades.
                    currentParticle.velocity.scale(0.999);
                    currentParticle.velocity.add(particleGravity);
                }
            }
        }
    }

}
