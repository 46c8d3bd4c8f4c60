/*
 * One shared extractor factory: the no-argument call returns d.e()'s array, and the URI overload
 * delegates to ExtractorUtils with this factory and the response headers.
 */
package unnamed;

import android.net.Uri;

import com.applovin.exoplayer2.e.Extractor;
import unnamed.ExtractorsFactory;

import java.util.Map;

/** A factory that creates an array of {@link Extractor} instances. */
public final class ExtractorProvider implements ExtractorsFactory {

  public static final ExtractorProvider INSTANCE = new ExtractorProvider();

  @Override
  public final Extractor[] createExtractors() {
    return com.applovin.exoplayer2.e.f.d.e();
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
    return ExtractorUtils.createExtractors(this, uri, responseHeaders);
  }
}
