/*
 * Draws a whole game tile on one canvas instead of using child views. Callers address the tile's
 * sub-elements by integer id, and every piece of per-id state is kept in sparse arrays: frames,
 * images, texts, visibility, text styles, progress rings, check states, fade animations and
 * animation layers. Setters store that state and request a redraw. onDraw then paints every layer
 * in a fixed back-to-front order while holding lock, and it skips any element that lacks a frame,
 * content or an explicit true visibility. Drawables load asynchronously through
 * ThemeDrawableCache, and frame animations run through Layer and CanvasRenderer. Touches become
 * download-button clicks, long clicks or favourite toggles, while LOD items are registered by
 * setLodItemDetails, upgraded by showLodItems and reverted by resetLodItems.
 */
package com.ixledor.gta.app.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.AsyncChain;
import unnamed.Bounds2;
import unnamed.ImageCanvas;
import unnamed.CheckableView;
import unnamed.ChildFinder;
import unnamed.ClickHandlerSettable;
import unnamed.LabelReceiver;
import unnamed.LabelSetter;
import unnamed.ClickHandler;
import unnamed.CompletionCallback;
import unnamed.TypefaceUtils;
import unnamed.AndroidWidgetFactory;
import unnamed.GameListItem;
import unnamed.IdGenerator;
import unnamed.ThemeDrawableCache;
import unnamed.AnimationLoader;
import unnamed.CanvasRenderer;
import unnamed.MathUtils;
import unnamed.ItemChangeListener;
import unnamed.Layer;
import unnamed.CanvasHolder;
import unnamed.AnimationPlayer;
import unnamed.Localizer;
import unnamed.ProgressRing;
import unnamed.ProgressTask;
import unnamed.PerformanceTier;
import unnamed.RoomTileLayout;
import unnamed.Scheduler;
import unnamed.AsyncExecutors;
import unnamed.DeviceTierDetector;
import unnamed.SuccessCallback;
import unnamed.VisibilityTarget;
import unnamed.ViewFinder;

