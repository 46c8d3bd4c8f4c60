/*
 * Supplies extractor arrays: the Uri-and-map call passes this object on to ExtractorUtils.a, and
 * createExtractors returns what com.applovin.exoplayer2.e.e.d.d() builds.
 */
package unnamed;

import android.net.Uri;

import com.applovin.exoplayer2.e.h_2;

import java.util.Map;

public final class DelegatingExtractorsFactory implements com.applovin.exoplayer2.e.l {
    public static final DelegatingExtractorsFactory DEFAULT = new DelegatingExtractorsFactory();

    @Override // com.applovin.exoplayer2.e.l
    public h_2[] a(Uri uri, Map map) {
        return ExtractorUtils.a(this, uri, map);
    }

    @Override // com.applovin.exoplayer2.e.l
    public final h_2[] createExtractors() {
        return com.applovin.exoplayer2.e.e.d.d();
    }
}
