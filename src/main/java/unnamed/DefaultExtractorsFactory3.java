/*
 * Singleton extractor factory. The no-argument method returns the array from a library static
 * method, and the Uri/map variant delegates to ExtractorUtils, passing this factory.
 */
package unnamed;

import android.net.Uri;

import com.applovin.exoplayer2.e.h_2;

import java.util.Map;

public final class DefaultExtractorsFactory3 implements com.applovin.exoplayer2.e.l {
    public static final DefaultExtractorsFactory3 INSTANCE = new DefaultExtractorsFactory3();

    @Override
    public final h_2[] createExtractors(){
        return com.applovin.exoplayer2.e.g.g.c();
    }

    @Override
    public h_2[] a(Uri uri, Map map) {
        return ExtractorUtils.getExtractors(this, uri, map);
    }
}