public class GameIconControl extends View
		implements ChildFinder, CheckableView, LabelReceiver, LabelSetter, VisibilityTarget, ClickHandlerSettable {
	/**
	 * Press time in milliseconds after which the runnable scheduled on ACTION_DOWN reports a long
	 * click.
	 */
	private static final long LONG_PRESS_DURATION = 500;
	/**
	 * onDraw holds this for the whole pass. setChecked, the image and checkbox-image callbacks,
	 * load cancellation and loadImage take it when they change the per-id maps.
	 */
	public final Object lock = new Object();
	/**
	 * Layout rectangle per element id. An element without a frame is never drawn and never
	 * hit-tested.
	 */
	public SparseArray<Bounds2> frames = new SparseArray<Bounds2>();
	public SparseArray<ImageEntry> images = new SparseArray<ImageEntry>();
	public SparseArray<String> texts = new SparseArray<String>();
	/**
	 * Every draw method requires an explicit true here, so an id whose visibility was never set
	 * stays hidden.
	 */
	public SparseBooleanArray visibility = new SparseBooleanArray();
	/**
	 * Animation load state per id, created on demand by getLoadState.
	 */
	public SparseArray<ImageLoadState> loadStates = new SparseArray<ImageLoadState>();
	public SparseArray<CheckState> checkStates = new SparseArray<CheckState>();
	public SparseArray<ProgressRing> arcs = new SparseArray<ProgressRing>();
	/**
	 * drawArc reads its progress value from here, defaulting to 0 for an id that has no value.
	 */
	public SparseIntArray values = new SparseIntArray();
	public SparseArray<TextStyle> textStyles = new SparseArray<TextStyle>();
	/**
	 * Fade-in animations keyed by image id. setArcValue adds an entry, and drawImage removes it
	 * once it has finished.
	 */
	public SparseArray<AnimatedValue> arcValues = new SparseArray<AnimatedValue>();
	/**
	 * Keyed by the slot id passed as frameId to setLodItemDetails, not by the item's own generated
	 * ids.
	 */
	public Map<Integer, LodItem> lodItems = new HashMap<Integer, LodItem>();
	public ClickHandler clickHandler;
	public ItemChangeListener checkedListener;
	public TextPaint textPaint = new TextPaint();
	public Paint fillPaint = new Paint();
	/**
	 * The long-press runnable compares against this value. ACTION_UP and ACTION_CANCEL reset it to
	 * -1, so a runnable left over from an earlier press does nothing.
	 */
	public long pressStartTime;
	/**
	 * Set once the long press has fired, so that the following ACTION_UP does not also report a
	 * tap.
	 */
	public boolean longPressed;
	public Localizer resources;
	/**
	 * Scratch rectangle reused for text measuring during draw.
	 */
	public Rect textBounds = new Rect();

	public static class TextStyle {
		public FontSpec font;
		public int color = Color.WHITE;
		public int alignment;
		public int backgroundColor;
		public double rotation;
		public int lineSpacing;
		public DropShadow shadow;

		public TextStyle() {
		}
	}

	/**
	 * Linear interpolation from startValue to endValue over duration seconds, timed from
	 * construction.
	 */
	public static class AnimatedValue {
		public final long startTime;
		public final double startValue;
		public final double endValue;
		public final double duration;

		public AnimatedValue(final double duration, final int start, final double end) {
			this.startTime = System.currentTimeMillis();
			this.duration = duration;
			startValue = start;
			endValue = end;
		}

		/**
		 * Returns null once duration has elapsed, and callers treat null as finished. Example:
		 * duration 0.5, start 0, end 1 gives 0.5 at 250 ms; at 500 ms or later it gives null.
		 */
		public Double currentValue() {
			long now = System.currentTimeMillis();
			if (now < startTime + 1000 * duration) {
				double percent = Math.min((now - startTime) / (1000 * duration), 1);
				return MathUtils.lerp(startValue, endValue, percent);
			} else {
				return null;
			}
		}
	}

	/**
	 * Keeps the name a drawable was loaded under, so that setImageName can later evict that name
	 * from ThemeDrawableCache.
	 */
	public class ImageEntry {
		public ImageEntry(final String name, final Drawable drawable) {
			this.name = name;
			this.drawable = drawable;
		}

		public String name;
		public Drawable drawable;
	}

	/**
	 * Holds the running Layer, the CanvasHolder wrapping its renderer, loadTime as the animation
	 * clock origin, and an optional renderer cache directory.
	 */
	public static class ImageLoadState {
		public long loadTime;
		public Layer layer;
		public CanvasHolder layout;
		public String lookUpPath;
	}

	/**
	 * drawCheckboxImage draws nothing for the current state until the image for that state has
	 * loaded.
	 */
	public static class CheckState {
		public ImageEntry uncheckedImage;
		public ImageEntry checkedImage;
		public boolean checked;
	}

	public GameIconControl(Context context) {
		super(context);
		initDefaults();
	}

	public GameIconControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaults();
	}

	/**
	 * Each id this control draws itself resolves to the control, so callers addressing those
	 * sub-elements reach this view; every other id gives null.
	 */
	@Override
	public View findByTag(int id) {
		if (id == RoomTileLayout.IMAGE_LORES_ICON || id == RoomTileLayout.IMAGE_HIRES_ICON
				|| id == GameListItem.LABEL_JACKPOT || id == GameListItem.CHECKBOX_FAVOURITE
				|| id == GameListItem.BUTTON_DOWNLOAD || id == GameListItem.VALUESELECTOR_DOWNLOAD_PROGRESS
				|| id == GameListItem.LABEL_FEATURED_MAXBET || id == GameListItem.LABEL_FEATURED_XP
				|| id == RoomTileLayout.IMAGE_FRAME || id == GameListItem.LABEL_DOWNLOAD_SIZE
				|| id == GameListItem.LABEL_DOWNLOAD_PROGRESS) {
			return this;
		}
		return null;
	}

	@Override
	public View findById(int id) {
		return null;
	}

	public void setValue(int id, int value) {
		values.put(id, value);
		postInvalidate();
	}

	public void setValueRange(int id, int minValue, int maxValue, int step) {
	}

	@Override
	public void setVisible(int id, boolean visible) {
		visibility.put(id, visible);
		postInvalidate();
	}

	@Override
	public void setText(int symbolicName, String text) {
		texts.put(symbolicName, text);
		postInvalidate();
	}

	@Override
	public void setOnCheckedListener(ItemChangeListener listener) {
		checkedListener = listener;
	}

	/**
	 * The call order below is the z-order, so later calls paint over earlier ones. The lock stops
	 * async callbacks from swapping entries in the middle of a pass.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		synchronized (lock) {
			if (Boolean.TRUE.equals(visibility.get(RoomTileLayout.IMAGE_PLACEHOLDER))) {
				drawImage(canvas, RoomTileLayout.IMAGE_PLACEHOLDER);
			}
			drawImage(canvas, RoomTileLayout.IMAGE_FRAME);
			drawAnimation(canvas, RoomTileLayout.ANIMATION_FRAME);
			drawLabel(canvas, GameListItem.LABEL_JACKPOT);
			drawLodItem(canvas, RoomTileLayout.LOD_ITEM_LINKED_JACKPOT_TOP_OVERLAY);
			// Without a hi-res drawable, either the placeholder text or the lo-res icon is shown.
			// With one, the lo-res icon is painted underneath only while the hi-res fade is still
			// running, so the hi-res icon fades in over it.
			ImageEntry entry = images.get(RoomTileLayout.IMAGE_HIRES_ICON);
			if (entry == null || entry.drawable == null) {
				if (Boolean.TRUE.equals(visibility.get(RoomTileLayout.LABEL_PLACEHOLDER_TEXT))) {
					drawText(canvas, RoomTileLayout.LABEL_PLACEHOLDER_TEXT, true);
				} else {
					drawImage(canvas, RoomTileLayout.IMAGE_LORES_ICON);
				}
			} else {
				AnimatedValue hiresAnim = arcValues.get(RoomTileLayout.IMAGE_HIRES_ICON);
				if (hiresAnim != null && hiresAnim.currentValue() != null) {
					drawImage(canvas, RoomTileLayout.IMAGE_LORES_ICON);
				}
				drawImage(canvas, RoomTileLayout.IMAGE_HIRES_ICON);
			}
			drawAnimation(canvas, RoomTileLayout.ANIMATION_ICON);
			drawImage(canvas, RoomTileLayout.IMAGE_TAG);
			drawLabel(canvas, RoomTileLayout.LABEL_TAG);
			drawImage(canvas, RoomTileLayout.IMAGE_BADGE_MAXBET_FEATURE);
			drawLabel(canvas, GameListItem.LABEL_FEATURED_MAXBET);
			drawImage(canvas, RoomTileLayout.IMAGE_BADGE_XP_FEATURE);
			drawLabel(canvas, GameListItem.LABEL_FEATURED_XP);
			drawImage(canvas, RoomTileLayout.IMAGE_DOWNLOAD);
			drawCheckboxImage(canvas, GameListItem.CHECKBOX_FAVOURITE);
			values.put(RoomTileLayout.ARC_BACKGROUND, 100);
			drawLabel(canvas, GameListItem.LABEL_DOWNLOAD_PROGRESS);
			drawImage(canvas, RoomTileLayout.ARC_BACKGROUND);
			drawArc(canvas, GameListItem.VALUESELECTOR_DOWNLOAD_PROGRESS);
			drawImage(canvas, RoomTileLayout.LABEL_SIZE_BACKGROUND);
			drawLabel(canvas, GameListItem.LABEL_DOWNLOAD_SIZE);
		}
	}

	/**
	 * Consumes DOWN, UP and CANCEL. DOWN schedules a check that, if the same press is still active
	 * after LONG_PRESS_DURATION, reports a long click using the down coordinates.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			final long pressTime = System.currentTimeMillis();
			pressStartTime = pressTime;
			postDelayed(new Runnable() {
				@Override
				public void run() {
					// Any later press or release changes pressStartTime, so only the press that
					// scheduled this runnable can trigger it.
					if (pressStartTime == pressTime) {
						handleTap(event.getX(), event.getY(), true);
						longPressed = true;
					}
				}
			}, LONG_PRESS_DURATION);
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			invalidate();
			// Cancel only resets the press state. Only a real release counts as a tap, and only
			// when the long-press timer has not already fired.
			if (event.getAction() == MotionEvent.ACTION_UP && !longPressed) {
				handleTap(event.getX(), event.getY(), false);
			}
			longPressed = false;
			pressStartTime = -1;
			return true;
		default:
			break;
		}
		// MOVE and any other action fall through to the default View handling.
		return super.onTouchEvent(event);
	}

	public Bounds2 getFrame(final int id) {
		return frames.get(id);
	}

	/**
	 * Creates the entry on first use, so that state such as a lookup path can be set before any
	 * animation exists.
	 */
	public final ImageLoadState getLoadState(final int id) {
		ImageLoadState state = loadStates.get(id);
		if (state == null) {
			state = new ImageLoadState();
			loadStates.put(id, state);
		}
		return state;
	}

	/**
	 * Created on first use, so the colour, thickness and angle setters work before a value is set.
	 */
	public final ProgressRing getArc(final int id) {
		ProgressRing arc = arcs.get(id);
		if (arc == null) {
			arc = new ProgressRing();
			arcs.put(id, arc);
		}
		return arc;
	}

	/**
	 * Created on first use. Both setChecked and setCheckboxImages go through this method.
	 */
	public final CheckState getCheckStateOf(final int toggleId) {
		CheckState checkState = checkStates.get(toggleId);
		if (checkState == null) {
			checkState = new CheckState();
			checkStates.put(toggleId, checkState);
		}
		return checkState;
	}

	/**
	 * Created on first use. Every text-style setter goes through here, so a style can be
	 * configured before its text is set.
	 */
	public final TextStyle getTextStyle(final int id) {
		TextStyle textStyle = textStyles.get(id);
		if (textStyle == null) {
			textStyle = new TextStyle();
			textStyles.put(id, textStyle);
		}
		return textStyle;
	}

	/**
	 * When can is true (a long press), it is reported as a long click on the download button.
	 * Otherwise, a tap inside the visible favourite checkbox toggles it and notifies
	 * checkedListener. Any other tap is reported as a click on the download button.
	 */
	public void handleTap(final float x, final float y, final boolean can) {
		if (can) {
			if (clickHandler != null) {
				clickHandler.onLongClick(this, GameListItem.BUTTON_DOWNLOAD);
			}
		} else if (clickHandler != null) {
			int checkboxId = GameListItem.CHECKBOX_FAVOURITE;
			// The checkbox only counts as hit when its visibility is explicitly true and its frame
			// contains the point.
			boolean enabled = visibility.get(checkboxId, false);
			Bounds2 frame = frames.get(checkboxId);
			if (!enabled || frame == null || !frame.contains(x, y)) {
				if (clickHandler != null) {
					clickHandler.onClick(this, GameListItem.BUTTON_DOWNLOAD);
				}
			} else if (checkedListener != null) {
				// The state flips only when a CheckState exists. With no checkedListener, a tap
				// inside the checkbox reports nothing at all.
				CheckState entry = checkStates.get(checkboxId);
				if (entry != null) {
					entry.checked = !entry.checked;
					checkStates.put(checkboxId, entry);
					postInvalidate();
					// The listener receives the state after the flip.
					checkedListener.onItemChanged(this, checkboxId, entry.checked);
				}
			}
		}
	}

	/**
	 * Creates the state if it is missing. Unlike a tap, this does not notify checkedListener.
	 */
	@Override
	public void setChecked(final int toggleId, final boolean checked) {
		synchronized (lock) {
			CheckState entry = getCheckStateOf(toggleId);
			entry.checked = checked;
		}
		postInvalidate();
	}

	/**
	 * Starts a fade of the image id's alpha from 0 to full over duration seconds. drawImage
	 * applies it, and it does not affect any ProgressRing.
	 */
	public void setArcValue(final int id, final double duration) {
		arcValues.put(id, new AnimatedValue(duration, 0, 1));
	}

	public void setFrame(final int id, final Bounds2 frame) {
		frames.put(id, frame);
		postInvalidate();
	}

	/**
	 * Releases the renderer first and then the layer. After this, drawAnimation draws nothing for
	 * id until loadImage runs again.
	 */
	public void cancelLoad(final int id) {
		synchronized (lock) {
			cancelPendingLoad(id);
			ImageLoadState state = loadStates.get(id);
			if (state != null && state.layer != null) {
				state.layer.release();
				state.layer = null;
			}
		}
	}

	/**
	 * Releases the ImageCanvas held by the CanvasHolder and clears layout, but keeps layer.
	 * drawAnimation needs layout, so drawing stops. The lock is reentrant, which lets cancelLoad
	 * call this while already holding it.
	 */
	public final void cancelPendingLoad(final int id) {
		synchronized (lock) {
			ImageLoadState state = loadStates.get(id);
			if (state != null) {
				if (state.layout != null) {
					ImageCanvas context = state.layout.getValue();
					if (context != null) {
						context.release();
					}
					state.layout = null;
				}
			}
		}
	}

	public void setResources(final Localizer resources) {
		this.resources = resources;
	}

	/**
	 * loadImage hands this path to the new renderer as its cache directory, so it must be set
	 * before loadImage is called.
	 */
	public void setImageLookUpPath(final int id, final String lookUpPath) {
		ImageLoadState state = getLoadState(id);
		state.lookUpPath = lookUpPath;
	}

	/**
	 * A non-null name loads the drawable asynchronously and stores it with that name. The callback
	 * gets true on success and false when the cache returns null. A null name evicts the previous
	 * entry's name from the cache and clears the slot; the callback is not called in that case.
	 */
	public void setImageName(final int id, final String name, final SuccessCallback<Boolean> callback) {
		if (name != null) {
			AsyncChain.executeVia(AsyncExecutors.MAIN, new ProgressTask<Drawable>() {
				@Override
				public void process(final Object parameter) {
					resolve(ThemeDrawableCache.getInstance().loadDrawableByName(getContext(), name));
				}
			}).setSuccessHandler(new SuccessCallback<Drawable>() {
				@Override
				public void onSuccess(final Drawable image) {
					if (image != null) {
						synchronized (lock) {
							images.put(id, new ImageEntry(name, image));
						}
						postInvalidate();
						if (callback != null) {
							callback.onSuccess(true);
						}
					} else if (callback != null) {
						callback.onSuccess(false);
					}
				}
			}).start();
		} else {
			ImageEntry entry = images.get(id);
			if (entry != null) {
				ThemeDrawableCache.getInstance().evict(entry.name);
				synchronized (lock) {
					// Leaves the key in place with a null entry, which drawImage treats as absent.
					images.put(id, null);
				}
			}
			postInvalidate();
		}
	}

	/**
	 * Resizes the ring to its frame on every draw and passes it the stored value. A true result
	 * from draw triggers another frame, which keeps the ring animating.
	 */
	public final void drawArc(final Canvas canvas, final int id) {
		ProgressRing arc = arcs.get(id);
		Bounds2 frame = frames.get(id);
		if (arc != null && frame != null && Boolean.TRUE.equals(visibility.get(id))) {
			arc.setSize((int) frame.width, (int) frame.height);
			arc.setBounds(frame);
			arc.setValue(values.get(id, 0));
			if (arc.draw(canvas)) {
				invalidate();
			}
		}
	}

	/**
	 * Uses the drawable that matches the current checked state, stretched to the frame.
	 */
	public final void drawCheckboxImage(final Canvas context, final int id) {
		Bounds2 frame = frames.get(id);
		CheckState entry = checkStates.get(id);
		if (frame != null && entry != null && Boolean.TRUE.equals(visibility.get(id))) {
			if (entry.checked && entry.checkedImage != null) {
				entry.checkedImage.drawable.setBounds((int) frame.x, (int) frame.y,
						(int) frame.right(), (int) frame.bottom());
				entry.checkedImage.drawable.draw(context);
			} else if (!entry.checked && entry.uncheckedImage != null) {
				entry.uncheckedImage.drawable.setBounds((int) frame.x, (int) frame.y,
						(int) frame.right(), (int) frame.bottom());
				entry.uncheckedImage.drawable.draw(context);
			}
		}
	}

	/**
	 * While a fade entry exists, alpha follows its value and a redraw is requested each frame,
	 * including the final frame. Example: with a 1 s fade, at 250 ms the value 0.25 gives alpha
	 * 63. After the fade ends the entry is removed and alpha is set to 255.
	 */
	public final void drawImage(final Canvas context, final int id) {
		ImageEntry entry = images.get(id);
		Bounds2 frame = frames.get(id);
		if (entry != null && entry.drawable != null && frame != null
				&& Boolean.TRUE.equals(visibility.get(id))) {
			entry.drawable.setBounds((int) frame.x, (int) frame.y, (int) frame.right(),
					(int) frame.bottom());
			if (arcValues.indexOfKey(id) >= 0) {
				AnimatedValue value = arcValues.get(id);
				Double currentValue = null;
				if (value != null) {
					currentValue = value.currentValue();
				}
				if (currentValue != null) {
					entry.drawable.setAlpha((int) (currentValue * 255));
				} else {
					arcValues.remove(id);
					entry.drawable.setAlpha(255);
				}
				invalidate();
			} else {
				entry.drawable.setAlpha(255);
			}
			entry.drawable.draw(context);
		}
	}

	public final void drawLabel(final Canvas context, final int id) {
		drawText(context, id, false);
	}

	/**
	 * Draws only when the text, frame, explicit visibility and style all exist. Without a font,
	 * only the rotation save and restore happen. isIconText selects wrapped StaticLayout text;
	 * otherwise lines are placed by hand.
	 */
	public final void drawText(final Canvas context, final int id, final boolean isIconText) {
		Bounds2 frame = frames.get(id);
		TextStyle style = textStyles.get(id);
		if (texts.indexOfKey(id) >= 0 && frame != null && Boolean.TRUE.equals(visibility.get(id))
				&& style != null) {
			if (style.rotation != 0) {
				context.save();
				context.rotate((float) style.rotation, (float) frame.getCenterX(), (float) frame.getCenterY());
			}
			textPaint.setColor(style.color);
			// The radius is capped at 24. With no shadow, the paint's layer is cleared, because
			// textPaint is shared by every label.
			if (style.shadow != null) {
				textPaint.setShadowLayer(Math.min(24, style.shadow.radius), style.shadow.dx, style.shadow.dy,
						style.shadow.color);
			} else {
				textPaint.setShadowLayer(0, 0, 0, 0);
			}
			FontSpec font = style.font;
			if (font != null) {
				// The background fills the whole frame, and it is only drawn when a font is set.
				if (style.backgroundColor != Color.TRANSPARENT) {
					fillPaint.setColor(style.backgroundColor);
					context.drawRect((float) frame.x, (float) frame.y,
							(float) (frame.x + frame.width), (float) (frame.y + frame.height), fillPaint);
				}
				Typeface typeface = TypefaceUtils.loadTypeface(getContext(),
						AndroidWidgetFactory.resolveFontPath(font.name));
				textPaint.setTypeface(typeface);
				textPaint.setTextSize((float) font.size);
				String text = texts.get(id);
				if (isIconText) {
					drawAlignedText(context, text, style, frame, textPaint, textBounds);
				} else {
					drawMultilineText(context, text, style, frame, textPaint, textBounds);
				}
			}
			if (style.rotation != 0) {
				context.restore();
			}
		}
	}

	/**
	 * Splits only on newlines and does not wrap. The line height comes from a fixed reference
	 * string, so lines are spaced evenly whatever their content. Vertical code 0x20 centres, 0x30
	 * anchors to the bottom, and anything else anchors to the top. ty is the first line's
	 * baseline.
	 */
	public static void drawMultilineText(final Canvas context, final String text, final TextStyle style,
			final Bounds2 frame, final TextPaint paint, final Rect bounds) {
		String[] lines = text.split("\n");
		int count = lines.length;
		// Reference glyphs give a line height independent of the actual text.
		paint.getTextBounds("AMTyg°", 0, 6, bounds);
		double lineHeight = bounds.height();
		// Low nibble holds the horizontal alignment, high nibble the vertical one.
		int horizontalAnchor = style.alignment & 0x0F;
		int verticalAnchor = style.alignment & 0xF0;
		float ty = 0;
		switch (verticalAnchor) {
		case 32:
			// The block height here counts lines only, without lineSpacing. Example: centreY 100,
			// reference height 20 and 3 lines give 70. Subtracting bounds.top (negative, say -16)
			// gives a baseline of 86.
			ty = (float) (frame.getCenterY() - bounds.height() * count / 2) - bounds.top;
			break;
		case 48:
			// The last baseline sits bounds.bottom above the frame's bottom, and stepping up
			// count-1 lines gives the first baseline. Example: bottom 200, bounds.bottom 5, 2
			// lines of 20 with spacing 4 gives 171.
			ty = (float) (frame.bottom() - bounds.bottom - (count - 1) * (lineHeight + style.lineSpacing));
			break;
		default:
			// Subtracting the negative bounds.top pushes the baseline down by the reference
			// ascent, so glyph tops meet frame.y.
			ty = (float) (frame.y - bounds.top);
			break;
		}
		for (String line : lines) {
			// Replaces the reference bounds, so the horizontal placement uses this line's own
			// width.
			paint.getTextBounds(line, 0, line.length(), bounds);
			float tx;
			// Code 2 is right, 3 is centre, and anything else is left. Subtracting bounds.left
			// cancels the glyph's left bearing; the right case does not subtract it.
			switch (horizontalAnchor) {
			case 2:
				tx = (float) (frame.right() - bounds.width());
				break;
			case 3:
				tx = (float) (frame.getCenterX() - bounds.width() / 2.0f - bounds.left);
				break;
			default:
				tx = (float) frame.x - bounds.left;
			}
			context.drawText(line, tx, ty, paint);
			ty += lineHeight + style.lineSpacing;
		}
	}

	/**
	 * Wraps the text to the frame width with StaticLayout and maps the low nibble to
	 * Layout.Alignment. Vertical placement offsets the whole layout, for example frame height 100
	 * with layout height 40 centres at 30. save and restore undo the translate.
	 */
	public static void drawAlignedText(final Canvas context, final String text, final TextStyle attributes,
			final Bounds2 frame, final TextPaint textPaint, final Rect textBounds) {
		context.save();
		// Low nibble holds the horizontal alignment, high nibble the vertical one.
		int horizontalAnchor = attributes.alignment & 0x0F;
		int verticalAnchor = attributes.alignment & 0xF0;
		Layout.Alignment horizontalAlignment;
		switch (horizontalAnchor) {
		case 2:
			horizontalAlignment = Layout.Alignment.ALIGN_OPPOSITE;
			break;
		case 3:
			horizontalAlignment = Layout.Alignment.ALIGN_CENTER;
			break;
		default:
			horizontalAlignment = Layout.Alignment.ALIGN_NORMAL;
		}
		StaticLayout layout = new StaticLayout(text, textPaint, (int) frame.width, horizontalAlignment,
				1.0f, 0, false);
		float ty = 0;
		switch (verticalAnchor) {
		case 32:
			ty = (float) (frame.height - layout.getHeight()) / 2.0f;
			break;
		case 48:
			ty = (float) (frame.height - layout.getHeight());
			break;
		default:
		}
		context.translate((float) frame.x, (float) frame.y + ty);
		layout.draw(context);
		context.restore();
	}

	public final void initDefaults() {
	}

	@Override
	public void setOnClickHandler(final ClickHandler listener) {
		clickHandler = listener;
	}

	/**
	 * Advances the layer to the milliseconds elapsed since loadTime and draws it through a
	 * renderer bound to this canvas, then requests the next frame. The layer must be running,
	 * unfinished and visible, and the holder must exist. The cast relies on loadImage having
	 * wrapped a CanvasRenderer.
	 */
	public final void drawAnimation(final Canvas context, final int id) {
		ImageLoadState state = loadStates.get(id);
		if (state == null) {
			return;
		}
		Layer impendingAnimation = state.layer;
		if (impendingAnimation != null && !impendingAnimation.isFinished()
				&& impendingAnimation.isRunning() && Boolean.TRUE.equals(visibility.get(id))) {
			CanvasHolder layout = state.layout;
			if (layout != null) {
				CanvasRenderer canvas = (CanvasRenderer) layout.getValue();
				canvas.setCanvas(context);
				impendingAnimation.update((int) (System.currentTimeMillis() - state.loadTime));
				impendingAnimation.onDraw(canvas);
				invalidate();
			}
		}
	}

	/**
	 * Tries to load the item's animation file. On success it is loaded into the lookupId slot, the
	 * frame image is hidden, and the animation is shown at the slot's rectangle. Otherwise the
	 * static imageName is loaded instead; its callback hides the frame and shows imageId whether
	 * or not loading succeeded, and a missing drawable simply draws nothing.
	 */
	public class LookupTask extends CompletionCallback {
		private final GameIconControl control;
		private final LodItem item;
		private final int index;

		public LookupTask(final GameIconControl control, final LodItem item, final int index) {
			this.control = control;
			this.item = item;
			this.index = index;
		}

		@Override
		public void process(final Object parameter) {
			AnimationPlayer loadedImage = AnimationLoader.load(control.resources, item.filePath, true);
			if (loadedImage != null) {
				// The animation file's directory becomes the renderer cache directory, and it must
				// be set before loadImage reads it.
				control.setImageLookUpPath(item.lookupId, new File(item.filePath).getParent());
				control.loadImage(item.lookupId, loadedImage);
				control.setVisible(item.frameId, false);
				control.setVisible(item.lookupId, true);
				control.setFrame(item.lookupId, control.getFrame(index));
			} else {
				control.setImageName(item.imageId, item.imageName, new SuccessCallback<Boolean>() {
					@Override
					public void onSuccess(final Boolean success) {
						control.setVisible(item.frameId, false);
						control.setVisible(item.imageId, true);
						control.setFrame(item.imageId, control.getFrame(index));
					}
				});
			}
		}
	}

	/**
	 * The name is resolved through AndroidWidgetFactory.resolveFontPath at draw time, and the size
	 * goes to Paint.setTextSize in pixels.
	 */
	public static class FontSpec {
		public final String name;
		public final double size;

		public FontSpec(final String name, final double size) {
			this.name = name;
			this.size = size;
		}
	}

	public static class DropShadow {
		public final int color;
		public final int dx;
		public final int dy;
		public final float radius;

		public DropShadow(final int color, final int dx, final int dy, final float radius) {
			this.color = color;
			this.dx = dx;
			this.dy = dy;
			this.radius = radius;
		}
	}

	/**
	 * Generates up to three ids: frameId for the low-detail image called name, imageId for the
	 * static fallback (-1 without an imageName), and lookupId for the animation (-1 without a
	 * filePath).
	 */
	public static class LodItem {
		public int frameId;
		public String imageName;
		public String filePath;
		public int lookupId;
		public int imageId;
		public String name;

		public LodItem(final String name, final String imageName, final String filePath) {
			this.name = name;
			this.imageName = imageName;
			this.filePath = filePath;
			this.frameId = IdGenerator.nextId();
			this.imageId = imageName != null ? IdGenerator.nextId() : -1;
			this.lookupId = filePath != null ? IdGenerator.nextId() : -1;
		}
	}

	/**
	 * Upgrades items only when the cached tier is Normal; on any other tier they keep showing
	 * their frame image. Items with a file path load their animation via LookupTask, and the
	 * others load their static fallback directly.
	 */
	public void showLodItems() {
		for (Integer i : lodItems.keySet()) {
			final int index = i;
			final LodItem item = lodItems.get(i);
			if (DeviceTierDetector.getCachedTier() == PerformanceTier.Normal) {
				if (item.filePath != null) {
					AsyncChain.executeVia(AsyncExecutors.MAIN, new LookupTask(this, item, index)).start();
				} else {
					setImageName(item.imageId, item.imageName, new SuccessCallback<Boolean>() {
						@Override
						public void onSuccess(final Boolean success) {
							setVisible(item.frameId, false);
							setVisible(item.imageId, true);
							setFrame(item.imageId, getFrame(index));
						}
					});
				}
			}
		}
	}

	/**
	 * id is the slot key, and both the slot's visibility and each sub-id's visibility must be
	 * true. Sub-elements are painted as frame, then fallback image, then animation.
	 */
	public final void drawLodItem(final Canvas context, final int id) {
		if (Boolean.TRUE.equals(visibility.get(id))) {
			LodItem item = lodItems.get(id);
			if (item != null) {
				if (Boolean.TRUE.equals(visibility.get(item.frameId))) {
					drawImage(context, item.frameId);
				}
				if (Boolean.TRUE.equals(visibility.get(item.imageId))) {
					drawImage(context, item.imageId);
				}
				if (Boolean.TRUE.equals(visibility.get(item.lookupId))) {
					drawAnimation(context, item.lookupId);
				}
			}
		}
	}

	/**
	 * Returns each item to low detail: the frame is shown, the fallback drawable is cleared and
	 * evicted, the animation is released, and both upgrades are hidden.
	 */
	public void resetLodItems() {
		for (LodItem item : lodItems.values()) {
			setVisible(item.frameId, true);
			setImageName(item.imageId, null, null);
			cancelLoad(item.lookupId);
			setVisible(item.imageId, false);
			setVisible(item.lookupId, false);
		}
	}

	public void setLineSpacing(final int id, final int value) {
		getTextStyle(id).lineSpacing = value;
	}

	public void setAlignment(final int id, final int value) {
		getTextStyle(id).alignment = value;
		postInvalidate();
	}

	public void setArcColors(final int id, final int from, final int to) {
		getArc(id).setColors(from, to);
	}

	public void setArcThickness(final int id, final double value) {
		getArc(id).setStrokeRatio(value);
	}

	public void setArcAngles(final int id, final int startAngle, final int endAngle) {
		getArc(id).setAngles(startAngle, endAngle);
	}

	/**
	 * Loads both drawables together on the MAIN executor. They are applied only if both results
	 * are Drawables; otherwise the check state is left unchanged.
	 */
	public void setCheckboxImages(final int toggleId, final String uncheckedImageName,
			final String checkedImageName) {
		AsyncChain chain = AsyncChain.allOnExecutor(AsyncExecutors.MAIN, new ProgressTask<Drawable>() {
			@Override
			public void process(final Object p) {
				resolve(ThemeDrawableCache.getInstance().loadDrawableByName(getContext(), uncheckedImageName));
			}
		}, new ProgressTask<Drawable>() {
			@Override
			public void process(final Object p) {
				resolve(ThemeDrawableCache.getInstance().loadDrawableByName(getContext(), checkedImageName));
			}
		});
		chain.setSuccessHandler(new SuccessCallback<Object[]>() {
			@Override
			public void onSuccess(final Object[] result) {
				if (result.length == 2 && result[0] instanceof Drawable
						&& result[1] instanceof Drawable) {
					synchronized (lock) {
						CheckState entry = getCheckStateOf(toggleId);
						entry.uncheckedImage = new ImageEntry(uncheckedImageName, (Drawable) result[0]);
						entry.checkedImage = new ImageEntry(checkedImageName, (Drawable) result[1]);
					}
					postInvalidate();
				}
			}
		}).start();
	}

	public void setLabelBackgroundColor(final int id, final int color) {
		getTextStyle(id).backgroundColor = color;
		postInvalidate();
	}

	public void setFont(final int id, final String postscriptName, final double size) {
		getTextStyle(id).font = new FontSpec(postscriptName, size);
		postInvalidate();
	}

	public void setTextRotation(final int id, final float value) {
		getTextStyle(id).rotation = value;
		postInvalidate();
	}

	/**
	 * Replaces any previous renderer with a fresh CanvasRenderer and starts the animation at the
	 * frame size. It records loadTime as the clock origin and releases a replaced layer unless it
	 * is the same instance. If any step throws, the layer is cleared, so drawAnimation skips this
	 * id.
	 */
	public void loadImage(final int id, final Layer animation) {
		if (animation == null) {
			return;
		}
		ImageLoadState state = getLoadState(id);
		try {
			cancelPendingLoad(id);
			CanvasRenderer context = new CanvasRenderer(getContext());
			if (state.lookUpPath != null) {
				context.setCacheDir(state.lookUpPath);
			}
			state.layout = new CanvasHolder(context);
			Bounds2 bounds = frames.get(id);
			// Without a frame, the view's own size is used, which can be 0 before layout.
			animation.start(state.layout, bounds != null ? (int) bounds.width : getWidth(),
					bounds != null ? (int) bounds.height : getHeight(), 0);
			synchronized (lock) {
				state.loadTime = System.currentTimeMillis();
				if (state.layer != null && state.layer != animation) {
					state.layer.release();
				}
				state.layer = animation;
			}
		} catch (Exception e) {
			synchronized (lock) {
				state.layer = null;
			}
		}
	}

	public void setTextColor(final int id, final int value) {
		getTextStyle(id).color = value;
		postInvalidate();
	}

	public void setDropShadow(final int id, final int color, final int dx, final int dy, final float radius) {
		getTextStyle(id).shadow = new DropShadow(color, dx, dy, radius);
		postInvalidate();
	}

	/**
	 * Registers a slot once per frameId and ignores a null name or a repeated slot. It loads the
	 * low-detail image into the generated frameId at the slot's current frame. If the slot has no
	 * frame yet, getFrame returns null and the image is not drawn.
	 */
	public void setLodItemDetails(final int frameId, final String name, final String fallbackImageName,
			final String lookUpPath) {
		if (name == null || lodItems.containsKey(frameId)) {
			return;
		}
		LodItem item = new LodItem(name, fallbackImageName, lookUpPath);
		lodItems.put(frameId, item);
		setImageName(item.frameId, item.name, null);
		setFrame(item.frameId, getFrame(frameId));
		setVisible(item.frameId, true);
	}
}
