/*
 * Draws an animated circular progress arc on an Android Canvas. setValue starts a 500 ms sine
 * ease-out from the previous target to the new one, and each draw advances currentValue, maps it
 * into the minValue to maxValue range and strokes that fraction of sweepAngle. When glowRatio is
 * positive, a wider glow arc is drawn first, behind the main stroke. setAngles, setColors and
 * setSize rebuild the sweep gradient shader, and draw returns true while the animation is still
 * running so the caller can keep redrawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;

public class ProgressRing {
    public float startValue;
    public float targetValue;
    public float currentValue = 0;
    public long animationStartTime;

    public RectF arcRect;

    public Paint fillPaint;
    public Paint outerPaint;
    public Bounds2 bounds;

    public int minValue;
    /**
     * The default range is 0 to 100. draw divides by maxValue - minValue in float arithmetic, so
     * equal bounds give an infinite or NaN ratio.
     */
    public int maxValue = 100;
    public int width;
    public int height;
    public float sweepAngle;
    public int startAngle = 0;
    public int startColor = 0xFFFFFF00;
    public int endColor;
    public int glowColor = 0xFFFFFFFF;
    public double glowRatio = 0;
    public double strokeRatio = 0.05;

    private static final long VALUE_INTERPOLATION_DURATION_IN_MILLISECONDS = 500;

    public ProgressRing() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setAlpha(204);

        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(0xFFFFFFFF);
        outerPaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setAlpha(204);


        arcRect = new RectF();

    }

    public boolean draw(Canvas canvas) {

        // Without bounds the ring uses the whole canvas and is centred on it; with bounds, their
        // size and centre are used.
        int dw = bounds != null ? (int) bounds.width : canvas.getWidth();
        int dh = bounds != null ? (int) bounds.height : canvas.getHeight();
        boolean animating = updateAnimatedValue();

        float size = Math.min(dw, dh);
        // Example: range 0 to 100 and currentValue 25 give a ratio of 0.25, so with sweepAngle 360
        // the arc sweeps 90 degrees.
        float ratio = (currentValue - minValue) / (maxValue - minValue);

        float drawnStrokeSize = 0;
        float outerMargin = 0;

        if (glowRatio > 0) {
            // Example: size 200, glowRatio 0.1 and strokeRatio 0.05 give a glow stroke of 25 and a
            // glow arc radius of (200 - 25) / 2 = 87.5.
            float outerSize = (float) (size * (glowRatio + strokeRatio / 2));
            outerPaint.setStrokeWidth(outerSize);
            float arcSize = (size - outerSize) / 2;
            arcRect.set(-arcSize, -arcSize, arcSize, arcSize);
            if (bounds != null) {
                arcRect.offset((float) bounds.getCenterX(), (float) bounds.getCenterY());
            } else {
                arcRect.offset(dw / 2f, dh / 2f);
            }

            float sweep = sweepAngle * ratio;

            // half the glow stroke expressed as an angle in degrees
            float compensation = (float) (
                    glowRatio * size / arcSize *
                            180 / Math.PI) * 0.5f;


            // The -90 moves angle 0 from three o'clock to twelve o'clock. The glow arc starts
            // compensation degrees earlier and extends twice as far, capped at a full circle; with
            // the numbers above that is about 6.5 degrees on each side.
            canvas.drawArc(arcRect,
                    startAngle - 90 - compensation,
                    Math.min(sweep + compensation * 2, 360),
                    false, outerPaint
            );

            drawnStrokeSize = outerSize;
            outerMargin = outerSize;


        }

        float strokeSize = (float) (size * strokeRatio / 2);
        if (drawnStrokeSize == 0) drawnStrokeSize = strokeSize;
        fillPaint.setStrokeWidth(strokeSize);
        fillPaint.setColor(startColor);

        // Without glow the radius is (size - strokeSize) / 2, so size 200 with strokeRatio 0.05
        // gives stroke 5 and radius 97.5. With the glow example it is (200 - 25 - 12.5) / 2 =
        // 81.25, inside the glow arc.
        float arcSize = (size - drawnStrokeSize - outerMargin / 2) / 2;
        arcRect.set(-arcSize, -arcSize, arcSize, arcSize);
        if (bounds != null) {
            arcRect.offset((float) bounds.getCenterX(), (float) bounds.getCenterY());
        } else {
            arcRect.offset(dw / 2f, dh / 2f);
        }
        float sweep = sweepAngle * ratio;

        canvas.drawArc(arcRect, startAngle - 90, sweep, false, fillPaint);

        return animating;
    }

    /**
     * After 500 ms currentValue snaps to targetValue and false is returned; before that, the
     * elapsed fraction is eased and currentValue moves that share from startValue toward
     * targetValue. Before any setValue, animationStartTime is 0, so the value already sits at
     * targetValue.
     */
    public final boolean updateAnimatedValue() {
        long deltaTime = System.currentTimeMillis() - animationStartTime;
        if (deltaTime > VALUE_INTERPOLATION_DURATION_IN_MILLISECONDS) {
            currentValue = targetValue;
            return false;
        } else {
            float ratio = (float)SineEasing.applyEasing((float)deltaTime / VALUE_INTERPOLATION_DURATION_IN_MILLISECONDS, SineEasing.EasingType.Out);
            currentValue = startValue + (targetValue - startValue) * ratio;
            return true;
        }
    }

    /**
     * width and height only place the centre of the gradient shader, whereas draw centres the arcs
     * on bounds or on the canvas.
     */
    public void setSize(int dw, int dh) {
        this.width = dw;
        this.height = dh;
        updateShader();
    }

    public final void updateShader() {
        // Equal colours use a plain colour with no shader; otherwise a gradient is built.
        if (startColor == endColor) {
            fillPaint.setColor(startColor);
            fillPaint.setShader(null);
        } else {
            // The gradient runs from startColor at 0 to endColor at sweepAngle / 360 of a turn, so
            // a sweepAngle of 270 puts endColor at 0.75. The matrix rotates it by the same
            // startAngle - 90 that draw uses.
            SweepGradient shader = new SweepGradient(0, 0, new int[]{
                    startColor,
                    endColor
            }, new float[]{
                    0, sweepAngle / 360
            });

            final Matrix matrix = new Matrix();
            matrix.postRotate(startAngle - 90);
            matrix.postTranslate(width / 2f, height / 2f);
            shader.setLocalMatrix(matrix);

            fillPaint.setShader(shader);
        }
    }

    /**
     * The second argument is an end angle: the sweep is end minus start, plus 360 when that is
     * zero or negative. setAngles(270, 90) gives -180 + 360 = 180, and setAngles(0, 0) gives 360.
     */
    public void setAngles(int startAngle, int sweepAngle) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle - startAngle;
        if (this.sweepAngle <= 0) this.sweepAngle+=360;
        updateShader();
    }

    public void setColors(int start, int end) {
        this.startColor = start;
        this.endColor = end;
        updateShader();
    }

    public void setBounds(Bounds2 bounds) {
        this.bounds = bounds;
    }

    /**
     * size is a fraction of the ring size; zero or less skips the glow arc in draw.
     */
    public void setGlow(double size, int color) {
        this.glowColor = color;
        glowRatio = size;
        outerPaint.setColor(color);
    }

    public void setStrokeRatio(double strokeRatio) {
        this.strokeRatio = strokeRatio;
    }

    /**
     * The animation restarts from the previous target rather than the currently displayed
     * currentValue.
     */
    public void setValue(int value) {
        this.startValue = this.targetValue;
        this.targetValue = value;
        animationStartTime = System.currentTimeMillis();
    }

    /**
     * The animation is not restarted; the next draw maps currentValue into the new range.
     */
    public void setRange(int min, int max) {
        this.minValue = min;
        this.maxValue = max;
    }
}
