package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * The Android value selector: a seek bar (ViewBase binds value ranges to seek bars by tag) with
 * its colours, its thumb as the indicator and a gradient background.
 */
public class ValueSelectorView extends AndroidViewWidget implements ValueSelectorWidget {
    public double animationSeconds = 0.3;
    public int gradientStart, gradientEnd;
    public int gradientAngle;

    public ValueSelectorView(Context context) {
        super(new SeekBar(context) {
            /** Made not clickable by its caller (setVisible2), it lets touches through to what lies under it. */
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return isClickable() && super.onTouchEvent(event);
            }
        });
        getSeekBar().setMax(100);
        getSeekBar().setClickable(true);
    }

    public SeekBar getSeekBar() {
        return (SeekBar) this.view;
    }

    @Override
    public void setPosition(int position) {
        getSeekBar().setProgress(position);
    }

    @Override
    public void setSize(int width, int height) {
        setSize((double) width, (double) height);
    }

    @Override
    public void setOffset(int xoffs, int yoffs) {
        setPosition(xoffs, yoffs);
    }

    @Override
    public void setScale(double scale) {
        setScale(scale, scale);
    }

    /** Moves to the position in the given seconds; 0 or less takes the animation speed. */
    @Override
    public void setSpeed(double speed, int position) {
        double seconds = speed > 0 ? speed : animationSeconds;
        ObjectAnimator move = ObjectAnimator.ofInt(getSeekBar(), "progress", getSeekBar().getProgress(), position);
        move.setDuration((long) (seconds * 1000));
        move.start();
    }

    @Override
    public void setAnimationSpeed(double seconds) {
        this.animationSeconds = seconds;
    }

    @Override
    public void setItemCount(int count) {
        getSeekBar().setMax(count);
    }

    @Override
    public void setColors(int background, int fill) {
        getSeekBar().setProgressBackgroundTintList(ColorStateList.valueOf(background));
        getSeekBar().setProgressTintList(ColorStateList.valueOf(fill));
    }

    @Override
    public void setIndicator(double size, int color) {
        getSeekBar().setThumbTintList(ColorStateList.valueOf(color));
    }

    @Override
    public void setGradientColors(int start, int end) {
        this.gradientStart = start;
        this.gradientEnd = end;
        applyGradient();
    }

    /** Android's gradients run in steps of 45 degrees; the start angle is used. */
    @Override
    public void setGradientAngles(int start, int end) {
        this.gradientAngle = start;
        applyGradient();
    }

    @Override
    public void setOpacity(double opacity) {
        setAlpha((float) opacity);
    }

    public final void applyGradient() {
        GradientDrawable.Orientation[] orientations = {
                GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
                GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
                GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL,
                GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR};
        int step = Math.floorMod(Math.round(gradientAngle / 45f), 8);
        this.view.setBackground(new GradientDrawable(orientations[step], new int[]{gradientStart, gradientEnd}));
    }
}
