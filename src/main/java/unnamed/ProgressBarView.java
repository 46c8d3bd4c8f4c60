/*
 * Adapts an Android horizontal ProgressBar to ProgressBarWidget. setStyle maps the style and
 * colour enums to tints for the track and the fill, and setAnimated switches indeterminate mode.
 * The text settings are only kept in public fields.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

/**
 * The Android progress bar widget: a horizontal ProgressBar, which the view side fills by id;
 * the style tints its track and the colour its fill.
 */
public class ProgressBarView extends AndroidViewWidget implements ProgressBarWidget {
    public ProgressTextMode textMode = ProgressTextMode.NONE;
    public ProgressAlignment alignment = ProgressAlignment.CENTER;
    public String font;
    public float fontSize;
    public int textColor = 0xFFFFFFFF;

    public ProgressBarView(Context context) {
        // The horizontal style gives a determinate bar. Applying the style at once means a new bar
        // already has the default track and the green fill.
        super(new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal));
        setStyle(ProgressStyle.DEFAULT, ProgressColor.GREEN);
    }

    public ProgressBar getProgressBar() {
        return (ProgressBar) view;
    }

    @Override
    public void setStyle(ProgressStyle style, ProgressColor color) {
        int track;
        switch (style) {
            case ROUNDED_BLUE: track = 0xFF1E3C78; break;
            case ROUNDED_BROWN: track = 0xFF5A3A1E; break;
            // Both glass styles share one semi-transparent track; styles not listed, DEFAULT
            // included, get the dark default.
            case ROUNDED_GLASS:
            case ROUNDED_GLASS_SPARKLES: track = 0x66FFFFFF; break;
            default: track = 0xFF303030; break;
        }
        // Any colour other than ORANGE or YELLOW, GREEN included, gets the green fill.
        int fill = color == ProgressColor.ORANGE ? 0xFFFF8C00 : color == ProgressColor.YELLOW ? 0xFFFFD200 : 0xFF3CB043;
        getProgressBar().setProgressBackgroundTintList(ColorStateList.valueOf(track));
        getProgressBar().setProgressTintList(ColorStateList.valueOf(fill));
    }

    @Override
    public void setTextMode(ProgressTextMode mode) {
        this.textMode = mode;
    }

    @Override
    public void setAlignment(ProgressAlignment alignment) {
        this.alignment = alignment;
    }

    @Override
    public void setFont(String font, float size) {
        this.font = font;
        this.fontSize = size;
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
    }

    @Override
    public void setAnimated(boolean animated) {
        // Indeterminate mode runs the platform's looping animation and ignores the progress value.
        getProgressBar().setIndeterminate(animated);
    }
}
