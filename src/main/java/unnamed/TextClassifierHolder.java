/*
 * Keeps a TextView and an optional TextClassifier override. getTextClassifier returns the override
 * when one is set, and otherwise asks the view's context for the TextClassificationManager,
 * falling back to TextClassifier.NO_OP when that service is unavailable; setting null restores
 * that lookup.
 */
package unnamed;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

public final class TextClassifierHolder {
    public TextView textView;
    public TextClassifier textClassifier;

    public TextClassifierHolder(TextView textView) {
        this.textView = ViewUtils2.requireNonNull(textView);
    }

    public TextClassifier getTextClassifier() {
        // Nothing is cached here, so each call without an override queries the system service
        // again.
        if (this.textClassifier == null) {
            return TextClassifierResolver.resolveClassifier(this.textView);
        } else {
            return this.textClassifier;
        }
    }

    public void setTextClassifier(TextClassifier textClassifier) {
        this.textClassifier = textClassifier;
    }

    public static final class TextClassifierResolver {
        public static TextClassifier resolveClassifier(TextView textView) {
            TextClassificationManager service =
                textView.getContext().getSystemService(TextClassificationManager.class);

            if (service == null) {
                return TextClassifier.NO_OP;
            } else {
                return service.getTextClassifier();
            }
        }
    }
}
