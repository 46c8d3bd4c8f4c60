/*
 * Replaces its text with a custom drawing. getSize makes room for the text plus one stroke width.
 * draw shifts the text right by half the stroke so the outline fits inside that room, then paints
 * the outline and the gradient fill over it, both from copies of the given paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * Draws its text with a vertical colour gradient over the line's height and, when strokeWidth is
 * above 0, an outline in strokeColor under it.
 */
public class GradientSpan extends ReplacementSpan {
    public final int[] colors;
    public final float[] positions;
    public final float strokeWidth;
    public final Integer strokeColor;
    public final float fillAlpha;
    public final Paint.Join join;

    public GradientSpan(int[] colors, float[] positions, float strokeWidth, Integer strokeColor, float fillAlpha, Paint.Join join) {
        this.colors = colors;
        this.positions = positions;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.fillAlpha = fillAlpha;
        this.join = join;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // When the layout passes fm, it is filled with the paint's own metrics so the line keeps
        // its normal height.
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        // For example, text measuring 100.4 with a stroke of 4 reports a width of 104.
        return Math.round(paint.measureText(text, start, end) + strokeWidth);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Half the stroke lies on each side of the glyph edge; with a stroke of 4 the text starts
        // 2 right of x, which leaves 2 free on each side within the reported width.
        float left = x + strokeWidth / 2;
        // The outline needs both a positive width and a colour; otherwise only the fill is drawn.
        if (strokeWidth > 0 && strokeColor != null) {
            // The copy keeps these settings out of the paint the layout passed in.
            Paint stroke = new Paint(paint);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(strokeWidth);
            stroke.setStrokeJoin(join);
            stroke.setColor(strokeColor);
            canvas.drawText(text, start, end, left, y, stroke);
        }
        Paint fill = new Paint(paint);
        fill.setStyle(Paint.Style.FILL);
        // The gradient runs from the line's top to its bottom, not over the glyphs alone; CLAMP
        // holds the end colours beyond those edges.
        fill.setShader(new LinearGradient(0, top, 0, bottom, colors, positions, Shader.TileMode.CLAMP));
        canvas.drawText(text, start, end, left, y, fill);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
    }
}
