/*
 * Singleton factory implementing the library interface l. createExtractors returns whatever ac.l()
 * gives, and the Uri and map overload hands this factory to ExtractorUtils.
 */
package unnamed;

import android.net.Uri;

import com.applovin.exoplayer2.e.h_2;

import java.util.Map;

public final class DefaultExtractorsFactory4 implements com.applovin.exoplayer2.e.l {
    public static final DefaultExtractorsFactory4 INSTANCE = new DefaultExtractorsFactory4();

    @Override // com.applovin.exoplayer2.e.l
    public final h_2[] createExtractors() {
        return com.applovin.exoplayer2.e.i.ac.l();
    }

    @Override // com.applovin.exoplayer2.e.l
    public h_2[] a(Uri uri, Map map) {
        return ExtractorUtils.createExtractors(this, uri, map);
    }
}
