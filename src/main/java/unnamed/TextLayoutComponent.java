/*
 * Layer that draws a string from glyph images. Each character maps through the glyph provider to
 * an index and metrics, and characters with a negative index are skipped. Each glyph is scaled to
 * lineHeight while keeping its aspect ratio, and glyphs are laid left to right with spacing
 * between them. The whole line is placed by the horizontal and vertical alignment codes. layout
 * fills the provider's character indices from the holder's value.
 */
package unnamed;

public class TextLayoutComponent
  extends Layer
  implements GravityAlignable
{
  public String text;
  public RectTable glyphProvider;
  /**
   * The default codes 1 and 16 match no case in draw, so text starts left and top.
   */
  public int horizontalAlign = 1;
  public int verticalAlign = 16;
  public double lineHeight = 20.0D;
  public double scale = 1.0D;
  public double spacing = 2.0D;
  
  public TextLayoutComponent(RectTable glyphProvider)
  {
    this.glyphProvider = glyphProvider;
  }
  
  public final double measureGlyph(ImageCanvas canvas, Character character, int index)
  {
    GlyphMetrics metrics = this.glyphProvider.getRect(character);
    GlyphSize size = canvas.getGlyphSize(index);
    // Width is lineHeight times the canvas glyph's width-to-height ratio times the metrics'
    // width-to-height ratio: lineHeight 20, size 10x20 and metrics 1x1 give 10.
    return this.lineHeight * size.width * metrics.getWidth() / (size.height * metrics.getHeight());
  }
  
  public final double measureWidth(ImageCanvas canvas)
  {
    double width = 0.0D;
    // text must be non-null here; draw returns before calling this when it is null.
    for (int i = 0; i < this.text.length(); i++)
    {
      Character character = Character.valueOf(this.text.charAt(i));
      int index = this.glyphProvider.getCharIndex(character);
      if (index >= 0) {
        width += measureGlyph(canvas, character, index) + this.spacing;
      }
    }
    // Spacing is added after every glyph and removed once at the end: three 10-wide glyphs with
    // spacing 2 give 34; no drawable glyphs give 0.
    return width > 0.0D ? width - this.spacing : 0.0D;
  }
  
  @Override
  public void setFlags(int flags)
  {
    super.setFlags(flags);
  }
  
  @Override
  public void draw(ImageCanvas canvas)
  {
    super.draw(canvas);
    if (this.text == null) {
      return;
    }
    double width = measureWidth(canvas);
    double y = 0.0D;
    double x;
    // 2 = right, 3 = centre, anything else = left
    switch (this.horizontalAlign)
    {
    case 2: 
      // Canvas width 100 and text width 34 give x 66 here and 33 when centred.
      x = canvas.getWidth() - width;
      break;
    case 3: 
      x = (canvas.getWidth() - width) / 2.0D;
      break;
    default: 
      x = 0.0D;
    }
    // 32 = middle, 48 = bottom, anything else = top
    switch (this.verticalAlign)
    {
    case 32: 
      // Canvas height 50 with lineHeight 20 gives y 15; bottom alignment would give 30.
      y = (canvas.getHeight() - this.lineHeight) / 2.0D;
      break;
    case 48: 
      y = canvas.getHeight() - this.lineHeight;
      break;
    default: 
      break;
    }
    for (int i = 0; i < this.text.length(); i++)
    {
      Character character = Character.valueOf(this.text.charAt(i));
      int index = this.glyphProvider.getCharIndex(character);
      if (index >= 0)
      {
        GlyphMetrics metrics = this.glyphProvider.getRect(character);
        double glyphWidth = measureGlyph(canvas, character, index);
        canvas.drawGlyph(index, x, y, glyphWidth, this.lineHeight, metrics, this.scale);
        // The advance is applied only for glyphs that are drawn, matching how measureWidth sums
        // them.
        x += glyphWidth + this.spacing;
      }
    }
  }
  
  public String getText()
  {
    return this.text;
  }
  
  @Override
  public void layout(CanvasHolder layout, int i, int i1, int i2)
  {
    super.layout(layout, i, i1, i2);
    this.glyphProvider.fillCharIndices(layout.getValue());
  }
  
  @Override
  public void setHorizontalAlign(int horizontalAlign)
  {
    this.horizontalAlign = horizontalAlign;
  }
  
  public void setLineHeight(double lineHeight)
  {
    this.lineHeight = lineHeight;
  }
  
  public void setText(String text)
  {
    this.text = text;
  }
  
  @Override
  public void setVerticalAlign(int verticalAlign)
  {
    this.verticalAlign = verticalAlign;
  }
}
