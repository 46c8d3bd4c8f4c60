package com.rennonex.app.widgets;

import unnamed.Dimension;
import unnamed.EventLogger;
import unnamed.SuccessCallback;
import unnamed.ViewWidget;

/**
 * Image view widget; the CONTENT_ constants are the values accepted by setContentMode.
 */
public interface IImageViewWidget extends ViewWidget {
	/**
	 * Center the image within the view bounds without scaling.
	 */
	final public static int CONTENT_CENTER = 0;
	/**
	 * Fit the entire image into the view bounds (aspect-fit scaling)
	 */
	final public static int CONTENT_ASPECT_FIT = 1;
	/**
	 * Stretch the image to fill the view bounds (free-scaling).
	 */
	final public static int CONTENT_SCALE_TO_FILL = 2;
	/**
	 * Scale image to fill the view bounds (uniform scaling).
	 */
	final public static int CONTENT_SCALE_TO_FILL_UNIFORM = 3;
	
	void loadImage(String name, Dimension scaleTo);
	
	public abstract Dimension getImage();

	/**
	 * Unchecked, so loaders can throw it without declaring it.
	 */
	class ImageNotFoundException extends RuntimeException {
		public ImageNotFoundException(String message) {
			super(message);
		}
	}

	public void clear();
	
	/**
	 * Load image from given source into this view.
	 */
	public void loadImageFromSource(String source, EventLogger eventLogger, SuccessCallback<Boolean> callback);

	public void setContentMode(int contentMode);

	public void loadImageWithCallback(String name, Dimension scaleTo, Runnable callback);

	// Names other call sites use.
	default double getImageRatio() { Dimension image = getImage(); return image.width / image.height; }
	default double getAvailableWidth() { return getCenterX(); }
	default double getAvailableHeight() { return getCenterY(); }
	default void setAlignment(int contentMode) { setContentMode(contentMode); }
	/** Keeps the size the widget has now, whatever image it loads later. */
	default void lockSize() { setSize(getWidth(), getHeight()); }
	default void loadImageUrl(String url, EventLogger eventLogger, SuccessCallback<Boolean> callback) { loadImageFromSource(url, eventLogger, callback); }
	default void loadImage(String url, EventLogger eventLogger, SuccessCallback<Boolean> callback) { loadImageFromSource(url, eventLogger, callback); }
	default void setTop(double y) { setY(y); }
	default void setFrame(unnamed.Bounds2 bounds) { setBounds(bounds); }
	default void setImageResource(String name, Dimension size) { loadImage(name, size); }
}
