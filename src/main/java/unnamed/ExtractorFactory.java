/*
 * A stateless factory, shared through INSTANCE, whose two extractor-creation methods only
 * delegate. The Uri-and-headers variant goes to ExtractorUtils along with this factory, and the
 * other goes to a static library call.
 */
package unnamed;

import android.net.Uri;

import com.applovin.exoplayer2.e.h_2;

import java.util.Map;

public final class ExtractorFactory implements com.applovin.exoplayer2.e.l{

  @Override
  public h_2[] a(Uri uri, Map responseHeaders) {
    return ExtractorUtils.createExtractors(this, uri, responseHeaders);
  }

  public static final ExtractorFactory INSTANCE = new ExtractorFactory();

  @Override
  public final h_2[] createExtractors() {
    return com.applovin.exoplayer2.e.a.a.c();
  }
}
