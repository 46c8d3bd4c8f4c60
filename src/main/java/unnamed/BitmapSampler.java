package unnamed;

import android.opengl.GLES10;

/**
 * Utility class that computes sample sizes and scales for decoding bitmaps
 * within the device's maximum texture size.
 */
public final class BitmapSampler
{
    private static final int DEFAULT_MAX_BITMAP_DIMENSION = 2048;

    /**
     * The device's maximum bitmap size (width x height)
     */
    public static Dimensions DEVICE_SIZE;

    /**
     * Runs once, when the class is first used.
     */
    static
    {
        int[] maxTextureSize = new int[1];

        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

        // The limit never goes below 2048: a query result of 0 gives 2048, while a reported 4096
        // gives 4096×4096.
        int maxSize = Math.max(maxTextureSize[0], DEFAULT_MAX_BITMAP_DIMENSION);

        DEVICE_SIZE = new Dimensions(maxSize, maxSize);
    }

    /**
     * Computes the subsample factor for an image with
     * the given source dimensions such that to better match the
     * given target dimensions.
     *
     * @param sourceSize    The source dimensions
     * @param targetSize    The target dimensions
     * @param fitMode       The scaling mode
     * @param sampleAligned whether to use power of 2 sample sizes
     * @return A sample size of 1 (or larger) indicating that the image should not be resampled and larger values indicating the image should be subsampled by a
     *         factor of that value
     */
    public static int calculateInSampleSize(
            Dimensions sourceSize,
            Dimensions targetSize,
            ImageFitMode fitMode,
            boolean sampleAligned)
    {
        final int sourceWidth = sourceSize.getWidth();
        final int sourceHeight = sourceSize.getHeight();

        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        int inSampleSize = 1;

        switch (fitMode)
        {
            case FIT_INSIDE:
                if (sampleAligned)
                {
                    // double the sample size until both halved dimensions fit the target
                    final int halfWidth = sourceWidth / 2;
                    final int halfHeight = sourceHeight / 2;

                    // Grows while either halved dimension exceeds the target; for a 4000×3000
                    // source and a 500×500 target, half is 2000×1500 and the result is 4 (decoded
                    // 1000×750).
                    while ((halfWidth / inSampleSize) > targetWidth || (halfHeight / inSampleSize) > targetHeight)
                    {
                        inSampleSize *= 2;
                    }
                } else
                {
                    // Target dimensions must be positive. With integer division, 4000×3000 into
                    // 500×500 gives max(8, 6) = 8.
                    final int inScaleSampleSizeBasedOnWidth = sourceWidth / targetWidth;
                    final int inScaleSampleSizeBasedOnHeight = sourceHeight / targetHeight;

                    inSampleSize = Math.max(
                            inScaleSampleSizeBasedOnWidth,
                            inScaleSampleSizeBasedOnHeight);
                }
                break;
            case CROP:
                if (sampleAligned)
                {
                    // double the sample size while both halved dimensions exceed the target
                    final int halfWidth = sourceWidth / 2;
                    final int halfHeight = sourceHeight / 2;

                    // Stops as soon as either halved dimension fits, so the smaller side is not
                    // sampled below the target.
                    while ((halfWidth / inSampleSize) > targetWidth && (halfHeight / inSampleSize) > targetHeight)
                    {
                        inSampleSize *= 2;
                    }
                } else
                {
                    final int inScaleSampleSizeBasedOnWidth = sourceWidth / targetWidth;
                    final int inScaleSampleSizeBasedOnHeight = sourceHeight / targetHeight;

                    // Taking the minimum keeps both sides at least the target; 4000×3000 into
                    // 500×500 gives 6.
                    inSampleSize = Math.min(
                            inScaleSampleSizeBasedOnWidth,
                            inScaleSampleSizeBasedOnHeight);
                }
                break;
        }

        // A source smaller than the target yields 0 from integer division, which is clamped to 1.
        if (inSampleSize < 1)
        {
            inSampleSize = 1;
        }

        // The device limit can only raise the sample size, never lower it.
        inSampleSize = BitmapSampler.computeSampleSize(
                sourceWidth,
                sourceHeight,
                inSampleSize,
                sampleAligned);

        return inSampleSize;
    }

