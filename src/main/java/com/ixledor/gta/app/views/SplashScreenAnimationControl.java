/*
 * Forwards slider values, ranges and visibility to whichever animation layer is active at the
 * moment of the call, provided that layer implements ValueWriter. Otherwise the call is dropped.
 */
package com.ixledor.gta.app.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ixledor.gta.app.animations.ThemedAnimationView;

import unnamed.Layer;
import unnamed.ValueWriter;
import unnamed.VisibilityTarget;

public class SplashScreenAnimationControl extends ThemedAnimationView implements ValueWriter {

    public SplashScreenAnimationControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looked up on every call, so a layer switch between calls redirects later values to the new
     * layer.
     */
    private ValueWriter getValueSelectorInterface() {

        Layer animation = getActiveAnimation();
        if (animation != null && animation instanceof ValueWriter) {
            return (ValueWriter) animation;
        }

        return null;
    }

    @Override
    public void setValue(int sliderIndex, int value) {
        ValueWriter writer = getValueSelectorInterface();
        if (writer != null) {
            writer.setValue(sliderIndex, value);
        }
    }

    @Override
    public void setValueRange(int sliderIndex, int min, int max, int step) {
        ValueWriter writer = getValueSelectorInterface();
        if (writer != null) {
            writer.setValueRange(sliderIndex, min, max, step);
        }
    }

    @Override
    public void setVisible(int animationIndex, boolean visible) {
        // The assignment compiles only because ValueWriter is a VisibilityTarget.
        VisibilityTarget writer = getValueSelectorInterface();
        if (writer != null) {
            writer.setVisible(animationIndex, visible);
        }
    }
}
