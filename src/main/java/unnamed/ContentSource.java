/*
 * Exposes a content entry's status, name and readable stream.
 */
package unnamed;

import java.io.InputStream;

public interface ContentSource
{
  ContentModule.Entry.Status getStatus();
  String getName();
  InputStream openStream();
}