    public static float calculateScale(
            Dimensions sourceSize,
            Dimensions targetSize,
            ImageFitMode fitMode,
            boolean upscale)
    {
        final int sourceWidth = sourceSize.getWidth();
        final int sourceHeight = sourceSize.getHeight();

        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        // These ratios are source over target, e.g. 1000 / 200 = 5.
        float scaleWidth = (float) sourceWidth / targetWidth;
        float scaleHeight = (float) sourceHeight / targetHeight;

        int scaleWidthDesired, scaleHeightDesired;

        // FIT_INSIDE fits the side with the larger ratio and CROP the smaller; 1000×500 into
        // 200×200 gives 200×100 for FIT_INSIDE and 400×200 for CROP.
        if ((fitMode == ImageFitMode.FIT_INSIDE && scaleWidth >= scaleHeight) ||
                (fitMode == ImageFitMode.CROP && scaleWidth < scaleHeight))
        {
            scaleWidthDesired = targetWidth;
            scaleHeightDesired = (int) ((float) sourceHeight / scaleWidth);
        } else
        {
            scaleWidthDesired = (int) ((float) sourceWidth / scaleHeight);
            scaleHeightDesired = targetHeight;
        }

        float scale = 1.0f;

        // Without upscale, a scale is applied only when both desired sides shrink; with upscale,
        // whenever both sides differ. The result is desired width over source width, e.g. 200 /
        // 1000 = 0.2.
        if ((!upscale && scaleWidthDesired < sourceWidth && scaleHeightDesired < sourceHeight) ||
                (upscale && scaleWidthDesired != sourceWidth && scaleHeightDesired != sourceHeight))
        {
            scale = (float) scaleWidthDesired / sourceWidth;
        }

        return scale;
    }

    public static int computeMaxSampleSize(Dimensions sourceSize)
    {
        final int srcWidth = sourceSize.getWidth();
        final int srcHeight = sourceSize.getHeight();

        final int maxWidth = DEVICE_SIZE.getWidth();
        final int maxHeight = DEVICE_SIZE.getHeight();

        // Rounds up, so a 5000-pixel width against 2048 gives ceil(2.44) = 3.
        final int widthRatio = (int) Math.ceil(srcWidth / (float) maxWidth);
        final int heightRatio = (int) Math.ceil(srcHeight / (float) maxHeight);

        return Math.max(widthRatio, heightRatio);
    }

    public static int computeSampleSize(
            int srcWidth,
            int srcHeight,
            int inSampleSize,
            boolean sampleAligned)
    {
        int dstWidth, dstHeight;

        int deviceMaxWidth = DEVICE_SIZE.getWidth();
        int deviceMaxHeight = DEVICE_SIZE.getHeight();

        // grow the sample size until the result fits the device's maximum size
        while (true)
        {
            // inSampleSize must be at least 1. For a 5000-pixel side and a 2048 limit, aligned
            // mode goes 1→2→4, while unaligned mode goes 1→2→3.
            dstWidth = srcWidth / inSampleSize;
            dstHeight = srcHeight / inSampleSize;

            if (dstWidth > deviceMaxWidth || dstHeight > deviceMaxHeight)
            {
                if (sampleAligned)
                {
                    inSampleSize *= 2;
                } else
                {
                    inSampleSize += 1;
                }
            } else
            {
                break;
            }
        }

        return inSampleSize;
    }

    /**
     * Uses the view's dimensions, falling back per dimension on the given target
     * where the view's dimension is not positive.
     *
     * @param targetView
     * @return
     */
    public static Dimensions resolveTargetSize(
            final SizedView targetView,
            final Dimensions originalTarget)
    {
        int width = targetView.getWidth();
        // Each dimension falls back separately when the view reports zero or less.
        int targetWidth = width <= 0 ? originalTarget.getWidth() : width;
        int height = targetView.getHeight();
        int targetHeight = height <= 0 ? originalTarget.getHeight() : height;

        return new Dimensions(
                targetWidth,
                targetHeight);
    }
}
