/*
 * Supplies a Locale chosen by integer index, plus an untyped content object.
 */
package unnamed;

import java.util.Locale;

public interface LocaleProvider {  
  Locale get(int index);

  Object getContent();
}
