/*
 * Renders tagged text into a MagicTextView built from an inflated layout. appendText parses the
 * markup into plain text plus spans, then maps each span to an Android span: resized drawable
 * images, clickable links that report their url, bold runs, link-colored runs, and per-word
 * gradient or shadowed highlights. The setters store gradient, stroke, shadow and link settings in
 * fields that are read when spans are built or drawn, so highlight settings must be set before
 * appendText to take effect.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennonex.app.android.view.MagicTextView;

import java.util.List;

import resources.R;

public class AdvancedTextViewWidget extends TextViewWidget implements TextStyleRenderer {

	public int gradientStart = 0xFFDCFFFF;
	public int gradientEnd = 0xFF79BEE1;
	public int strokeColor = 0xFF082A35;
	public float strokeWidth = 2;
	public int shadowColor = 0x00000000;
	public float shadowDx = 0;
	public float shadowDy = 0;
	public float shadowRadius = 0;
	public int linkColor = 0xFF2222FF;
	/**
	 * Read at click time by link spans, so it can be set before or after appendText.
	 */
	public SuccessCallback<String> clickListener;
	/**
	 * Plain text left after tag parsing; applySpan takes substrings of it using span offsets.
	 */
	public String text;
	public boolean underlineEnabled;

	public AdvancedTextViewWidget(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.advancedtextview_widget, null));
	}

	@Override
	public void setFontScale(float strokeWidth, int strokeColor) {
		this.strokeWidth = strokeWidth;
		this.strokeColor = strokeColor;
	}

	@Override
	public void setColorAt(int gradientStart, int gradientEnd) {
		this.gradientStart = gradientStart;
		this.gradientEnd = gradientEnd;
	}

	public MagicTextView getTextControl() {
		return ((MagicTextView)view);
	}

	public void applySpan(HtmlTagParser.Span span, Spannable sb){
		if(span instanceof HtmlTagParser.ImageSpan2){
			Context context = getTextControl().getContext();
			// Looks up the image source by name among the app's drawable resources.
			int drawableId = context.getResources().getIdentifier(((HtmlTagParser.ImageSpan2) span).source, "drawable", context.getPackageName());
			Drawable d = context.getResources().getDrawable(drawableId);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			int refHeight = (int) getTextView().getTextSize();
			// Scales only bitmap drawables whose height differs from the text size. For example, a
			// 40x20 image with a 30px text size becomes 60x30, keeping its aspect ratio.
			if (refHeight > 0 && refHeight != d.getIntrinsicHeight() && d instanceof BitmapDrawable) {
				int refWidth = (int)(refHeight * ((double)d.getIntrinsicWidth() / (double)d.getIntrinsicHeight()));
				Bitmap b = ((BitmapDrawable) d).getBitmap();
				Bitmap bitmapResized = Bitmap.createScaledBitmap(b, refWidth, refHeight, true);
				d = new BitmapDrawable(context.getResources(), bitmapResized);
				d.setBounds(0, 0, refWidth, refHeight);
			}
			sb.setSpan(new android.text.style.ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE), span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return;
		}else if(span instanceof HtmlTagParser.LinkSpan){
			final String url = ((HtmlTagParser.LinkSpan) span).url;
			// The anonymous span reads clickListener, linkColor and underlineEnabled from the
			// widget whenever it is clicked or drawn.
			sb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View view) {
					if (clickListener != null) {
						clickListener.onSuccess(url);
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(linkColor);
					ds.setUnderlineText(underlineEnabled);
				}
			}, span.start, span.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			return;
		}else if(span instanceof HtmlTagParser.BoldSpan){
			sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), span.start, span.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			return;
		}else if(span instanceof HtmlTagParser.LinkColorSpan){
			sb.setSpan(new ForegroundColorSpan(linkColor),  span.start, span.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		// Highlight spans are applied word by word so that the spaces stay unstyled
		String text = this.text.substring(span.start, span.end);
		String[] words = text.split(" ");
		// Worked example: for "a  b" at offset 10, the spans are a 10–11 and b 13–14, because each
		// empty piece from the double space advances the offset by one.
		int offset = span.start;
		for (int i = 0 ; i < words.length ; i++) {
			if (words[i].length() == 0) {
				offset++;
				continue;
			}
			int start = offset;
			int end = offset + words[i].length();
			if(span instanceof HtmlTagParser.HighlightSpan){
				// A zero shadow radius selects the plain gradient span; any other value adds a
				// shadow pass.
				if(shadowRadius == 0){
					sb.setSpan(new GradientSpan(new int[]{gradientStart, gradientEnd}, null, strokeWidth, strokeColor, 0.0f, Paint.Join.MITER), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}else{
					sb.setSpan(new ShadowTextSpan(new int[]{gradientStart, gradientEnd}, null, strokeWidth, strokeColor, 0.0f, Paint.Join.MITER, shadowColor, shadowDx, shadowDy, shadowRadius), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}

			offset = offset + words[i].length() + 1;
		}
	}

	/**
	 * Draws a shadowed copy of the text first, then lets GradientSpan draw its gradient pass on
	 * top.
	 */
	public static class ShadowTextSpan extends GradientSpan {

		public final int shadowColor;
		public final float shadowRadius;
		public final float shadowDx;
		public final float shadowDy;

		public ShadowTextSpan(int[] colors, float[] positions, float strokeWidth, Integer strokeColor, float fillAlpha, Paint.Join join, int shadowColor, float shadowDx, float shadowDy, float shadowRadius) {
			super(colors, positions, strokeWidth, strokeColor, fillAlpha, join);
			this.shadowColor = shadowColor;
			this.shadowRadius = shadowRadius;
			this.shadowDx = shadowDx;
			this.shadowDy = shadowDy;
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
			// Works on a copy so that the shared paint passed in does not keep the shadow layer.
			Paint copy = new Paint(paint);
			copy.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
			canvas.save();
			canvas.drawText(text, start, end, x, y, copy);
			canvas.restore();
			super.draw(canvas, text, start, end, x, top, y, bottom, paint);
		}

		@Override
		public void updateDrawState(TextPaint tp) {
			super.updateDrawState(tp);
			tp.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		}
	}


	@Override
	public void appendText(String text) {
		Pair<String, List<HtmlTagParser.Span>> p = HtmlTagParser.parseTags(text);
		// The text must be stored before the spans are applied, because the highlight loop takes
		// substrings of this.text.
		this.text = p.first;
		Spannable sb = Spannable.Factory.getInstance().newSpannable(this.text);
		for(HtmlTagParser.Span span : p.second){
			applySpan(span, sb);
		}

		// Clickable spans only respond to taps when LinkMovementMethod is set.
		getTextControl().setMovementMethod(LinkMovementMethod.getInstance());
		getTextControl().setText(sb, TextView.BufferType.SPANNABLE);
	}

	@Override
	public void newLine() {
		int fontSize = (int) getTextView().getTextSize();
		int margin = ((int) getTextView().getTextSize()) / 2;
		// Example: a 30px text size gives a margin of 15 and a padding of (30−15)×0.1 = 1; a 10px
		// size gives 0.5, which truncates to 0 and is raised to 1.
		int padding = (int)((fontSize - margin) * 0.1);
		if(padding < 1){
			padding = 1;
		}
		TextPaddingHelper.apply(getTextView(), margin, fontSize, padding, 0);
	}

	@Override
	public void appendSpans(SuccessCallback<String> clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void setGradient(int[] colors, float[] locations, float height) {
		// Vertical gradient from y=0 to height, with edge colors clamped beyond that range.
		Shader textShader = new LinearGradient(0, 0, 0, height, colors, locations, Shader.TileMode.CLAMP);
		getTextControl().setShader(textShader);

		// Setting the current text again makes the new shader apply to it.
		String text4 = getText();
		if (text4 != null) {
			setText2(text4);
		}
	}

	@Override
	public void setInternalTextColor(int textColor) {
		getTextControl().setTextColor(textColor);
	}

	@Override
	public void setFlag(int linkColor, boolean underline) {
		// Link spans read these values at draw time, but LinkColorSpan copies linkColor when it is
		// built.
		this.linkColor = linkColor;
		this.underlineEnabled = underline;
	}

	@Override
	public void setSize(int strokeColor, float strokeWidth) {
		// Passes the stroke straight to the control and does not change the strokeWidth or
		// strokeColor fields.
		getTextControl().setOUterStroke(strokeWidth, strokeColor);
	}

	@Override
	public void setShadow(int shadowColor, float shadowDx, float shadowDy, float shadowRadius) {
		// Clearing first leaves exactly one outer shadow.
		getTextControl().clearShadows();
		getTextControl().addOuterShadow(shadowRadius, shadowDx, shadowDy, shadowColor);
	}
}
