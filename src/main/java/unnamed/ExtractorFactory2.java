/*
 * Stateless singleton: the URI-and-map overload hands itself to ExtractorUtils.createExtractors,
 * and the no-argument overload returns the array from a library static call.
 */
package unnamed;

import android.net.Uri;

import com.applovin.exoplayer2.e.h_2;

import java.util.Map;

public final class ExtractorFactory2 implements com.applovin.exoplayer2.e.l {

    public static final ExtractorFactory2 INSTANCE = new ExtractorFactory2();

    @Override
    public h_2[] a(Uri uri, Map map) {
        return ExtractorUtils.createExtractors(this, uri, map);
    }

    @Override
    public final h_2[] createExtractors() {
        return com.applovin.exoplayer2.e.i.a.c();
    }
}
