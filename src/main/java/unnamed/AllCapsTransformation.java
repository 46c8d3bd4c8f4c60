/*
 * Shows text upper-cased using the locale read once, when the object is built, from the context's
 * resource configuration. Focus changes have no effect.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

/**
 * Upper-cases text using the locale of the context's configuration.
 */

public class AllCapsTransformation implements TransformationMethod {
	public Locale locale;

	public AllCapsTransformation(Context context){
		locale = context.getResources().getConfiguration().locale;
	}

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		// A null source yields null rather than an empty string; case mapping follows the stored
		// locale, so some letters map differently by language.
		return (source != null) ? source.toString().toUpperCase(locale) : null;
	}

	@Override
	public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
		
	}
}
