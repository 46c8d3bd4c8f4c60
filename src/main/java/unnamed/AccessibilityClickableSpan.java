/*
 * A clickable text span that, when tapped, asks its host to perform a fixed accessibility action,
 * passing its own span id in the arguments bundle under SPAN_ID so the handler can tell which span
 * fired.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {
    public static final String SPAN_ID = "ACCESSIBILITY_CLICKABLE_SPAN_ID";
    public final int spanId;
    public final AccessibilityHost host;
    public final int action;

    public AccessibilityClickableSpan(int id, AccessibilityHost host, int action) {
        this.spanId = id;
        this.host = host;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt(SPAN_ID, this.spanId);
        this.host.performAction(this.action, bundle);
    }
}
