/*
 * Turns element ids into KeyframeSpec entries and dispatches each one to an ElementAnimator. The
 * INIT and VISIBLE helpers fix the visibility state and default the animation to
 * BOUNCE_SCALE_ZERO_TO_ONE, and all of them go through addEntries and addInstruction.
 */
package unnamed;

public class ElementStateHelper {
    public static final int ELEMENT_TYPE_BUTTON  = 1;
    public static final int ELEMENT_TYPE_LABEL   = 2;
    
    public static void addInstruction(final ElementAnimator ctx, final KeyframeSpec descriptor) {
        ctx.dispatchEvent(descriptor);
    }
    
    public static void addEntry(final ElementAnimator ctx, final AnimationType animationType, final VisibilityState state, final int animOffset, final int elementId) {
        // KeyframeSpec takes the id first and the offset second, the reverse of this method's
        // parameter order.
        addInstruction(ctx, new KeyframeSpec(elementId, animOffset, animationType, state));
    }

    public static void addAll(final ElementAnimator ctx, final KeyframeSpec[] elements) {
        // A null animator makes a batch method dispatch nothing; addInstruction and addEntry do
        // not check for null.
        if(ctx != null) {
            for(final KeyframeSpec element : elements) {
                addInstruction(ctx, element);
            }
        }
    }
    
    public static void addEntries(final ElementAnimator ctx, final int[] elementIds, int offset, final AnimationType animationType, final VisibilityState initialState) {
        if(ctx != null) {
            for(final int elementId : elementIds) {
                addEntry(ctx, animationType, initialState, offset, elementId);
                // Each element starts 4 after the previous one, so ids {7, 8, 9} with offset 10
                // get offsets 10, 14 and 18.
                offset += 4;
            }
        }
    }
    
    public static void addInitEntries(final ElementAnimator ctx, final int[] elementIds, final int offset) {
        addInitEntriesBounce(ctx, elementIds, offset, AnimationType.BOUNCE_SCALE_ZERO_TO_ONE);
    }

    public static void addInitEntriesBounce(final ElementAnimator ctx, final int[] elementIds, final int offset, final AnimationType animationType) {
        addEntries(ctx, elementIds, offset, animationType, VisibilityState.INIT);
    }

    public static void addVisibleEntries(final ElementAnimator ctx, final int[] elementIds, final int offset) {
        addVisibleEntriesBounce(ctx, elementIds, offset, AnimationType.BOUNCE_SCALE_ZERO_TO_ONE);
    }

    public static void addVisibleEntriesBounce(final ElementAnimator ctx, final int[] elementIds, final int offset, final AnimationType animationType) {
        addEntries(ctx, elementIds, offset, animationType, VisibilityState.VISIBLE);
    }

    /** Puts the elements in the INIT state from the given offset on. */

}
