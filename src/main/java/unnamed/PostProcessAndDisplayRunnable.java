/*
 * Runs on whatever thread executes it, passes the bitmap through the engine's memory cache and
 * sends the result to ImageDisplayer with the stored handler and the configured displayer. All
 * four inputs are fixed at construction and read once per run.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Post-processes a bitmap with the {@link ImageEngine}'s configuration and displays it through the
 * given handler. Used to display bitmap from memory cache.
 *
 */
public final class PostProcessAndDisplayRunnable implements Runnable
{

    private static final String LOG_POSTPROCESS_IMAGE = "PostProcess image before displaying [%s]";

    public final ImageEngine engine;
    public final LoadingInfo loadingInfo;
    public final Bitmap bitmap;
    public final Handler handler;

    public PostProcessAndDisplayRunnable(LoadingInfo imageLoadingInfo, Bitmap bitmap, ImageEngine imageEngine, Handler handler)
    {
        this.engine = imageEngine;
        this.loadingInfo = imageLoadingInfo;
        this.bitmap = bitmap;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        Logger9.debug(LOG_POSTPROCESS_IMAGE, engine.uri);
        // The cache is queried with the bitmap itself as key, and the returned bitmap, which need
        // not be the field, is what gets displayed with the MEMORY_CACHE source.
        Bitmap processedBitmap = engine.configuration.getMemoryCache().get(bitmap);
        DisplayTask displayBitmapTask = new DisplayTask(processedBitmap, engine, loadingInfo, LoadedFrom.MEMORY_CACHE);
        ImageDisplayer.display(displayBitmapTask, engine.configuration.getDisplayer(), handler, loadingInfo);
    }
}
