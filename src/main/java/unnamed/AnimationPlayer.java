/*
 * Plays keyframe animations described by nested Hashtable and Vector data, drawing them onto an
 * ImageCanvas. load parses bitmap metadata and one or more named timelines of layered keyframes,
 * links subclip keyframes to the timelines they name, picks the current timeline and starts a
 * Playback for it. attach resolves each bitmap name to a canvas bitmap index and precomputes
 * keyframe transforms, which sets ready. Each update advances the playback from the layer's tick,
 * works out which keyframe each layer shows and fires queued events. draw then interpolates
 * between keyframes and paints the layers, drawing nested subclips through cached playbacks kept
 * in subclipPlaybacks. Mutating and drawing methods hold lock, so ticking and drawing from
 * different threads see consistent state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AnimationPlayer extends Layer implements FrameAnimation {

    /**
     * Sentinel stored in Playback.frameIndices when a layer's first keyframe lies after the
     * current frame; drawLayers skips any negative entry.
     */
    private static final int SPECIAL_FRAME_BEFORE_FIRST_KEYFRAME = -1;
    /**
     * Sentinel stored in Playback.frameIndices when the current frame lies past a layer's last
     * keyframe index.
     */
    private static final int SPECIAL_FRAME_AFTER_LAST_KEYFRAME = -2;
    /**
     * Event id queued once per seek when a non-looping playback reaches its end frame, and
     * delivered through onStatus.
     */
    public static final int ANIM_EVENT_RANGE_COMPLETE = IdGenerator.nextId();
    /**
     * Event id that Playback.fireEvents turns into onFinished instead of onStatus.
     */
    private static final int ANIM_EVENT_ANIM_COMPLETE = IdGenerator.nextId();

    /**
     * Bitmap names indexed by each image's "id" value, not by its position in the "bitmaps" list.
     */
    public String[] bitmapNames;
    /**
     * Declared size per bitmap, parallel to bitmapNames; an entry stays null when its image data
     * lacks width or height, and the bitmap's own size is used instead.
     */
    public Size[] sizes;
    /**
     * Canvas bitmap index for each entry of bitmapNames; filled by attach and still null before
     * then, which draw checks.
     */
    public int[] bitmapIndices;
    public double width;
    public double height;

    /**
     * True only after attach has found every bitmap on the canvas and bindBitmaps has succeeded;
     * draw does nothing while it is false.
     */
    public boolean ready;
    public double fileVersion;

    /**
     * Playback of currentTimeline; stays null when load finds no timelines or no matching scene,
     * and every caller checks for that.
     */
    public Timeline.Playback playback;
    /**
     * Set by gotoFrame so the next update invalidates the layer and redraws at the new position.
     */
    public boolean pendingRestart;
    /**
     * Cache of subclip playbacks shared by every timeline of this player, keyed by
     * getOrCreatePlayback's layer/timeline hash; rewindSubclips and dispose walk all of it.
     */
    public Map<Integer, Timeline.Playback> subclipPlaybacks = new HashMap<>();
    /**
     * Suffixes removed from bitmap names before canvas lookup, tried in this order.
     */
    public final String[] imageExtensions = {
            ".png", ".jpg", ".gif", ".jpeg", ".webp"
    };
    /**
     * Extra factor passed to drawLayers, which multiplies it by layer alpha when drawing.
     */
    public float scale = 1f;
    /**
     * All parsed timelines by name; subclip keyframes resolve their timeline from this map.
     */
    public final Map<String, Timeline> timelines = new HashMap<>();
    public Timeline currentTimeline = null;
    public boolean loop;

    /**
     * Loads right away, so the loop flag must be stored first because load passes it to the new
     * playback.
     */
    public AnimationPlayer(Hashtable data, String sceneName, boolean loop) {
        this.loop = loop;
        load(data, sceneName);
    }

    /**
     * Static accessor used by the inner Playback class to reach the shared subclip cache.
     */
    public static Map subclipPlaybacksOf(AnimationPlayer animationPlayer) {
        return animationPlayer.subclipPlaybacks;
    }

    public static int animCompleteEvent() {
        return ANIM_EVENT_ANIM_COMPLETE;
    }

    /**
     * Untyped entry to getOrCreatePlayback, used from Playback.drawLayers.
     */
    public static Timeline.Playback obtainPlayback(Layer layer, Timeline subclipTimeline, int frame, Map map) {
        return getOrCreatePlayback(layer, subclipTimeline, frame, map);
    }

    /**
     * Returns the cached playback for a layer/subclip pair, creating one that starts at frame when
     * absent; frame is ignored on later calls.
     */
    public static Timeline.Playback getOrCreatePlayback(Layer layer, Timeline subclipTimeline, int frame, Map<Integer, Timeline.Playback> playbackCache) {
        // The key combines both hashes with int overflow wrapping; for example hashes 5 and 7 give
        // 5 * 31 + 7 = 162. Different pairs can yield the same key and then share a playback.
        int key = layer.hashCode() * 31 + subclipTimeline.hashCode();
        Timeline.Playback existing = playbackCache.get(key);
        if (existing == null) {
            existing = subclipTimeline.newPlayback(frame);
            playbackCache.put(key, existing);
        }
        return existing;
    }

    /**
     * Runs the layer's own tick first, then applies a pending restart before advancing the
     * playback with the layer's current tick, all under lock.
     */
    @Override
    public void update(int tick) {
        synchronized (lock) {
            super.update(tick);
            if (pendingRestart) {
                invalidate(true);
                pendingRestart = false;
            }
            if (playback != null) {
                playback.update(getTick());
            }
        }
    }

    /**
     * Ratio of canvas width to animation width; a 400-wide canvas showing a 200-wide animation
     * gives 2.
     */
    public float getScale(ImageCanvas canvas) { return (float) canvas.getWidth() / (float) getWidth(); }

    public final double getHeight() {
        return height;
    }

    public final double getWidth() {
        return width;
    }

    /**
     * Index of the current timeline's last frame, which is lastFrame - 1; it falls back to 0 when
     * there is no timeline or lastFrame is not positive.
     */
    public int getLastFrameIndex() {
        if (currentTimeline != null && currentTimeline.lastFrame > 0) {
            return currentTimeline.lastFrame - 1;
        }
        return 0;
    }

    /**
     * Expects "bitmaps", "timelines" and "info" entries; numbers arrive as Double and are cast, so
     * other number types fail with ClassCastException.
     */
    public final void load(Hashtable data, String sceneName) {
        Vector bitmaps = (Vector) data.get("bitmaps");
        int imageCount = bitmaps.size();
        Hashtable timelineData = (Hashtable) data.get("timelines");
        // With no timelines it returns before reading info, leaving currentTimeline and playback
        // null; attach then sets ready to false.
        if (timelineData.size() <= 0) return;

        Hashtable info = (Hashtable) data.get("info");
        Double fps = (Double) info.get("fps");
        width = (Double) info.get("width");
        height = (Double) info.get("height");
        Double version = (Double) info.get("fileversion");
        // Files without "fileversion" are treated as version 1.0, which selects the plain
        // frame-list layer format.
        fileVersion = version != null ? version : 1.0;
        bitmapNames = new String[imageCount];
        sizes = new Size[imageCount];
        // Each image's "id" must lie in 0..imageCount-1 because it indexes arrays sized by the
        // number of images.
        for (int i = 0; i < imageCount; i++) {
            Hashtable image = (Hashtable) bitmaps.get(i);
            int idx = (int) ((Double) image.get("id")).doubleValue();
            String imageName = (String) image.get("name");
            bitmapNames[idx] = imageName;
            if (image.get("width") != null && image.get("height") != null) {
                double w = (Double) image.get("width");
                double h = (Double) image.get("height");
                sizes[idx] = new Size(w, h);
            }
        }

        // The timeline map comes from Hashtable iteration, so the order in which timelines are
        // parsed is unspecified.
        for (Object key : timelineData.keySet()) {
            Timeline tl = new Timeline(fps);
            timelines.put((String) key, tl);
            Hashtable tlData = (Hashtable) timelineData.get(key);
            Vector frames = (Vector) tlData.get("layers");
            tl.setLastFrame(((Double) tlData.get("lastFrame")).intValue());
            int layerCount = frames.size();
            tl.layers = new Layer[layerCount];
            for (int i = 0; i < layerCount; i++) {
                // Versions below 2.0 use parseLayerV1; exactly 2.0 or 3.0 use the map-based
                // layout; any other version leaves the layer slot null.
                if (fileVersion < 2.0) {
                    tl.layers[i] = parseLayerV1(frames.get(i));
                } else if (fileVersion == 2.0) {
                    tl.layers[i] = parseLayerV2(frames.get(i));
                } else if (fileVersion == 3.0) {
                    tl.layers[i] = parseLayerV3(frames.get(i));
                }
            }
        }

        // Subclip links are resolved only after every timeline is parsed, so a keyframe may name a
        // timeline that appears later in the data.
        for (Timeline tl : timelines.values()) {
            for (Layer layer : tl.layers) {
                for (Keyframe kf : layer.frames) {
                    if (kf.getType() == KeyframeType.Subclip) {
                        kf.resolveTimeline(timelines);
                    }
                }
            }
        }

        // A single timeline is used whatever sceneName says; with several, sceneName is tried
        // first and then the literal "Scene 1".
        if (timelines.size() == 1) {
            currentTimeline = timelines.values().iterator().next();
        } else {
            if (sceneName != null) currentTimeline = timelines.get(sceneName);
            if (currentTimeline == null) currentTimeline = timelines.get("Scene 1");
        }
        // Without a matching timeline, the player keeps no playback and attach later reports not
        // ready.
        if (currentTimeline == null) return;
        playback = currentTimeline.newPlayback(0);
        // Forwards playback events to this player's own notify methods, which reach both the
        // superclass and the registered listeners.
        AnimationEventListener listener = new AnimationEventListener() {
            @Override
            public void onFinished() {
                notifyFinished();
            }

            @Override
            public void onStatus(int i) {
                notifyStatus(i);
            }
        };
        playback.setListener(listener);
        playback.setLoop(loop);
        // needsUpdate comes from the superclass.
        needsUpdate = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Old format: each layer is just a Vector of keyframe tables, with no mask information, so the
     * Layer defaults apply.
     */
    public final Layer parseLayerV1(Object layerObj) {
        Vector layerFrames = (Vector) layerObj;
        int frameCount = layerFrames.size();
        Layer layer = new Layer();
        layer.frames = new Keyframe[frameCount];
        for (int j = 0; j < frameCount; j++) {
            Hashtable frameData = (Hashtable) layerFrames.get(j);
            Keyframe kf = new Keyframe(frameData);
            layer.frames[j] = kf;
        }

        return layer;
    }

    /**
     * Newer format: a layer is a table with "frames", a required "is_mask" flag and optional
     * "use_mask" and "mask_size"; a missing "is_mask" throws when it is unboxed.
     */
    public final Layer parseLayerV2(Object layerObj) {
        Hashtable layerData = (Hashtable) layerObj;
        Vector frames = (Vector) layerData.get("frames");
        boolean mask = (Boolean) layerData.get("is_mask");
        Double useMaskValue = (Double) layerData.get("use_mask");
        // -1 means the layer uses no mask; otherwise it is the index of the mask layer in the same
        // timeline.
        int useMask = useMaskValue != null ? useMaskValue.intValue() : -1;
        Vector maskSizeArray = (Vector) layerData.get("mask_size");
        IntSize maskSize = null;
        // The mask size is kept only when exactly two numbers are given; otherwise it stays null.
        if (maskSizeArray != null && maskSizeArray.size() == 2) {
            maskSize = new IntSize(((Double) maskSizeArray.get(0)).intValue(),
                    ((Double) maskSizeArray.get(1)).intValue());
        }

        Layer layer = new Layer();
        layer.mask = mask;
        layer.useMask = useMask;
        layer.maskSize = maskSize;
        // A layer without "frames" keeps the empty keyframe array from Layer, so
        // updateFrameIndices skips it.
        if (frames != null) {
            int frameCount = frames.size();
            layer.frames = new Keyframe[frameCount];
            for (int j = 0; j < frameCount; j++) {
                Hashtable frameData = (Hashtable) frames.get(j);
                Keyframe kf = new Keyframe(frameData);
                layer.frames[j] = kf;
            }
        }

        return layer;
    }

    /**
     * Version 3 data is parsed exactly like version 2.
     */
    public final Layer parseLayerV3(Object layerObj) {
        return parseLayerV2(layerObj);
    }

    /**
     * Resets the layer and playback, then limits playback to the range; autoPlay becomes both the
     * playback's loop flag and this player's loop field.
     */
    public void gotoFrame(int startFrame, int endFrame, boolean autoPlay) {
        synchronized (lock) {
            reset();
            if (playback != null) {
                playback.seek(startFrame, endFrame, autoPlay);
                loop = autoPlay;
                pendingRestart = true;
            }
        }
    }

    /**
     * Jumps the layer's time using the last frame index passed through MathUtil.normalize and
     * multiplied by getDuration, which returns the timeline's fps.
     */
    public void advance() {
        synchronized (lock) {
            if (currentTimeline != null) {
                setTime((int) (MathUtil.normalize(getLastFrameIndex()) * currentTimeline.getDuration()));
            }
        }
    }

    /**
     * Listeners that receive status and finish events; addListener keeps them free of duplicates.
     */
    public final List<AnimationEventListener> listeners = new ArrayList<>();

    /**
     * Adds a listener only if an equal one is not already present.
     */
    @Override
    public void addListener(AnimationEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(AnimationEventListener listener) {
        listeners.remove(listener);
    }

    /** Hands a playback event (e.g. ANIM_EVENT_RANGE_COMPLETE) to the listeners, and to the layer's progress listeners. */
    public void notifyStatus(int event) {
        // Superclass handling runs before the registered listeners are called.
        super.notifyStatus(event);
        // Iterates over a copy so a listener can add or remove listeners while being notified.
        for (AnimationEventListener listener : new ArrayList<>(listeners)) {
            listener.onStatus(event);
        }
    }

    /** Tells the listeners that the animation has played out; the layer finishes (its view stops playing it) and tells its progress listeners. */
    public void notifyFinished() {
        super.notifyFinished();
        // A copy again lets a listener remove itself inside onFinished.
        for (AnimationEventListener listener : new ArrayList<>(listeners)) {
            listener.onFinished();
        }
    }

    /**
     * Same as gotoFrame; the loop flag decides both looping and whether the range is replayed.
     */
    @Override
    public void playRange(int startFrame, int endFrame, boolean loop) {
        gotoFrame(startFrame, endFrame, loop);
    }

    /**
     * Only sets the layer running; the frame position is left unchanged.
     */
    @Override
    public void play() {
        setRunning(true);
    }

    /**
     * Controls whether reaching the last frame of a non-looping playback queues the completion
     * event.
     */
    public void setAutoRestart(boolean autoReset) {
        if (playback != null) {
            playback.setAutoRestart(autoReset);
        }
    }

    /**
     * Tears down under lock: timelines lose their layers, every cached subclip playback and the
     * main playback are released, and the current timeline is cleared before the superclass
     * disposes.
     */
    @Override
    public void dispose() {
        synchronized (lock) {
            if (timelines != null) {
                for (Timeline tl : timelines.values()) {
                    tl.clearLayers();
                }
                timelines.clear();
            }
            // Subclip playbacks are released before the cache is emptied so none keep their
            // listener or scratch keyframe.
            if (subclipPlaybacks != null) {
                for (Timeline.Playback p : subclipPlaybacks.values()) {
                    p.release();
                }
                subclipPlaybacks.clear();
            }
            if (playback != null) {
                playback.release();
                playback = null;
            }
            currentTimeline = null;
        }

        // Called outside the synchronized block.
        super.dispose();
    }

    /**
     * Resolves every bitmap name to a canvas bitmap, then binds the timeline so keyframe
     * transforms are ready; any missing bitmap or lookup failure leaves ready false.
     */
    @Override
    public synchronized void attach(CanvasHolder lc, int availableWidth, int availableHeight, int baseline) {
        super.attach(lc, availableWidth, availableHeight, baseline);
        synchronized (lock) {
            ImageCanvas canvas = lc.getValue();
            // Without a timeline, load failed or found no scene, so nothing can be bound.
            ready = currentTimeline != null;
            if (!ready) return;

            // Rebuilt on each attach so indices match the canvas passed in now.
            bitmapIndices = new int[bitmapNames.length];
            for (int i = 0; i < bitmapNames.length; i++) {
                String name = bitmapNames[i];
                try {
                    // Each suffix is checked in list order against the name as trimmed so far;
                    // "hero.png" is looked up as "hero".
                    for (String ext : imageExtensions) {
                        if (name.endsWith(ext)) {
                            name = name.substring(0, name.length() - ext.length());
                        }
                    }
                    bitmapIndices[i] = canvas.getBitmapIndex(name);
                    ImageSize cb = canvas.getBitmap(bitmapIndices[i]);
                    // A bitmap not yet loaded on the canvas marks the player not ready, but the
                    // loop still resolves the remaining names.
                    if (cb == null) ready = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    ready = false;
                }
            }
            // bindBitmaps returns false if any bitmap keyframe's image is missing, which keeps
            // draw from painting.
            if (ready && currentTimeline != null) {
                ready = currentTimeline.bindBitmaps(canvas, bitmapIndices, sizes);
                invalidate(true);
            }
        }
    }

    /**
     * Paints only when attach succeeded, the layer reports loaded and every bitmap is present on
     * the canvas.
     */
    @Override
    public void draw(ImageCanvas canvas) {
        synchronized (lock) {
            super.draw(canvas);
            // Skipped before attach or after a failed bind.
            if (bitmapIndices == null || ready == false) return;

            // make sure all have been loaded before drawing.
            if (!isLoaded()) return;
            // Checked on each draw, since bitmaps can still be loading after attach.
            for (int bi : bitmapIndices) {
                ImageSize cb = getCanvas().getBitmap(bi);
                if (cb == null) return; // not ready yet
            }

            // This local scale fits the animation width to the canvas; the scale field is passed
            // separately.
            float scale = getScale(canvas);
            if (playback != null) {
                playback.drawLayers(canvas, scale, this.scale, null, null);
            }
        }
    }

    /**
     * Invalidates before the superclass reset, then rewinds the playback to frame 0.
     */
    @Override
    public void reset() {
        invalidate(true);
        super.reset();
        if (playback != null) {
            playback.reset();
        }
    }

    /**
     * One keyframe of a layer, read from a data table: a 2x2 matrix plus translation, alpha,
     * easing, rotation tween settings and either a bitmap index or a subclip name.
     * computeTransform derives position, rotation and offset from the matrix; interpolate blends
     * two keyframes into a scratch instance.
     */
    public static class Keyframe {

        public enum RotateMode {
            CW,
            CCW,
            AUTO,
        }

        /**
         * Filled by computeTransform with the lengths of the (ma, mb) and (mc, md) vectors, not
         * with the translation.
         */
        public final Vector2 position = new Vector2();
        public final Vector2 transformedOffset = new Vector2();
        /**
         * Angle from atan2(-mc, ma), set by computeTransform or interpolate.
         */
        public double rotation;

        public final double matrixA;
        public final double matrixB;
        public final double matrixC;
        public final double matrixD;
        public final double translateX;
        public final double translateY;

        /**
         * Opacity; interpolate clamps the blended value to 0..1.
         */
        public double alpha;
        public final RotateMode rotateMode;
        public final double rotateTimes;
        public final BlendMode blendMode;

        /**
         * Timeline frame at which this keyframe starts; keyframes of a layer are scanned in array
         * order by updateFrameIndices.
         */
        public int index;
        public int bitmapIndex;
        public String subclipName;
        public Timeline timeline;

        /**
         * Signed tween strength in percent: negative blends toward sine ease-out, positive toward
         * sine ease-in, and zero defers to easing.
         */
        public int acceleration;
        public boolean tween;
        public Ease easing;

        /**
         * A null table builds a blank scratch keyframe for interpolate; its int fields and alpha
         * stay 0 until interpolate sets them.
         */
        public Keyframe(Hashtable keyObj) {
            // Numeric fields fall back to defaults when absent: no bitmap (-1), alpha 1, one extra
            // turn and "blend" mode.
            if (keyObj != null) {
                this.index = getInt(keyObj, "index", 0);
                this.bitmapIndex = getInt(keyObj, "bitmap", -1);
                this.subclipName = getString(keyObj, "subclip", null);
                this.acceleration = getInt(keyObj, "acceleration", 0);
                this.matrixA = getDouble(keyObj, "ma", 0);
                this.matrixB = getDouble(keyObj, "mb", 0);
                this.matrixC = getDouble(keyObj, "mc", 0);
                this.matrixD = getDouble(keyObj, "md", 0);
                this.translateX = getDouble(keyObj, "tx", 0);
                this.translateY = getDouble(keyObj, "ty", 0);
                // An unknown or missing method name yields null easing, which leaves the ratio
                // linear unless acceleration is set.
                this.easing = getEaseMethod((String) keyObj.get("easeMethodName"));
                this.blendMode = BlendMode.fromName(getString(keyObj, "blendMode", "blend"));
                // Any value other than the two directions, including null, gives AUTO, which adds
                // no extra turns.
                String rotateMethod = (String) keyObj.get("rotateTween");
                if ("clockwise".equals(rotateMethod)) {
                    this.rotateMode = RotateMode.CW;
                } else if ("counter-clockwise".equals(rotateMethod)) {
                    this.rotateMode = RotateMode.CCW;
                } else {
                    this.rotateMode = RotateMode.AUTO;
                }
                this.rotateTimes = getDouble(keyObj, "rotateTimes", 1);
                this.alpha = getDouble(keyObj, "alpha", 1);
                // Tweening needs an explicit true; a missing value means the keyframe is held
                // until the next one.
                Boolean tweenVal = (Boolean) keyObj.get("tween");
                this.tween = tweenVal != null && tweenVal;
            } else {
                this.matrixA = 0;
                this.matrixB = 0;
                this.matrixC = 0;
                this.matrixD = 0;
                this.translateX = 0;
                this.translateY = 0;
                this.rotateTimes = 0;
                this.rotateMode = RotateMode.AUTO;
                this.blendMode = BlendMode.Blend;
            }
        }

        public static BlendMode blendModeOf(Keyframe keyframe) {
            return keyframe.blendMode;
        }

        public static Timeline timelineOf(Keyframe keyframe) {
            return keyframe.timeline;
        }

        /**
         * Returns the candidate whose toString matches the name case-insensitively, or
         * defaultValue when the prefix does not match or nothing matches.
         */
        public final Ease pickEase(Ease defaultValue, Ease easeIn, Ease easeOut, Ease easeInOut, String prefix, String easeMethod) {
            Ease result = defaultValue;
            if (easeMethod.startsWith(prefix)) {
                // For example "quadIn" with prefix "quad" becomes "quad.In" before comparison.
                String val = prefix + "." + easeMethod.replace(prefix, "");
                if (easeIn.toString().equalsIgnoreCase(val)) {
                    return easeIn;
                }
                if (easeOut.toString().equalsIgnoreCase(val)) {
                    return easeOut;
                }
                if (easeInOut.toString().equalsIgnoreCase(val)) {
                    return easeInOut;
                }
            }
            return result;
        }

        /**
         * Splits the matrix into two scale lengths and an angle, then sets transformedOffset to
         * the translation plus how far the local transform moves the point (width/2, height/2);
         * with width and height zero that point is the origin.
         */
        public void computeTransform(int width, int height) {

            // For a matrix with ma 2, mb 0, mc 0 and md 3 this gives 2 and 3.
            position.x = Math.sqrt(matrixA * matrixA + matrixB * matrixB);
            position.y = Math.sqrt(matrixC * matrixC + matrixD * matrixD);
            // For an unrotated matrix mc is 0 and the angle is 0.
            rotation = Math.atan2(-matrixC, matrixA);

            TransformBuilder tempTransform = new TransformBuilder();
            Matrix23 localTransform = tempTransform.translate(position.x, position.y).rotate(rotation).getBaseMatrix();

            // The center is copied before transforming so the difference isolates the movement.
            Vector2 tempTransformedCenter = new Vector2();
            Vector2 tempTransformedOffset = new Vector2();
            tempTransformedCenter.set(width / 2.0, height / 2.0);
            tempTransformedOffset.set(tempTransformedCenter);
            localTransform.transform(tempTransformedCenter);
            transformedOffset.set(translateX + (tempTransformedCenter.x - tempTransformedOffset.x),
                    translateY + (tempTransformedCenter.y - tempTransformedOffset.y));
        }

        /**
         * Numbers in the data are Double; a present key with a non-Double value throws
         * ClassCastException.
         */
        public final double getDouble(Hashtable obj, String field, double defaultValue) {
            return obj.containsKey(field) ? (Double) obj.get(field) : defaultValue;
        }

        /**
         * Tries each easing family in turn; each call keeps the previous result when its prefix
         * does not match, so the last family whose prefix and name both match wins.
         */
        public final Ease getEaseMethod(String easeMethod) {
            if (easeMethod == null) {
                return null;
            }
            Ease result = null;
            // The "bounce" family is tried first.
            result = pickEase(result, BounceEasing.easeIn, BounceEasing.easeOut, BounceEasing.easeInOut, "bounce", easeMethod);
            result = pickEase(result, ElasticEasing.accelerate, ElasticEasing.decelerate, ElasticEasing.linear, "elastic", easeMethod);
            result = pickEase(result, SineCurves.easeIn, SineCurves.easeOut, SineCurves.easeInOut, "sine", easeMethod);
            result = pickEase(result, QuadEasing.easeIn, QuadEasing.easeOut, QuadEasing.easeInOut, "quad", easeMethod);
            result = pickEase(result, EasingFunctions.EASE_IN, EasingFunctions.EASE_OUT, EasingFunctions.EASE_IN_OUT, "cubic", easeMethod);
            result = pickEase(result, QuartEasing.easeIn, QuartEasing.easeOut, QuartEasing.easeInOut, "quart", easeMethod);
            result = pickEase(result, QuintEasing.easeIn, QuintEasing.easeOut, QuintEasing.easeInOut, "quint", easeMethod);
            result = pickEase(result, CircEasing.easeIn, CircEasing.easeOut, CircEasing.easeInOut, "circ", easeMethod);
            result = pickEase(result, BackEasing.easeIn, BackEasing.easeOut, BackEasing.easeInOut, "back", easeMethod);
            return result;
        }

        /**
         * Truncates the stored Double, so 2.9 becomes 2.
         */
        public final int getInt(Hashtable obj, String field, int defaultValue) {
            return obj.containsKey(field) ? ((Double) obj.get(field)).intValue() : defaultValue;
        }

        public final String getString(Hashtable obj, String field, String defaultValue) {
            return obj.containsKey(field) ? ((String) obj.get(field)) : defaultValue;
        }

        /**
         * Subclip wins over bitmap; a keyframe with neither is Empty, which drawLayers skips on
         * non-mask layers.
         */
        public KeyframeType getType() {
            if (subclipName != null) return KeyframeType.Subclip;
            if (this.bitmapIndex >= 0) return KeyframeType.Bitmap;

            return KeyframeType.Empty;
        }

        /**
         * Copies what to draw from start and blends rotation, position, offset and alpha by ease;
         * ignoreEmpty is the layer's mask flag, so mask layers still tween toward an empty end
         * keyframe.
         */
        public void interpolate(Keyframe start, Keyframe end, double ease, boolean ignoreEmpty) {
            bitmapIndex = start.bitmapIndex;
            subclipName = start.subclipName;
            timeline = start.timeline;
            // With no end, or when start has no subclip timeline and end shows no bitmap, the
            // start values are held without tweening.
            if (end == null || (start.timeline == null && end.bitmapIndex < 0 && !ignoreEmpty)) {
                rotation = start.rotation;
                position.set(start.position);
                transformedOffset.set(start.transformedOffset);
                alpha = start.alpha;
                return;
            }

            // Example: from 0 toward pi/2 with CCW and rotateTimes 1, toRot becomes pi/2 - 2pi,
            // then another 2pi lower, about -11.0 radians.
            double fromRot = start.rotation;
            double toRot = end.rotation;
            // Forces the turn direction by shifting the target a full turn when it lies on the
            // wrong side of the start angle.
            if (start.rotateMode == RotateMode.CCW && toRot > start.rotation) {
                toRot = toRot - Math.PI * 2;
            } else if (start.rotateMode == RotateMode.CW && toRot < start.rotation) {
                toRot = toRot + Math.PI * 2;
            }

            // Adds rotateTimes extra full turns in the chosen direction.
            switch (start.rotateMode) {
                case CW:
                    toRot = toRot + start.rotateTimes * Math.PI * 2;
                    break;

                case CCW:
                    toRot = toRot - start.rotateTimes * Math.PI * 2;
                    break;

                case AUTO:
                    // no rotation fix.
                    break;
            }

            // Interpolation is linear in the eased ratio; the ratio itself carries the easing.
            rotation = MathUtils.lerp(fromRot, toRot, ease);
            position.lerp(start.position, end.position, ease);
            transformedOffset.lerp(start.transformedOffset, end.transformedOffset, ease);
            alpha = MathUtils.lerp(start.alpha, end.alpha, ease);
            // Clamped because the eased ratio may leave 0..1, so alpha can overshoot.
            alpha = MathUtils.clampFloat((float) alpha, 0f, 1f);
        }

        /**
         * Sets timeline to null when no timeline has the subclip name, including for non-subclip
         * keyframes.
         */
        public void resolveTimeline(Map<String, Timeline> timelines) {
            timeline = timelines.get(this.subclipName);
        }
    }

    /**
     * A named clip: layers of keyframes, its frame rate and length, and per-timeline scratch
     * objects used while drawing. bindBitmaps must run before drawing because buildTransform reads
     * the bitmap indices and sizes it stores.
     */
    public class Timeline {

        public Size[] sizes;
        public int[] bitmapIndices;
        public GlyphMetrics colorTint;
        public TransformBuilder transform;
        public Vector2[] tempPoints;
        public Layer[] layers;
        /**
         * Frames per second from the file's info table.
         */
        public final double fps;
        /**
         * Tick units per frame; 24 fps gives 1000 / 24, about 41.67.
         */
        public double frameDuration;
        public int lastFrame;

        /**
         * Scratch transform, points and tint are created once and reused on every draw of this
         * timeline.
         */
        public Timeline(double fps) {
            transform = new TransformBuilder();
            tempPoints = Vector2.createArray(2);
            colorTint = new GlyphMetrics();
            lastFrame = 0;
            this.fps = fps;
            // Used by advanceFrame to turn elapsed ticks into a frame number.
            this.frameDuration = 1000.0 / fps;
        }

        public static double getFrameDuration(Timeline timeline) {
            return timeline.frameDuration;
        }

        public static Matrix23 computeMatrix(Timeline timeline, ImageCanvas canvas, float canvasScale, Keyframe keyframe, Matrix23 parent) {
            return timeline.buildTransform(canvas, canvasScale, keyframe, parent);
        }

        public static Vector2[] getTempPoints(Timeline timeline) {
            return timeline.tempPoints;
        }

        public static GlyphMetrics getColorTint(Timeline timeline) {
            return timeline.colorTint;
        }

        public static int[] getBitmapIndices(Timeline timeline) {
            return timeline.bitmapIndices;
        }

        /**
         * Builds the draw matrix for one interpolated keyframe in the shared scratch builder, then
         * applies the parent matrix when given; callers copy the result, as drawLayers does.
         */
        public final Matrix23 buildTransform(ImageCanvas canvas, float canvasScale, Keyframe keyframe, Matrix23 parent) {
            Matrix23 m = null;

            int bi = keyframe.bitmapIndex;
            // Bitmap keyframes need both a declared size and a loaded bitmap to compute scale;
            // otherwise scale and original size stay 1.
            if (bi >= 0) {
                ImageSize bitmap = canvas.getBitmap(bitmapIndices[bi]);
                double scaleX = 1;
                double scaleY = 1;
                double originalWidth = 1;
                double originalHeight = 1;
                Size size = sizes[bi];
                // Example: a declared width of 100 for a 200-pixel bitmap gives scaleX 0.5.
                if (size != null && bitmap != null) {
                    originalWidth = bitmap.width;
                    originalHeight = bitmap.height;
                    scaleX = size.width / originalWidth;
                    scaleY = size.height / originalHeight;
                }
                // Chain for bitmap keyframes.
                transform.reset()
                        .scale(-originalWidth / 2.0, -originalHeight / 2.0)
                        .translate(scaleX, scaleY)
                        .translate(keyframe.position.x, keyframe.position.y)
                        .rotate(keyframe.rotation)
                        .scale(scaleX * originalWidth / 2.0, scaleY * originalHeight / 2.0)
                        .scale(keyframe.transformedOffset.x, keyframe.transformedOffset.y)
                        .translate(canvasScale, canvasScale);
            } else if (Keyframe.timelineOf(keyframe) != null) {
                // Chain for subclip keyframes: no bitmap sizing.
                transform.reset()
                        .translate(keyframe.position.x, keyframe.position.y)
                        .rotate(keyframe.rotation)
                        .scale(keyframe.transformedOffset.x, keyframe.transformedOffset.y)
                        .translate(canvasScale, canvasScale);
            } else {
                // Chain for empty keyframes, such as on mask layers: no rotation step.
                transform.reset()
                        .translate(keyframe.position.x, keyframe.position.y)
                        .scale(keyframe.transformedOffset.x, keyframe.transformedOffset.y)
                        .translate(canvasScale, canvasScale);
            }
            m = transform.getBaseMatrix();
            // The parent matrix is the transform of the layer holding this subclip, so nested
            // clips follow their container.
            if (parent != null) {
                m.preMultiply(parent);
            }
            return m;
        }

        public void clearLayers() {
            layers = null;
        }

        /**
         * The playback counts elapsed time from frame, the tick at which it starts.
         */
        public Playback newPlayback(int frame) {
            return new Playback(frame);
        }

        /**
         * Returns fps, not a length in frames or time.
         */
        public double getDuration() {
            return fps;
        }

        /**
         * Stores the canvas indices and sizes, then precomputes the transform of every keyframe,
         * recursing into subclip timelines; it returns false as soon as a bitmap keyframe's image
         * is missing, leaving later keyframes uncomputed.
         */
        public boolean bindBitmaps(ImageCanvas canvas, int[] bitmapIndices, Size[] sizes) {
            this.bitmapIndices = bitmapIndices;
            this.sizes = sizes;
            for (Layer layer : layers) {
                for (Keyframe keyframe : layer.frames) {
                    // Mask keyframes use a zero-size center.
                    if (layer.mask) {
                        keyframe.computeTransform(0, 0);
                        continue;
                    }
                    // A subclip sharing this player's bitmaps is bound with the same arrays.
                    if (keyframe.getType() == KeyframeType.Subclip) {
                        Timeline st = Keyframe.timelineOf(keyframe);
                        st.bindBitmaps(canvas, bitmapIndices, sizes);
                    }
                    // Any keyframe with a resolved timeline also uses a zero-size center.
                    if (Keyframe.timelineOf(keyframe) != null) {
                        keyframe.computeTransform(0, 0);
                        continue;
                    }
                    int bi = keyframe.bitmapIndex;
                    if (bi >= 0) {
                        ImageSize bitmap = canvas.getBitmap(bitmapIndices[bi]);
                        // Returns false before computing this keyframe, which attach turns into
                        // ready being false.
                        if (bitmap == null) return false;
                        Size size = sizes[keyframe.bitmapIndex];
                        // The declared size, truncated to int, takes precedence over the loaded
                        // bitmap's own size.
                        if (size != null) {
                            keyframe.computeTransform((int) size.width, (int) size.height);
                        } else {
                            keyframe.computeTransform(bitmap.width, bitmap.height);
                        }
                    }
                }
            }
            return true;
        }

        /**
         * Total frame count; playbacks use lastFrame - 1 as the last index.
         */
        public void setLastFrame(int frame) {
            this.lastFrame = frame;
        }

        /**
         * Running state of one timeline: a range start..end, elapsed ticks since a base tick, the
         * keyframe index per layer and queued events. Each update recomputes elapsed, the frame,
         * keyframe indices and layer state slots and delivers events; drawLayers relies on update
         * having run at least once.
         */
        public class Playback {

            /**
             * Base tick; elapsed is the tick minus this value.
             */
            public int frame;
            /**
             * Ticks since the base tick, set by updateElapsed.
             */
            public int elapsed;
            /**
             * Fractional frame position; advanceFrame sets it and computeEaseRatio reads it.
             */
            public double currentTime;
            public boolean autoRestart;
            /**
             * Ensures the range-complete event is queued only once until seek clears it.
             */
            public boolean hasFiredEnd;
            public boolean loop;
            public int startFrame;
            public int endFrame;
            /**
             * Keyframe index per layer, or one of the SPECIAL_FRAME sentinels; rebuilt by
             * updateFrameIndices.
             */
            public int[] frameIndices;
            /**
             * Per-layer interpolation results, allocated on the first update.
             */
            public LayerState[] layerStates = null;
            public AnimationEventListener listener;
            /**
             * Events queued during an update and delivered by fireEvents.
             */
            public List<Integer> pendingEvents;
            public Keyframe tmpKeyframe;

            /**
             * Starts looping over the whole timeline with auto restart on; the frame argument is
             * the base tick.
             */
            public Playback(int frame) {
                this.pendingEvents = new ArrayList();
                this.tmpKeyframe = new Keyframe(null);
                this.autoRestart = true;
                this.startFrame = 0;
                // The last playable index, one less than the frame count.
                this.endFrame = Timeline.this.lastFrame - 1;
                this.loop = true;
                this.frame = frame;
            }

            /**
             * Sets each cached subclip playback's base to the negative of its last elapsed value.
             */
            public final void rewindSubclips() {
                for (Playback playback : (Collection<Playback>) subclipPlaybacksOf(AnimationPlayer.this).values()) {
                    if (playback != null) {
                        // Null entries are skipped.
                        playback.frame = -playback.elapsed;
                    }
                }
            }

            /**
             * Drops the listener and scratch keyframe.
             */
            public void release() {
                listener = null;
                tmpKeyframe = null;
            }

            /**
             * For each layer, finds the last keyframe whose index is at most currentIndex.
             */
            public final void updateFrameIndices(double currentIndex) {
                frameIndices = new int[layers.length];
                // Layers with no keyframes keep this sentinel and are skipped when drawn.
                Arrays.fill(frameIndices, SPECIAL_FRAME_BEFORE_FIRST_KEYFRAME);
                for (int j = 0; j < layers.length; j++) {
                    Layer layer = layers[j];
                    // Guards layer.frames[0] below.
                    if (layer.frames.length == 0) continue;

                    // At frame 0 only a keyframe placed exactly at 0 counts, so a layer whose
                    // first keyframe is at 5 stays hidden.
                    if (currentIndex == 0) {
                        if (layer.frames[0].index == 0) {
                            frameIndices[j] = 0;
                        }
                    } else {
                        // Stops at the first keyframe after currentIndex; for keyframes at 0, 10
                        // and 20 with currentIndex 12 it ends on index 1.
                        for (int k = 0; k < layer.frames.length; k++) {
                            Keyframe kf = layer.frames[k];
                            if (kf.index > currentIndex) break;
                            frameIndices[j] = k;
                        }
                    }

                    // Sentinel check before the second scan.
                    if (frameIndices[j] == SPECIAL_FRAME_AFTER_LAST_KEYFRAME) continue;

                    // Only reached for a layer whose first keyframe is not after currentIndex.
                    if (frameIndices[j] == SPECIAL_FRAME_BEFORE_FIRST_KEYFRAME) {
                        if (layer.frames[0].index > currentIndex) continue;
                        frameIndices[j] = 0;
                    }
                    Keyframe current = null;
                    int frameIndex = -1;
                    // Rescans from the found index; current ends as the keyframe that stopped the
                    // scan or the final keyframe.
                    for (int k = frameIndices[j]; k < layer.frames.length; k++) {
                        current = layer.frames[k];
                        if (current.index > currentIndex) break;
                        frameIndex = k;
                    }
                    // Only when the scan ran off the end with currentIndex beyond the last
                    // keyframe: with keyframes at 0 and 10 and currentIndex 12 the layer becomes
                    // -2 and is not drawn, while at 10 it shows keyframe 1.
                    if (current != null && current.index < currentIndex) {
                        frameIndex = -2;
                    }
                    frameIndices[j] = frameIndex;
                }
            }

            /**
             * Delivers queued events to the listener in order and then clears the queue even
             * without a listener, so events are dropped rather than kept.
             */
            public void fireEvents() {
                if (listener != null) {
                    for (int e : pendingEvents) {
                        // The completion id becomes onFinished; every other id goes to onStatus.
                        if (e == AnimationPlayer.animCompleteEvent()) {
                            listener.onFinished();
                        } else {
                            listener.onStatus(e);
                        }
                    }
                }
                // Cleared so each event is delivered once.
                pendingEvents.clear();
            }

            /**
             * Converts elapsed ticks to a frame, wrapping when looping or holding the end frame
             * otherwise; it returns the truncated frame and leaves the exact value in currentTime.
             */
            public int advanceFrame() {
                // Example: 24 fps with elapsed 500 from start 0 gives 500 / 41.67 = 12.0.
                currentTime = startFrame + elapsed / getFrameDuration(Timeline.this);
                double currentIndex = currentTime;
                // Inclusive range length: start 0 and end 23 give 24 frames.
                int duration = endFrame - startFrame + 1;
                // When looping, time wraps back into the start..end range; with start 0, end 23
                // and currentTime 30, the index becomes 30 % 24 = 6.
                if (loop) {
                    if ((int) currentIndex > endFrame) {
                        currentIndex = (currentTime - startFrame) % duration;
                        currentIndex += startFrame;
                        currentTime = currentIndex;
                    }
                } else if (currentIndex >= endFrame) {
                    // Non-looping playback holds the end frame and queues the range event only the
                    // first time.
                    currentIndex = endFrame;
                    currentTime = currentIndex;
                    if (!hasFiredEnd) {
                        hasFiredEnd = true;
                        this.queueEvent(ANIM_EVENT_RANGE_COMPLETE);
                    }
                }
                return (int) currentIndex;
            }

            /**
             * Returns 0 before start or without an end, 1 after end, and otherwise the position
             * between the two keyframe indices shaped by acceleration or easing.
             */
            public double computeEaseRatio(Keyframe start, Keyframe end) {
                double atStart = 0;
                double atEnd = 1;
                // Without an end keyframe the start values are used as they are.
                if (end == null) return atStart;

                double ratio = 0;
                // The ratio uses fractional currentTime, so tweens move smoothly between whole
                // frames.
                if (currentTime < start.index) {
                    return atStart;
                }
                if (currentTime > end.index) {
                    return atEnd;
                }
                double i = start.index;
                double j = end.index;
                ratio = (currentTime - i) / (j - i);
                // Example: start 10, end 20, currentTime 15 gives 0.5; acceleration -50 takes the
                // midpoint of 0.5 and its sine ease-out value.
                if (start.acceleration < 0) {
                    ratio = MathUtils.lerp(ratio, SineEasing.applyEasing(ratio, SineEasing.EasingType.Out), -start.acceleration / 100.0);
                } else if (start.acceleration > 0) {
                    ratio = MathUtils.lerp(ratio, SineEasing.applyEasing(ratio, SineEasing.EasingType.In), start.acceleration / 100.0);
                } else if (start.easing != null) {
                    ratio = start.easing.apply(ratio);
                }
                return ratio;
            }

            /**
             * Computes keyframe indices for startFrame first, rewinds all cached subclips, then
             * sets the range and re-enables the range-complete event.
             */
            public void seek(int startFrame, int endFrame, boolean autoPlay) {
                updateFrameIndices(startFrame);
                rewindSubclips();
                this.startFrame = startFrame;
                // The end is clamped to the last index: with lastFrame 30, a request for 50
                // becomes 29.
                this.endFrame = Math.min(endFrame, Timeline.this.lastFrame - 1);
                this.loop = autoPlay;
                hasFiredEnd = false;
            }

            /**
             * Two passes: the first interpolates every layer, masks included, into layerStates;
             * the second paints from the last layer to the first so lower indices end up on top.
             * models is a parent matrix and blendMode overrides per-keyframe modes when not null.
             */
            public void drawLayers(ImageCanvas canvas,
                                   float canvasScale, float scale, Matrix23 models,
                                   BlendMode blendMode) {
                // interpolate all the transforms.
                for (int index = 0; index < layers.length; index++) {
                    // Requires frameIndices and layerStates from a prior update or seek.
                    Layer layer = layers[index];
                    Keyframe[] keyframes = layer.frames;
                    // Any negative sentinel hides the layer for this frame.
                    int kfIndex = frameIndices[index];
                    if (kfIndex < 0) {
                        layerStates[index].keyframe = null;
                        continue;
                    }
                    Keyframe start = keyframes[kfIndex];
                    // Empty keyframes on mask layers are still interpolated so their transform can
                    // clip other layers.
                    if (start.getType() == KeyframeType.Empty && !layer.mask) {
                        layerStates[index].keyframe = null;
                        continue;
                    }
                    layerStates[index].keyframe = start;
                    Keyframe end;
                    // The next keyframe is a tween target only when start has tween set.
                    if (keyframes.length > kfIndex + 1 && start.tween) {
                        end = keyframes[kfIndex + 1];
                    } else {
                        end = null;
                    }

                    // tmpKeyframe is reused for every layer; its results are copied into the layer
                    // state right away.
                    double ease = this.computeEaseRatio(start, end);
                    tmpKeyframe.interpolate(start, end, ease, layer.mask);
                    layerStates[index].alpha = tmpKeyframe.alpha;
                    // A fully transparent layer keeps its previous transform.
                    if (layerStates[index].alpha > 0) {
                        Matrix23 m = computeMatrix(Timeline.this, canvas, canvasScale, tmpKeyframe, models);
                        layerStates[index].transform.set(m);
                    }
                }

                // draw layers.
                for (int index = layers.length - 1; index >= 0; index--) {
                    // Masks are never painted; their transforms feed the layers that use them.
                    Layer layer = layers[index];
                    if (layer.mask) continue;
                    LayerState layerState = layerStates[index];
                    if (!(layerState.alpha > 0)) continue;

                    Keyframe keyframe = layerState.keyframe;
                    if (keyframe == null) continue;

                    // A caller's mode overrides each keyframe's own.
                    BlendMode outputBlendMode = blendMode != null ? blendMode : Keyframe.blendModeOf(keyframe);
                    // Masked drawing maps the mask layer's (0,0) and maskSize corners through its
                    // transform and uses them as bounds on the tint object.
                    if (layer.useMask >= 0) {
                        Layer maskLayer = layers[layer.useMask];
                        // Scratch points and tint are shared per timeline, so this relies on
                        // drawing being single-threaded, which lock provides for the player.
                        getTempPoints(Timeline.this)[0].set(0, 0);
                        getTempPoints(Timeline.this)[1].set(maskLayer.maskSize.width, maskLayer.maskSize.height);
                        layerStates[layer.useMask].transform.transform(getTempPoints(Timeline.this)[0]);
                        layerStates[layer.useMask].transform.transform(getTempPoints(Timeline.this)[1]);
                        getColorTint(Timeline.this).setBounds((float) getTempPoints(Timeline.this)[0].x, (float) getTempPoints(Timeline.this)[0].y,
                                (float) getTempPoints(Timeline.this)[1].x, (float) getTempPoints(Timeline.this)[1].y);
                        // The masked path draws by bitmap index regardless of keyframe type.
                        canvas.drawBitmapTransformed(
                                getBitmapIndices(Timeline.this)[keyframe.bitmapIndex], layerState.transform, getColorTint(Timeline.this),
                                scale * layerState.alpha, outputBlendMode);
                    } else {
                        // Empty keyframes reach here only if not filtered earlier; they match no
                        // case and draw nothing.
                        switch (keyframe.getType()) {
                            case Bitmap:
                                canvas.drawBitmap(
                                        getBitmapIndices(Timeline.this)[keyframe.bitmapIndex], layerState.transform,
                                        scale * layerState.alpha, outputBlendMode);
                                break;
                            // A subclip is drawn by its own cached playback, ticked with this
                            // playback's elapsed time and placed under this layer's transform.
                            case Subclip:
                                Timeline innerTimeline = Keyframe.timelineOf(keyframe);
                                // The cache key is the inner Layer holding the keyframe plus the
                                // subclip timeline, so one subclip used by two layers gets two
                                // playbacks.
                                Playback p = AnimationPlayer.obtainPlayback(layer, innerTimeline, this.elapsed,
                                        subclipPlaybacksOf(AnimationPlayer.this));
                                p.update(this.elapsed);
                                // Only the Add mode is passed down; otherwise the subclip's
                                // keyframes use their own modes.
                                p.drawLayers(canvas, 1f, scale, layerState.transform,
                                        outputBlendMode == BlendMode.Add ? outputBlendMode : null);
                                break;
                        }
                    }
                }
            }

            /**
             * Returns to frame 0 without changing elapsed or the base tick.
             */
            public void reset() {
                currentTime = 0;
                updateFrameIndices(currentTime);
            }

            /**
             * Returns the list add result.
             */
            public boolean queueEvent(int i) {
                return pendingEvents.add(i);
            }

            public void setListener(AnimationEventListener l) {
                listener = l;
            }

            public void setLoop(boolean loop) {
                this.loop = loop;
            }

            public void setAutoRestart(boolean b) {
                this.autoRestart = b;
            }

            /**
             * Order matters: elapsed, then frame, then keyframe indices, then events, so listeners
             * see the new frame's indices.
             */
            public void update(int tick) {
                this.updateElapsed(tick);
                int currentIndex = this.advanceFrame();
                updateFrameIndices(currentIndex);
                // On every update that lands on the timeline's last index while not looping with
                // auto restart on, completion is queued again.
                if (currentIndex == lastFrame - 1 && !loop && autoRestart) {
                    queueEvent(ANIM_EVENT_ANIM_COMPLETE);
                }
                fireEvents();
                // Allocated on the first update, which is why drawLayers needs update to have run.
                if (layerStates == null) {
                    layerStates = new LayerState[layers.length];
                    for (int i = 0; i < layerStates.length; i++) {
                        layerStates[i] = new LayerState();
                    }
                }
            }

            /**
             * Elapsed is the tick minus the base; it is negative when the tick is earlier than the
             * base.
             */
            public void updateElapsed(int tick) {
                elapsed = tick - frame;
            }
        }
    }

    /**
     * Per-layer output of the interpolation pass: the final matrix, alpha and the keyframe to
     * draw, or null when the layer is hidden.
     */
    public static class LayerState {
        public Matrix23 transform;
        public double alpha;
        public Keyframe keyframe;

        public LayerState() {
            this.transform = new Matrix23();
            this.alpha = 0;
            this.keyframe = null;
        }
    }

    /**
     * Kind derived from a keyframe's fields by getType.
     */
    public enum KeyframeType {
        Bitmap,
        Subclip,
        Empty,
    }

    /**
     * Keyframes of one layer plus mask data: mask marks a clip shape, useMask names the mask
     * layer's index or -1, and maskSize gives the rectangle mapped through that mask's transform.
     */
    public class Layer {
        public Keyframe[] frames = new Keyframe[0];
        public boolean mask = false;
        public int useMask = -1;
        public IntSize maskSize = null;
    }

    /**
     * Width and height read from the animation data for one bitmap.
     */
    public class Size {
        public double width;
        public double height;

        public Size(double width, double height) {
            this.width = width;
            this.height = height;
        }
    }
}
