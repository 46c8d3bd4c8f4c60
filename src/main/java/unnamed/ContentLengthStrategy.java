/*
 * Reports a body length, or the negative IDENTITY or CHUNKED marker.
 */
package unnamed;

import cz.msebera.android.httpclient.HttpException;

public interface ContentLengthStrategy {
  int IDENTITY = -1;
  
  int CHUNKED = -2;
  
  long getLength(MessageData message) throws HttpException;
}
