/*
 * Single shared extractor factory for the player library. The no-argument form returns the
 * library's default extractor set, and the URI form passes this factory, the URI and the map to
 * ExtractorFactoryDefaults.
 */
package unnamed;

import android.net.Uri;

import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.l;

import java.util.Map;

public final class DefaultExtractorFactory implements l {

	public static final DefaultExtractorFactory INSTANCE = new DefaultExtractorFactory();

	@Override
	public final h_2[] createExtractors() {
		return com.applovin.exoplayer2.e.i.e.e();
	}

	@Override
	public h_2[] a(Uri uri, Map map) {
		return ExtractorFactoryDefaults.createExtractors(this, uri, map);
	}
}
