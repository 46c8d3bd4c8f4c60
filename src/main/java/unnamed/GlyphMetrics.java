package unnamed;

/**
 * Four float edges: a glyph's rectangle in a font sheet, or margins/offsets given as fractions.
 */
public class GlyphMetrics {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public GlyphMetrics() {
    }

    public GlyphMetrics(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void setBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
