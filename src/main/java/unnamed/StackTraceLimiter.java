/*
 * Shortens a stack trace to maxFrames elements by keeping frames from both ends and dropping the
 * middle. A trace at or under the limit is returned as the same array.
 */
package unnamed;

public class StackTraceLimiter implements StackTraceFilter {
    public final int maxFrames;

    public StackTraceLimiter(int maxFrames) {
        this.maxFrames = maxFrames;
    }

    @Override
    public StackTraceElement[] filterStackTrace(StackTraceElement[] original) {
        if ((original.length <= maxFrames)) {
            return original;
        }
        // For example, maxFrames 5 on 20 frames keeps indices 0-2 and 18-19; an odd limit gives
        // the extra frame to the top.
        int bottomFrames = maxFrames / 2;
        int topFrames = maxFrames - bottomFrames;
        StackTraceElement[] filt = new StackTraceElement[maxFrames];
        // copy top of the stack
        System.arraycopy(original, 0, filt, 0, topFrames);
        // copy bottom of the stack
        System.arraycopy(original, original.length - bottomFrames, filt, topFrames, bottomFrames);
        return filt;
    }
}
