/*
 * Link movement method that, when a touch is released, finds the URLSpan under the touch point and
 * hands its URL to onUrlClick. All other touch actions go to LinkMovementMethod.
 */
package unnamed;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public abstract class UrlClickMethod
    extends LinkMovementMethod
{
    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        // 1 is MotionEvent.ACTION_UP, so only a finger release is checked for a link.
        if (motionEvent.getAction() == 1) {
            int n = (int)motionEvent.getX();
            int n2 = (int)motionEvent.getY();
            // Touch coordinates become layout coordinates by removing padding and adding the
            // scroll offset.
            n -= textView.getTotalPaddingLeft();
            n2 -= textView.getTotalPaddingTop();
            n += textView.getScrollX();
            n2 += textView.getScrollY();
            Layout layout = textView.getLayout();
            // Finds the character offset nearest to the touch point on the touched line, where the
            // span lookup is done.
            n = layout.getOffsetForHorizontal(layout.getLineForVertical(n2), (float)n);
            URLSpan[] spans = spannable.getSpans(n, n, URLSpan.class);
            if (spans.length != 0) {
                // Only the first span is used when several overlap that offset.
                this.onUrlClick(spans[0].getURL());
            }
            // The release is consumed even when no link is hit, so LinkMovementMethod never
            // handles it.
            return true;
        }
        return super.onTouchEvent(textView, spannable, motionEvent);
    }

    public abstract void onUrlClick(String url);
}
